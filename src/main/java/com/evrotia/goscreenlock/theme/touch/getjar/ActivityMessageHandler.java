/*
 * Handles every message the same way and ignores its contents, showing dialog 1 on the activity
 * while the reward state is not ready.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
	final DialogActivity activity;

	ActivityMessageHandler(DialogActivity activity) {
		this.activity = activity;
	}

	// Shows dialog 1 while the rewards are not ready yet
	@Override
	public final void handleMessage(Message msg) {
		// Errors from showDialog are caught and only printed, so a message arriving in a bad
		// activity state cannot crash the handler.
		try {
			if (!activity.rewards.isReady()) {
				activity.showDialog(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
