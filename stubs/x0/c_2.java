// Stands in for Play Billing's BillingClientStateListener: a(..) setup finished, b() disconnected.
package x0;

public interface c_2 {
	void a(com.android.billingclient.api.d_2 billingResult);

	void b();
}
