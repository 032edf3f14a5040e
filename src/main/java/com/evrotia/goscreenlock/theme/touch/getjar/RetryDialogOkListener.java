package com.evrotia.goscreenlock.theme.touch.getjar;

import android.content.DialogInterface;

final class RetryDialogOkListener implements android.content.DialogInterface.OnClickListener {
    final DialogActivity activity;

    RetryDialogOkListener(DialogActivity dialogactivity) {
        super();
        activity = dialogactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.setRetry(true);
        activity.showDialog(1);
    }
}
