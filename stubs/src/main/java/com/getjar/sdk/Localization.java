/*
 * Stand-in for the GetJar SDK (an ad/billing service): recommended prices. With no GetJar server,
 * the price recommended for each product is the amount it was given.
 */
package com.getjar.sdk;

import com.getjar.sdk.listener.RecommendedPricesListener;

import java.util.List;

public final class Localization {
	public Localization(GetJarContext context) {
	}

	public void getRecommendedPricesAsync(List<Product> products, RecommendedPricesListener listener) {
		RecommendedPrices prices = new RecommendedPrices();
		for (Product product : products) {
			prices.prices.put(product.getProductId(), product.getAmount());
		}
		listener.recommendedPricesEvent(prices);
	}
}
