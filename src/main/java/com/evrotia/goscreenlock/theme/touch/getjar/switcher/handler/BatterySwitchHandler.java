package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery "switch": STATUS is the battery level in percent (-1 while unknown), sent again on every
 * battery change. Toggle opens the battery usage screen.
 */
final class BatterySwitchHandler extends BroadcastReceiver implements Switch {

	private Context context;
	private int level = -1;
	private boolean registered;

	public BatterySwitchHandler(Context context) {
		this.context = context;
		// The sticky battery intent, if any, comes back at once and gives the first level.
		Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		registered = true;
		if (sticky != null) {
			readLevel(sticky);
		}
	}

	private void readLevel(Intent intent) {
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		level = raw < 0 || scale <= 0 ? -1 : raw * 100 / scale;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		readLevel(intent);
		sendStatus();
	}

	@Override
	public final void toggle() {
		Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("touch_switch_battery_change");
		intent.putExtra("STATUS", level);
		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {
		if (registered) {
			context.unregisterReceiver(this);
			registered = false;
		}
	}

	@Override
	public final int getSwitchId() {
		return 14;
	}
}
