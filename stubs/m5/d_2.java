// Stands in for UMP's ConsentRequestParameters and its builder (a_2).
package m5;

public class d_2 {

	final m5.a_2 debugSettings;
	private final boolean underAgeOfConsent;

	private d_2(m5.a_2 debugSettings, boolean underAgeOfConsent) {
		this.debugSettings = debugSettings;
		this.underAgeOfConsent = underAgeOfConsent;
	}

	public static class a_2 {
		private m5.a_2 debugSettings;
		private boolean underAgeOfConsent;

		public a_2 b(m5.a_2 debugSettings) {
			this.debugSettings = debugSettings;
			return this;
		}

		/**
		 * Kept but never read by this stub's consent update, unlike UMP, which sends the tag with
		 * the request.
		 */
		public a_2 c(boolean underAgeOfConsent) {
			this.underAgeOfConsent = underAgeOfConsent;
			return this;
		}

		public d_2 a() {
			return new d_2(debugSettings, underAgeOfConsent);
		}
	}
}
