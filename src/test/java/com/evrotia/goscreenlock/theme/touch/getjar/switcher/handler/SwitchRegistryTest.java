/*
 * Tests SwitchRegistry and the switches it returns. Each known id is mapped to its handler class,
 * the registry returns the same instance on a repeat lookup, and each switch broadcasts a status
 * among SwitchNames.switchActions. Single toggles are checked on ringer, mobile data, auto-rotate,
 * GPS, airplane and battery. Longer tests walk the six-value timeout cycle and the brightness
 * cycle step by step. Shadow broadcasts, started activities and settings are read back after
 * idling the main looper.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.switcher.SwitchNames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The registry's switches and the timeout and brightness cycles. */
@RunWith(RobolectricTestRunner.class)
public class SwitchRegistryTest {

    private Application app;
    private ShadowApplication shadowApp;
    private ContentResolver resolver;

    @Before
    public void freshRegistry() {
        // The registry is a singleton that caches switches, so clearing it first gives each test
        // new instances bound to this test's application.
        SwitchRegistry.clear();
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        resolver = app.getContentResolver();
    }

    /** STATUS of the last broadcast with this action, or null when none was sent. */
    private Integer lastStatus(String action) {
        // Idles first so broadcasts the switch posted have been sent; with several matches the
        // last one wins, and getIntExtra returns -99 when STATUS is missing.
        ShadowLooper.idleMainLooper();
        Integer status = null;
        for (Intent intent : shadowApp.getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                status = intent.getIntExtra("STATUS", -99);
            }
        }
        return status;
    }

    private String nextStartedActivity() {
        Intent intent = shadowApp.getNextStartedActivity();
        // An explicit intent reports its class name and an implicit one, such as a settings
        // screen, its action; null when nothing was started.
        return intent == null ? null
                : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void everyKnownIdGivesItsOwnSwitchThatTogglesAndReports() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 50);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 200);
        // Level 50 out of scale 200 is what the battery switch reads later: 50 × 100 / 200 = 25,
        // the status asserted below.
        app.sendStickyBroadcast(battery);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF); // the device's
        // 18 (auto-sync) is left out: Robolectric has no ContentResolver.addStatusChangeListener.
        int[] ids = {1, 2, 5, 6, 10, 11, 12, 14, 15, 17, 19, 20, 21};
        // The ids and types arrays pair by index, thirteen each, so an entry added to one must be
        // added to the other at the same place.
        Class<?>[] types = {MobileDataSwitchHandler.class, TimeoutSwitch.class, RingerSwitchHandler.class,
                VibrateSwitch.class, GpsSwitchHandler.class, AutoRotateHandler.class,
                BrightnessSwitchHandler.class, BatterySwitchHandler.class, BluetoothSwitchHandler.class,
                SdMountSwitchHandler.class, AirplaneSwitch.class,
                DelegatingSwitchHandler.class, WifiSwitchHandler.class};
        SwitchRegistry registry = SwitchRegistry.getInstance();
        List<String> actions = Arrays.asList(SwitchNames.switchActions);
        for (int i = 0; i < ids.length; i++) {
            Switch s = registry.getSwitch(app, ids[i]);
            assertEquals("id " + ids[i], types[i], s.getClass());
            // The second lookup returns the same object, so the registry keeps one switch per id.
            assertSame(s, registry.getSwitch(app, ids[i]));
            shadowApp.clearBroadcastIntents();
            s.sendStatus();
            ShadowLooper.idleMainLooper();
            assertTrue("id " + ids[i], shadowApp.getBroadcastIntents().size() > 0);
            for (Intent sent : shadowApp.getBroadcastIntents()) {
                assertTrue(sent.getAction(), actions.contains(sent.getAction()));
            }
        }
        // Id 3 is asserted to give null.
        assertNull(registry.getSwitch(app, 3)); // known ids without a switch give none
        registry.getSwitch(app, 14).sendStatus();
        assertEquals(Integer.valueOf(25), lastStatus("touch_switch_battery_change"));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // From normal, one toggle goes to silent and reports ringer status 1.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        registry.getSwitch(app, 5).toggle();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(Integer.valueOf(1), lastStatus("touch_switch_ringer_change"));

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        boolean data = phone.isDataEnabled();
        registry.getSwitch(app, 1).toggle();
        // The mobile data switch flips whatever the current state is.
        assertEquals(!data, phone.isDataEnabled());

        // Starting from "0", one toggle writes "1" to the accelerometer rotation setting.
        Settings.System.putString(resolver, Settings.System.ACCELEROMETER_ROTATION, "0");
        registry.getSwitch(app, 11).toggle();
        assertEquals("1", Settings.System.getString(resolver, Settings.System.ACCELEROMETER_ROTATION));

        // Clearing first makes nextStartedActivity see only the intents the GPS and airplane
        // toggles start, which open settings screens rather than change the setting.
        shadowApp.clearNextStartedActivities();
        registry.getSwitch(app, 10).toggle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStartedActivity());
        registry.getSwitch(app, 19).toggle();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextStartedActivity());

        // Tips come up through ToastActivity, which then finishes.
        Intent tip = new Intent(app, ToastActivity.class).putExtra("stringId", R.string.bluetooth_no_adapter);
        // create() alone is enough, because the toast is shown and finish is called while the
        // activity is created.
        Activity toast = Robolectric.buildActivity(ToastActivity.class, tip).create().get();
        assertEquals(app.getString(R.string.bluetooth_no_adapter), ShadowToast.getTextOfLatestToast());
        assertTrue(toast.isFinishing());
    }

    @Test
    public void timeoutCyclesThroughItsSixValues() {
        TimeoutSwitch timeout = (TimeoutSwitch) SwitchRegistry.getInstance().getSwitch(app, 2);
        // 45000 is not in the cycle; the switch reports it as status 2, the slot 60000 holds, and
        // the next toggle moves to 300000.
        Settings.System.putInt(resolver, "screen_off_timeout", 45000);
        timeout.sendStatus();
        assertEquals(Integer.valueOf(2), lastStatus("touch_switch_timeout_change"));
        // The cycle is 15000, 30000, 60000, 300000, 600000, -1, wrapping from -1 back to 15000.
        int[] next = {300000, 600000, -1, 15000, 30000, 60000};
        for (int value : next) {
            timeout.toggle();
            assertEquals(value, Settings.System.getInt(resolver, "screen_off_timeout", 0));
        }
        // -1 reports status 5, the last slot, and one toggle wraps it to 15000.
        Settings.System.putInt(resolver, "screen_off_timeout", -1);
        timeout.sendStatus();
        assertEquals(Integer.valueOf(5), lastStatus("touch_switch_timeout_change"));
        timeout.toggle();
        assertEquals(15000, Settings.System.getInt(resolver, "screen_off_timeout", 0));
    }

    @Test
    public void brightnessCyclesAutoLowMiddleHighAuto() {
        // The cycle starts in automatic mode (1); the manual level of 100 is not used, since the
        // first toggle sets 25.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        Switch brightness = SwitchRegistry.getInstance().getSwitch(app, 12);
        int[] levels = {25, 150, 255};
        for (int i = 0; i < levels.length; i++) {
            brightness.toggle();
            assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
            assertEquals(levels[i], Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
            // Each manual step starts BrightnessSettingActivity and reports statuses 1, 2 and 3
            // for levels 25, 150 and 255.
            assertEquals(BrightnessSettingActivity.class.getName(), nextStartedActivity());
            assertEquals(Integer.valueOf(i + 1), lastStatus("touch_switch_brightness_change"));
        }
        // From 255 the next toggle returns to automatic mode, reports status 0 and starts no
        // activity.
        brightness.toggle();
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertNull(nextStartedActivity());
        assertEquals(Integer.valueOf(0), lastStatus("touch_switch_brightness_change"));
    }
}
