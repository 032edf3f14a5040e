/*
 * Finishes its AddCityActivity on any broadcast it is registered for, without reading the intent.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
   final AddCityActivity activity;

   FinishReceiver(AddCityActivity activity) {
      this.activity = activity;
   }

   public final void onReceive(Context context, Intent intent) {
      this.activity.finish();
   }
}
