/*
 * Flips the system accelerometer-rotation setting between "0" and "1" and reports its state as a
 * broadcast with STATUS 1 (on) or 0 (off). The constructor registers an AutoRotateObserver on that
 * setting's URI, so every change, including those made by toggle, calls back into sendStatus;
 * release removes the observer.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

final class AutoRotateHandler implements Switch {
    /** context for accessing system service */
    private Context context;

    /** handler to be registered as the listener for state changes */
    private AutoRotateObserver observer;
    
    private Handler handler;

	public AutoRotateHandler(Context context) {
        super();

        this.context = context;
        // Created on the constructing thread, so that thread needs a Looper; the observer's
        // callbacks are delivered through it.
        this.handler = new Handler();
        
        this.observer = new AutoRotateObserver(this, handler);
        
        /* start monitoring state changes */
        Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        context.getContentResolver().registerContentObserver(uri, true, observer);
	}
	
	private boolean isAutoRotateOn(){
		String val = Settings.System.getString(this.context.getContentResolver(),
							   Settings.System.ACCELEROMETER_ROTATION);
		
		// A missing setting (null) or any value other than "1" counts as off.
		if(val != null && val.equals("1"))
			return true;
		else
			return false;
	}

	@Override
	public final void toggle() {
		
		if(isAutoRotateOn()){
			Settings.System.putString(this.context.getContentResolver(),
									Settings.System.ACCELEROMETER_ROTATION,
									"0");
		}
		else{
			Settings.System.putString(this.context.getContentResolver(),
									Settings.System.ACCELEROMETER_ROTATION,
									"1");
		}
	}

	@Override
	public final void sendStatus() {
		
		Intent intent = new Intent("touch_switch_auto_rotate_change");
		
		if(isAutoRotateOn()){
			intent.putExtra("STATUS", 1);
		}
		else{
			intent.putExtra("STATUS", 0);
		}
		
		context.sendBroadcast(intent);
		
	}

	@Override
	public final void release() {
		
		if (this.observer != null) {
        	// Clearing the field makes a second release a no-op.
        	context.getContentResolver().unregisterContentObserver(observer);
        	
            observer = null;
        }		
	}

	@Override
	public final int getSwitchId() {
		return 11;
	}
}
