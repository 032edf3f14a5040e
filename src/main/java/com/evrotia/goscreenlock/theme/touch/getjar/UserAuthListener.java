/*
 * Handles the end of user authentication: it logs the time taken since the activity's start time
 * and, only when a user is returned, calls the activity's authenticated callback. A null user ends
 * the flow here with no further action.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import com.getjar.sdk.User;
import com.getjar.sdk.listener.EnsureUserAuthListener;

final class UserAuthListener implements EnsureUserAuthListener {
    final DialogActivity activity;

    UserAuthListener(DialogActivity activity) {
        this.activity = activity;
    }

    public final void userAuthCompleted(User user) {
        activity.endTime = System.currentTimeMillis();
        TestLog.log("TEST", "用户身份验证所需要的时间是：" + (activity.endTime - activity.startTime) + "ms");

        if (user != null) {
            DialogActivity.onUserAuthenticated(activity);
        }
    }
}
