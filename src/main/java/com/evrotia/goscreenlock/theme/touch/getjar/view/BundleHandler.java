/*
 * Single callback for views that update themselves from a Bundle; LoadingAnimationView implements
 * it.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.os.Bundle;

public abstract interface BundleHandler
{
  public abstract void handleBundle(Bundle paramBundle);
}
