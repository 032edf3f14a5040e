/*
 * Builds the weather URL for a city, downloads it with the static get and parses the JSON into the
 * caller's CityWeather: "current" becomes the current day and each "forecast" entry a forecast
 * day. prepare must run before start, since start appends the city id to the URL that prepare
 * sets; setLanguage is optional. Network failures and unreadable answers go to different
 * callbacks.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.request;

import android.content.Context;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityWeather;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.DailyForecast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches a city's weather from the weather server (GET weather?id=ID&lang=LANGUAGE under the app's
 * setting weather_server_url) into the CityWeather and answers through the callback. start()
 * blocks, so it runs on a worker thread.
 */
public class WeatherRequest
{

    private final Context context;
    private final CityWeather request;
    private final WeatherCallback callback;
    private String url;
    private String language;

    public WeatherRequest(Context context, CityWeather request, WeatherCallback callback)
    {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    public void prepare()
    {
        // Takes the base from the app's string resource; start appends the encoded id and
        // language.
        url = context.getString(R.string.weather_server_url) + "weather?id=";
    }

    /** The language the answer is asked in. */
    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void start()
    {
        String body;
        try {
            // For example, id "123" with language "en" gives "...weather?id=123&lang=en"; with no
            // language the lang parameter is left out.
            body = get(url + URLEncoder.encode(request.cityId, "UTF-8") + (language == null ? "" : "&lang=" + URLEncoder.encode(language, "UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
            callback.onRequestFailed();
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONObject now = json.getJSONObject("current");
            request.current = new DailyForecast(now.getString("day"), now.getInt("type"), (float) now.getDouble("temp"), (float) now.getDouble("high"), (float) now.getDouble("low"));
            JSONArray days = json.getJSONArray("forecast");
            // Cleared before filling, so repeated starts on one CityWeather do not pile up days.
            request.forecasts.clear();
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                // Forecast days have no temperature now, so 0 is passed.
                request.forecasts.add(new DailyForecast(day.getString("day"), day.getInt("type"), 0f, (float) day.getDouble("high"), (float) day.getDouble("low")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onDataError();
            return;
        }
        // Called on the thread that ran start, not necessarily the main thread.
        callback.onWeatherReceived(request);
    }

    /** The body of a GET answered 200, read as UTF-8; any other answer is an IOException. */
    public static String get(String address) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // 15 seconds each for connecting and for reading, so a stalled server ends in an
        // IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // getResponseCode performs the request. Any status but 200 is thrown as an IOException
            // with the code and address, which start reports as onRequestFailed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Disconnects on every path, including the non-200 throw.
            connection.disconnect();
        }
    }
}
