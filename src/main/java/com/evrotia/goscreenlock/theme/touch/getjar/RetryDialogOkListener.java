/*
 * When the retry dialog's button is clicked, sets the activity's retry flag and shows dialog 1
 * again, the same as on cancel.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.content.DialogInterface;

final class RetryDialogOkListener implements DialogInterface.OnClickListener {
    final DialogActivity activity;

    RetryDialogOkListener(DialogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.setRetry(true);
        activity.showDialog(1);
    }
}
