/*
 * Static helpers that read the app's configured language and whether any location provider is on.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.common;

import android.content.Context;
import android.location.LocationManager;

/**
 * Locale and location-service helpers of the weather screens.
 */
public final class CityUtils
{

    /** The language of the app's current configuration, e.g. "en" or "zh". */
    public static String getLanguage(Context context)
    {
        // Read from the app's resource configuration, which can differ from the JVM default
        // Locale.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** True when the network or the GPS location provider is switched on. */
    public static boolean isLocationServiceEnabled(Context context)
    {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough; a missing LocationManager gives false rather than an
        // exception.
        return manager != null && (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }
}
