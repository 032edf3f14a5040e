/*
 * Closes the popular-city screen on any broadcast it receives while the default locale's language
 * is Chinese ("zh", matched ignoring case); the intent's contents are not examined.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

final class LanguageChangeReceiver extends BroadcastReceiver
{

    final PopularcityActivity activity;

    LanguageChangeReceiver(PopularcityActivity popularcityactivity)
    {
        super();
        activity = popularcityactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String language = Locale.getDefault().getLanguage();
        if(language.equalsIgnoreCase("zh"))
            activity.finish();
    }
}
