// Stands in for Play Billing's ProductDetailsResponseListener.
package x0;

import java.util.List;

public interface e_2 {
	void a(com.android.billingclient.api.d_2 billingResult, List<com.android.billingclient.api.f_2> productDetails);
}
