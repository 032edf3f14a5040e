/*
 * Forwards every received broadcast to the static AirplaneSwitch.sendAirplaneStatus, passing the
 * stored controller and the receiving context; the intent itself is not examined.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SwitchControllerReceiver extends BroadcastReceiver {
    final AirplaneSwitch controller;

    SwitchControllerReceiver(AirplaneSwitch controller) {
        super();

        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AirplaneSwitch.sendAirplaneStatus(controller, context);
    }
}
