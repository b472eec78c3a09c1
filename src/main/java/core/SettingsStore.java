package core;

import app.data.GameData;
import game.sprites.GameSettings;

/**
 * Writes the remote tuning values into GameData: menu starts and replays before an interstitial, and
 * plays before an in-app review.
 */
public class SettingsStore {

	public static void apply(GameSettings settings) {
		GameData.adFrequency = settings.getAdsCountLimit();
		GameData.adInterval = settings.getAdsCountLimitRetry();
		GameData.playsBeforeReview = settings.getNumberOfPlaysForInAppReviewLimit();
	}
}
