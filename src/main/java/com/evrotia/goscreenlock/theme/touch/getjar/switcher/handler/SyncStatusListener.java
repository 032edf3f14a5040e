/*
 * Turns every sync status callback, whatever its type mask, into a fresh
 * AutoSyncHandler.sendStatus broadcast.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.SyncStatusObserver;

final class SyncStatusListener implements SyncStatusObserver {

    final AutoSyncHandler  owner;

    SyncStatusListener(AutoSyncHandler autoSyncHandler) {
        this.owner = autoSyncHandler;
    }

	@Override
	public final void onStatusChanged(int which) {
		this.owner.sendStatus();
	}

}
