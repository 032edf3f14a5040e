/*
 * Queries the weather table through the content resolver, newest row first, and copies the first
 * row's columns into a new WeatherDataBean, decoding the forecast bytes when they are present.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads the last stored weather back from DatabaseContentProvider.
 */
public class WeatherFetcher
{

    private final Context context;

    public WeatherFetcher(Context context)
    {
        this.context = context;
    }

    /** The newest row of tb_weather_info, or null when there is none. */
    public WeatherDataBean fetch()
    {
        // A null projection returns every column, and the descending _id order puts the newest
        // insert first.
        Cursor cursor = context.getContentResolver().query(DatabaseContentProvider.weatherInfoUri, null, null, null, "_id DESC");
        if (cursor == null)
            return null;
        try {
            if (!cursor.moveToFirst())
                return null;
            WeatherDataBean bean = new WeatherDataBean();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so
            // the table schema and these names must match.
            bean.setmCityId(cursor.getString(cursor.getColumnIndexOrThrow(WeatherDatabaseHelper.CITY_ID)));
            bean.setmCityName(cursor.getString(cursor.getColumnIndexOrThrow(WeatherDatabaseHelper.CITY_NAME)));
            bean.setmWeatherType(cursor.getInt(cursor.getColumnIndexOrThrow(WeatherDatabaseHelper.WEATHER_TYPE)));
            bean.setmWeatherCurrT(cursor.getFloat(cursor.getColumnIndexOrThrow(WeatherDatabaseHelper.CURR_TEMP)));
            bean.setmWeatherHighT(cursor.getFloat(cursor.getColumnIndexOrThrow(WeatherDatabaseHelper.HIGH_TEMP)));
            bean.setmWeatherLowT(cursor.getFloat(cursor.getColumnIndexOrThrow(WeatherDatabaseHelper.LOW_TEMP)));
            bean.setmBuildTime(cursor.getLong(cursor.getColumnIndexOrThrow(WeatherDatabaseHelper.BUILD_TIME)));
            byte[] preview = cursor.getBlob(cursor.getColumnIndexOrThrow(WeatherDatabaseHelper.PREVIEW));
            if (preview != null)
                bean.setWeatherPreByByteArray(preview);
            return bean;
        } finally {
            cursor.close();
        }
    }
}
