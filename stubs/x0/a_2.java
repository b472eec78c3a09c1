// Stands in for Play Billing's AcknowledgePurchaseParams (builder from b(): b(token)).
package x0;

public class a_2 {

	private final String purchaseToken;

	private a_2(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public static Builder b() {
		return new Builder();
	}

	public static class Builder {
		private String purchaseToken;

		public Builder b(String purchaseToken) {
			this.purchaseToken = purchaseToken;
			return this;
		}

		public a_2 a() {
			return new a_2(purchaseToken);
		}
	}
}
