/*
 * Timer job with the same logic as RefreshTimerTask but reached through the service directly: it
 * posts 512 with auto-locate on, otherwise 256, and skips the tick while the service handler is
 * null.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import java.util.TimerTask;

final class WeatherTimerTask extends TimerTask
{

    final WeatherService service;

    WeatherTimerTask(WeatherService weatherservice)
    {
        super();
        service = weatherservice;
    }

    @Override
    public final void run()
    {
        if(service.serviceHandler != null)
        {
            if(!service.autoLocate)
                service.serviceHandler.sendEmptyMessage(256);
            else
                service.serviceHandler.sendEmptyMessage(512);
        }
    }
}
