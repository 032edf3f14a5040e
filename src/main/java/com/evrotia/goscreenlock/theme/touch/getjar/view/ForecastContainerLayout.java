/*
 * Vertical label column that moves the preview's location icon down to its own top edge whenever
 * its layout bounds change.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class ForecastContainerLayout extends LinearLayout {

    final WeatherPreviewView previewView;

    final SlidingPanel host;

    ForecastContainerLayout(WeatherPreviewView view, Context context, SlidingPanel slidingPanel) {
        super(context);
        this.previewView = view;
        host = slidingPanel;
    }

    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Align the location icon with the top of this container
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewView.locationIcon.getLayoutParams();
            // top is measured inside contentFrame, which also holds the icon, so the icon ends up
            // level with the city label and the initial 6% margin is replaced.
            params.topMargin = top;
            previewView.locationIcon.setLayoutParams(params);
        }
    }
}
