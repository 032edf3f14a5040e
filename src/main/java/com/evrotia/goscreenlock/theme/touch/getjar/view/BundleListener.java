/*
 * Same single Bundle callback; WeatherPreviewView implements it to show weather data.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.os.Bundle;

public abstract interface BundleListener
{
  public abstract void handleBundle(Bundle paramBundle);
}
