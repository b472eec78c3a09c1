// Stands in for Play Billing's AcknowledgePurchaseResponseListener.
package x0;

public interface b_2 {
	void a(com.android.billingclient.api.d_2 billingResult);
}
