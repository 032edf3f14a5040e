/*
 * Forwards one location attempt's outcome to the requester: failures go to
 * WeatherRequester.retryLocation with the stage and attempt this listener was built for, a fix
 * goes to the locator, and a found city or a final failure becomes a handler message (4 with the
 * city, 2 or 3 otherwise).
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.LocationCallback;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

final class WeatherLocationListener
    implements LocationCallback
{

    final int attempt;
    final WeatherRequester owner;
    final int stage;

    WeatherLocationListener(WeatherRequester owner, int stage, int attempt)
    {
        this.owner = owner;
        this.stage = stage;
        this.attempt = attempt;
    }

    @Override
    public final void onError(int type)
    {
        // Error type 3 stops retrying and sends 2; any other type retries as if the failure code
        // were 2.
        if(type == 3)
        {
            if(owner.handler != null)
                owner.handler.sendEmptyMessage(2);
        } else
        {
            WeatherRequester.retryLocation(owner, stage, attempt, 2);
        }
    }

    @Override
    public final void onLocationFailed(int code)
    {
        WeatherRequester.retryLocation(owner, stage, attempt, code);
    }

    @Override
    public final void onLocationFound(Location location)
    {
        owner.locator.setLocation(location);
    }

    @Override
    public final void onLocationUnavailable()
    {
        if(owner.handler != null)
            owner.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onCityLocated(CityInfo cityinfo)
    {
        Message message = Message.obtain();
        message.obj = cityinfo;
        message.what = 4;
        if(owner.handler != null)
            owner.handler.sendMessage(message);
    }
}
