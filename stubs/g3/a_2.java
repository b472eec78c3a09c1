// Stands in for Google Mobile Ads' InterstitialAd. There is no ad network here, so a load always
// reports a LoadAdError (no fill) and no interstitial is ever handed out.
package g3;

import android.app.Activity;
import android.content.Context;

import t2.g_2;
import t2.m_2;
import t2.n_2;

public abstract class a_2 {

	public static void b(Context context, String adUnitId, g_2 request, b_2 callback) {
		callback.a(new n_2());
	}

	public abstract void c(m_2 callback);

	public abstract void e(Activity activity);
}
