/*
 * Loop that sends message code 4 to the guide activity's handler and then sleeps 1.5 seconds,
 * repeating until the activity's stopped flag is set or the thread is interrupted.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import android.os.Message;

final class MessagePollingRunnable implements Runnable {
    final ViewPageActivity activity;

    MessagePollingRunnable(ViewPageActivity activity) {
        this.activity = activity;
    }

    // 每1500ms向界面的Handler发送一次消息，直到停止或被中断
    @Override
    public final void run() {
        while (!activity.stopped && !Thread.currentThread().isInterrupted()) {
            try {
                Message message = new Message();
                message.what = 4;
                activity.handler.sendMessage(message);
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag lets the while test see it and exit; if the flag
                // were not restored, polling would continue.
                Thread.currentThread().interrupt();
            }
        }
    }
}
