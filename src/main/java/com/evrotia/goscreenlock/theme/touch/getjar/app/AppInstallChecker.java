/*
 * Static helpers through which the lock screen reaches the system: raw screen size fields, a 60 ms
 * vibration, launching a shortcut target, and opening PreviewTheme. Every launch adds
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when the given context is not an activity.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.evrotia.goscreenlock.theme.touch.getjar.PreviewTheme;

/**
 * What the lock screen does with the system: the raw screen size, the unlock vibration, opening a
 * shortcut's target and the theme preview.
 */
public final class AppInstallChecker {

    /** Raw display size in pixels, set by ScreenConfig.updateScreenMetrics. */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * The short vibration of an unlock (ShortcutIcon calls it only when "isquake" is on).
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null, for example on a device without a vibrator, and then
        // nothing happens.
        if (vibrator != null) {
            vibrator.vibrate(60);
        }
    }

    /**
     * Unlocks onto the shortcut's target: "camera", "phone", "home" or "sms", each in a new task.
     */
    public static void openTarget(Context context, String name) {
        Intent intent;
        if ("camera".equals(name)) {
            intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        } else if ("phone".equals(name)) {
            intent = new Intent(Intent.ACTION_DIAL);
        } else if ("sms".equals(name)) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING);
        } else {
            // Any other name falls back to the home screen, including "home" and null; null is
            // safe because the literal is the receiver of equals.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * "themepreview" opens the theme preview; other actions are unknown and ignored.
     */
    public static void startAction(Context context, String action) {
        if ("themepreview".equals(action)) {
            Intent intent = new Intent(context, PreviewTheme.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
