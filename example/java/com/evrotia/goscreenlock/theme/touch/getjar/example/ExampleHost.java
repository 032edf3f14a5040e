/*
 * Plays the host lock-screen app so the theme can run on its own. onCreate builds a RootView and
 * passes it the settings bundle, and each later lifecycle callback is forwarded to that view. On
 * resume the activity's super call runs first. On pause and destroy the view is told before super,
 * so the view starts after the activity and stops before it. buyTheme launches DialogActivity for
 * a result with the GetJar support flag set.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.touch.getjar.DialogActivity;
import com.evrotia.goscreenlock.theme.touch.getjar.view.RootView;

/**
 * Example host: plays the lock-screen app that loads this theme. It builds RootView with the
 * theme's context, hands it the settings bundle, forwards its own lifecycle, and starts the
 * purchase dialog for a result. It is the only code that plays the host.
 */
public class ExampleHost extends Activity
{
    /**
     * Created in onCreate and null before it, so every lifecycle forward relies on onCreate having
     * run first.
     */
    public RootView rootView;

    /** The settings bundle the lock-screen app hands to the theme on start. */
    public static Bundle settings()
    {
        Bundle data = new Bundle();
        data.putBoolean("isdisplaydate", true);
        data.putString("dateformat", "yyyy-MM-dd");
        data.putInt("istime24", 1);
        data.putBoolean("isquake", true);
        data.putInt("call", 2);
        data.putInt("sms", 3);
        data.putInt("batterystate", 2);
        data.putInt("batterylevel", 80);
        data.putBoolean("isfullscreen", true);
        data.putBoolean("isweatherserviceopened", true);
        data.putString("cityname", "Lisbon");
        data.putInt("weathertype", 2);
        data.putFloat("currtemperature", 68f);
        data.putFloat("hightemperature", 72f);
        data.putFloat("lowtemperature", 59f);
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = new RootView(this);
        // The bundle reaches onStart before setContentView, so the view holds its settings before
        // it is first attached and drawn.
        rootView.onStart(settings());
        setContentView(rootView);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        rootView.onResume();
    }

    @Override
    protected void onPause()
    {
        // The view pauses before the activity's super.onPause, the reverse of the order in
        // onResume.
        rootView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        rootView.onDestroy();
        super.onDestroy();
    }

    /** Opens the purchase dialog as the lock-screen app does, telling it GetJar is supported. */
    public void buyTheme()
    {
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("golocker_support_getjar", true);
        // StartApp reads this intent back from the Robolectric shadow rather than letting it run.
        startActivityForResult(intent, 1);
    }
}
