package com.evrotia.goscreenlock.theme.touch.getjar;

import android.content.DialogInterface;

final class RetryDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    final DialogActivity activity;

    RetryDialogCancelListener(DialogActivity dialogactivity) {
        super();
        activity = dialogactivity;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        activity.setRetry(true);
        activity.showDialog(1);
    }
}
