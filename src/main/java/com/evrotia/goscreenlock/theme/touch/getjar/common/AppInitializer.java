/*
 * Resets shared lock-screen state through ResourceManager.release, which zeroes ScaleUtil's cached
 * width and height ratios.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.common;

import android.content.Context;

/**
 * Runs once for each lock screen, after the screen metrics are read and before any view is built.
 */
public final class AppInitializer {

    /**
     * Starts from clean shared state, so ScaleUtil's ratios follow the metrics just read.
     */
    public static void init(Context context) {
        ResourceManager.getInstance().release();
    }
}
