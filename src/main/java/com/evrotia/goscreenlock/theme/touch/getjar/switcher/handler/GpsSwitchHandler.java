package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * GPS switch. Apps may not switch the provider themselves, so toggle opens the location settings;
 * every provider change is broadcast again. STATUS is 1 when the GPS provider is enabled.
 */
final class GpsSwitchHandler extends BroadcastReceiver implements Switch {

	private Context context;
	private LocationManager locationManager;
	private boolean registered;

	public GpsSwitchHandler(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		context.registerReceiver(this, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
		registered = true;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		sendStatus();
	}

	@Override
	public final void toggle() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("touch_switch_gps_change");
		intent.putExtra("STATUS", locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0);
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
		return 10;
	}
}
