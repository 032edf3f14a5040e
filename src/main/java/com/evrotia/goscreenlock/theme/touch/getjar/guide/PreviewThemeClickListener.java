/*
 * Click handler that starts the PreviewTheme activity from the guide activity.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import android.content.Intent;
import android.view.View;

import com.evrotia.goscreenlock.theme.touch.getjar.PreviewTheme;

final class PreviewThemeClickListener implements View.OnClickListener {
    final ViewPageActivity activity;

    PreviewThemeClickListener(ViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, PreviewTheme.class);
        // NEW_TASK puts the preview in the task that matches its affinity, which may not be the
        // guide activity's own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }
}
