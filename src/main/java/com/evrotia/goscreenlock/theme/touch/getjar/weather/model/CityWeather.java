/*
 * Holds a city's name and id, today's conditions and the forecast days that WeatherRequest fills.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.model;

import java.util.ArrayList;

/**
 * A city's weather as a WeatherRequest fills it: the conditions now and the forecast days, the
 * first of them today.
 */
public class CityWeather
{

    public String cityName;
    public String cityId;
    public DailyForecast current;
    /**
     * A raw list of DailyForecast; WeatherRequest clears and refills it on each start.
     */
    public ArrayList forecasts = new ArrayList();

    public CityWeather(String cityName, String cityId)
    {
        this.cityName = cityName;
        this.cityId = cityId;
    }
}
