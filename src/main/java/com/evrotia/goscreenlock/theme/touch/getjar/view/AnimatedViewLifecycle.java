/*
 * Lets a host drive an animated view's lifecycle; LoadingAnimationView implements it.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

public abstract interface AnimatedViewLifecycle
{
  public abstract void attach();
  
  public abstract void restoreState();
  
  public abstract void stopAnimation();
  
  public abstract void release();
}
