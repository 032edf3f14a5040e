/*
 * Drives the location retry chain through WeatherRequester and LocationFinder, with the providers
 * and the connectivity switched on Robolectric's shadows. The requester reports to a main-looper
 * handler that records each outcome in messages. Time is advanced with idleFor, so stage timeouts
 * fire on demand. A GPS fix goes to the weather server to be turned into a city, which takes real
 * time, so that test polls.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.celllocation.CellLocationListener;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherRequester;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import weatherserver.WeatherServer;

/** The location retry chain: cell location, then the network provider, then GPS. */
@RunWith(RobolectricTestRunner.class)
public class LocationFinderTest {

    final Context context = RuntimeEnvironment.getApplication();
    final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    final List<Object> messages = new ArrayList<Object>();
    /**
     * Records a what-4 message as the city id it carries, and every other message as its what
     * code. That way a list of plain integers means failure codes and a string means a located
     * city.
     */
    final WeatherRequester requester = new WeatherRequester(context, new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            messages.add(message.what == 4 ? ((CityInfo) message.obj).getCityId() : message.what);
        }
    }, "en");
    WeatherServer server;

    @After
    public void tearDown() {
        requester.stop();
        if (server != null)
            server.stop();
    }

    void providers(boolean network, boolean gps) {
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    }

    /**
     * Advances the main looper's clock, which runs every delayed runnable that falls due,
     * including the stage timeouts.
     */
    void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void withoutNetworkAndProvidersEveryStageFailsAndMessage5Ends() {
        // With no active network and both providers off, every stage fails at once. Within a
        // second the requester reports 5 and nothing more.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        providers(false, false);
        requester.locate();
        idleFor(1);
        assertEquals(List.of(5), messages);
    }

    @Test
    public void stagesWithoutAFixTimeOutAfter15And50SecondsAndTheLastTimeoutStops() {
        providers(true, true);
        requester.locate();
        // Timeline: stage 2 starts at about 1 s and is still silent at 14 s. It has timed out by
        // 16 s, when GPS starts. GPS is silent at 64 s and reports failure 2 by 66 s, about 50 s
        // after it began.
        idleFor(1); // stage 1: the cell locator has no location; stage 2 starts
        idleFor(13);
        assertEquals(List.of(), messages);
        idleFor(2); // stage 2 timed out; stage 3 (GPS) starts
        idleFor(48);
        assertEquals(List.of(), messages);
        idleFor(2);
        assertEquals(List.of(2), messages);
    }

    /** The cell stage alone, with a callback that starts no further stage. */
    @Test
    public void theCellStageEndsItsTimeoutWhenLocationIsOffAndReportsAgainAfterACancel() {
        // The finder is used directly with a callback that only records, so no later stage can be
        // started and add messages.
        LocationFinder finder = new LocationFinder(context, "en");
        LocationCallback callback = new LocationCallback() {
            public void onLocationFound(Location location) { messages.add(location.getProvider()); }
            public void onLocationFailed(int code) { messages.add("failed " + code); }
            public void onError(int type) { messages.add("timeout " + type); }
            public void onLocationUnavailable() { }
            public void onCityLocated(CityInfo city) { }
        };
        providers(false, false);
        finder.startLocation(0, 1, 15, callback);
        idleFor(20);
        // Twenty seconds pass the stage's timeout of 15, yet only the failure appears, so the
        // failure ended that timeout.
        assertEquals(List.of("failed 5"), messages);

        providers(true, false);
        Location last = new Location(LocationManager.NETWORK_PROVIDER);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);
        // A new listener is cancelled before it locates, and it must still report. Here it reports
        // the network provider's last known location.
        CellLocationListener cell = new CellLocationListener(context, finder);
        cell.cancel();
        cell.locate(1, callback);
        idleFor(1);
        assertEquals(List.of("failed 5", LocationManager.NETWORK_PROVIDER), messages);
    }

    @Test
    public void aGpsFixAtStage3IsTurnedIntoTheNearestCityByTheServer() throws Exception {
        server = WeatherServiceTest.startServer(context);
        providers(false, true);
        requester.locate();
        idleFor(1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.9);
        fix.setLongitude(126.4);
        shadowOf(manager).simulateLocation(fix);
        // The city lookup goes over the network to the server, so the loop waits in real time, up
        // to about five seconds.
        for (int i = 0; i < 500 && messages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("4006"), messages);
        // A further 60 seconds, longer than GPS's 50-second stage, must add no timeout message.
        idleFor(60); // the stage's timeout was ended by the fix
        assertEquals(List.of("4006"), messages);
    }
}
