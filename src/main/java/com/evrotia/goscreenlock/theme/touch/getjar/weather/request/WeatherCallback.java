/*
 * The answers WeatherRequest.start gives on its own thread: the filled weather, a failed request,
 * or an unreadable answer.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.request;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityWeather;

/**
 * Answers of a WeatherRequest.
 */
public interface WeatherCallback
{

    /** Not sent by WeatherRequest: WeatherHandler counts its message (10) among the failures. */
    void onRequestStarted();

    /**
     * Gets the same CityWeather the request was built with, now filled.
     */
    void onWeatherReceived(CityWeather cityweather);

    /** The server could not be reached or did not answer 200. */
    void onRequestFailed();

    /** The answer could not be read. */
    void onDataError();
}
