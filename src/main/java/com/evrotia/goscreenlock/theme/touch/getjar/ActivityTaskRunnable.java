/*
 * Runs the activity's refresh when posted to a thread or handler, holding only the activity
 * reference.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

final class ActivityTaskRunnable implements Runnable {
    final DialogActivity activity;

    ActivityTaskRunnable(DialogActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.refresh();
    }
}
