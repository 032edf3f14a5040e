/* Stand-in for the Tapjoy publisher SDK: told the user's points balance. */
package com.tapjoy.sdk.android.publisher;

public interface TapPointsListener {
	void onPointsReceived(String currencyName, int pointTotal);

	void onPointsError(String error);
}
