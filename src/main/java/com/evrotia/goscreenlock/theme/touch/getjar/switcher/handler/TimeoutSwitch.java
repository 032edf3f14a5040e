/*
 * Cycles the system screen-off timeout through six fixed values and broadcasts the current
 * position as touch_switch_timeout_change. A content observer on the setting posts to a
 * TimeoutHandler, which calls sendStatus. Every change, including one made by toggle, therefore
 * resyncs timeoutIndex from the stored value.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

final class TimeoutSwitch implements Switch {

	private Context context;
	private TimeoutObserver observer;
	private Handler handler;
	private ContentResolver cr;
	private String timeoutStr;
	/**
	 * In milliseconds: 15 s, 30 s, 1, 5 and 10 minutes, then -1.
	 */
	private final int[] timeoutValues =
    {
      15000, 
      30000, 
      60000, 
      300000, 
      600000, 
      -1
    };
	/**
	 * Starts at 0 until sendStatus maps the stored value onto it.
	 */
	private int timeoutIndex;

	public TimeoutSwitch(Context context) {
		this.context = context;
		handler = new TimeoutHandler(this);
        cr = context.getContentResolver();
        timeoutStr = "screen_off_timeout";
        observer = new TimeoutObserver(this, handler);

        Uri uri = Settings.System.getUriFor("screen_off_timeout");
        context.getContentResolver().registerContentObserver(uri, true, observer);
	}

	@Override
	public final void toggle() {
		// Steps forward and wraps: index 5 goes back to 0, and index 2 goes to 3 and writes
		// 300000.
		if (timeoutIndex >= timeoutValues.length - 1) {
			timeoutIndex = 0;
		} else {
			timeoutIndex += 1;
		}
		Settings.System.putInt(cr, timeoutStr, timeoutValues[timeoutIndex]);
	}

	@Override
	public final void release() {
		if (observer != null && context != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("touch_switch_timeout_change");
		final int timeOutInt;
		try {
			timeOutInt = Settings.System.getInt(cr, timeoutStr);
        	// Maps ranges, not exact values: 45000 gives index 2, and anything above 300000, such
        	// as 1800000, gives 4. Zero, other negatives and a missing setting leave the index
        	// unchanged.
        	if(timeOutInt <= 15000&&timeOutInt > 0)
        	{
        		timeoutIndex = 0;
        	}
        	else if(timeOutInt > 15000 && timeOutInt <= 30000)
        	{
        		timeoutIndex = 1;
        	}
        	else if(timeOutInt > 30000 && timeOutInt <= 60000)
        	{
        		timeoutIndex = 2;
        	}
        	else if(timeOutInt > 60000 && timeOutInt <= 300000)
        	{
        		timeoutIndex = 3;
        	}
        	else if(timeOutInt > 300000)
        	{
        		timeoutIndex = 4;
        	}
        	else if(timeOutInt == -1)
        	{
        		timeoutIndex = 5;
        	}
		} catch (Settings.SettingNotFoundException e) {
		}
		
		intent.putExtra("STATUS", timeoutIndex);
		context.sendBroadcast(intent);
	}

	@Override
	public final int getSwitchId() {
		return 2;
	}
}
