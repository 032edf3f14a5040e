/*
 * Gets one fix from a named platform provider. locate checks that the provider is on and
 * subscribes on the main looper; the first fix unsubscribes, ends the stage's timeout and reports
 * the location.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Stages 2 and 3 of LocationFinder: one fix from a location provider of the platform.
 */
final class PlatformLocationProvider extends LocationProvider implements LocationListener
{

    private final String providerName;
    private LocationManager manager;
    private LocationCallback callback;

    PlatformLocationProvider(Context context, LocationFinder locationFinder, String providerName)
    {
        super(context, locationFinder);
        this.providerName = providerName;
    }

    @Override
    public boolean locate(int type, LocationCallback callback)
    {
        // Kept for onLocationChanged, which reports to the callback of the latest locate.
        this.callback = callback;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Code 1: this provider is missing or switched off.
        if (manager == null || !manager.isProviderEnabled(providerName)) {
            // The timeout is removed before the failure is reported, since the listener may start
            // the next stage at once.
            locationFinder.finishLocating();
            callback.onLocationFailed(1);
            return false;
        }
        // Zero interval and zero distance ask for updates as soon as possible; only the first is
        // used.
        manager.requestLocationUpdates(providerName, 0L, 0f, this, Looper.getMainLooper());
        return true;
    }

    @Override
    public void cancel()
    {
        // manager is null until locate runs, so a cancel before locate does nothing.
        if (manager != null)
            manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Unsubscribes first, so a second fix cannot report twice.
        cancel();
        locationFinder.finishLocating();
        callback.onLocationFound(location);
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
}
