/*
 * Click handler that opens the GO Screen Lock install dialog for the guide activity without
 * finishing it.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.touch.getjar.GOScreenLockInstallDialog;

final class InstallPromptClickListener implements View.OnClickListener {
    final ViewPageActivity activity;

    InstallPromptClickListener(ViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GOScreenLockInstallDialog.show(this.activity);
    }
}
