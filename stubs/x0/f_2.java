// Stands in for Play Billing's PurchasesResponseListener.
package x0;

import java.util.List;

import com.android.billingclient.api.Purchase;

public interface f_2 {
	void a(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases);
}
