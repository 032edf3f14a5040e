/* Stand-in for the Tapjoy publisher SDK: told what spending or earning points through offers did. */
package com.tapjoy.sdk.android.publisher;

public interface OffersListener {
	void onPointsSpent(String currencyName, int pointTotal);

	void onSpendError(String error);

	void onPointsEarned(int amount);
}
