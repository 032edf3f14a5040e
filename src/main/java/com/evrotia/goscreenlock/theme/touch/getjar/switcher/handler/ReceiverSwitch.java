/*
 * Base of the switches that follow a system broadcast. A subclass registers its filter in its
 * constructor, every matching broadcast calls sendStatus again, and release unregisters once.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A switch that follows a system broadcast: it registers for it, sends its state again on each
 * one, and unregisters on release.
 */
abstract class ReceiverSwitch extends BroadcastReceiver implements Switch {

	protected final Context context;
	/**
	 * Lets release unregister only after a register and only once; unregistering a receiver that
	 * is not registered throws IllegalArgumentException.
	 */
	private boolean registered;

	ReceiverSwitch(Context context) {
		this.context = context;
	}

	/** Registers this switch for the filter; returns the sticky intent, if any. */
	final Intent register(IntentFilter filter) {
		Intent sticky = context.registerReceiver(this, filter);
		registered = true;
		return sticky;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		// The intent is ignored; the subclass reads the current state afresh.
		sendStatus();
	}

	/** Opens a settings screen in a new task, for what an app may not switch itself. */
	final void openSettings(String action) {
		Intent intent = new Intent(action);
		// Needed because the context may be a service or the application, which cannot start an
		// activity outside a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Broadcasts the state under the switch's action as extra STATUS. */
	final void sendStatus(String action, int status) {
		Intent intent = new Intent(action);
		intent.putExtra("STATUS", status);
		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {
		if (registered) {
			context.unregisterReceiver(this);
			registered = false;
		}
	}
}
