/*
 * A device admin receiver with no overrides, so all admin callbacks keep their default behavior.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.app.admin.DeviceAdminReceiver;

public class LockScreenReceiver extends DeviceAdminReceiver {
}
