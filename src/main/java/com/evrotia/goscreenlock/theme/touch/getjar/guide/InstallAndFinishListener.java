/*
 * Click handler that opens the GO Screen Lock install dialog for the guide activity and then calls
 * finish on the activity.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.touch.getjar.GOScreenLockInstallDialog;

final class InstallAndFinishListener implements View.OnClickListener {
    final ViewPageActivity activity;

    InstallAndFinishListener(ViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GOScreenLockInstallDialog.show(this.activity);
        this.activity.finish();
    }
}
