/*
 * Stand-in for the GetJar SDK (an ad/billing service): a listener type of its calls.
 */
package com.getjar.sdk.listener;

import com.getjar.sdk.RecommendedPrices;

public interface RecommendedPricesListener {
	void recommendedPricesEvent(RecommendedPrices prices);
}
