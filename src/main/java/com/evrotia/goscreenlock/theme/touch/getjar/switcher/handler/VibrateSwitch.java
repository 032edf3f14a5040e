/*
 * Toggles vibration through the AudioManager ringer mode and the per-type vibrate settings, and
 * broadcasts touch_switch_vibrate_change with STATUS 1 or 0. The constructor registers a
 * VibrateReceiver so each VIBRATE_SETTING_CHANGED broadcast triggers sendStatus, and release
 * unregisters it.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

final class VibrateSwitch implements Switch {

	private AudioManager audioManager;
	private Context context;
	private VibrateReceiver vibrateReceiver;
	private IntentFilter filter;

	public VibrateSwitch(Context context) {
		this.context = context;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		vibrateReceiver = new VibrateReceiver(this);
		filter = new IntentFilter();
		filter.addAction("android.media.VIBRATE_SETTING_CHANGED");
		context.registerReceiver(vibrateReceiver, filter);
	}

	/**
	 * On when either the notification or the ringer vibrate setting is on, so one of the two is
	 * enough for STATUS 1.
	 */
	private boolean isVibrateOn() {
		return audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) == AudioManager.VIBRATE_SETTING_ON
				|| audioManager
						.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
	}

	@Override
	public final void toggle() {
		
		// Silent becomes vibrate and vibrate becomes silent, with both vibrate settings following.
		// In normal mode only the two settings flip, decided by isVibrateOn.
		int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, 
                    AudioManager.VIBRATE_SETTING_ON);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, 
                    AudioManager.VIBRATE_SETTING_ON);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, 
                    AudioManager.VIBRATE_SETTING_OFF);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, 
                    AudioManager.VIBRATE_SETTING_OFF);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else {
            // If just one of the two settings is on, isVibrateOn is true, so both are switched
            // off.
            if (!isVibrateOn()) {   
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                        AudioManager.VIBRATE_SETTING_ON);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_ON);
            } else {
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                        AudioManager.VIBRATE_SETTING_OFF);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_OFF);
            }
        }
	}

	@Override
	public final void sendStatus() {
		// The state is broadcast here, not by toggle, so it follows the system's change broadcast.
		Intent intent = new Intent("touch_switch_vibrate_change");
		if (isVibrateOn()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);		
	}

	@Override
	public final void release() {
		// The null check keeps a second release from unregistering again.
		if (vibrateReceiver != null) {
			context.unregisterReceiver(vibrateReceiver);
			vibrateReceiver = null;
		}
	}

	@Override
	public final int getSwitchId() {
		return 6;
	}
}
