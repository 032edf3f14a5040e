/*
 * Writes debug messages under tag "bin" only while the static enabled flag is true.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.util.Log;

public final class LogUtil {

    public static boolean enabled = true;

    public static void log(Object obj) {
        if (enabled) {
            Log.d("bin", obj.toString());
        }
    }

}
