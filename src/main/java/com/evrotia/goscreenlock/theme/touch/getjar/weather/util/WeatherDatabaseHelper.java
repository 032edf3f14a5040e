/*
 * Creates the weather.db schema at version 1. On any version change it drops the table and
 * recreates it, so the stored weather is lost. The column-name constants are shared by the writer
 * in WeatherService and the reader in WeatherFetcher.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind DatabaseContentProvider: table tb_weather_info holds the last weather
 * update (temperatures in °F, the forecast list as WeatherDataBean's preview bytes).
 */
public class WeatherDatabaseHelper extends SQLiteOpenHelper
{

    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";
    public static final String WEATHER_TYPE = "weather_type";
    public static final String CURR_TEMP = "curr_temp";
    public static final String HIGH_TEMP = "high_temp";
    public static final String LOW_TEMP = "low_temp";
    public static final String BUILD_TIME = "build_time";
    public static final String PREVIEW = "preview";

    public WeatherDatabaseHelper(Context context)
    {
        super(context, "weather.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // _id is AUTOINCREMENT, so every later insert gets a larger id, which WeatherFetcher's
        // descending sort relies on.
        db.execSQL("CREATE TABLE tb_weather_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + CITY_ID + " TEXT, " + CITY_NAME + " TEXT, "
                + WEATHER_TYPE + " INTEGER, " + CURR_TEMP + " REAL, " + HIGH_TEMP + " REAL, " + LOW_TEMP + " REAL, "
                + BUILD_TIME + " INTEGER, " + PREVIEW + " BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS tb_weather_info");
        onCreate(db);
    }
}
