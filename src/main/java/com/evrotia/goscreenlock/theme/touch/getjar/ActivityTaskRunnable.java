package com.evrotia.goscreenlock.theme.touch.getjar;

final class ActivityTaskRunnable implements Runnable {
    final DialogActivity activity;

    ActivityTaskRunnable(DialogActivity dialogactivity) {
        super();
        activity = dialogactivity;
    }

    public final void run() {
        activity.refresh();
    }
}
