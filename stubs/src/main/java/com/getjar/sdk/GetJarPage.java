/*
 * Stand-in for the GetJar SDK (an ad/billing service): the rewards page where a user would spend
 * GetJar Gold on the product. Showing it buys nothing: the page is only marked as shown.
 */
package com.getjar.sdk;

import android.util.Log;

public final class GetJarPage {
	private Product product;

	public GetJarPage(GetJarContext context) {
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void showPage() {
		Log.i("GetJarPage", "rewards page for " + (product == null ? null : product.getProductId()) + ": nothing bought");
	}
}
