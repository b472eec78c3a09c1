// Stands in for Play Billing's PurchasesUpdatedListener.
package x0;

import java.util.List;

import com.android.billingclient.api.Purchase;

public interface g_2 {
	void a(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases);
}
