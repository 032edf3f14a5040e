/*
 * Stand-in for the Google Play in-app billing service that billing.BillingHelper talks to.
 * Plain and unpaid: billing is available, nothing is owned, and a purchase ends as cancelled by
 * the user unless a test's own call sets purchaseResponse.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public final class InAppBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	/** The answer of the next purchases; only a test's own call may change it. */
	public static int purchaseResponse = RESULT_USER_CANCELED;

	public static int isBillingSupported(String packageName) {
		// Billing is reported available for any package in this stub, whereas Google Play billing
		// answers BILLING_UNAVAILABLE where it cannot be used.
		return RESULT_OK;
	}

	/** The skus owned by the app of packageName: none. */
	public static List<String> getPurchases(String packageName) {
		return new ArrayList<String>();
	}

	/** Details of the skus as JSON; the stand-in has no catalogue, so no price or title. */
	public static List<String> getSkuDetails(String packageName, List<String> skus) {
		List<String> details = new ArrayList<String>();
		for (String sku : skus) {
			details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\"}");
		}
		return details;
	}

	public static int buy(String packageName, String sku, String payload) {
		return purchaseResponse;
	}
}
