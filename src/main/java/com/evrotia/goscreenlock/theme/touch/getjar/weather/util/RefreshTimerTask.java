/*
 * Timer job that, on the timer thread, posts 512 (locate, then refresh) to the service handler
 * when auto-locate is on, else 256 (refresh the known city); it does nothing while that handler is
 * null.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask
{

    final WeatherHandler handler;

    RefreshTimerTask(WeatherHandler weatherhandler)
    {
        super();
        handler = weatherhandler;
    }

    @Override
    public final void run()
    {
        if(handler.service.serviceHandler != null)
        {
            if(!handler.service.autoLocate)
                handler.service.serviceHandler.sendEmptyMessage(256);
            else
                handler.service.serviceHandler.sendEmptyMessage(512);
        }
    }
}
