/*
 * Runs one page of a city search on a new thread. It checks for a network, GETs the page the
 * request asks for, parses the "cities" array and "hasNext", and turns the request into the next
 * CitySearchResult through fetched. Unless the task was cancelled, one callback follows: a result,
 * no network, no result on 404, or a server error for anything else. The callbacks run on the
 * worker thread.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.search;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CitySearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches the weather server for cities by name, one page at a time, on its own thread:
 * GET search?q=NAME&page=N&lang=L under the base URL of R.string.weather_server_url.
 * A cancelled task reports nothing.
 */
public class CitySearchTask implements Runnable
{
    private final Context context;
    private final SearchCallback callback;
    private final CitySearchResult request;
    /**
     * Volatile because cancelSearch is called from a thread other than the one running run.
     */
    private volatile boolean cancelled = false;

    public CitySearchTask(Context context, SearchCallback callback, String keyword, String language)
    {
        this(context, callback, new CitySearchResult(keyword, language));
    }

    /** Fetches the page that request asks for (see CitySearchResult.nextPage). */
    public CitySearchTask(Context context, SearchCallback callback, CitySearchResult request)
    {
        // The application context, so a running search holds no activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.request = request;
    }

    public void execute()
    {
        new Thread(this, "CitySearchTask").start();
    }

    public void cancelSearch()
    {
        // Checked only before reporting: the request still completes, but nothing is reported.
        cancelled = true;
    }

    public void run()
    {
        NetworkInfo network = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if(network == null || !network.isConnected())
        {
            if(!cancelled)
                callback.onNoNetwork();
            return;
        }
        CitySearchResult result = null;
        // Stays 0 when the request fails before a response code arrives, which then ends in
        // onServerError.
        int status = 0;
        try
        {
            String language = request.getLanguage() == null ? "" : request.getLanguage();
            // For example, keyword "new york", page 2 and language "en" give
            // "search?q=new+york&page=2&lang=en"; a null language sends an empty lang.
            URL url = new URL(context.getString(R.string.weather_server_url) + "search?q="
                    + URLEncoder.encode(request.getKeyword(), "UTF-8") + "&page=" + request.getRequestedPage()
                    + "&lang=" + URLEncoder.encode(language, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            status = connection.getResponseCode();
            if(status == HttpURLConnection.HTTP_OK)
            {
                JSONObject json = new JSONObject(read(connection.getInputStream()));
                JSONArray array = json.getJSONArray("cities");
                ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
                for(int i = 0; i < array.length(); i++)
                {
                    JSONObject city = array.getJSONObject(i);
                    cities.add(new CityInfo(city.getString("id"), city.getString("name"), city.optString("state"),
                            city.optString("country"), null, null));
                }
                // A missing hasNext reads as false, so no further page is offered.
                result = request.fetched(json.optBoolean("hasNext"), cities);
            }
            connection.disconnect();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        if(cancelled)
            return;
        // Only a 404 means no city; a 200 with unreadable JSON leaves result null and counts as a
        // server error.
        if(result != null)
            callback.onResult(result);
        else if(status == HttpURLConnection.HTTP_NOT_FOUND)
            callback.onNoResult();
        else
            callback.onServerError();
    }

    private static String read(InputStream in) throws java.io.IOException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for(int n; (n = in.read(buffer)) > 0;)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
        finally
        {
            // Closes the stream even when reading fails.
            in.close();
        }
    }
}
