/*
 * Forwards the outcomes of a location request for AddChinaCityActivity, either as messages to its
 * locateHandler or to onLocateFailed for another attempt. A found city is sent as message 4
 * carrying the CityInfo, and a raw location is handed to the activity's locationRequester. An
 * unavailable location stops locating and posts message 3.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.LocationCallback;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

/**
 * Relays location events to the activity; useProvider and stage are passed back unchanged on
 * every retry.
 */
final class ChinaLocationListener implements LocationCallback {
   final AddChinaCityActivity activity;
   final int stage;
   final int useProvider;

   ChinaLocationListener(AddChinaCityActivity activity, int useProvider, int stage) {
      this.activity = activity;
      this.useProvider = useProvider;
      this.stage = stage;
   }

   @Override
   public final void onError(int type) {
      // Error type 3 stops locating at once and posts code 9. Any other type is reported to
      // onLocateFailed as failure mode 9, with this listener's provider and stage.
      if(type == 3) {
         AddChinaCityActivity.stopLocating(this.activity);
         this.activity.locateHandler.sendEmptyMessage(9);
      } else {
         this.activity.onLocateFailed(this.useProvider, this.stage, 9);
      }

   }

   @Override
   public final void onCityLocated(CityInfo city) {
      Message message = Message.obtain();
      message.obj = city;
      message.what = 4;
      this.activity.locateHandler.sendMessage(message);
   }

   @Override
   public final void onLocationFailed(int mode) {
      this.activity.onLocateFailed(this.useProvider, this.stage, mode);
   }

   @Override
   public final void onLocationFound(Location location) {
      this.activity.locationRequester.setLocation(location);
   }

   @Override
   public final void onLocationUnavailable() {
      AddChinaCityActivity.stopLocating(this.activity);
      this.activity.locateHandler.sendEmptyMessage(3);
   }
}
