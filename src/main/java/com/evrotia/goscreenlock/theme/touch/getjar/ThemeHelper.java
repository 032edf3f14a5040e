/*
 * Static helpers for a theme package. They read a bundled ID, find and write files under a theme
 * folder on external storage, and schedule a broadcast alarm. They also decide from package
 * manager queries whether a compatible launcher or lock screen is present, which controls whether
 * a notification should be shown. Further helpers load preview bitmaps from assets or resources.
 * Errors are mostly caught and printed, so callers get null, false, empty lists or a default value
 * instead of exceptions.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ThemeHelper {
	public static String readUid(Context context) {
		// Reads the raw resource with a single read call into a 64-byte buffer, so only the first
		// 64 bytes are ever used.
		InputStream in = context.getResources().openRawResource(R.raw.uid);
		byte[] buffer = new byte[64];
		try {
			int len = in.read(buffer);
			byte[] bytes = new byte[len];
			for (int i = 0; i < len; i++) {
				bytes[i] = buffer[i];
			}
			// Decoded with the platform default charset, and trim removes surrounding whitespace
			// such as a trailing newline.
			String data = new String(bytes);
			data = data.trim();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an IOException, making "200" the value used when the resource cannot
		// be read.
		return "200";
	}

	/**
	 * Returns null when external storage is not mounted. The path ends with a slash so callers can
	 * append file names directly, as shouldShowNotification does.
	 */
	public static String getThemeDirectory() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String path = Environment.getExternalStorageDirectory().getPath();
			return path + "/GOLockerTheme/";
		}
		return null;
	}

	/**
	 * Sets a one-shot wake-up alarm millis from now that broadcasts an intent whose action is the
	 * package name with action appended, such as "com.x" plus ".REFRESH" giving "com.x.REFRESH".
	 */
	public static void scheduleNext(Context context, long millis,
			final String action) {
		try {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			long timeToRefresh = System.currentTimeMillis() + millis;
			Log.d("ThemeHelper", "action : "
					+ context.getApplicationInfo().packageName + action);
			Intent in = new Intent(context.getApplicationInfo().packageName
					+ action);
			// The fixed request code 1 and flag 0 make calls with an equal intent share one
			// PendingIntent, so a later call replaces the earlier alarm for the same action.
			am.set(AlarmManager.RTC_WAKEUP, timeToRefresh, PendingIntent
					.getBroadcast(context.getApplicationContext(), 1, in, 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("ThemeHelper", "scheduleNext end");
	}

	/**
	 * Creates the directory if needed and writes the app's package name into NotificationInfo.txt.
	 * It returns false if the file cannot be opened or written.
	 */
	public static boolean writeNotificationInfo(String path, Context context) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		File text = new File(path, "NotificationInfo.txt");
		FileOutputStream out;
		try {
			out = new FileOutputStream(text);
			Log.d("ThemeHelper", "LauncherReceiver: "
					+ context.getApplicationInfo().packageName);
			// Uses the platform default charset, and the file holds only the package name with no
			// newline.
			out.write(context.getApplicationInfo().packageName.getBytes());
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Checks if a compatible launcher is installed.
	 * 
	 * @param context
	 *            The application's context.
	 * @return true if an activity handles the theme filter action or one of
	 *         the known packages is installed, and false otherwise.
	 */
	public static boolean hasCompatibleLauncher(Context context) {
		// A matching activity for the filter action is enough; the two package checks run only
		// when none is found.
		PackageManager pm = context.getPackageManager();
		final Intent intent = new Intent("com.evrotia.goscreenlock.theme.filter");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

		// For example, with no activity for the action and only the second package installed, has
		// is false and the or-chain returns true.
		boolean has = apps.size() > 0;
		return has ? has : isPackageInstalled("com.evrotia.goscreenlock", context)
				|| isPackageInstalled("com.gau.go.launker", context);
	}

	/**
	 * Treats a package as installed when a context can be created for it; NameNotFoundException
	 * means it is not installed.
	 */
	private static boolean isPackageInstalled(String packageName,
			Context context) {
		boolean ret = false;
		try {
			context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
			ret = true;
		} catch (PackageManager.NameNotFoundException e) {
			// Package doesn't exist, falls through
		}
		return ret;
	}

	/**
	 * Checks for an activity with the launcher's main action first and, only if none exists, looks
	 * for a home-screen activity from its package.
	 */
	public static boolean isGoLauncherInstalled(Context context) {
		boolean isFromGoLauncher = false;
		Intent launch = new Intent("com.gau.go.launcherex.MAIN");
		launch.addCategory(Intent.CATEGORY_DEFAULT);

		isFromGoLauncher = hasActivityFor(context, launch);
		if (!isFromGoLauncher) {
			isFromGoLauncher = hasHomeActivityFrom(context,
					"com.gau.go.launcherex");
		}
		return isFromGoLauncher;
	}

	/**
	 * Matches with contains, so any home activity whose package name includes the given text
	 * counts, not only an exact match.
	 */
	private static boolean hasHomeActivityFrom(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		int size = activities.size();

		for (int i = 0; i < size; i++) {
			ResolveInfo ri = activities.get(i);
			if (ri != null && ri.activityInfo != null && ri.activityInfo.packageName != null &&
					ri.activityInfo.packageName.contains(packageName)) {
				return true;
			}
		}
		return false;
    }

	/**
	 * Returns true as soon as one resolved entry has a package name; an empty list or entries with
	 * no package name give false.
	 */
	private static boolean hasActivityFor(Context context, Intent launch) {
		PackageManager mgr = context.getPackageManager();
		List<ResolveInfo> acts = mgr.queryIntentActivities(launch, 0);
		if (acts.size() > 0) {
			for (int i = 0; i < acts.size(); i++) {
				ResolveInfo info = acts.get(i);
				if (info != null && info.activityInfo != null
						&& info.activityInfo.packageName != null) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * All conditions must hold, so a notification is wanted only when storage is mounted, no
	 * compatible launcher is found, and the info file has not been written yet. A null path ends
	 * the check before any package queries.
	 */
	public static boolean shouldShowNotification(Context context) {
		String path = ThemeHelper.getThemeDirectory();
		Log.d("ThemeHelper", "path : " + path);
		return path != null && !ThemeHelper.hasCompatibleLauncher(context)
				&& !ThemeHelper.isGoLauncherInstalled(context)
				&& !new File(path + "NotificationInfo.txt").exists();
	}
	
	/**
	 * Takes names from the assets preview folder and falls back to the detail_preview string array
	 * when that folder is missing or empty. Either way only names containing "preview" are kept.
	 */
	private static ArrayList listPreviewNames(Context context) {
		String[] names = null;
		try {
			names = context.getAssets().list("preview");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (names == null || names.length ==0) {
			try {
				// getResourceId returns 0 when the array is not found; getStringArray then throws,
				// the error is printed, and names stays null.
				int id = getResourceId(context, "array", "detail_preview");
				names = context.getResources().getStringArray(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ArrayList list = new ArrayList();
		if (names != null) {
			int length = names.length;
			if (length > 0) {
				for (int i = 0; i < length; ++i) {
					if (names[i].contains("preview")) {
						list.add(names[i]);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Builds a full "package:type/name" identifier so getIdentifier needs no separate type or
	 * package; 0 means no such resource.
	 */
	private static int getResourceId(Context context, String type, String name) {
		int id = 0;
		try {
			StringBuilder builder = new StringBuilder(context.getPackageName());
			builder.append(':');
			builder.append(type);
			builder.append('/');
			builder.append(name);
			id = context.getResources().getIdentifier(builder.toString(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Returns null instead of throwing when the resource ID is invalid, such as 0 from
	 * getResourceId.
	 */
	private static InputStream openRawResource(Context context, int resId) {
		InputStream ret = null;
		try {
			ret = context.getResources().openRawResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Looks for the image in the assets preview folder, then under the assets root, then as a raw
	 * resource named fileName, stopping at the first stream that opens.
	 */
	private static Bitmap loadPreviewBitmap(Context context, String fileName) {
		Bitmap ret = null;
		InputStream input = null;
		try {
			input = context.getAssets().open("preview/" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (input == null) {
			try {
				input = context.getAssets().open(fileName);
			}catch (Exception e) {
				e.printStackTrace();
			}
			if (input == null) {
				int id = getResourceId(context, "raw", fileName);
				input = openRawResource(context, id);
			}
		}
		
		try {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// The first pass reads only the image bounds into option; the stream is reset to its
			// mark so the second pass can decode the full bitmap from the start.
			option.inJustDecodeBounds = true;
			input.mark(Integer.MAX_VALUE);
			BitmapFactory.decodeStream(input, null, option);
			input.reset();

			option.inJustDecodeBounds = false;
			ret = BitmapFactory.decodeStream(input, null, option);
		} catch (Exception e) {
			// A missing stream or a stream that cannot reset ends up here, so the method returns
			// null.
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * Loads every preview name and skips images that fail to decode, so the list can be shorter
	 * than the name list and is never null.
	 */
	public static ArrayList loadPreviewBitmaps(Context context) {
    	ArrayList list = new ArrayList();
		ArrayList listPreviewNames = listPreviewNames(context);
		if (listPreviewNames != null) {
			int size = listPreviewNames.size();
			if (size > 0) {
				for (int i = 0; i < size; ++i) {
					Bitmap bitmap = loadPreviewBitmap(context, (String)listPreviewNames.get(i));
					if (bitmap != null) {
						list.add(bitmap);
					}
				}
			}
		}
		return list;
	}
}
