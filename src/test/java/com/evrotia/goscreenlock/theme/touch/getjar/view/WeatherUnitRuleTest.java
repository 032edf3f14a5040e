/*
 * Checks one unit rule on the three paths that put a temperature on the lock screen. The paths are
 * the weather update broadcast, the forecast day view and the host's monitor event. Each call to
 * show writes the scale setting, sets the default locale, opens a lock screen and feeds all three
 * paths the same Fahrenheit values. The resulting strings are compared against fixed Celsius and
 * Fahrenheit texts.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import static org.junit.Assert.assertArrayEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.example.ExampleHost;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.MyProvider;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherDataBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The °C/°F rule shared by WeatherUpdateReceiver, DayForecastView and RootView: the scale setting
 * 2 means Celsius, 0 means Celsius unless the language is English, 1 keeps Fahrenheit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherUnitRuleTest {

    /**
     * Captured when the test instance is built, so the locale changes made in show are undone
     * after each test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    private static String text(Object owner, String field) {
        return ((TextView) ReflectionHelpers.getField(owner, field)).getText().toString();
    }

    /** Returns current temperature, first forecast day and host-sent temperature, as shown. */
    private static String[] show(String scale, Locale locale) {
        // The locale is set first, because a setting of 0 makes the unit depend on the language.
        Locale.setDefault(locale);
        ContentValues values = new ContentValues();
        values.put(MyProvider.columns[0], scale);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MyProvider.contentUri, values);
        ExampleHost host = LockScreenJobsTest.host();
        RootView root = LockScreenJobsTest.open(host);

        WeatherDataBean today = new WeatherDataBean();
        WeatherDataBean tomorrow = new WeatherDataBean();
        // Forecast values are in Fahrenheit. Entry 0 is left empty, and forecastDay1 is expected
        // to show entry 1.
        tomorrow.setmWeatherLowT(41f);
        tomorrow.setmWeatherHighT(59f);
        tomorrow.setmWeatherType(2);
        ArrayList<WeatherDataBean> days = new ArrayList<WeatherDataBean>();
        days.add(today);
        days.add(tomorrow);
        WeatherDataBean list = new WeatherDataBean();
        list.setWeaterThemePreList(days);

        Intent update = new Intent("com.evrotia.goscreenlock.theme.touch.getjar.weatherdfilter");
        update.putExtra("issucced", true);
        update.putExtra("cityname", "Oslo");
        update.putExtra("type", 2);
        update.putExtra("curr", 50f);
        // The forecast list travels as the byte array the bean produces, under the extra names as
        // the receiver reads them.
        update.putExtra("preivew", list.getWeatherPreByteArray());
        host.sendBroadcast(update);
        ShadowLooper.idleMainLooper();
        WeatherPreviewView preview = LockScreenJobsTest.find(root, WeatherPreviewView.class);
        String broadcast = text(preview, "currentTempText");
        String forecast = text(ReflectionHelpers.getField(preview, "forecastDay1"), "rangeText");

        // The host's monitor event is the third path. It overwrites the current temperature shown
        // by the broadcast with 212.
        Bundle event = new Bundle();
        event.putString("type", "weather");
        event.putFloat("currtemperature", 212f);
        root.onMonitor(event);
        return new String[] {broadcast, forecast, text(preview, "currentTempText")};
    }

    @Test
    public void scaleAndLanguageChooseTheUnitOnEveryPath() {
        // Conversions (F minus 32) times 5/9: 50 gives 10, 41 gives 5, 59 gives 15 and 212 gives
        // 100. Under Fahrenheit the raw values appear unchanged.
        String[] celsius = {"10°C", "5-15°C", "100°C"};
        String[] fahrenheit = {"50°F", "41-59°F", "212°F"};
        assertArrayEquals(celsius, show("2", Locale.US));
        assertArrayEquals(celsius, show("0", Locale.GERMANY));
        assertArrayEquals(fahrenheit, show("0", Locale.US));
        assertArrayEquals(fahrenheit, show("1", Locale.GERMANY));
    }
}
