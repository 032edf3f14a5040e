/*
 * Single-method contract for an object that can be dismissed.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

public abstract interface Dismissable
{
  public abstract void dismiss();
}
