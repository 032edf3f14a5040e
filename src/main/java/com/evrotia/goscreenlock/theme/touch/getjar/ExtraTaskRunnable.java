/*
 * Holds a text and, when run, passes it with the activity to the activity's static showMessage.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

final class ExtraTaskRunnable implements Runnable {
	final DialogActivity activity;
	final String text;

	ExtraTaskRunnable(DialogActivity activity, String text_) {
		this.activity = activity;
		text = text_;
	}

	public final void run() {
		DialogActivity.showMessage(activity, text);
	}
}
