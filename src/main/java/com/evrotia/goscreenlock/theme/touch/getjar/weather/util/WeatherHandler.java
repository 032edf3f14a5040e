/*
 * Central message loop of the weather service, turning timer ticks, broadcast requests, location
 * results and weather results into actions on the shared WeatherService fields. Messages 512 and
 * 256 start work; 4 carries a located city and may start a fetch; 13 carries finished weather
 * data, which is copied into service.weatherData, passed to the listener, stored, and followed by
 * a fresh hourly schedule. The other listed codes are stored as unsuccessful updates.
 * pendingRequests counts work in flight and drops after each coded message, so the refresh
 * receiver can hold back new requests until it reaches zero.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

import java.util.Timer;

final class WeatherHandler extends Handler
{

    final WeatherService service;

    WeatherHandler(WeatherService weatherservice)
    {
        // The no-argument Handler constructor binds this handler to the looper of the thread
        // creating it, so every message below is handled on that thread, not on timer or fetch
        // threads.
        super();
        service = weatherservice;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // 512: locate the city first; 256: refresh the weather of the known city
        if(512 == message.what)
        {
            if(service.requester != null)
            {
                service.requester.locate();
                Context context = service;
                long currentTimeMillis = System.currentTimeMillis();
                ContentValues values = new ContentValues();
                // Stores the current time in provider column 2, the value
                // WeatherStore.getLastUpdateTime reads, so the refresh receiver's 15-minute check
                // counts from this locate.
                values.put(MyProvider.columns[2], "" + currentTimeMillis);
                context.getContentResolver().insert(MyProvider.contentUri, values);
            }
        } else
        if(256 == message.what)
        {
            if(service.requester != null && service.currentCity != null)
                service.requester.fetchWeather(service.currentCity);
        } else
        {
            switch(message.what)
            {
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
                if(service.pendingRequests > 0)
                    WeatherService.updateDB(service, false, String.valueOf(message.what), null, 0, 0.0F, 0.0F, 0.0F, null);
                break;

            case 4:
                // Raising the count here offsets the decrement after the switch, so a pending
                // request stays counted while the fetch for the located city runs.
                if(service.pendingRequests > 0)
                    service.pendingRequests++;
                service.currentCity = (CityInfo)message.obj;
                // A fetch happens when there is no data, the data is over an hour old, the city id
                // differs (ignoring case), or a refresh is forced.
                if(service.currentCity != null && (service.weatherData == null || System.currentTimeMillis() - service.weatherData.getmBuildTime() > DateUtils.HOUR_IN_MILLIS || !service.currentCity.getCityId().equalsIgnoreCase(service.weatherData.getmCityId()) || service.forceRefresh))
                {
                    service.forceRefresh = false;
                    if(service.weatherData == null)
                        service.weatherData = new WeatherDataBean();
                    service.weatherData.setmCityId(service.currentCity.getCityId());
                    service.weatherData.setmCityName(service.currentCity.getCityName());
                    service.requester.fetchWeather(service.currentCity);
                    break;
                }
                // Reached when no fetch starts, for example data 30 minutes old for the same city
                // with no forced refresh; then on the first auto-locate only firstLocate is
                // cleared.
                if(service.firstLocate && service.weatherData != null && service.autoLocate && System.currentTimeMillis() - service.weatherData.getmBuildTime() <= DateUtils.HOUR_IN_MILLIS)
                    service.firstLocate = false;
                break;

            case 13:
                service.forceRefresh = false;
                // Status 0 is stored on each successful result, replacing whatever earlier value
                // getStatus would read.
                WeatherStore.setStatus(service, 0);
                WeatherDataBean weatherdatabean = (WeatherDataBean)message.obj;
                if(service.weatherData == null)
                {
                    service.weatherData = new WeatherDataBean();
                    service.weatherData.setmCityId(weatherdatabean.getmCityId());
                    service.weatherData.setmCityName(weatherdatabean.getmCityName());
                }
                // Fields are copied into the existing bean rather than replacing it, so the object
                // already in service.weatherData is updated in place.
                service.weatherData.setmCityId(weatherdatabean.getmCityId());
                service.weatherData.setmCityName(weatherdatabean.getmCityName());
                service.weatherData.setmWeatherType(weatherdatabean.getmWeatherType());
                service.weatherData.setmWeatherCurrT(weatherdatabean.getmWeatherCurrT());
                service.weatherData.setmWeatherHighT(weatherdatabean.getmWeatherHighT());
                service.weatherData.setmWeatherLowT(weatherdatabean.getmWeatherLowT());
                service.weatherData.setmBuildTime(weatherdatabean.getmBuildTime());
                service.weatherData.setWeaterThemePreList(weatherdatabean.getWeaterThemePreList());
                service.weatherListener.onWeatherUpdated(service.weatherData);
                WeatherService.updateDB(service, true, String.valueOf(message.what), service.weatherData.getmCityName(), service.weatherData.getmWeatherType(), service.weatherData.getmWeatherCurrT(), service.weatherData.getmWeatherHighT(), service.weatherData.getmWeatherLowT(), service.weatherData.getWeatherPreByteArray());
                if(!service.keepSchedule)
                {
                    // restart the hourly refresh from now
                    try
                    {
                        // If timer or timerTask is null this throws, the catch prints it, and no
                        // new schedule is created; otherwise the new timer first fires one hour
                        // from now and then hourly.
                        service.timer.cancel();
                        service.timerTask.cancel();
                        service.timer = null;
                        service.timerTask = null;
                        service.timer = new Timer();
                        service.timerTask = new RefreshTimerTask(this);
                        service.timer.schedule(service.timerTask, DateUtils.HOUR_IN_MILLIS, DateUtils.HOUR_IN_MILLIS);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                break;

            default:
                break;
            }
            // Runs after every coded message, including 4 and 13, so each one lowers the in-flight
            // count by one but never below zero.
            if(service.pendingRequests > 0)
                service.pendingRequests--;
        }
    }
}
