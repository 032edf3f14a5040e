/*
 * Registers for provider-change broadcasts in its constructor and reads the GPS state fresh from
 * LocationManager each time sendStatus runs, so it caches no state of its own. toggle only opens
 * the system location settings.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * GPS switch. Apps may not switch the provider themselves, so toggle opens the location settings;
 * every provider change is broadcast again. STATUS is 1 when the GPS provider is enabled.
 */
final class GpsSwitchHandler extends ReceiverSwitch {

	private LocationManager locationManager;

	public GpsSwitchHandler(Context context) {
		super(context);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		register(new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
	}

	@Override
	public final void toggle() {
		openSettings(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	@Override
	public final void sendStatus() {
		sendStatus("touch_switch_gps_change",
				locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0);
	}

	@Override
	public final int getSwitchId() {
		return 10;
	}
}
