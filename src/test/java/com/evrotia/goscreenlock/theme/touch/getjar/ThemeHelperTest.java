/*
 * Tests when ThemeHelper offers its notification. It only does so when external storage is
 * mounted, no NotificationInfo.txt record exists, the lock-screen package is not installed, and no
 * matching home launcher resolves. The test flips each condition in turn on one shadow package
 * manager. Every step undoes the previous one before the next check, so the order of the steps
 * matters.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ThemeHelperTest {

	@Test
	public void notificationOnlyWithStorageNoLockScreenNoLauncherAndNoRecord() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// With storage removed the answer is false before any other condition is looked at.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(ThemeHelper.shouldShowNotification(app));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(ThemeHelper.shouldShowNotification(app));

		// Writing the record into the theme directory suppresses the notification; it is deleted
		// next so the following checks start without it.
		ThemeHelper.writeNotificationInfo(ThemeHelper.getThemeDirectory(), app);
		assertFalse(ThemeHelper.shouldShowNotification(app));
		new File(ThemeHelper.getThemeDirectory(), "NotificationInfo.txt").delete();

		PackageInfo locker = new PackageInfo();
		locker.packageName = "com.evrotia.goscreenlock";
		pm.installPackage(locker);
		assertFalse(ThemeHelper.shouldShowNotification(app));
		// Removing the package brings the answer back to true, so the earlier false came from that
		// package alone.
		pm.removePackage(locker.packageName);
		assertTrue(ThemeHelper.shouldShowNotification(app));

		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.gau.go.launcherex";
		launcher.activityInfo.name = "com.gau.go.launcherex.Home";
		// Registering this launcher under the home intent is enough to turn the answer false, with
		// storage mounted, no record and no lock-screen package present.
		pm.addResolveInfoForIntent(home, launcher);
		assertFalse(ThemeHelper.shouldShowNotification(app));
	}
}
