// Stands in for Google Mobile Ads' InterstitialAd. There is no ad network here, so a load always
// reports a LoadAdError (no fill) and no interstitial is ever handed out, unless a test sets fill:
// then each load hands out a new ad, which the test closes (close) or lets fail to show (fail).
package g3;

import android.app.Activity;
import android.content.Context;

import t2.g_2;
import t2.m_2;
import t2.n_2;

public class a_2 {

	/** Set only by a test: loads fill. */
	public static boolean fill;
	/** The ad shown last. */
	public static a_2 shown;
	private m_2 callback;

	public static void b(Context context, String adUnitId, g_2 request, b_2 callback) {
		if (fill) {
			callback.b(new a_2());
		} else {
			callback.a(new n_2());
		}
	}

	public void c(m_2 callback) {
		this.callback = callback;
	}

	public void e(Activity activity) {
		shown = this;
	}

	/** A test's call: the user closes the ad. */
	public void close() {
		callback.b();
	}

	/** A test's call: the ad fails to show. */
	public void fail() {
		callback.c(new t2.b_2());
	}
}
