package com.evrotia.goscreenlock.theme.touch.getjar.weather.location;

import android.location.Location;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

/**
 * Events of one location attempt started through LocationFinder.startLocation.
 */
public interface LocationCallback
{

    /** A source found a location; the listener hands it to LocationFinder.setLocation. */
    void onLocationFound(Location location);

    /** The source of this stage failed with a code; the listener retries on the next stage. */
    void onLocationFailed(int code);

    /** The attempt timed out at the given stage; stage 3 stops locating. */
    void onError(int type);

    /** The server that turns a location into a city could not answer. */
    void onLocationUnavailable();

    /** The city at the found location. */
    void onCityLocated(CityInfo city);
}
