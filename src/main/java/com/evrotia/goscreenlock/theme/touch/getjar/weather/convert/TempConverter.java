/*
 * Converts the weather server's Fahrenheit readings to Celsius.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.convert;

/**
 * Temperature conversion for the weather views: the service delivers Fahrenheit.
 */
public final class TempConverter {

    /** °F to °C, unrounded: 50 gives 10. */
    public static float toCelsius(float fahrenheit) {
        // Float arithmetic keeps fractions: 33 gives about 0.56, and 32 gives 0.
        return (fahrenheit - 32F) * 5F / 9F;
    }
}
