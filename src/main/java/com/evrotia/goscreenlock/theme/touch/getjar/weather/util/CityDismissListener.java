/*
 * When the search dialog of AddCityActivity is dismissed, cancels any running search task and then
 * clears the activity's reference to it, so a second dismiss finds no task and does nothing.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.DialogInterface;

final class CityDismissListener implements DialogInterface.OnDismissListener {
   final AddCityActivity activity;

   CityDismissListener(AddCityActivity activity) {
      this.activity = activity;
   }

   public final void onDismiss(DialogInterface dialog) {
      if(this.activity.searchTask != null) {
         this.activity.searchTask.cancelSearch();
         AddCityActivity.clearSearchTask(this.activity);
      }

   }
}
