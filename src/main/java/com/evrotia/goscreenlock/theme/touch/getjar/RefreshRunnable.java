/*
 * Ends a retry by clearing the activity's retry flag and then calling its retry-done callback.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

final class RefreshRunnable implements Runnable {
    final DialogActivity activity;

    RefreshRunnable(DialogActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.setRetry(false);
        DialogActivity.onRetryDone(activity);
    }
}
