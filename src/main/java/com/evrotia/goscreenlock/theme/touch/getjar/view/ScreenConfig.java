/*
 * Static mutable settings shared by the views: screen size for layout, plus lock-screen options
 * and counters. updateScreenMetrics replaces the 480 by 800 defaults with the display metrics and
 * also copies them to AppInstallChecker. It subtracts the status bar height unless fullScreen is
 * already set.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenConfig {
	/**
	 * Views sized before updateScreenMetrics runs use these defaults.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int statusBarHeight = 0;
	public static boolean showDate = true;
	public static boolean lockSound = false;
	public static String dateFormat = "yyyy-MM-dd";
	public static boolean unlockSound = true;
	public static boolean vibrate = true;
	public static int callCount = 0;
	public static int smsCount = 0;
	public static boolean fullScreen = false;
	public static int batteryState = 0;
	public static int batteryLevel = 50;
	public static int time24 = 1;

	// Reads the hidden status_bar_height dimension via reflection and caches it
	private static int getStatusBarHeight(Context context) {
		// Only a positive value counts as cached; zero means nothing was found yet, so each later
		// call tries the lookup again.
		if (statusBarHeight > 0) {
			return statusBarHeight;
		}
		try {
			// Any failure in the lookup is printed and leaves the old value, so the screen height
			// is not reduced.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimens = dimenClass.newInstance();
			int resourceId = Integer
					.parseInt(dimenClass.getField("status_bar_height").get(
							dimens).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public static void updateScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		com.evrotia.goscreenlock.theme.touch.getjar.app.AppInstallChecker.screenWidth = dm.widthPixels;
		com.evrotia.goscreenlock.theme.touch.getjar.app.AppInstallChecker.screenHeight = dm.heightPixels;
		screenWidth = com.evrotia.goscreenlock.theme.touch.getjar.app.AppInstallChecker.screenWidth;
		if (fullScreen) {
			screenHeight = com.evrotia.goscreenlock.theme.touch.getjar.app.AppInstallChecker.screenHeight;
		} else {
			// For example, an 800 px display with a 38 px status bar gives screenHeight 762.
			screenHeight = com.evrotia.goscreenlock.theme.touch.getjar.app.AppInstallChecker.screenHeight
					- getStatusBarHeight(context);
		}
	}
}
