/*
 * Dismisses the activity's dialog when posted, doing nothing if there is no dialog, it is hidden,
 * or the activity is already finishing.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

final class DismissDialogRunnable implements Runnable {
    final DialogActivity activity;

    DismissDialogRunnable(DialogActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (activity.dialog != null && activity.dialog.isShowing() && !activity.isFinishing()) {
            activity.dialog.dismiss();
        }
    }
}
