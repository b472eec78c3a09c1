/*
 * Declares the calls the game's shared code makes into the platform: banner, interstitial and
 * rewarded ads, sign-in, achievements, leaderboards and scores, layout values such as insets and
 * banner height, purchases, reviews, language and quitting.
 */
package app.halloween;

/**
 * Platform services interface for game services functionality.
 */
public interface PlatformServices {
	void showBanner();
	void hideBanner();
	void destroyAds();
	int getAdWidth();
	float getScreenDensity();
	void unlockAchievement(String achievementId);
	void submitScore(String leaderboardId, long score);
	void incrementAchievement(String achievementId);
	void showAchievements();
	void signIn();
	void showInterstitial(Runnable adCallback);
	void showRewardedAd(Runnable adCallback);
	boolean isSignedIn();
	void signOut();
	void showLeaderboard(String codeLeaderboard);
	String getPlayerId();
	int getTopInset();
	int getBottomInset();
	int getBannerHeight();
	void purchase(String productId);
	void rateApp();
	void quitGame();
	void loadAds();
	void requestReview();
	String getLanguage();
}
