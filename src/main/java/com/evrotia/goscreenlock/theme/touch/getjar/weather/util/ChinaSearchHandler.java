/*
 * Applies the city search outcomes sent by ChinaSearchCallback to AddChinaCityActivity, holding
 * the activity only weakly and ignoring messages once it is gone. Every message first dismisses
 * the search progress dialog. Code 2 then replaces searchedCities with the full names from the new
 * result and refreshes searchAdapter, while codes 1, 3 and 4 show or hide the search tips.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CitySearchResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class ChinaSearchHandler extends Handler {
   WeakReference activityRef;

   public ChinaSearchHandler(AddChinaCityActivity activity) {
      this.activityRef = new WeakReference(activity);
   }

   public final void handleMessage(Message message) {
      AddChinaCityActivity activity = (AddChinaCityActivity)this.activityRef.get();
      if(activity != null) {
         if(activity.searchDialog != null && !activity.destroyed) {
            activity.searchDialog.dismiss();
         }

         switch(message.what) {
         case 1:
            Toast.makeText(activity, R.string.addcity_search_server_error, Toast.LENGTH_SHORT).show();
            AddChinaCityActivity.setSearchTipsVisible(activity, false);
            break;
         case 2:
            activity.citySearchSession = null;
            AddChinaCityActivity.markShowingSearchResults(activity);
            // The list is cleared before refilling, so ChinaSearchResultAdapter, which counts
            // searchedCities and reads citySearchSession for paging, sees only the new page.
            activity.searchedCities.clear();
            activity.citySearchSession = (CitySearchResult)message.obj;
            for(CityInfo city : (ArrayList<CityInfo>)activity.citySearchSession.getCities()) {
               activity.searchedCities.add(city.getFullName());
            }

            activity.searchAdapter.notifyDataSetChanged();
            // A cached result keeps the list's scroll position, while a fresh one jumps to row 0.
            if(!activity.citySearchSession.isCached()) {
               activity.cityListView.setSelection(0);
            }
            break;
         case 3:
            // A result with no cities shows the tips; the two error codes hide them.
            AddChinaCityActivity.setSearchTipsVisible(activity, true);
            break;
         case 4:
            Toast.makeText(activity, R.string.addcity_search_no_network, Toast.LENGTH_SHORT).show();
            AddChinaCityActivity.setSearchTipsVisible(activity, false);
            break;
         default:
            break;
         }

         super.handleMessage(message);
      }

   }
}
