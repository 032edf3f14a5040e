/*
 * Closes the BrightnessSettingActivity it was built with when it handles any message; the message
 * content is ignored. Constructed with no Looper argument, it uses the creating thread's Looper.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
    final BrightnessSettingActivity activity;

    FinishHandler(BrightnessSettingActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // finish the setting activity
        this.activity.finish();
    }
}
