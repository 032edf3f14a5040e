/*
 * Keeps the last battery percent in level. The value is read from the sticky intent at
 * construction and from each later ACTION_BATTERY_CHANGED broadcast. Each broadcast pushes the
 * value out through sendStatus under touch_switch_battery_change.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery "switch": STATUS is the battery level in percent (-1 while unknown), sent again on every
 * battery change. Toggle opens the battery usage screen.
 */
final class BatterySwitchHandler extends ReceiverSwitch {

	private int level = -1;

	public BatterySwitchHandler(Context context) {
		super(context);
		// The sticky battery intent, if any, comes back at once and gives the first level.
		Intent sticky = register(new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (sticky != null) {
			readLevel(sticky);
		}
	}

	private void readLevel(Intent intent) {
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		// Example: raw 40 at scale 50 gives 80. A missing level, or a scale of 0 or less, gives
		// -1. The multiplication comes before the integer division, so the result keeps
		// whole-percent precision.
		level = raw < 0 || scale <= 0 ? -1 : raw * 100 / scale;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		readLevel(intent);
		sendStatus();
	}

	@Override
	public final void toggle() {
		openSettings(Intent.ACTION_POWER_USAGE_SUMMARY);
	}

	@Override
	public final void sendStatus() {
		sendStatus("touch_switch_battery_change", level);
	}

	@Override
	public final int getSwitchId() {
		return 14;
	}
}
