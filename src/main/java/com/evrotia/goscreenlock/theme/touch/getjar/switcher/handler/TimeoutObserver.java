/*
 * Watches a settings URI and, on any change, posts an empty message 0 to the given handler.
 * TimeoutSwitch passes its TimeoutHandler here, so the change ends in sendStatus.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class TimeoutObserver extends ContentObserver {

	final TimeoutSwitch timeoutSwitch;
	private final Handler handler;

	public TimeoutObserver(TimeoutSwitch timeoutSwitch, Handler handler) {
		super(handler);
		this.timeoutSwitch = timeoutSwitch;
		this.handler= handler;
	}

	@Override
	public final void onChange(boolean selfChange) {
		this.handler.sendEmptyMessage(0);
	}
}
