/*
 * An immutable record of one day's weather from the server, read through getters; the temperatures
 * stay in Fahrenheit until TempConverter converts them.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.model;

/**
 * One day of weather (temperatures in °F): its condition type (as WeatherPreviewView draws it),
 * high and low, and for the current day the temperature now.
 */
public class DailyForecast
{

    /**
     * The server's "day" text, kept as given.
     */
    private final String weekDate;
    private final int type;
    /**
     * 0 for forecast days, since WeatherRequest reads a temperature now only for the current day.
     */
    private final float currentTemp;
    private final float highTemp;
    private final float lowTemp;

    public DailyForecast(String weekDate, int type, float currentTemp, float highTemp, float lowTemp)
    {
        this.weekDate = weekDate;
        this.type = type;
        this.currentTemp = currentTemp;
        this.highTemp = highTemp;
        this.lowTemp = lowTemp;
    }

    public String getWeekDate()
    {
        return weekDate;
    }

    public int getType()
    {
        return type;
    }

    public float getCurrentTemp()
    {
        return currentTemp;
    }

    public float getHighTemp()
    {
        return highTemp;
    }

    public float getLowTemp()
    {
        return lowTemp;
    }
}
