// Stands in for Play Billing's BillingClient. It answers unpaid: it connects at once, knows every
// product it is asked about, owns nothing, and every launched purchase flow reports canceled (1).
// Only a test's own call to addPurchase hands it an owned purchase, which later queries return.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

	private static final List<Purchase> owned = new ArrayList<>();
	private final x0.g_2 listener;

	private a_2(x0.g_2 listener) {
		this.listener = listener;
	}

	public static void addPurchase(Purchase purchase) {
		owned.add(purchase);
	}

	public static Builder c(Context context) {
		return new Builder();
	}

	public void f(x0.c_2 stateListener) {
		stateListener.a(new d_2(0, ""));
	}

	public void d(g_2 params, x0.e_2 detailsListener) {
		List<f_2> details = new ArrayList<>();
		for (g_2.b_2 product : params.products) {
			details.add(new f_2(product.productId));
		}
		detailsListener.a(new d_2(0, ""), details);
	}

	public void e(x0.h_2 params, x0.f_2 purchasesListener) {
		purchasesListener.a(new d_2(0, ""), new ArrayList<>(owned));
	}

	public void b(Activity activity, c_2 params) {
		listener.a(new d_2(1, "canceled"), null);
	}

	public void a(x0.a_2 params, x0.b_2 acknowledgeListener) {
		acknowledgeListener.a(new d_2(0, ""));
	}

	public static class Builder {
		private x0.g_2 listener;

		public Builder d(x0.g_2 listener) {
			this.listener = listener;
			return this;
		}

		/** Pending purchases: the stand-in has none to hold back. */
		public Builder b() {
			return this;
		}

		public a_2 a() {
			return new a_2(listener);
		}
	}
}
