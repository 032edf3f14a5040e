/*
 * Runs WeatherService end to end against a local weather server listening on the port of
 * R.string.weather_server_url. Settings are written through MyProvider, and Robolectric creates
 * the service. Results are checked in the update broadcast, WeatherStore and the stored weather
 * row. Each test writes its settings and starts the server before building the service, because
 * the service begins its request on create. The static helpers here are shared with
 * WeatherRulesTest.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;


import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.request.WeatherRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import weatherserver.WeatherServer;

/** The weather service against the stand-in server on the port of the app's setting. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

    /**
     * Action of the broadcast the service sends after each request, on success and on failure
     * alike.
     */
    static final String UPDATE = "com.evrotia.goscreenlock.theme.touch.getjar.weatherdfilter";

    final Context context = RuntimeEnvironment.getApplication();
    final List<Intent> updates = new ArrayList<Intent>();
    WeatherServer server;
    ServiceController<WeatherService> controller;

    @Before
    public void setUp() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter(UPDATE));
    }

    @After
    public void tearDown() {
        // controller stays null if a test fails before building the service.
        if (controller != null)
            controller.destroy();
        if (server != null)
            server.stop();
    }

    /** Starts the weather server stand-in on the port of the app's setting. */
    public static WeatherServer startServer(Context context) throws Exception {
        // Binds the port taken from the configured server URL, so requests the app builds from
        // that URL reach this server. The caller must stop it.
        return WeatherServer.start(Uri.parse(context.getString(R.string.weather_server_url)).getPort());
    }

    static JSONObject serverWeather(Context context, String id) throws Exception {
        // Asks the running server for a city's weather directly. This gives the values the
        // broadcast and stored row are compared with.
        return new JSONObject(WeatherRequest.get(context.getString(R.string.weather_server_url) + "weather?id=" + id));
    }

    /**
     * Writes one settings column, chosen by index into MyProvider.columns; the other columns keep
     * their values. As these tests use it, column 1 is the mode ("0" locates the device, "1" uses
     * the saved city).
     */
    static void setting(Context context, int column, String value) {
        ContentValues values = new ContentValues();
        values.put(MyProvider.columns[column], value);
        context.getContentResolver().insert(MyProvider.contentUri, values);
    }

    /** Runs the main looper until the n-th weather broadcast arrives (null after 5 s). */
    static Intent await(List<Intent> updates, int n, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (updates.size() >= n)
                return updates.get(n - 1);
        }
        // Null on timeout, which tests use to show that no broadcast came.
        return null;
    }

    @Test
    public void manualModeFetchesStoresAndBroadcastsTheChosenCityAndRefreshes() throws Exception {
        server = startServer(context);
        setting(context, 1, "1");
        WeatherStore.saveCity(context, new CityInfo("3002", "Paris", "Ile-de-France", "France", null, null));
        // Read from the server before the service runs, so the expected values are the same ones
        // the service will store.
        JSONObject expected = serverWeather(context, "3002");

        controller = Robolectric.buildService(WeatherService.class).create();
        Intent update = await(updates, 1, 5000);

        assertNotNull(update);
        assertTrue(update.getBooleanExtra("issucced", false));
        assertEquals("Paris", update.getStringExtra("cityname"));
        JSONObject now = expected.getJSONObject("current");
        assertEquals(now.getInt("type"), update.getIntExtra("type", -1));
        assertEquals(now.getDouble("temp"), update.getFloatExtra("curr", 0), 0.01);
        assertEquals(now.getDouble("high"), update.getFloatExtra("high", 0), 0.01);
        assertEquals(now.getDouble("low"), update.getFloatExtra("low", 0), 0.01);
        WeatherDataBean stored = new WeatherFetcher(context).fetch();
        assertEquals("3002", stored.getmCityId());
        assertEquals(now.getDouble("temp"), stored.getmWeatherCurrT(), 0.01);
        // Four forecast days are stored. Index 3 is compared with the server's fourth forecast
        // entry for its day name and high.
        assertEquals(4, stored.getWeaterThemePreList().size());
        WeatherDataBean day3 = (WeatherDataBean) stored.getWeaterThemePreList().get(3);
        assertEquals(expected.getJSONArray("forecast").getJSONObject(3).getString("day"), day3.getWeekDate());
        assertEquals(expected.getJSONArray("forecast").getJSONObject(3).getDouble("high"), day3.getmWeatherHighT(), 0.01);
        // Status 0 marks a successful update, against 1 after a failure.
        assertEquals(0, WeatherStore.getStatus(context));

        // A forced refresh fetches again; the table keeps only the latest update.
        context.sendBroadcast(new Intent("com.evrotia.goscreenlock.theme.touch.getjar.weatherreflush").putExtra("weather_isforce_reflush", true));
        assertNotNull(await(updates, 2, 5000));
        // Two successful updates still leave one row in the weather table.
        assertEquals(1, context.getContentResolver().query(DatabaseContentProvider.weatherInfoUri, null, null, null, null).getCount());
    }

    @Test
    public void gpsModeLocatesTheCityOfTheDeviceLocationSavesItAndFetchesItsWeather() throws Exception {
        server = startServer(context);
        setting(context, 1, "0");
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With the network provider enabled and a last known fix at 31.1, 121.6 timed now, GPS
        // mode has a location to look up.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(31.1);
        location.setLongitude(121.6);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        controller = Robolectric.buildService(WeatherService.class).create();
        Intent update = await(updates, 1, 5000);

        assertNotNull(update);
        assertTrue(update.getBooleanExtra("issucced", false));
        assertEquals("Shanghai", update.getStringExtra("cityname"));
        // The located city (4002) is saved as the chosen city, and its weather is the stored row.
        assertEquals("4002", WeatherStore.getSavedCity(context).getCityId());
        assertEquals("4002", new WeatherFetcher(context).fetch().getmCityId());
        // The last update time is recorded and is under a minute old.
        assertTrue(System.currentTimeMillis() - WeatherStore.getLastUpdateTime(context) < 60000);
    }

    @Test
    public void aServerThatIsDownIsRecordedAsAFailedUpdate() throws Exception {
        // No server is started, so the service's request fails.
        setting(context, 1, "1");
        WeatherStore.saveCity(context, new CityInfo("3002", "Paris", "Ile-de-France", "France", null, null));

        controller = Robolectric.buildService(WeatherService.class).create();
        Intent update = await(updates, 1, 5000);

        assertNotNull(update);
        assertFalse(update.getBooleanExtra("issucced", true));
        assertEquals("11", update.getStringExtra("msg"));
        assertEquals(1, WeatherStore.getStatus(context));
        // A failed update sends msg "11", sets status 1 and stores no weather.
        assertNull(new WeatherFetcher(context).fetch());
    }
}
