/*
 * Toggles the global master auto-sync flag and broadcasts it as STATUS 1 (on) or 0 (off). The
 * constructor sends the current state once, then registers one SyncStatusListener for pending,
 * active and settings sync changes, keeping the three returned handles so release can remove each.
 * Every callback leads back to sendStatus, so toggling produces a fresh broadcast.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

final class AutoSyncHandler implements Switch {

    /** context for accessing system service */
    private Context context;

    private SyncStatusListener syncObserver;
    
    private Object pendingSyncListener;
    
    private Object activeSyncListener;
    
    private Object settingsListener;

    /**
     * construction
     * 
     * @param context
     */
    public AutoSyncHandler(Context context) {
        super();

        this.context = context;
        // Sent before the listeners are registered, so receivers get the initial state even if no
        // sync event occurs.
        sendStatus();

        this.syncObserver = new SyncStatusListener(this);
        
        // The same listener object is added three times; each call returns a separate handle that
        // must be passed back to removeStatusChangeListener.
        this.pendingSyncListener = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_PENDING, syncObserver);

        this.activeSyncListener = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, syncObserver);

        this.settingsListener = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, syncObserver);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.
     * Switch#toggle()
     */
    @Override
    public final void toggle() {

        // Reads the flag fresh on each call rather than caching it, so changes made elsewhere are
        // respected.
        if (ContentResolver.getMasterSyncAutomatically()) {
            ContentResolver.setMasterSyncAutomatically(false);
        } else {
            ContentResolver.setMasterSyncAutomatically(true);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.
     * Switch#sendStatus()
     */
    @Override
    public final void sendStatus() {
        Intent intent = new Intent("touch_switch_auto_sync_change");

        if (ContentResolver.getMasterSyncAutomatically()) {
            intent.putExtra("STATUS", 1);
        } else {
            intent.putExtra("STATUS", 0);
        }

        this.context.sendBroadcast(intent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.
     * Switch#release()
     */
    @Override
    public final void release() {
    	
    	// Each handle is removed and nulled independently, so calling release twice does nothing
    	// the second time.
    	if(pendingSyncListener != null){
    		ContentResolver.removeStatusChangeListener(pendingSyncListener);
    		pendingSyncListener = null;
    	}

    	if(activeSyncListener != null){
    		ContentResolver.removeStatusChangeListener(activeSyncListener);
    		activeSyncListener = null;
    	}
    	
    	if(settingsListener != null){
    		ContentResolver.removeStatusChangeListener(settingsListener);
    		settingsListener = null;
    	}
    	
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.
     * Switch#getSwitchId()
     */
    @Override
    public final int getSwitchId() {
        return 18;
    }

}
