/*
 * Opens the weather widget's store listing through an ACTION_VIEW intent with a market URI when
 * the banner is tapped.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The city screens' ad banner: opens the store page of the weather widget. The screens hide the
 * banner once that widget is installed.
 */
final class AdClickListener implements View.OnClickListener
{
    private final Activity activity;

    AdClickListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The intent is started from the held Activity, so no new-task flag is needed; if no app
        // handles the market scheme, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gau.go.launcherex.gowidget.weatherwidget")));
    }
}
