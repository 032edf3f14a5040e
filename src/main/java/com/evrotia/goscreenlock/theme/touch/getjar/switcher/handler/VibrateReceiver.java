/*
 * Listens for VIBRATE_SETTING_CHANGED and makes the VibrateSwitch rebroadcast its state; any other
 * action it receives is ignored.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VibrateReceiver extends BroadcastReceiver {

	final VibrateSwitch vibrateSwitch;

	VibrateReceiver(VibrateSwitch vibrateSwitch) {
		this.vibrateSwitch = vibrateSwitch;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The filter in VibrateSwitch adds only this action.
		if ("android.media.VIBRATE_SETTING_CHANGED".equals(intent
				.getAction())) {
			vibrateSwitch.sendStatus();
		}
	}
}
