/*
 * Forwards the outcomes of a location request for AddCityActivity to its locateHandler as
 * messages, or on failure to handleLocationStep with this listener's tag and step. A located city
 * becomes message 4 carrying the CityInfo, and a raw location goes to the activity's
 * locationFinder. An unavailable location posts message 3.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.LocationCallback;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

/**
 * Relays location events to the activity's locateHandler; tag and step are passed
 * back unchanged on each retry.
 */
final class CityLocationListener implements LocationCallback {
   final AddCityActivity activity;
   final int step;
   final int tag;

   CityLocationListener(AddCityActivity activity, int tag, int step) {
      this.activity = activity;
      this.tag = tag;
      this.step = step;
   }

   @Override
   public final void onError(int type) {
      // Error type 3 is posted as message 2; any other type is passed on as failure mode 2. Unlike
      // ChinaLocationListener, nothing here stops locating.
      if(type == 3) {
         this.activity.locateHandler.sendEmptyMessage(2);
      } else {
         AddCityActivity.handleLocationStep(this.activity, this.tag, this.step, 2);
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
      AddCityActivity.handleLocationStep(this.activity, this.tag, this.step, mode);
   }

   @Override
   public final void onLocationFound(Location location) {
      this.activity.locationFinder.setLocation(location);
   }

   @Override
   public final void onLocationUnavailable() {
      this.activity.locateHandler.sendEmptyMessage(3);
   }
}
