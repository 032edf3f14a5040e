/*
 * Empty final class with no fields or methods.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

public final class ThemeConstants {
}
