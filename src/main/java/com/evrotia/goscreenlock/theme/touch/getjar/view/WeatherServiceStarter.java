/*
 * Runnable that starts WeatherService with an explicit Intent built on the root view's context;
 * each run sends one more start request.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Intent;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherService;

final class WeatherServiceStarter implements Runnable {

    final RootView rootView;

    WeatherServiceStarter(RootView rootview) {
        rootView = rootview;
    }

    public final void run() {
        Intent intent = new Intent();
        intent.setClass(rootView.getContext(), WeatherService.class);
        rootView.getContext().startService(intent);
    }
}
