/*
 * Stand-in for the GetJar SDK (an ad/billing service): the prices GetJar recommends, by product id.
 */
package com.getjar.sdk;

import java.util.HashMap;
import java.util.Map;

public final class RecommendedPrices {
	final Map<String, Integer> prices = new HashMap<String, Integer>();

	public Integer getRecommendedPrice(Product product) {
		return prices.get(product.getProductId());
	}

	public int count() {
		return prices.size();
	}
}
