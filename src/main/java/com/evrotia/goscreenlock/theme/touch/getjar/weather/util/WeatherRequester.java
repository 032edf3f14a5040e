/*
 * Starts location lookups and weather fetches for the service and reports results to the handler
 * it was given. A locate runs as up to three attempts, 15 seconds, then 15 again, then 50, each
 * through a new WeatherLocationListener that calls back into retryLocation on failure; after the
 * third failure message 5 is sent.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.Context;
import android.os.Handler;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.LocationFinder;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

public final class WeatherRequester
{

    Context context;
    Handler handler;
    LocationFinder locator;
    String language;

    // Retries the location request on the next level, or reports failure after the last one.
    static void retryLocation(WeatherRequester requester, int stage, int attempt, int errorCode)
    {
        // Example: a first attempt failing with code 4 retries as requestLocation(1, 2, 15); if
        // that fails with code 3 it becomes requestLocation(2, 3, 50). Codes 6 or 7 at attempt 1,
        // and 1 or 2 at attempt 2, keep the current stage instead. Other attempt values do
        // nothing.
        switch(attempt)
        {
        case 1:
            if(errorCode != 6 && errorCode != 7)
            {
                requester.requestLocation(attempt, 2, 15);
                break;
            }
            requester.requestLocation(stage, 2, 15);
            break;

        case 2:
            if(errorCode != 2 && errorCode != 1)
            {
                requester.requestLocation(attempt, 3, 50);
                break;
            }
            requester.requestLocation(stage, 3, 50);
            break;

        case 3:
            if(requester.handler != null)
                requester.handler.sendEmptyMessage(5);
            break;

        default:
            break;
        }
    }

    public WeatherRequester(Context context, Handler handler, String language)
    {
        this.context = context;
        this.handler = handler;
        this.language = language;
        locator = new LocationFinder(context, language);
    }

    public final void locate()
    {
        requestLocation(0, 1, 15);
    }

    final void requestLocation(int stage, int attempt, int timeoutSeconds)
    {
        locator.startLocation(stage, attempt, timeoutSeconds, new WeatherLocationListener(this, stage, attempt));
    }

    public final void fetchWeather(CityInfo cityinfo)
    {
        (new Thread(new WeatherFetchTask(this, cityinfo))).start();
    }

    public final void stop()
    {
        if(locator != null)
            locator.stop();
    }

}
