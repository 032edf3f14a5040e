/*
 * Flips the ringer between normal and silent and broadcasts the mode. As a ReceiverSwitch it also
 * reports every ringer change the system announces, including the one its own toggle causes.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Ringer switch: normal sound to silent and back. STATUS is 1 when the ringer is not normal
 * (silent or vibrate), 0 when it rings.
 */
final class RingerSwitchHandler extends ReceiverSwitch {

	private AudioManager audioManager;

	public RingerSwitchHandler(Context context) {
		super(context);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Registered at construction, so release must be called to unregister.
		register(new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
	}

	@Override
	public final void toggle() {
		try {
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			} else {
				// Any mode other than normal, e.g. vibrate, goes to normal, not to silent.
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
		} catch (SecurityException se) {
			// e.g. Do Not Disturb refuses the change: the panel asks for a refresh
			context.sendBroadcast(new Intent("touch_failed_ring_change"));
			return;
		}
		// Sent at once rather than waiting for the mode-change broadcast.
		sendStatus();
	}

	@Override
	public final void sendStatus() {
		sendStatus("touch_switch_ringer_change",
				audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ? 0 : 1);
	}

	@Override
	public final int getSwitchId() {
		return 5;
	}
}
