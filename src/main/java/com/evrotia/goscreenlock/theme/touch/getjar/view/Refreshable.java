/*
 * Single-method contract for an object asked to refresh itself.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

public abstract interface Refreshable
{
  public abstract void refresh();
}
