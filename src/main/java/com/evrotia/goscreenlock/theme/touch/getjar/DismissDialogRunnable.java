package com.evrotia.goscreenlock.theme.touch.getjar;

final class DismissDialogRunnable implements Runnable {
    final DialogActivity activity;

    DismissDialogRunnable(DialogActivity dialogactivity) {
        super();
        activity = dialogactivity;
    }

    public final void run() {
        if (activity.dialog != null && activity.dialog.isShowing() && this != null && !activity.isFinishing()) {
            activity.dialog.dismiss();
        }
    }
}
