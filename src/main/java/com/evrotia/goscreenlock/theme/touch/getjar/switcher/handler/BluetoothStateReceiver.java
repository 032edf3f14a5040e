/*
 * Relays every received broadcast, whichever of the owner's registered actions it carries, to
 * BluetoothSwitchHandler.sendStatus, which recomputes the state itself; the intent's extras are
 * not read.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothStateReceiver extends BroadcastReceiver {

    final BluetoothSwitchHandler owner;

    BluetoothStateReceiver(BluetoothSwitchHandler bluetoothSwitchHandler) {
        super();

        this.owner = bluetoothSwitchHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.owner.sendStatus();
    }
}
