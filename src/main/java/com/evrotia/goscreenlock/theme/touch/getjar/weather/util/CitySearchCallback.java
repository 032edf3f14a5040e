/*
 * Turns search outcomes into messages for AddCityActivity.resultHandler. Found cities become
 * message 2 carrying the result; no cities gives 3, no network gives 4, and a server error gives
 * 1.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.search.SearchCallback;

final class CitySearchCallback implements SearchCallback {
   final AddCityActivity activity;

   CitySearchCallback(AddCityActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResult(CitySearchResult result) {
      // An empty city list is sent as code 3, like onNoResult, so message 2 always carries at
      // least one city.
      if(result.getCities().isEmpty()) {
         this.activity.resultHandler.sendEmptyMessage(3);
      } else {
         Message message = new Message();
         message.what = 2;
         message.obj = result;
         this.activity.resultHandler.sendMessage(message);
      }

   }

   @Override
   public final void onNoNetwork() {
      this.activity.resultHandler.sendEmptyMessage(4);
   }

   @Override
   public final void onServerError() {
      this.activity.resultHandler.sendEmptyMessage(1);
   }

   @Override
   public final void onNoResult() {
      this.activity.resultHandler.sendEmptyMessage(3);
   }
}
