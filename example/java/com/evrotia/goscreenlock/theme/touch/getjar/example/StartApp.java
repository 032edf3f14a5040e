/*
 * Runs the app headless under Robolectric, with native graphics on a fixed 360x640 dp xhdpi
 * screen. Before the test a local WeatherServer starts on the port taken from the
 * weather_server_url resource, and the server is stopped after the test. The test builds the guide
 * activity, then ExampleHost, and lets the main looper run for about two seconds. It then builds
 * the purchase activity from the intent ExampleHost fired. Each screen goes through screenshot
 * into a PNG under target/screens.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.guide.ViewPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import weatherserver.WeatherServer;

/**
 * The start: runs the app under Robolectric, its Android host here. It opens the launcher screen,
 * then, through ExampleHost, the lock screen and the purchase dialog, and writes a PNG of each to
 * target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp
{
    private WeatherServer server;

    @Before
    public void startWeatherServer() throws Exception
    {
        String url = RuntimeEnvironment.getApplication().getString(R.string.weather_server_url);
        // Only the port of the configured URL is used, so the server listens where the app expects
        // it. A URL with no explicit port gives -1 from getPort.
        server = WeatherServer.start(new URI(url).getPort());
    }

    @After
    public void stopWeatherServer()
    {
        server.stop();
    }

    @Test
    public void start() throws Exception
    {
        Activity guide = Robolectric.buildActivity(ViewPageActivity.class).setup().get();
        screenshot(guide.getWindow(), "guide");

        ExampleHost host = Robolectric.buildActivity(ExampleHost.class).setup().get();
        // Twenty rounds of a 100 ms sleep followed by idling the main looper give delayed posts
        // about two seconds of real time before the lock screen is captured.
        for(int i = 0; i < 20; i++)
        {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        screenshot(host.getWindow(), "lockscreen");

        host.buyTheme();
        Intent buy = Shadows.shadowOf(host).getNextStartedActivity();
        // Robolectric records the started intent instead of launching it. The target activity is
        // built from the intent's component class name and receives the intent itself, so its
        // extras reach onCreate.
        Activity dialog = Robolectric.buildActivity(Class.forName(buy.getComponent().getClassName()).asSubclass(Activity.class), buy).setup().get();
        ShadowLooper.idleMainLooper();
        // DialogActivity draws its content in a Dialog window, not in the activity window. The
        // latest dialog is captured when there is one, and the activity window is the fallback.
        Dialog shown = ShadowDialog.getLatestDialog();
        screenshot(shown != null ? shown.getWindow() : dialog.getWindow(), "purchase");
    }

    private static void screenshot(Window window, String name) throws Exception
    {
        View view = window.getDecorView();
        // 720x1280 px is 360x640 dp at the 2x density of xhdpi, which matches the @Config
        // qualifiers. The decor view is measured and laid out by hand because it is never attached
        // to a real screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens, relative to the working directory, when it is absent; a
        // directory that already exists is fine.
        dir.mkdirs();
        try(FileOutputStream out = new FileOutputStream(new File(dir, name + ".png")))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screens/" + name + ".png");
    }
}
