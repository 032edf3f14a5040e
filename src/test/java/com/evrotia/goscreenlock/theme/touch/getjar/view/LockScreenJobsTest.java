/*
 * Tests the lock screen's RootView as ExampleHost builds it. It checks which child views and
 * services appear, and that pause and destroy stop both services and unregister the view
 * receivers. A ring drag should open the camera with a vibration. Host onMonitor bundles should
 * change the call count, battery text, weather city and preview loader. Static helpers open and
 * lay out the view at 720x1280 px and search the view tree by type. Others draw to an off-screen
 * bitmap, send one-pointer touches, and advance real and looper time together.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.PreviewTheme;
import com.evrotia.goscreenlock.theme.touch.getjar.example.ExampleHost;
import com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.SwitcherService;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

/** The lock screen as the lock-screen app (the example host) drives RootView. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenJobsTest {

    /** The lock screen as the example host opens it, laid out on a 720x1280 screen. */
    static RootView open(ExampleHost host) {
        RootView root = host.rootView;
        // Idling first runs work posted during setup before the view is measured.
        ShadowLooper.idleMainLooper();
        // 720x1280 px matches the configured 360x640 dp at xhdpi's 2x density.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /**
     * Searches depth-first, returning the view itself if it matches, or else the first match among
     * its children in child order; null when nothing matches.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ExampleHost host() {
        return Robolectric.buildActivity(ExampleHost.class).setup().get();
    }

    static Canvas draw(View view) {
        // Drawing into a screen-sized ARGB_8888 bitmap runs each view's draw code; the returned
        // canvas's shadow records the text drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0; the event is recycled after dispatch,
        // so views must not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Sleeps real time and also runs main-looper messages due within the same span, so delayed
     * posts up to millis fire.
     */
    static void pass(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void lockScreenShowsItsPartsAndTearsDown() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        RootView root = open(host());

        TimeDateView time = find(root, TimeDateView.class);
        String clock = ((TextView) time.getChildAt(0)).getText().toString();
        String date = ((TextView) time.getChildAt(1)).getText().toString();
        // The clock is two-digit hours and minutes; the date line starts with two spaces, then a
        // weekday name and a year-month-day date.
        assertTrue(clock, clock.matches("\\d\\d:\\d\\d"));
        assertTrue(date, date.matches("  [A-Z][a-z]+day \\d{4}-\\d\\d-\\d\\d"));
        assertNotNull(find(root, DragRingView.class));
        SwitchPanel panel = find(root, SwitchPanel.class);
        assertNotNull(panel.wifiToggle);
        assertNotNull(panel.lightToggle);
        assertNotNull(find(root, VolumeSlider.class));
        WeatherPreviewView weather = find(root, WeatherPreviewView.class);
        // "Lisbon" is the city shown before any weather event arrives.
        assertTrue(find(weather, MarqueeTextView.class).getText().toString().equals("Lisbon"));
        draw(root);
        // Opening the lock screen starts SwitcherService.
        assertEquals(SwitcherService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());

        // Teardown stops WeatherService and then SwitcherService, in that order, and leaves no
        // receiver registered whose class package ends in ".view".
        root.onPause();
        root.onDestroy();
        assertEquals(WeatherService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(SwitcherService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
        for (ShadowApplication.Wrapper wrapper : shadowApp.getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver.getClass().getName(),
                    wrapper.broadcastReceiver.getClass().getPackage().getName().endsWith(".view"));
        }
    }

    @Test
    public void draggingTheRingOntoCameraUnlocksIntoTheCameraWithAVibration() throws Exception {
        ExampleHost host = host();
        RootView root = open(host);
        DragRingView ring = find(root, DragRingView.class);
        // The ring centre is read after open() has laid the view out.
        float cx = ring.centerX;
        float cy = ring.centerY;

        touch(root, MotionEvent.ACTION_DOWN, cx, cy);
        draw(root);
        // The 300 ms pause lets the icons fly out before the drag; the release 218 px above the
        // centre lands on the camera target, and the 100 px move is an intermediate step.
        pass(300);
        draw(root); // the icons have flown out
        touch(root, MotionEvent.ACTION_MOVE, cx, cy - 100);
        touch(root, MotionEvent.ACTION_MOVE, cx, cy - 218);
        touch(root, MotionEvent.ACTION_UP, cx, cy - 218);

        // The camera intent appears on the application's shadow with FLAG_ACTIVITY_NEW_TASK set,
        // and the vibrator records a vibration.
        assertTrue(ring.unlocked);
        Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, opened.getAction());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Vibrator vibrator = (Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
    }

    @Test
    public void hostEventsTakeEffect() {
        ExampleHost host = host();
        RootView root = open(host);

        Bundle call = new Bundle();
        call.putString("type", "call");
        call.putInt("param", 7);
        root.onMonitor(call);
        // The call param is stored unchanged in the static ScreenConfig.callCount, which outlives
        // this test.
        assertEquals(7, ScreenConfig.callCount);

        Bundle charging = new Bundle();
        charging.putString("type", "batterystate");
        charging.putInt("param", 1);
        // Charging state 1 plus level 42 make the drawn battery text "Charging 42%"; the loop
        // checks every piece of text drawn on the canvas.
        root.onMonitor(charging);
        Bundle level = new Bundle();
        level.putString("type", "batterylevel");
        level.putInt("param", 42);
        root.onMonitor(level);
        ShadowCanvas canvas = shadowOf(draw(root));
        boolean charged = false;
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            charged |= "Charging 42%".equals(canvas.getDrawnTextEvent(i).text);
        }
        assertTrue(charged);

        Bundle weather = new Bundle();
        weather.putString("type", "weather");
        weather.putString("cityname", "Porto");
        weather.putInt("weathertype", 7);
        // Weather type 7 is sent with the city, but only the city is checked.
        root.onMonitor(weather);
        WeatherPreviewView preview = find(root, WeatherPreviewView.class);
        assertEquals("Porto", find(preview, MarqueeTextView.class).getText().toString());

        LoadingAnimationView loader = find(root, LoadingAnimationView.class);
        assertEquals(View.GONE, loader.getVisibility());
        Bundle preview1 = new Bundle();
        preview1.putString("type", "themepreview");
        preview1.putInt("param", 1);
        // A theme preview event with param 1 shows the loader with an animation; its first click
        // opens nothing and the second opens PreviewTheme.
        root.onMonitor(preview1);
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertNotNull(loader.getAnimation());
        loader.performClick();
        assertEquals(null, shadowOf(host.getApplication()).getNextStartedActivity());
        loader.performClick();
        assertEquals(PreviewTheme.class.getName(), shadowOf(host.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
