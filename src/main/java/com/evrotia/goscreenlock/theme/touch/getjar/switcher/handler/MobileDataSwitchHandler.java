/*
 * Toggles mobile data through TelephonyManager and broadcasts the new state. It listens to no
 * broadcast, so a change made elsewhere is reported only when sendStatus is called again.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Mobile data switch. STATUS is 1 when mobile data is on. Where the platform refuses the change,
 * "touch_failed_apn_change" asks the panel to refresh.
 */
final class MobileDataSwitchHandler implements Switch {

	private Context context;
	private TelephonyManager telephonyManager;

	public MobileDataSwitchHandler(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public final void toggle() {
		try {
			// Reads the current state and writes its opposite. When the platform refuses, it
			// throws SecurityException, and only the failure broadcast is sent, with no status.
			telephonyManager.setDataEnabled(!telephonyManager.isDataEnabled());
		} catch (SecurityException se) {
			context.sendBroadcast(new Intent("touch_failed_apn_change"));
			return;
		}
		sendStatus();
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("touch_switch_gprs_change");
		intent.putExtra("STATUS", telephonyManager.isDataEnabled() ? 1 : 0);
		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {
	}

	@Override
	public final int getSwitchId() {
		return 1;
	}
}
