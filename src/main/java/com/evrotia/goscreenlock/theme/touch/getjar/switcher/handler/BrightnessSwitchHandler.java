/*
 * Cycles screen brightness through auto, low, middle and high and broadcasts the current step as
 * STATUS 0 to 3. The brightnessLevel field holds that step; the constructor computes it from the
 * system settings, and BrightnessObserver, registered on both the brightness and brightness-mode
 * URIs, recomputes it on every change before calling sendStatus. toggle writes the new settings
 * and calls notifyChange itself, which triggers the observer, so the broadcast follows from the
 * observer rather than from toggle. Three of the four steps also open BrightnessSettingActivity.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

final class BrightnessSwitchHandler implements Switch {

	/**
	 * Index matches brightnessLevel; entry 0 is never written as a brightness, and toggle uses
	 * only indices 1 to 3.
	 */
	private int[] brightnessLevels = {
			-1, // Auto Mode
			25,
			150, 
			255
	};
	
	/**
	 * Package-private so BrightnessObserver can update it; 0 means auto, 1 to 3 the manual steps.
	 */
	int brightnessLevel = 0;
	private BrightnessObserver observer;
	private Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
	private Uri brightnessModeUri;

	/**
	 * Package-private because BrightnessObserver reads the content resolver through it.
	 */
	Context context;

	/**
	 * construction
	 * 
	 * @param context
	 */
	public BrightnessSwitchHandler(Context context) {
		super();

		this.context = context;

		brightnessModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);

		if (isAutoBrightnessMode(this.context.getContentResolver())) {
			this.brightnessLevel = 0;
		} else {
			int brightness = readBrightness(this.context);

			// Same cut-offs as toggle: 255 or more is 3, 150 to 254 is 2, anything lower,
			// including a failed read that returns 0, is 1.
			if (brightness >= 255) {
				this.brightnessLevel = 3;
			}
			else if (brightness >= 150) {
				this.brightnessLevel = 2;
			}
			else {
				this.brightnessLevel = 1;
			}
		}

		/* start monitoring state changes */
		Handler handler = new Handler();
		observer = new BrightnessObserver(this, handler);
		context.getContentResolver().registerContentObserver(brightnessUri, false, observer);
		context.getContentResolver().registerContentObserver(brightnessModeUri, false, observer);
	}

	/**
	 * judge whether it's auto brightness mode
	 * 
	 * @return true for auto brightness mode, false for others
	 */
	public static boolean isAutoBrightnessMode(ContentResolver resolver) {
		// Only the catch can leave false; a missing mode setting is treated as manual.
		boolean result = true;

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				result = (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} else {
				result = (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			}
		} catch (Settings.SettingNotFoundException snfe) {
			result = false;
		}

		return result;
	}

	/**
	 * set the screen brightness
	 * 
	 * @param resolver
	 *            ContentResolver
	 * @param brightness
	 */
	private void setBrightness(ContentResolver resolver, int brightness) {
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
		// Notifies observers of the brightness URI explicitly after the write, so
		// BrightnessObserver recomputes the level.
		resolver.notifyChange(brightnessUri, null);
	}

	/**
	 * read the current brightness
	 * 
	 * @param context
	 * @return the brightness, or 0 if read error
	 */
	public static int readBrightness(Context context) {
		int brightness = 0;
		final ContentResolver contentResolver = context.getContentResolver();

		try {
			brightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			brightness = 0;
		}

		return brightness;
	}

	/**
	 * open the brightness settings
	 */
	private static void openBrightnessSettings(Context context) {
		Intent intent = new Intent(context, BrightnessSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public final void toggle() {
		// current mode
		if (isAutoBrightnessMode(context.getContentResolver())) {
			// change from auto -> manual low level
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			} else {
				Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}

			// Triggers the observer for the mode change before the following brightness write
			// triggers it again.
			context.getContentResolver().notifyChange(brightnessModeUri, null);

			// set to low brightness
			setBrightness(context.getContentResolver(), brightnessLevels[1]);

			// show the brightness settings
			openBrightnessSettings(context);
		}
		// manual mode
		else {
			int brightness = readBrightness(context);

			// manual maxium brightness -> auto
			if (brightness >= 255) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				} else {
					Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				}

				context.getContentResolver().notifyChange(brightnessModeUri, null);
			}
			// manual middle brightness -> manual high brightness
			else if (brightness >= 150) {
				setBrightness(context.getContentResolver(), brightnessLevels[3]);

				// show the brightness settings
				openBrightnessSettings(context);
			}
			// manual minium brightness -> manual middle brightness
			else {
				setBrightness(context.getContentResolver(), brightnessLevels[2]);

				// show the brightness settings
				openBrightnessSettings(context);
			}
		}
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("touch_switch_brightness_change");

		// A level outside 0 to 3 still broadcasts, but without a STATUS extra.
		if (brightnessLevel == 0) {
			intent.putExtra("STATUS", 0);
		} else if (brightnessLevel == 1) {
			intent.putExtra("STATUS", 1);
		} else if (brightnessLevel == 2) {
			intent.putExtra("STATUS", 2);
		} else if (brightnessLevel == 3) {
			intent.putExtra("STATUS", 3);
		}

		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {

		if (this.observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public final int getSwitchId() {
		return 12;
	}
}
