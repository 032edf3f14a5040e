/*
 * Stand-in for the GetJar SDK (an ad/billing service): a product sold for GetJar Gold.
 */
package com.getjar.sdk;

public final class Product {
	private final String productId;
	private final String name;
	private final String description;
	private final int amount;

	public Product(String productId, String name, String description, int amount) {
		this.productId = productId;
		this.name = name;
		this.description = description;
		this.amount = amount;
	}

	public String getProductId() {
		return productId;
	}

	public int getAmount() {
		return amount;
	}

	/** The price the product was made with. */
	public int getBasePrice() {
		return amount;
	}

	@Override
	public String toString() {
		return productId + " " + name + " (" + description + "): " + amount;
	}
}
