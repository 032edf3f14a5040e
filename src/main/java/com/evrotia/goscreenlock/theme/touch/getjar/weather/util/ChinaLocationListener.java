package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.LocationCallback;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

/**
 * Relays location events to the activity; searchType and searchPage are passed back unchanged on
 * every retry.
 */
final class ChinaLocationListener implements LocationCallback {
   final AddChinaCityActivity activity;
   final int searchPage;
   final int searchType;

   ChinaLocationListener(AddChinaCityActivity activity, int searchType, int searchPage) {
      this.activity = activity;
      this.searchType = searchType;
      this.searchPage = searchPage;
   }

   @Override
   public final void onError(int type) {
      // Failure type 3 stops locating and reports code 9; any other type starts a new request with
      // mode 9.
      if(type == 3) {
         AddChinaCityActivity.stopLocating(this.activity);
         this.activity.timeoutHandler.sendEmptyMessage(9);
      } else {
         this.activity.onLocateFailed(this.searchType, this.searchPage, 9);
      }

   }

   @Override
   public final void onCityLocated(CityInfo city) {
      // Message.obtain reuses a pooled Message; obj carries the located CityInfo under code 4.
      Message message = Message.obtain();
      message.obj = city;
      message.what = 4;
      this.activity.timeoutHandler.sendMessage(message);
   }

   @Override
   public final void onLocationFailed(int mode) {
      this.activity.onLocateFailed(this.searchType, this.searchPage, mode);
   }

   @Override
   public final void onLocationFound(Location location) {
      this.activity.locationRequester.setLocation(location);
   }

   @Override
   public final void onLocationUnavailable() {
      // Locating is stopped before code 3 is sent.
      AddChinaCityActivity.stopLocating(this.activity);
      this.activity.timeoutHandler.sendEmptyMessage(3);
   }
}
