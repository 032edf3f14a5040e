/*
 * Compile-time constants for the purchase code: the GetJar credentials, the product id that
 * DialogActivity uses as GetJar product and Play payload, and the Tapjoy price.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

/**
 * The theme's settings for the purchase services.
 */
public final class AppConfig {
	// GetJar application key and secret, given by GetJar for each release
	public static final String apiKey = "";
	public static final String apiSecret = "";
	// The theme's product id at the stores
	public static final String productId = "com.evrotia.goscreenlock.theme.touch.getjar";
	// Tapjoy points the theme costs
	public static final int coins = 100;
}
