/*
 * Runnable that WeatherRequester.fetchWeather runs on a fresh thread: it wraps the city's name and
 * id in a CityWeather and starts a WeatherResultCallback request for it.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityWeather;

final class WeatherFetchTask
    implements Runnable
{

    final CityInfo data;
    final WeatherRequester owner;

    WeatherFetchTask(WeatherRequester weatherrequester, CityInfo cityinfo)
    {
        owner = weatherrequester;
        data = cityinfo;
    }

    @Override
    public final void run()
    {
        (new WeatherResultCallback(owner, new CityWeather(data.getCityName(), data.getCityId()))).start();
    }
}
