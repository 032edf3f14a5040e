/*
 * A receiver that calls updateTime on its TimeDateView for every broadcast it gets, whatever the
 * action, so the view shows the current time and date.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Each time tick or date change shows the new time and date.
 */
final class TimeTickReceiver extends BroadcastReceiver {

    final TimeDateView owner;

    TimeTickReceiver(TimeDateView view) {
        owner = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.updateTime();
    }
}
