/*
 * Thin wrappers over android.util.Log: log writes at info level, and logError writes at error
 * level, with or without a throwable's stack trace.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.util.Log;

/**
 * Log of the purchase flows.
 */
public final class TestLog {
	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logError(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
