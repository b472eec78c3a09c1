// Stands in for Play Billing's QueryProductDetailsParams (builder from a()) and its Product (b_2,
// builder from b_2.a(): b(id), c(type)).
package com.android.billingclient.api;

import java.util.List;

public class g_2 {

	final List<b_2> products;

	private g_2(List<b_2> products) {
		this.products = products;
	}

	public static Builder a() {
		return new Builder();
	}

	public static class Builder {
		private List<b_2> products;

		public Builder b(List<b_2> products) {
			this.products = products;
			return this;
		}

		/**
		 * A missing product list is kept here, unlike Play Billing, which throws.
		 */
		public g_2 a() {
			return new g_2(products);
		}
	}

	public static class b_2 {
		final String productId;
		private final String productType;

		private b_2(String productId, String productType) {
			this.productId = productId;
			this.productType = productType;
		}

		public static Builder a() {
			return new Builder();
		}

		public static class Builder {
			private String productId;
			private String productType;

			public Builder b(String productId) {
				this.productId = productId;
				return this;
			}

			public Builder c(String productType) {
				this.productType = productType;
				return this;
			}

			/**
			 * A missing id or type is kept here, unlike Play Billing, which throws.
			 */
			public b_2 a() {
				return new b_2(productId, productType);
			}
		}
	}
}
