package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Ringer switch: normal sound to silent and back. STATUS is 1 when the ringer is not normal
 * (silent or vibrate), 0 when it rings.
 */
final class RingerSwitchHandler extends BroadcastReceiver implements Switch {

	private Context context;
	private AudioManager audioManager;
	private boolean registered;

	public RingerSwitchHandler(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		context.registerReceiver(this, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
		registered = true;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		sendStatus();
	}

	@Override
	public final void toggle() {
		try {
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			} else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
		} catch (SecurityException se) {
			// e.g. Do Not Disturb refuses the change: the panel asks for a refresh
			context.sendBroadcast(new Intent("touch_failed_ring_change"));
			return;
		}
		sendStatus();
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("touch_switch_ringer_change");
		intent.putExtra("STATUS", audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ? 0 : 1);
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
		return 5;
	}
}
