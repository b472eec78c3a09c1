/*
 * Starts the game on Android and answers the platform calls HalloweenScreen makes, handing each to
 * the ad, consent, sign-in, review or billing helper or answering it from the activity itself.
 * onCreate builds the game and the libGDX view first, lays the banner over it, then creates the
 * helpers. The consent runnable loads interstitials unless ads are removed, and only then calls
 * startGame. Banner height and the signed-in flag are plain fields here that the helpers set and
 * the game reads.
 */
package com.mygdx.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Locale;

import app.data.GameData;
import app.halloween.AdsManager;
import app.halloween.BillingPurchaseHandler;
import app.halloween.ConsentManager;
import app.halloween.GamesSignIn;
import app.halloween.HalloweenScreen;
import app.halloween.PlatformServices;
import app.halloween.RemoteSettings;
import app.halloween.ReviewHelper;

/**
 * The Android start: runs HalloweenScreen and answers its services through the ads, consent,
 * sign-in, remote settings, review and billing helpers. The game starts once consent is settled.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformServices {

	/**
	 * Product id of the one purchase the billing helper is given; a completed or acknowledged
	 * purchase of it turns ads off.
	 */
	private static final String REMOVE_ADS = "com.spirit.halloween.memory.game.removeads.7a1e4410694";

	private HalloweenScreen game;
	private AdsManager adsManager;
	private ConsentManager consentManager;
	private GamesSignIn gamesSignIn;
	private ReviewHelper reviewHelper;
	private BillingPurchaseHandler billing;
	// Banner height in pixels, set when a banner loads.
	private int bannerHeight;
	// Set on sign-in.
	private boolean signedIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = new HalloweenScreen(this);
		initialize(game, new AndroidApplicationConfiguration());
		adsManager = new AdsManager(this);
		// Added after initialize, so the banner sits above the game's view, anchored at the bottom
		// centre and sized to its content.
		addContentView(adsManager.getBanner(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// ConsentManager posts either answer to the render thread.
		Runnable start = new Runnable() {
			@Override
			public void run() {
				// Read when the runnable runs, not when it is built, so a removal recorded before
				// the consent answer also skips loading.
				if (!GameData.adsRemoved) {
					loadAds();
				}
				game.startGame();
			}
		};
		// The same runnable is passed for both outcomes, so the game starts whether or not consent
		// is given; only how ads are requested differs.
		consentManager = new ConsentManager(this, start, start, "halloween", false, 0);
		gamesSignIn = new GamesSignIn(this, this);
		new RemoteSettings(this, false);
		reviewHelper = new ReviewHelper(this, this);
		billing = new BillingPurchaseHandler(this, "YOUR_BASE64_PUBLIC_KEY", ImmutableList.of(REMOVE_ADS), false) {
			@Override
			public void onSkuDetailsLoaded(List<com.android.billingclient.api.f_2> skuList) {
				Gdx.app.log("billing", skuList.size() + " products");
			}

			@Override
			public void onPurchaseCompleted(Purchase purchase) {
				// Completion and acknowledgement both call removeAds; a second call only writes
				// the same flag again and hides a banner already hidden.
				removeAds();
			}

			@Override
			public void onPurchaseAcknowledged(Purchase purchase) {
				removeAds();
			}

			@Override
			public void onProductUnowned(String productID) {
				Gdx.app.log("billing", "not owned: " + productID);
			}
		};
	}

	private void removeAds() {
		Preferences prefs = Gdx.app.getPreferences("halloween");
		// Stored under NOADS in the game's "halloween" preferences and flushed at once, so the
		// removal outlasts this launch; the GameData flag makes this session's consent start skip
		// loadAds.
		prefs.putBoolean("NOADS", true);
		prefs.flush();
		GameData.adsRemoved = true;
		adsManager.hideBanner();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the sign-in helper receives the results of the activities it launches.
		gamesSignIn.onActivityResult(requestCode, resultCode, data);
	}

	public ConsentManager getConsentManager() {
		return consentManager;
	}

	public void setBannerHeight(int bannerHeight) {
		this.bannerHeight = bannerHeight;
	}

	public void setSignedIn(boolean signedIn) {
		this.signedIn = signedIn;
	}

	@Override
	public void showBanner() {
		adsManager.showBanner();
	}

	@Override
	public void hideBanner() {
		adsManager.hideBanner();
	}

	@Override
	public void destroyAds() {
		adsManager.hideBanner();
	}

	@Override
	public int getAdWidth() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Width in density-independent pixels: 1080 px at density 2.625 gives 411 after the cast.
		return (int) (metrics.widthPixels / metrics.density);
	}

	@Override
	public float getScreenDensity() {
		return getResources().getDisplayMetrics().density;
	}

	@Override
	public void unlockAchievement(String achievementId) {
		gamesSignIn.unlockAchievement(achievementId);
	}

	@Override
	public void submitScore(String leaderboardId, long score) {
		gamesSignIn.submitScore(leaderboardId, score);
	}

	@Override
	public void incrementAchievement(String achievementId) {
		gamesSignIn.unlockAchievement(achievementId);
	}

	@Override
	public void showAchievements() {
		gamesSignIn.showAchievements();
	}

	@Override
	public void signIn() {
		gamesSignIn.signIn(null);
	}

	@Override
	public void showInterstitial(Runnable adCallback) {
		adsManager.showInterstitial(adCallback);
	}

	@Override
	public void showRewardedAd(Runnable adCallback) {
		adsManager.showInterstitial(adCallback);
	}

	@Override
	public boolean isSignedIn() {
		return signedIn;
	}

	@Override
	public void signOut() {
		// Clears only the local flag; the sign-in helper is not called.
		signedIn = false;
	}

	@Override
	public void showLeaderboard(String codeLeaderboard) {
		gamesSignIn.showLeaderboard(codeLeaderboard);
	}

	@Override
	public String getPlayerId() {
		return null;
	}

	@Override
	public int getTopInset() {
		return 0;
	}

	@Override
	public int getBottomInset() {
		return 0;
	}

	@Override
	public int getBannerHeight() {
		return bannerHeight;
	}

	@Override
	public void purchase(String productId) {
		billing.launchPurchaseFlow(productId);
	}

	@Override
	public void rateApp() {
		reviewHelper.requestReview();
	}

	@Override
	public void quitGame() {
		// exit() lets libGDX end the application and finish the activity.
		exit();
	}

	@Override
	public void loadAds() {
		adsManager.loadInterstitial();
	}

	@Override
	public void requestReview() {
		reviewHelper.requestReview();
	}

	@Override
	public String getLanguage() {
		// The default locale's language code, such as "en" or "de".
		return Locale.getDefault().getLanguage();
	}
}
