package com.evrotia.goscreenlock.theme.touch.getjar;

final class RefreshRunnable implements Runnable {
    final DialogActivity activity;

    RefreshRunnable(DialogActivity dialogactivity) {
        super();
        activity = dialogactivity;
    }

    public final void run() {
        activity.setRetry(false);
        DialogActivity.onRetryDone(activity);
    }
}
