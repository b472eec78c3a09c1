/*
 * Sets up the mobile ads SDK for the game's launcher activity and manages one banner view and at
 * most one held interstitial. The constructor builds a request configuration, starts SDK
 * initialization and creates the banner; showBanner makes it visible and passes it a fresh
 * request, while hideBanner hides it and zeroes the launcher's banner height. Every request comes
 * from createAdRequest. An interstitial must first be fetched by loadInterstitial;
 * showInterstitial shows one if held and otherwise hands the callback straight back to the game
 * loop, and either outcome of the show callback fetches the next one.
 */
package app.halloween;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;

import com.badlogic.gdx.Gdx;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.mygdx.game.AndroidLauncher;

import java.util.ArrayList;

import t2.j_2;
import t2.m_2;
import t2.n_2;
import t2.v_2;

public class AdsManager {

	private g3.a_2 interstitial;
	/**
	 * Null means consent has not been read yet; createAdRequest fills it once, and that choice is
	 * reused for every later banner and interstitial request, so a consent change after the first
	 * request has no effect on this instance.
	 */
	private Boolean personalized = null;
	private j_2 banner;
	private final AndroidLauncher activity;

	public AdsManager(final AndroidLauncher activity){
		this.activity = activity;
		// The configuration is built from these twelve identifiers and handed to MobileAds before
		// initialization is started and before the banner is created.
		ArrayList<String> testDeviceIds = new ArrayList<String>();
		testDeviceIds.add("5CDD30D5D2DD34573EC99B69C3DDF8F0");
		testDeviceIds.add("1D4EF8720409A8C51A867D0152971035");
		testDeviceIds.add("508AD52F3F88664EB5D69B43AA7F8290");
		testDeviceIds.add("AEE333EC4E4EFDB8025E97064879C377");
		testDeviceIds.add("14344FF290990698D669F42FCFA2E23C");
		testDeviceIds.add("CA17C521D66AD55011AE6FCD5F75A5EC");
		testDeviceIds.add("2C66BA1AE5A1876E05CAF85711C73E66");
		testDeviceIds.add("22D2C768B27E1EBF865A46942CD5385D");
		testDeviceIds.add("634884DCB5559588A9190FBAE00E8F27");
		testDeviceIds.add("DA227FE211048F197C81916C952C8E87");
		testDeviceIds.add("3BB31A30DAA6342F94B926FEA387A64A");
		testDeviceIds.add("5CE8BECCF78D0C825F42DDC6743A7B6C");
		v_2 configuration = new v_2.a_2()
				.b(testDeviceIds).a();
		MobileAds.b(configuration);
		MobileAds.a(activity, new z2.c_2() {
			@Override
			public void a(z2.b_2 initializationStatus) {
				// nothing to do once the SDK is initialized
			}
		});

		// The banner exists from construction on, so showBanner's lazy creation only comes into
		// play when loadBanner skipped it because activity was null.
		loadBanner();
	}

	private t2.g_2 createAdRequest() {
		if(personalized == null) {
			personalized = activity.getConsentManager().hasConsent();
		}
		t2.g_2.a_2 builder;
		if(personalized){
			builder = new t2.g_2.a_2();
			Gdx.app.log("createRequest", "personalized request");
		}else{
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			builder = new t2.g_2.a_2();
			builder.b(AdMobAdapter.class, extras);
			Gdx.app.log("createRequest", "non-personalized request");
		}
		return builder.g();
	}

	private t2.h_2 getAdSize() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts the screen width from pixels to density-independent units, truncating: 1080 px
		// at density 2.625 gives 411.43, passed on as 411.
		int adWidth = (int) (widthPixels / density);
		return t2.h_2.a(activity, adWidth);
	}

	public void hideBanner() {
		// Without a banner nothing is posted, and the launcher's banner height keeps its current
		// value.
		if (banner != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Resets the banner height that the listener set in showBanner fills from the ad
					// size.
					activity.setBannerHeight(0);
					banner.setVisibility(View.GONE);
					banner.a();
				}
			});
		}
	}

	public void loadBanner() {
		if (activity != null) {
			this.banner = new j_2(activity);
			this.banner.setDescendantFocusability(WebView.FOCUS_BLOCK_DESCENDANTS);
			this.banner.setContentDescription("advertising");
			this.banner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			this.banner.setAdSize(getAdSize());
		}
	}

	public void showBanner() {
		if (banner == null) {
			loadBanner();
		}
		if (banner != null) {
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (banner != null) {
						banner.setVisibility(View.VISIBLE);
						banner.b(createAdRequest());
						// Each call installs a new listener; getAdSize is evaluated again inside
						// it, so the height reflects the display width at that moment rather than
						// when the banner was created.
						banner.setAdListener(new t2.d_2() {
							@Override
							public void h() {
								activity.setBannerHeight(getAdSize().c(activity));
								super.h();
							}
						});
					}
				}
			});
		}
	}

	public void showInterstitial(final Runnable callback) {
		// With no interstitial held, the callback is posted to the game loop at once so the
		// caller's flow goes on without an ad; a null callback then does nothing.
		if(interstitial != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The callback object is attached before showing so the caller's runnable is
					// posted whichever of its two methods runs.
					interstitial.c(createInterstitialCallback(callback));
					interstitial.e(activity);
				}
			});
		} else if(callback != null) {
			Gdx.app.postRunnable(callback);
		}
	}

	private m_2 createInterstitialCallback(final Runnable callback){
		return new m_2() {
			@Override
			public void b() {
				// A replacement is requested before the callback is handed on. In c the ad is
				// dropped, and a replacement is requested and the callback handed on as well.
				loadInterstitial();
				if(callback != null) {
					Gdx.app.postRunnable(callback);
				}
			}

			@Override
			public void c(t2.b_2 adError) {
				// Clearing the field makes showInterstitial go straight to the callback until
				// loadInterstitial stores a new ad.
				interstitial = null;
				loadInterstitial();
				if(callback != null) {
					Gdx.app.postRunnable(callback);
				}
			}
		};
	}

	public void onResume() {}

	public j_2 getBanner() {
		return banner;
	}

	public void loadInterstitial() {
		// The result arrives later through the g3.b_2 listener, so interstitial keeps its old
		// value until then.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(activity != null) {
					g3.a_2.b(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", createAdRequest(), new g3.b_2() {
						@Override
						public void a(n_2 loadAdError) {
							interstitial = null;
						}

						@Override
						public void b(g3.a_2 interstitialAd) {
							// A null result leaves any previously held ad in place.
							if(interstitialAd != null){
								interstitial = interstitialAd;
							}
						}
					});
				}
			}
		});
	}
}
