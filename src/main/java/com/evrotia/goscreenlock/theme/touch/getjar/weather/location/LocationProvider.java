/*
 * Base of the source behind one locating stage. It holds the context and the LocationFinder whose
 * finishLocating a source calls before it reports to the callback.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.location;

import android.content.Context;

/**
 * One source of a location fix, used for one stage of LocationFinder.
 */
public abstract class LocationProvider
{

    protected Context context;
    /**
     * Lets a source end its stage's timeout itself.
     */
    protected LocationFinder locationFinder;

    public LocationProvider(Context context, LocationFinder locationFinder)
    {
        this.context = context;
        this.locationFinder = locationFinder;
    }

    /** Starts looking for a fix for the given stage; false when it could not start. */
    public abstract boolean locate(int type, LocationCallback callback);

    /** Drops the result of a running locate. */
    public abstract void cancel();
}
