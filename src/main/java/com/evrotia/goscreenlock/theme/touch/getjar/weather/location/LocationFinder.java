/*
 * Runs one locating stage at a time. startLocation cancels any earlier attempt, picks the stage's
 * source, arms a main-thread timeout and starts the source. A source that gets a fix calls
 * finishLocating and reports it; the listener then calls setLocation, which asks the server for
 * the city on a new thread and posts the answer back. The callback field marks the current
 * attempt: stop clears it, and a city answer for an older attempt is dropped.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.celllocation.CellLocationListener;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.request.WeatherRequest;

import org.json.JSONObject;

/**
 * Finds the current location in stages (1 cell location, 2 the network provider, 3 GPS), each
 * with a timeout, and asks the weather server for the city at a found location. Every event
 * reaches the callback of the latest startLocation on the main thread.
 */
public class LocationFinder
{

    private final Context context;
    /**
     * Bound to the main looper, so timeouts and city answers run on the main thread whatever
     * thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationProvider provider;
    /**
     * Callback of the latest startLocation; null after stop.
     */
    private LocationCallback callback;
    /**
     * The running stage's pending timeout; null once it has fired or been removed.
     */
    private Runnable timeout;

    /**
     * The language is the callers' locale; the server's answers do not depend on it.
     */
    public LocationFinder(Context context, String language)
    {
        this.context = context;
    }

    /**
     * Starts stage type (1 to 3). The tag the callers' retry chain carries is not needed here.
     * When no fix comes within timeoutSeconds, callback.onError(type) is called.
     */
    public void startLocation(int useProvider, final int type, int timeoutSeconds, final LocationCallback callback)
    {
        // Ends the previous stage, so its provider and timeout cannot report into the new attempt.
        stop();
        this.callback = callback;
        if (type == 1)
            provider = new CellLocationListener(context, this);
        else
            provider = new PlatformLocationProvider(context, this, type == 2 ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
        // Captured so the timeout cancels the provider it was armed for, even after the provider
        // field changes.
        final LocationProvider current = provider;
        timeout = new Runnable() {
            public void run()
            {
                timeout = null;
                current.cancel();
                callback.onError(type);
            }
        };
        // Posted before locate, which may fail at once and start the next stage from here.
        handler.postDelayed(timeout, timeoutSeconds * 1000L);
        current.locate(type, callback);
    }

    /**
     * Asks the weather server for the city nearest to the location and reports it, or reports
     * that no city could be had.
     */
    public void setLocation(Location location)
    {
        // Taken now so the posted answer can check it still belongs to the current attempt; after
        // stop it is null and the answer is dropped.
        final LocationCallback target = callback;
        // For example, a fix at 51.5, -0.12 asks for "locate?lat=51.5&lon=-0.12" under the server
        // URL.
        final String url = context.getString(R.string.weather_server_url) + "locate?lat=" + location.getLatitude() + "&lon=" + location.getLongitude();
        new Thread(new Runnable() {
            public void run()
            {
                CityInfo city = null;
                try {
                    JSONObject json = new JSONObject(WeatherRequest.get(url)).getJSONObject("city");
                    // optString turns a missing state or country into an empty string; a missing
                    // id or name throws and ends in onLocationUnavailable.
                    city = new CityInfo(json.getString("id"), json.getString("name"), json.optString("state"), json.optString("country"), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final CityInfo result = city;
                handler.post(new Runnable() {
                    public void run()
                    {
                        // Dropped when stopped or replaced by a newer attempt meanwhile.
                        if (target == null || target != callback)
                            return;
                        if (result != null)
                            target.onCityLocated(result);
                        else
                            target.onLocationUnavailable();
                    }
                });
            }
        }).start();
    }

    /** Ends the running stage's timeout; its provider has answered. */
    public void finishLocating()
    {
        // The provider calls this before it reports, so a fix that arrives just in time does not
        // also cause onError.
        if (timeout != null)
            handler.removeCallbacks(timeout);
        timeout = null;
    }

    /** Ends any running attempt; nothing more is reported to its callback. */
    public void stop()
    {
        finishLocating();
        if (provider != null)
            provider.cancel();
        provider = null;
        callback = null;
    }
}
