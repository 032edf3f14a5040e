/*
 * Click handler that shows the GO Screen Lock install dialog for the guide activity and then
 * finishes that activity, in that order.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.touch.getjar.GOScreenLockInstallDialog;

final class InstallAndCloseListener implements View.OnClickListener {
    final ViewPageActivity activity;

    InstallAndCloseListener(ViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GOScreenLockInstallDialog.show(this.activity);
        this.activity.finish();
    }
}
