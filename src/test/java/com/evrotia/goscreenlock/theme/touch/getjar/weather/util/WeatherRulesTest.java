/*
 * Drives WeatherService's handler and WeatherRefreshReceiver directly, with the service created
 * but idle, to pin down when a weather request is made and what its result does. Each test sets
 * the service's pendingRequests, weatherData, forceRefresh and autoLocate fields by hand. It then
 * passes a message to the handler or an intent to the receiver, and checks the update broadcasts,
 * the handler's queued messages and the stored status. Settings, the server and waiting use
 * WeatherServiceTest's static helpers.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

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

/** WeatherHandler's message codes and one-hour rule, WeatherRefreshReceiver's 15-minute rule. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

    /**
     * One hour in milliseconds. The located-city test puts cached data one minute inside and one
     * minute outside this age.
     */
    static final long HOUR = 3600000L;

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Update broadcasts in arrival order, filled by the receiver from setUp while await runs the
     * main looper.
     */
    final List<Intent> updates = new ArrayList<Intent>();
    WeatherServer server;
    ServiceController<WeatherService> controller;
    WeatherService service;

    @Before
    public void setUp() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter(WeatherServiceTest.UPDATE));
        // Manual mode without a chosen city: the service sends no request of its own.
        WeatherServiceTest.setting(context, 1, "1");
        // The service is only created; the tests call its handler and receiver themselves.
        controller = Robolectric.buildService(WeatherService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // server stays null in the tests that never start it.
        if (server != null)
            server.stop();
    }

    /**
     * Calls handleMessage synchronously on the test thread instead of posting the message. Field
     * changes such as pendingRequests are therefore visible as soon as this returns, while
     * broadcasts are still collected through await.
     */
    void handle(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        service.serviceHandler.handleMessage(message);
    }

    @Test
    public void failureCodesAreRecordedOnlyWhileARequestIsPending() throws Exception {
        handle(11, null);
        // With no request pending, failure code 11 is dropped, and no broadcast arrives within 300
        // ms.
        assertNull(WeatherServiceTest.await(updates, 1, 300));

        service.pendingRequests = 1;
        handle(11, null);
        // With one request pending, code 11 gives a broadcast with issucced false and msg "11". It
        // also sets the stored status to 1 and counts pendingRequests back to 0.
        Intent failure = WeatherServiceTest.await(updates, 1, 1000);
        assertFalse(failure.getBooleanExtra("issucced", true));
        assertEquals("11", failure.getStringExtra("msg"));
        assertEquals(1, WeatherStore.getStatus(context));
        assertEquals(0, service.pendingRequests);

        // Codes outside the failure list only count the pending request down.
        service.pendingRequests = 1;
        handle(1, null);
        assertEquals(0, service.pendingRequests);
        assertNull(WeatherServiceTest.await(updates, 2, 300));
    }

    /**
     * A cached result for cityId whose build time lies age milliseconds in the past; only these
     * two fields are set.
     */
    WeatherDataBean data(String cityId, long age) {
        WeatherDataBean bean = new WeatherDataBean();
        bean.setmCityId(cityId);
        bean.setmBuildTime(System.currentTimeMillis() - age);
        return bean;
    }

    @Test
    public void aLocatedCityIsFetchedOnlyWhenItsDataIsOverAnHourOldOrOfAnotherCityOrForced() throws Exception {
        // Message 4 carries a located CityInfo, and any fetch it starts goes to the server started
        // here.
        server = WeatherServiceTest.startServer(context);
        CityInfo tokyo = new CityInfo("4101", "Tokyo", "Tokyo", "Japan", null, null);

        service.weatherData = data("4101", HOUR - 60000);
        // Same city and 59 minutes old: no fetch, so no broadcast within 500 ms.
        handle(4, tokyo);
        assertNull(WeatherServiceTest.await(updates, 1, 500));

        service.weatherData = data("4101", HOUR + 60000);
        // Same city and 61 minutes old: the service fetches, and weatherData is replaced by a
        // result built within the last minute.
        handle(4, tokyo);
        assertNotNull(WeatherServiceTest.await(updates, 1, 5000));
        assertTrue(System.currentTimeMillis() - service.weatherData.getmBuildTime() < 60000);

        // Data of another city fetches even at age 0, and the broadcast names the located city.
        service.weatherData = data("4102", 0);
        handle(4, tokyo);
        assertEquals("Tokyo", WeatherServiceTest.await(updates, 2, 5000).getStringExtra("cityname"));

        service.weatherData = data("4101", 0);
        // forceRefresh fetches fresh data of the same city, and the flag is cleared after one use.
        service.forceRefresh = true;
        handle(4, tokyo);
        assertNotNull(WeatherServiceTest.await(updates, 3, 5000));
        assertFalse(service.forceRefresh);
    }

    /**
     * The refresh broadcast; its force extra decides whether the age check is skipped.
     */
    Intent refresh(boolean force) {
        return new Intent("com.evrotia.goscreenlock.theme.touch.getjar.weatherreflush").putExtra("weather_isforce_reflush", force);
    }

    @Test
    public void refreshLocatesAgainAfterFifteenMinutesOrWhenForcedOneRequestAtATime() {
        WeatherRefreshReceiver receiver = new WeatherRefreshReceiver(service);
        service.autoLocate = true;
        // Settings column 2 holds a time in milliseconds. At 14 minutes ago it is too recent, so
        // no request is counted and no message 512 is queued.
        WeatherServiceTest.setting(context, 2, "" + (System.currentTimeMillis() - 14 * 60000));
        receiver.onReceive(context, refresh(false));
        assertEquals(0, service.pendingRequests);
        assertFalse(service.serviceHandler.hasMessages(512));

        receiver.onReceive(context, refresh(true));
        // Two forced refreshes in a row still count only one pending request, because a second
        // request is not started while one is pending.
        receiver.onReceive(context, refresh(true));
        assertEquals(1, service.pendingRequests);
        assertTrue(service.serviceHandler.hasMessages(512));

        // State carries over between steps, so the pending count and queued message are cleared by
        // hand before the next case.
        service.pendingRequests = 0;
        service.serviceHandler.removeMessages(512);
        // At 16 minutes ago the 15-minute limit is passed, and a non-forced refresh locates again.
        WeatherServiceTest.setting(context, 2, "" + (System.currentTimeMillis() - 16 * 60000));
        receiver.onReceive(context, refresh(false));
        assertTrue(service.serviceHandler.hasMessages(512));

        // In manual mode only a forced refresh fetches, and a broadcast without extras is ignored.
        service.pendingRequests = 0;
        service.autoLocate = false;
        receiver.onReceive(context, refresh(false));
        receiver.onReceive(context, new Intent("com.evrotia.goscreenlock.theme.touch.getjar.weatherreflush"));
        // With autoLocate off, a fetch is queued as message 256 instead of 512.
        assertFalse(service.serviceHandler.hasMessages(256));
        receiver.onReceive(context, refresh(true));
        assertTrue(service.serviceHandler.hasMessages(256));
    }
}
