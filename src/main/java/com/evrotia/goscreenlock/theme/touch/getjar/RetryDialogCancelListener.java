/*
 * When the retry dialog is cancelled, sets the activity's retry flag and shows dialog 1 again.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.content.DialogInterface;

final class RetryDialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogActivity activity;

    RetryDialogCancelListener(DialogActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        activity.setRetry(true);
        activity.showDialog(1);
    }
}
