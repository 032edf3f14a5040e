/*
 * Stand-in for the Tapjoy publisher SDK's device/session info. Video offers are off in the
 * stand-in, so the video members answer "none".
 */
package com.tapjoy.sdk.android.publisher;

public final class TapjoyInfo {
	public static boolean isVideoEnabled() {
		return false;
	}

	public static String getNetworkType() {
		return "mobile";
	}

	public static boolean hasVideoOffers() {
		return false;
	}

	public static String getVideoOfferIds() {
		return "";
	}

	public static String getClientPackage() {
		return "";
	}

	public static TapjoyManager getManager() {
		return TapjoyManager.getInstance();
	}
}
