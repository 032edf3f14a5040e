package com.mapbar.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Mapbar cell locator, a device service: once enabled it reports the device's
 * most recent last known location (from LocationManager, any enabled provider), or null when the
 * device has none, to its listener on the main thread.
 */
public class CellLocationProvider
{

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationListener listener;
    private boolean enabled;

    public CellLocationProvider(Context context)
    {
        this.context = context;
    }

    public void addLocationListener(LocationListener listener)
    {
        this.listener = listener;
    }

    public void clearLocationListener()
    {
        listener = null;
    }

    public void enableLocation()
    {
        enabled = true;
        handler.post(new Runnable() {
            public void run()
            {
                if (enabled && listener != null)
                    listener.onLocationChanged(lastKnownLocation());
            }
        });
    }

    public void disableLocation()
    {
        enabled = false;
    }

    private Location lastKnownLocation()
    {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String name : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(name);
            if (location != null && (best == null || location.getTime() > best.getTime()))
                best = location;
        }
        return best;
    }
}
