/*
 * Runs without binding and drives updates through serviceHandler, which gets a start message on
 * creation and later messages from WeatherRequester. onCreate reads the update mode and the saved
 * city, starts an hourly Timer whose task runs on the Timer's own thread, and registers the
 * refresh receiver. onDestroy undoes each of these steps. updateDB is the single exit for a
 * finished update: it writes the row, the status and the broadcast.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.common.CityUtils;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the weather up to date: in GPS mode (settings f_location 0) it locates the city first,
 * in manual mode it uses the chosen city. Updates are stored in DatabaseContentProvider and
 * broadcast as "...weatherdfilter"; "...weatherreflush" broadcasts and an hourly timer refresh.
 */
public class WeatherService extends Service
{

    Handler serviceHandler;
    WeatherRequester requester;
    CityInfo currentCity;
    WeatherDataBean weatherData;
    /**
     * Counts requests in flight; onCreate adds one for its first request.
     */
    int pendingRequests;
    boolean forceRefresh;
    boolean firstLocate;
    boolean autoLocate;
    boolean keepSchedule;
    Timer timer;
    TimerTask timerTask;
    WeatherUpdateListener weatherListener;
    private WeatherRefreshReceiver refreshReceiver;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        refreshReceiver = new WeatherRefreshReceiver(this);
        registerReceiver(refreshReceiver, new IntentFilter("com.evrotia.goscreenlock.theme.touch.getjar.weatherreflush"));
        serviceHandler = new WeatherHandler(this);
        // The requester posts its results to serviceHandler, so the handler must be created first.
        requester = new WeatherRequester(this, serviceHandler, CityUtils.getLanguage(this));
        weatherListener = new WeatherUpdateListener(this);
        // 0: GPS, 1: manual
        autoLocate = WeatherStore.getUpdateMode(this) == 0;
        // True only when automatic location is on, until WeatherUpdateListener clears it after a
        // success.
        firstLocate = autoLocate;
        currentCity = WeatherStore.getSavedCity(this);
        timer = new Timer();
        timerTask = new WeatherTimerTask(this);
        // The first timed run comes after one hour, not immediately; the immediate request is the
        // message sent below.
        timer.schedule(timerTask, DateUtils.HOUR_IN_MILLIS, DateUtils.HOUR_IN_MILLIS);
        // The first request counts as pending, so that its failure is recorded.
        if(autoLocate || currentCity != null)
        {
            pendingRequests++;
            // Outside GPS mode and with no saved city, no request is sent here.
            serviceHandler.sendEmptyMessage(autoLocate ? 512 : 256);
        }
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(refreshReceiver);
        timer.cancel();
        timerTask.cancel();
        requester.stop();
        // Results of a running fetch are dropped.
        requester.handler = null;
        // Drops queued messages so that none of them runs against the destroyed service.
        serviceHandler.removeCallbacksAndMessages(null);
        serviceHandler = null;
        super.onDestroy();
    }

    /**
     * Stores a successful update as the only row of tb_weather_info, records the status (0 after
     * a success, 1 after a failure) and broadcasts the result with the extras
     * WeatherUpdateReceiver reads.
     */
    static void updateDB(WeatherService service, boolean success, String msg, String cityName, int type, float curr, float high, float low, byte[] preview)
    {
        // On success, service.weatherData must already be set, because its id and build time are
        // read from it.
        if(success)
        {
            ContentValues values = new ContentValues();
            values.put(WeatherDatabaseHelper.CITY_ID, service.weatherData.getmCityId());
            values.put(WeatherDatabaseHelper.CITY_NAME, cityName);
            values.put(WeatherDatabaseHelper.WEATHER_TYPE, type);
            values.put(WeatherDatabaseHelper.CURR_TEMP, curr);
            values.put(WeatherDatabaseHelper.HIGH_TEMP, high);
            values.put(WeatherDatabaseHelper.LOW_TEMP, low);
            values.put(WeatherDatabaseHelper.BUILD_TIME, service.weatherData.getmBuildTime());
            values.put(WeatherDatabaseHelper.PREVIEW, preview);
            service.getContentResolver().delete(DatabaseContentProvider.weatherInfo1Uri, null, null);
            service.getContentResolver().insert(DatabaseContentProvider.weatherInfo0Uri, values);
        }
        WeatherStore.setStatus(service, success ? 0 : 1);
        Intent intent = new Intent("com.evrotia.goscreenlock.theme.touch.getjar.weatherdfilter");
        // Failures are broadcast too, carrying whatever values the caller passed.
        intent.putExtra("issucced", success);
        intent.putExtra("msg", msg);
        intent.putExtra("cityname", cityName);
        intent.putExtra("type", type);
        intent.putExtra("curr", curr);
        intent.putExtra("high", high);
        intent.putExtra("low", low);
        // The forecast extra is left out when there are no bytes, and receivers must read it under
        // the key spelled "preivew".
        if(preview != null)
            intent.putExtra("preivew", preview);
        service.sendBroadcast(intent);
    }
}
