/*
 * Handles the first launcher-ad broadcast. If a theme directory exists, neither a compatible
 * launcher nor GO Launcher is installed, and no NotificationInfo.txt marker is found, it posts a
 * status-bar notification that opens ViewPageActivity. It then writes the notification info,
 * schedules the second broadcast and kills its own process. Any other action, or a null directory,
 * does nothing.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.ThemeHelper;

import java.io.File;

public class LauncherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = context.getApplicationInfo().packageName;
        String action = intent.getAction();
        // The expected action is built from this app's package name, so for package p only
        // "p.action.launcher_ad_first" is handled.
        if (action.equals(packageName + ".action.launcher_ad_first")) {
            String path = ThemeHelper.getThemeDirectory();
            Log.d("LauncherReceiver", "path : " + path);
            if (path != null) {
                // 是否已提示过用户、是否已安装launcher、是否已记录过通知
                if (!ThemeHelper.hasCompatibleLauncher(context) && !ThemeHelper.isGoLauncherInstalled(context)
                        && !new File(path + "NotificationInfo.txt").exists()) {
                    // 状态栏提醒用户
                    String tickerText = context.getResources().getString(R.string.app_name);
                    try {
                        NotificationManager notificationManager = null;
                        Notification notification = null;
                        Intent guideIntent = new Intent(context, ViewPageActivity.class);
                        guideIntent.putExtra("type_download_launcher", 1);
                        // NEW_TASK is needed because the activity starts from a non-activity
                        // context; CLEAR_TOP reuses an existing ViewPageActivity instead of
                        // stacking another one.
                        guideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Log.d("LauncherReceiver", "sendNotification start");
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, guideIntent, 0);
                        notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());
                        notification.setLatestEventInfo(context,
                                context.getResources().getString(R.string.app_name),
                                context.getResources().getString(R.string.notification_content), contentIntent);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The fixed id 1 makes a repeat post replace this notification instead of
                        // adding a second one.
                        notificationManager.notify(1, notification);
                        Log.d("LauncherReceiver", "sendNotification end");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ThemeHelper.writeNotificationInfo(path, context);
                    // 10天后再次提醒
                    ThemeHelper.scheduleNext(context, 3600L * 24L * 10L * 1000L, ".action.launcher_ad_second");
                    // Runs last, after the info write and the schedule have been issued.
                    android.os.Process.killProcess(android.os.Process.myPid());

                }
            }
        }
    }

}
