/*
 * Drives the guide screen opened without extras, as from the launcher. It checks three pages, no
 * prompt, and a first reminder alarm set at start. Then it presses the install button and confirms
 * its dialog to reach the store page, and opens the theme preview. It installs the lock-screen
 * package and waits for the status to change, and the exit button shows a dialog while finishing.
 * The install is noticed asynchronously, so the test polls the status text.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.PreviewTheme;
import com.evrotia.goscreenlock.theme.touch.getjar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPageActivityTest {

	@Test
	public void guideShowsPagesPromptsInstallAndNoticesTheInstall() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		ActivityController<ViewPageActivity> controller = Robolectric.buildActivity(ViewPageActivity.class).setup();
		ViewPageActivity activity = controller.get();
		try {
			assertEquals(3, activity.pages.getChildCount());
			assertNull(ShadowAlertDialog.getLatestAlertDialog()); // from the launcher: no prompt until asked
			AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			// Opening the guide schedules the first reminder alarm, the one LauncherReceiverTest
			// sends by hand.
			Intent reminder = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
			assertEquals(app.getPackageName() + ".action.launcher_ad_first", reminder.getAction());

			activity.findViewById(R.id.guide_install).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent store = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			// The store link opens the lock-screen package's page through the market scheme.
			assertEquals(Uri.parse("market://details?id=com.evrotia.goscreenlock"), store.getData());

			activity.findViewById(R.id.guide_preview).performClick();
			assertEquals(PreviewTheme.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

			PackageInfo locker = new PackageInfo();
			locker.packageName = "com.evrotia.goscreenlock";
			// The activity notices this install by itself; the test sends no broadcast for it.
			shadowOf(app.getPackageManager()).installPackage(locker);
			TextView status = (TextView) activity.findViewById(R.id.guide_status);
			// Polls at most 40 times, 100 ms each (about four seconds), sleeping real time and
			// running posted main-looper work each round. It stops once the status reads the
			// installed text, and the assertion after the loop reports a timeout.
			for (int i = 0; i < 40 && !activity.getString(R.string.guide_installed).equals(status.getText().toString()); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(activity.getString(R.string.guide_installed), status.getText().toString());
			// Once the package is installed, the install button is hidden.
			assertEquals(View.GONE, activity.findViewById(R.id.guide_install).getVisibility());

			// The exit button shows a dialog and finishes the activity at the same time.
			activity.findViewById(R.id.guide_install_exit).performClick();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertTrue(activity.isFinishing());
		} finally {
			// Pausing in finally lets the activity's onPause run even when an assertion above
			// failed.
			controller.pause();
		}
	}
}
