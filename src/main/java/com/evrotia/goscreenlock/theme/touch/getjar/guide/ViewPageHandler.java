/*
 * Handler for the guide activity that turns each message with code 4 into a checkInstalled call;
 * every other code is ignored.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import android.os.Handler;
import android.os.Message;

final class ViewPageHandler extends Handler {
    final ViewPageActivity activity;

    ViewPageHandler(ViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 4:
                // 由轮询线程定时发送
                this.activity.checkInstalled();
                break;
            default:
                break;

        }
    }
}
