// Stands in for Google Mobile Ads' AdRequest and its builder (a_2): a request holds the extras
// bundles per adapter class.
package t2;

import android.os.Bundle;

public class g_2 {

	private final Bundle networkExtras;

	private g_2(Bundle networkExtras) {
		this.networkExtras = networkExtras;
	}

	public Bundle getNetworkExtrasBundle(Class<?> adapter) {
		return networkExtras.getBundle(adapter.getName());
	}

	public static class a_2 {
		private final Bundle networkExtras = new Bundle();

		public a_2 b(Class<?> adapter, Bundle extras) {
			networkExtras.putBundle(adapter.getName(), extras);
			return this;
		}

		public g_2 g() {
			return new g_2(networkExtras);
		}
	}
}
