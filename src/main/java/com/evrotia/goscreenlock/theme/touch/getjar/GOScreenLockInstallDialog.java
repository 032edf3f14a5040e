package com.evrotia.goscreenlock.theme.touch.getjar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks whether to install the lock-screen app; yes opens its store page.
 */
public final class GOScreenLockInstallDialog {
	static final String LOCKER_PACKAGE = "com.evrotia.goscreenlock";

	public static void show(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.guide_install_title)
				.setMessage(R.string.guide_install_message)
				.setPositiveButton(R.string.guide_install_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + LOCKER_PACKAGE));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.guide_install_no, null)
				.show();
	}
}
