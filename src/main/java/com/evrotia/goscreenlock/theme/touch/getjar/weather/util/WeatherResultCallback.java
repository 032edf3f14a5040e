/*
 * Adapts one WeatherRequest's callbacks into handler messages for the service: start, request
 * failure and data error become 10, 11 and 12, and a received result becomes message 13 carrying a
 * WeatherDataBean. The bean holds the current conditions and a list with one bean per forecast
 * day, each stamped with the time it was built, which the handler's one-hour freshness check later
 * compares against.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityWeather;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.DailyForecast;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.request.WeatherCallback;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.request.WeatherRequest;

import java.util.ArrayList;

final class WeatherResultCallback
    implements WeatherCallback
{

    private final boolean cancelled;
    final WeatherRequester owner;
    private CityWeather request;

    public WeatherResultCallback(WeatherRequester weatherrequester, CityWeather cityweather)
    {
        super();
        owner = weatherrequester;
        cancelled = false;
        request = cityweather;
    }

    @Override
    public final void onDataError()
    {
        if(owner.handler != null)
            owner.handler.sendEmptyMessage(12);
    }

    @Override
    public final void onRequestFailed()
    {
        if(owner.handler != null)
            owner.handler.sendEmptyMessage(11);
    }

    @Override
    public final void onRequestStarted()
    {
        if(owner.handler != null)
            owner.handler.sendEmptyMessage(10);
    }

    @Override
    public final void onWeatherReceived(CityWeather cityweather)
    {
        // The build time set here is the receive time taken from the device clock, so data counts
        // as fresh for an hour after it arrives.
        WeatherDataBean weatherdatabean = new WeatherDataBean();
        weatherdatabean.setmCityId(cityweather.cityId);
        weatherdatabean.setmCityName(cityweather.cityName);
        weatherdatabean.setmWeatherType(cityweather.current.getType());
        weatherdatabean.setmWeatherCurrT(cityweather.current.getCurrentTemp());
        weatherdatabean.setmWeatherHighT(cityweather.current.getHighTemp());
        weatherdatabean.setmWeatherLowT(cityweather.current.getLowTemp());
        weatherdatabean.setmBuildTime(System.currentTimeMillis());
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < cityweather.forecasts.size(); i++)
        {
            WeatherDataBean dayBean = new WeatherDataBean();
            DailyForecast forecast = (DailyForecast)cityweather.forecasts.get(i);
            dayBean.setmCityId(cityweather.cityId);
            dayBean.setmCityName(cityweather.cityName);
            dayBean.setmWeatherType(forecast.getType());
            // Forecast days have no current temperature, so it is fixed at 0.0; only type, high,
            // low and week date come from the forecast.
            dayBean.setmWeatherCurrT(0.0F);
            dayBean.setmWeatherHighT(forecast.getHighTemp());
            dayBean.setmWeatherLowT(forecast.getLowTemp());
            dayBean.setWeekDate(forecast.getWeekDate());
            dayBean.setmBuildTime(System.currentTimeMillis());
            arraylist.add(dayBean);
        }

        weatherdatabean.setWeaterThemePreList(arraylist);
        Message message = Message.obtain();
        message.obj = weatherdatabean;
        message.what = 13;
        // With a null handler the result is dropped silently.
        if(owner.handler != null)
            owner.handler.sendMessage(message);
    }

    /**
     * The requester's language is set after prepare and before start.
     */
    public final void start()
    {
        // Each call builds a new WeatherRequest for the city given at construction, so every fetch
        // gets its own request object.
        WeatherRequest weatherrequest = new WeatherRequest(owner.context, request, this);
        weatherrequest.prepare();
        weatherrequest.setLanguage(owner.language);
        weatherrequest.start();
    }
}
