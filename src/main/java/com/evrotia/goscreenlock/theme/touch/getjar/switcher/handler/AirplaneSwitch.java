/*
 * Reads and toggles airplane mode and broadcasts its state as touch_switch_airplane_change, with
 * STATUS 1 for on and 0 for off. The constructor registers a SwitchControllerReceiver, which holds
 * this switch, for the system AIRPLANE_MODE broadcast. That receiver stays registered on the given
 * context until release is called.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

final class AirplaneSwitch implements Switch {

	private Context context;
	private BroadcastReceiver airplaneReceiver;

	/**
	 * 通过指定的 context 发送飞行模式状态
	 */
	static void sendAirplaneStatus(AirplaneSwitch airplaneSwitch, Context context) {
		Intent intent = new Intent("touch_switch_airplane_change");
		if (airplaneSwitch.isAirplaneModeOn()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	public AirplaneSwitch(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter(
				"android.intent.action.AIRPLANE_MODE");
		airplaneReceiver = new SwitchControllerReceiver(
				this);
		context.registerReceiver(
				airplaneReceiver, filter);
	}

	/**
	 * A missing setting reads as 0, so it counts as off.
	 */
	final boolean isAirplaneModeOn() {
		int status = Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		return status == 1;
	}

	@Override
	public final void toggle() {
		// From Android 4.2 only the system may change airplane mode: the user is taken to its
		// settings, and the AIRPLANE_MODE broadcast then reports the change.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Intent settings = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settings);
			return;
		}
		// Before Android 4.2 the flag is written directly, then AIRPLANE_MODE is broadcast with
		// the new state so registered receivers see the change.
		final boolean state = isAirplaneModeOn();
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, state ? 0: 1);
		Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
		intent.putExtra("state", !state);
		context.sendBroadcast(intent);
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("touch_switch_airplane_change");
		final boolean state = isAirplaneModeOn();
		if (state) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {
		// The null check lets release run twice without unregistering the receiver again.
		if (airplaneReceiver != null) {
			context.unregisterReceiver(airplaneReceiver);
			airplaneReceiver = null;
		}
	}

	@Override
	public final int getSwitchId() {
		// SwitchRegistry caches the instance under this value, so it has to match case 19 there.
		return 19;
	}
}
