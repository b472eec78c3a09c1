// Stands in for Play Billing's ProductDetails: b() is the product id.
package com.android.billingclient.api;

public class f_2 {

	private final String productId;

	public f_2(String productId) {
		this.productId = productId;
	}

	public String b() {
		return productId;
	}
}
