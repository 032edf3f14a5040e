/*
 * Applies city search outcomes, delivered as Messages, to the add-city screen. The activity is
 * held weakly, and messages that arrive after it is gone are ignored. Each message dismisses the
 * progress dialog, then msg.what selects a network or server error toast, loading a successful
 * result into the list, or showing the tips.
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

final class SearchResultHandler extends Handler {
	
	WeakReference activityRef;
	
	SearchResultHandler(AddCityActivity addcity) {
		this.activityRef = new WeakReference(addcity);
	}
	
	
	@Override
	public final void handleMessage(Message msg) {
		AddCityActivity addcity = (AddCityActivity) activityRef.get();
		if (addcity == null) {
			return;
		}
		if (!addcity.destroyed &&  null != addcity.progressDialog) {
			addcity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 4: // 网络故障
			Toast.makeText(addcity,
					R.string.addcity_search_no_network,
					Toast.LENGTH_SHORT).show();
			AddCityActivity.setTipsVisible(addcity, false);
			break;
		case 1: // server error
			Toast.makeText(addcity,
					R.string.addcity_search_server_error,
					Toast.LENGTH_SHORT).show();
			AddCityActivity.setTipsVisible(addcity, false);
			break;
		case 2: // search succeeded
			addcity.hideKeyboard();
			AddCityActivity.markHasSearchResults(addcity);
			addcity.searchResult = null;
			// listItems is rebuilt from scratch, so position i always holds the full name of
			// getCities().get(i).
			addcity.listItems.clear();

			addcity.searchResult = (CitySearchResult) msg.obj;
			ArrayList<CityInfo> cities = addcity.searchResult.getCities();
			for (CityInfo info : cities) {
				addcity.listItems.add(info.getFullName());
			}
			AddCityActivity.setTipsVisible(addcity, false);
			addcity.cityAdapter.notifyDataSetChanged();
			// Only fresh results jump the list back to the top; cached results keep the current
			// scroll position.
			if (!addcity.searchResult.isCached()) {
				addcity.cityList.setSelection(0);
			}
			break;
		case 3:
			AddCityActivity.setTipsVisible(addcity, true);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
