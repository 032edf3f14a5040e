/*
 * Turns refresh broadcasts into service messages: it accepts only the weather refresh action with
 * extras, records whether the refresh is forced, and posts 512 or 256 only when no request is
 * pending, counting the new one in pendingRequests first.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WeatherRefreshReceiver extends BroadcastReceiver
{

    final WeatherService service;

    WeatherRefreshReceiver(WeatherService weatherservice)
    {
        super();
        service = weatherservice;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if(intent == null || intent.getExtras() == null || !"com.evrotia.goscreenlock.theme.touch.getjar.weatherreflush".equals(intent.getAction()))
            return;
        service.forceRefresh = intent.getExtras().getBoolean("weather_isforce_reflush", false);
        if(service.autoLocate)
        {
            // locate again only if the last update is older than 15 minutes, or when forced
            long lastUpdate = WeatherStore.getLastUpdateTime(service);
            // 0xdbba0 is 900,000 ms; with an unreadable time getLastUpdateTime returns 1, so the
            // age check passes. Example: last locate 10 minutes ago and not forced, nothing is
            // sent.
            if((System.currentTimeMillis() - lastUpdate > 0xdbba0L || service.forceRefresh) && service.serviceHandler != null && service.pendingRequests <= 0)
            {
                service.pendingRequests++;
                if(service.serviceHandler != null)
                    service.serviceHandler.sendEmptyMessage(512);
            }
        } else
        if(service.forceRefresh && service.serviceHandler != null && service.pendingRequests <= 0)
        {
            service.pendingRequests++;
            if(service.serviceHandler != null)
                service.serviceHandler.sendEmptyMessage(256);
        }
    }
}
