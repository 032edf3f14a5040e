/*
 * Checks that a WeatherService update reaches the weather panel of a lock screen, and that a later
 * lock screen shows the stored result without the server. The expected strings come from the same
 * server's JSON, converted to Celsius and rounded. Because the update is asynchronous, the test
 * polls the panel's text views while draining the main looper. The settings row and the saved city
 * must be written before the service starts.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.convert.TempConverter;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.request.WeatherRequest;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.MyProvider;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherService;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherStore;

import org.json.JSONArray;
import org.json.JSONObject;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import weatherserver.WeatherServer;

/** The weather service's update reaches the lock screen's weather panel, then its cache does. */
@RunWith(RobolectricTestRunner.class)
public class WeatherOnLockScreenTest {

    WeatherServer server;
    ServiceController<WeatherService> service;

    /**
     * Both null checks are needed because the test stops the server itself partway through and
     * clears the field, and because a test can fail before the service is built.
     */
    @After
    public void tearDown() {
        if (service != null)
            service.destroy();
        if (server != null)
            server.stop();
    }

    /**
     * Collects the text of every TextView under view, depth first, in layout order.
     */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Reads the texts of the first WeatherPreviewView found. If no panel is in the tree,
     * panels.get(0) throws.
     */
    static List<String> panelTexts(View root) {
        List<String> out = new ArrayList<String>();
        List<View> panels = new ArrayList<View>();
        find(root, panels);
        texts(panels.get(0), out);
        return out;
    }

    /**
     * Stops descending at a WeatherPreviewView, so any preview nested inside another one is not
     * collected.
     */
    static void find(View view, List<View> out) {
        if (view instanceof WeatherPreviewView)
            out.add(view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Builds a lock screen through the same lifecycle the host drives: start with a settings
     * bundle, attach, then resume.
     */
    static RootView lockScreen(Activity host) {
        RootView root = new RootView(host);
        Bundle settings = new Bundle();
        settings.putBoolean("isweatherserviceopened", false);
        root.onStart(settings);
        host.setContentView(root);
        root.onResume();
        return root;
    }

    /**
     * Rounds to whole degrees, which is how the panel is expected to show temperatures.
     */
    static int c(JSONObject json, String key) throws Exception {
        return Math.round(TempConverter.toCelsius((float) json.getDouble(key)));
    }

    @Test
    public void theServicesWeatherIsShownInCelsiusWithThreeForecastDays() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String base = host.getString(R.string.weather_server_url);
        server = WeatherServiceTest.startServer(host);
        ContentValues values = new ContentValues();
        values.put(MyProvider.columns[0], "2"); // °C
        values.put(MyProvider.columns[1], "1"); // manual city
        host.getContentResolver().insert(MyProvider.contentUri, values);
        WeatherStore.saveCity(host, new CityInfo("4003", "Guangzhou", "Guangdong", "China", null, null));
        // The expectation is fetched from the same server the service will query, so it always
        // matches whatever data the server returns.
        JSONObject weather = new JSONObject(WeatherRequest.get(base + "weather?id=4003"));
        JSONObject now = weather.getJSONObject("current");
        JSONArray days = weather.getJSONArray("forecast");
        List<String> expected = new ArrayList<String>();
        expected.add("Guangzhou");
        expected.add(c(now, "temp") + "°C");
        expected.add(c(now, "low") + "°C-" + c(now, "high") + "°C");
        expected.add(WeatherPreviewView.setConditionIcon(new View(host), now.getInt("type")));
        // Forecast entries 1 to 3 are expected, and entry 0 is not checked.
        for (int i = 1; i <= 3; i++) {
            expected.add(days.getJSONObject(i).getString("day"));
            expected.add(c(days.getJSONObject(i), "low") + "-" + c(days.getJSONObject(i), "high") + "°C");
        }

        RootView root = lockScreen(host);
        service = Robolectric.buildService(WeatherService.class).create();
        List<String> shown = panelTexts(root);
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // the service's delivery can reach the panel.
        for (int i = 0; i < 500 && !shown.containsAll(expected); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown = panelTexts(root);
        }
        assertTrue(shown + " should hold " + expected, shown.containsAll(expected));
        root.onDestroy();

        // A new lock screen shows the stored weather at once.
        server.stop();
        server = null;
        assertTrue(panelTexts(lockScreen(host)).containsAll(expected));
    }
}
