// Stands in for Play Billing's BillingFlowParams (builder from a()) and its ProductDetailsParams (b_2,
// builder from b_2.a()).
package com.android.billingclient.api;

import java.util.List;

public class c_2 {

	private final List<b_2> products;

	private c_2(List<b_2> products) {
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
		 * Builds even with no product list set, unlike Play Billing, which throws.
		 */
		public c_2 a() {
			return new c_2(products);
		}
	}

	public static class b_2 {
		private final f_2 details;

		private b_2(f_2 details) {
			this.details = details;
		}

		public static Builder a() {
			return new Builder();
		}

		public static class Builder {
			private f_2 details;

			public Builder b(f_2 details) {
				this.details = details;
				return this;
			}

			public b_2 a() {
				return new b_2(details);
			}
		}
	}
}
