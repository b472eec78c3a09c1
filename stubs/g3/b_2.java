// Stands in for Google Mobile Ads' InterstitialAdLoadCallback: a(..) the load failed, b(..) an ad loaded.
package g3;

import t2.n_2;

public interface b_2 {
	void a(n_2 loadAdError);

	void b(a_2 interstitialAd);
}
