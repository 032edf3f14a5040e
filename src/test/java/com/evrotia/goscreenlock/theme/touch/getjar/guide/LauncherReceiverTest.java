/*
 * Sends the first launcher-reminder broadcast and follows what it does. It posts notification id
 * 1, whose tap opens the guide at the install prompt. It also writes a record file holding this
 * package name, schedules the second reminder alarm, and kills its own process. A second broadcast
 * after the record exists posts nothing, so the reminder appears once.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.evrotia.goscreenlock.theme.touch.getjar.ThemeHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LauncherReceiverTest {

	@Test
	public void firstReminderIsPostedOnceRecordedAndTheNextAlarmSet() throws Exception {
		// Storage must be mounted for the record file to be written under the theme directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

		app.sendBroadcast(new Intent(app.getPackageName() + ".action.launcher_ad_first"));
		shadowOf(Looper.getMainLooper()).idle();

		Notification reminder = shadowOf(nm).getNotification(1);
		Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(ViewPageActivity.class.getName(), opens.getComponent().getClassName());
		// The intent carries type_download_launcher set to 1; building the guide from it shows an
		// alert dialog right away.
		assertEquals(1, opens.getIntExtra("type_download_launcher", 0));
		// A tap on it opens the guide at the install prompt.
		Robolectric.buildActivity(ViewPageActivity.class, opens).setup().pause();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		File record = new File(ThemeHelper.getThemeDirectory(), "NotificationInfo.txt");
		// The record holds exactly the package name, read back as UTF-8 with nothing around it.
		assertEquals(app.getPackageName(), new String(Files.readAllBytes(record.toPath()), "UTF-8"));
		Intent next = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(app.getPackageName() + ".action.launcher_ad_second", next.getAction());
		// Under Robolectric the kill is only recorded, so the test can go on after the receiver
		// ends the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Cancelling the first notification lets the empty check pass only if the second broadcast
		// posts nothing; the record written above is what stops it.
		nm.cancelAll();
		app.sendBroadcast(new Intent(app.getPackageName() + ".action.launcher_ad_first"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}
}
