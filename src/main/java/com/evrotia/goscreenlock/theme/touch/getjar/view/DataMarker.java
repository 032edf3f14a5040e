/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

public abstract interface DataMarker
{
}
