/*
 * Checks for discount marker files on external storage and for installed packages. Both discount
 * methods turn a key into a marker file name by replacing dots with underscores, lowercasing it
 * and adding "_half", and then look under the GO_THEME_DISCOUNT folder. One reports whether the
 * file exists and the other returns the converted name. Failures, such as a null key, are caught,
 * so the methods give false or null instead of throwing.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class DiscountUtils {

    public static boolean hasDiscount(String key) {

        boolean retValue = false;
        try {
            String openPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The dot is escaped because replaceAll takes a regex: "Com.Foo.Bar" becomes
            // "Com_Foo_Bar", then "com_foo_bar_half".
            key = key.replaceAll("\\.", "_");
            key = key.toLowerCase();
            key = key + "_half";
            String path = openPath + "/GO_THEME_DISCOUNT/" + key;
            File file = new File(path);
            if (file.exists()) {
                retValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays false when the key is null or storage cannot be read, since the exception is
        // caught before retValue is set.
        return retValue;

    }

    /*
     * Returns the discount key if its marker file exists, otherwise null.
     */

    public static String getDiscountKey(String key) {

        try {
            String openPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String discountKey = null;
            // Uses the same conversion as hasDiscount, so both methods always check the same file
            // for a given key.
            key = key.replaceAll("\\.", "_");
            key = key.toLowerCase();
            key = key + "_half";
            String path = openPath + "/GO_THEME_DISCOUNT/" + key;
            File file = new File(path);
            if (file.exists()) {
                discountKey = key;
                Log.d("hlaf_price", key);
            }
            return discountKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports whether the package manager knows the given package; a null or empty name returns
     * false without any lookup.
     */
    public static boolean isAppInstalled(Context context, String packagename) {

        boolean bfound = false;
        if (packagename == null || "".equals(packagename)) {
            return bfound;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also finds packages uninstalled but with data kept, so true
            // does not always mean the app can run.
            pm.getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            bfound = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return bfound;

    }

}
