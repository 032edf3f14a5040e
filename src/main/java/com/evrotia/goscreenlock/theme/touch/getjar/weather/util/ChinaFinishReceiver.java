/*
 * Finishes its AddChinaCityActivity as soon as any broadcast it is registered for arrives, without
 * reading the intent.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChinaFinishReceiver extends BroadcastReceiver {
   final AddChinaCityActivity activity;

   ChinaFinishReceiver(AddChinaCityActivity activity) {
      this.activity = activity;
   }

   public final void onReceive(Context context, Intent intent) {
      this.activity.finish();
   }
}
