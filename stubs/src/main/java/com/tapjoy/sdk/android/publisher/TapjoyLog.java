/* Stand-in for the Tapjoy publisher SDK's logger: writes to android.util.Log. */
package com.tapjoy.sdk.android.publisher;

import android.util.Log;

public final class TapjoyLog {
	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}
}
