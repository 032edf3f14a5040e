/*
 * For any message, makes the TimeoutSwitch broadcast its current timeout index, on the looper of
 * the thread that created this handler.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {

	final TimeoutSwitch timeoutSwitch;
	
	TimeoutHandler(TimeoutSwitch timeoutSwitch) {
		this.timeoutSwitch = timeoutSwitch;
	}
	
	@Override
	public final void  handleMessage(Message msg) {
		timeoutSwitch.sendStatus();
	}
}
