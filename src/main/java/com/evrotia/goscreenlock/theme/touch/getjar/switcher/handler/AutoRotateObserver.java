/*
 * Forwards every change of the watched setting to its owning AutoRotateHandler, which rereads the
 * setting and broadcasts the current state; selfchange is ignored.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class AutoRotateObserver extends ContentObserver {

    final AutoRotateHandler  owner;

    public AutoRotateObserver(AutoRotateHandler owner, Handler handler) {
	
		super(handler);
		
		this.owner = owner;
    }
    
    @Override
	public final void onChange(boolean selfchange){
    	
    	this.owner.sendStatus();
    }
}
