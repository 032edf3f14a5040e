/*
 * Holds the service. On each successful update it saves the located city in GPS mode and ends the
 * first-location phase.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

/**
 * WeatherService's listener, told of each successful update before it is stored and broadcast.
 */
final class WeatherUpdateListener
{

    final WeatherService service;

    WeatherUpdateListener(WeatherService weatherservice)
    {
        service = weatherservice;
    }

    final void onWeatherUpdated(WeatherDataBean weatherdatabean)
    {
        // In GPS mode the located city becomes the saved one, which RootView compares with the
        // cached weather.
        if(service.autoLocate && service.currentCity != null)
            WeatherStore.saveCity(service, service.currentCity);
        // Cleared in both modes, so later updates are never treated as the first location.
        service.firstLocate = false;
    }
}
