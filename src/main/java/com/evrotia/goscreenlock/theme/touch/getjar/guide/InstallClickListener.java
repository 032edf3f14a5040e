/*
 * Click handler that shows the GO Screen Lock install dialog for the guide activity and leaves the
 * activity running.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.touch.getjar.GOScreenLockInstallDialog;

final class InstallClickListener implements View.OnClickListener {
    final ViewPageActivity activity;

    InstallClickListener(ViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GOScreenLockInstallDialog.show(this.activity);
    }
}
