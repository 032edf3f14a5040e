/*
 * Calls WifiSwitchHandler.sendStatus when a Wi-Fi state change broadcast arrives and ignores other
 * actions.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {

    final WifiSwitchHandler owner;

    WifiStateReceiver(WifiSwitchHandler wifiSwitchHandler) {
        super();

        this.owner = wifiSwitchHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The identity check passes when the action is the same string instance as the constant;
        // otherwise equals compares the text.
        if (intent.getAction() == WifiManager.WIFI_STATE_CHANGED_ACTION
                || intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            this.owner.sendStatus();
        }
    }
}
