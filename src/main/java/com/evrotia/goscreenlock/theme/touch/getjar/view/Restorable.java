/*
 * Single-method restore contract; WeatherPreviewView implements it as a no-op.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

public abstract interface Restorable
{
  public abstract void restore();
}
