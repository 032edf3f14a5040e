/*
 * Checks the lock screen's quick-switch panel and its volume slider against Robolectric's system
 * services. Each test opens a fresh lock screen, taps toggles with synthetic touches and then
 * drains the main looper so posted work and broadcast receivers run before the asserts. Toggle
 * state is read from a private field by reflection. Refresh requests are counted from the
 * broadcasts the application has recorded, so some steps clear that record first. The fixed
 * qualifiers keep the screen size, and so the slider geometry, the same on every run.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.SwitchRegistry;
import com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.SwitcherService;

import com.evrotia.goscreenlock.theme.touch.getjar.example.ExampleHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** Quick switches on the panel, and the panel's toggle and volume rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SwitchPanelTest {

    private ExampleHost host;
    private RootView root;
    private SwitchPanel panel;
    private ShadowApplication app;

    @Before
    public void openLockScreen() {
        // The registry is a process-wide singleton: start each test with a fresh one.
        SwitchRegistry.clear();
        // The shared helpers give an opened lock screen and its SwitchPanel. app is the
        // application's shadow, and both the refresh counter and the ringer check read the
        // broadcasts it records.
        host = LockScreenJobsTest.host();
        root = LockScreenJobsTest.open(host);
        panel = LockScreenJobsTest.find(root, SwitchPanel.class);
        app = shadowOf(host.getApplication());
    }

    /**
     * Sends a DOWN and then an UP at the same point, which the view takes as a tap. Idling the
     * main looper afterwards runs the handlers, broadcasts and receivers the tap posted, so the
     * caller can assert on them at once.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the private field "state" by reflection, so renaming that field in ToggleView breaks
     * every test here.
     */
    private static int state(ToggleView toggle) {
        return ReflectionHelpers.getField(toggle, "state");
    }

    /**
     * Counts only broadcasts with the switch action whose switch_state extra is -1. The default of
     * 0 means an intent without that extra is never counted.
     */
    private int refreshRequests() {
        int n = 0;
        for (Intent intent : app.getBroadcastIntents()) {
            if ("com.evrotia.goscreenlock.theme.touch.getjar.switch".equals(intent.getAction())
                    && intent.getIntExtra("switch_state", 0) == -1) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void panelTogglesReachTheirSwitchesThroughTheService() {
        // The service is created before any tap, because the toggles reach the ringer and wifi
        // through it.
        ServiceController<SwitcherService> service = Robolectric.buildService(SwitcherService.class).create();
        AudioManager audio = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // A tap from normal ringer mode turns the sound off, and a second tap brings it back.
        tap(panel.voiceToggle, 10, 10);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(ToggleView.OFF, state(panel.voiceToggle)); // sound off shows as off
        tap(panel.voiceToggle, 10, 10);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(ToggleView.ON, state(panel.voiceToggle));

        // Wifi changes at once, but the toggle stays PENDING until the WIFI_STATE_CHANGED
        // broadcast arrives and moves it to ON.
        WifiManager wifi = (WifiManager) host.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        tap(panel.wifiToggle, 10, 10);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(ToggleView.PENDING, state(panel.wifiToggle));
        host.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)); // the device reports it
        ShadowLooper.idleMainLooper();
        assertEquals(ToggleView.ON, state(panel.wifiToggle));

        // A failure asks every switch of the service to report again.
        app.clearBroadcastIntents();
        // One failure broadcast must give exactly one refresh request, and must also make the
        // ringer switch send its change again.
        host.sendBroadcast(new Intent("touch_failed_bluth_change"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshRequests());
        boolean ringerReported = false;
        for (Intent intent : app.getBroadcastIntents()) {
            ringerReported |= "touch_switch_ringer_change".equals(intent.getAction());
        }
        assertTrue(ringerReported);

        // An unlock ends the session; the next lock screen's service gets live switches again.
        root.onDestroy();
        service.destroy();
        // A new host, lock screen and service stand for the next session. The old wifi manager
        // still applies, because Robolectric keeps one application per test, so its enabled flag
        // carries over and the tap turns wifi off.
        panel = LockScreenJobsTest.find(LockScreenJobsTest.open(LockScreenJobsTest.host()), SwitchPanel.class);
        service = Robolectric.buildService(SwitcherService.class).create();
        tap(panel.wifiToggle, 10, 10);
        assertFalse(wifi.isWifiEnabled());
        host.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(ToggleView.OFF, state(panel.wifiToggle));
        service.destroy();
    }

    @Test
    public void aToggleWithoutAnswerFallsBackAfterThreeSeconds() {
        // No SwitcherService is created here, so nothing answers the toggles. The only answer is
        // the wifi broadcast sent by hand below.
        app.clearBroadcastIntents();
        tap(panel.dataToggle, 10, 10);
        tap(panel.wifiToggle, 10, 10);
        assertEquals(ToggleView.PENDING, state(panel.dataToggle));
        assertFalse(panel.dataToggle.ready);
        Intent sent = app.getBroadcastIntents().get(0);
        assertEquals(4, sent.getIntExtra("switch_state", 0));

        Intent wifiOn = new Intent("touch_switch_wifi_change");
        wifiOn.putExtra("STATUS", 1);
        host.sendBroadcast(wifiOn);
        // Running three seconds of looper time fires the fallback for the data toggle, which got
        // no answer. The wifi toggle was answered with STATUS 1 and stays ON.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(ToggleView.OFF, state(panel.dataToggle));
        assertEquals(ToggleView.ON, state(panel.wifiToggle));
        assertEquals(1, refreshRequests()); // only the unanswered toggle asks for a refresh
    }

    @Test
    public void volumeSliderSetsTheRingLevelUnderTheFinger() {
        VolumeSlider slider = LockScreenJobsTest.find(root, VolumeSlider.class);
        AudioManager audio = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        // The step mirrors the slider's track. The track starts at 15% of the screen width and its
        // length, 70% of the width less a quarter of the height, is split into max levels. Because
        // height / 4 is integer division, a height of 90 takes away 22, not 22.5.
        int height = ScaleUtil.getImageSize(host).height / 2; // half the switch area, as SwitchPanel builds it
        float trackLeft = ScreenConfig.screenWidth * 0.15f;
        float step = (ScreenConfig.screenWidth * 0.7f - height / 4) / max;

        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        // A DOWN at y 1 is refused, returns false and leaves the level at 1. The next DOWN, at
        // half the height, is taken.
        assertFalse(slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, trackLeft + 3 * step, 1, 0)));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));

        // 2.6 steps into the track is expected to give level 2, so a partial step does not round
        // up.
        assertTrue(slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, trackLeft + 2.6f * step, height / 2f, 0)));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        // A MOVE past the right end clamps to max, and a MOVE to x 0 clamps to 0.
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, ScreenConfig.screenWidth, 0, 0));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_RING));
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
    }
}
