/*
 * Holds mutable tuning values for ad and in-app review limits, set to defaults in the constructor
 * and changed through plain setters; nothing in this class reads or checks them.
 */
package game.sprites;

public class GameSettings {

    private int adsCountLimit;
    private int adsCountLimitRetry;

    private int numberOfPlaysForInAppReviewLimit;

    private boolean limitsEnabled;

    /**
     * Defaults are an ad limit of 3, a retry ad limit of 5, a review prompt after 10 plays, and
     * limits switched off.
     */
    public GameSettings() {
        this.adsCountLimit = 3;
        this.adsCountLimitRetry = 5;

        this.numberOfPlaysForInAppReviewLimit = 10;

        this.limitsEnabled = false;
    }

    public int getAdsCountLimit() {
        return adsCountLimit;
    }

    public int getAdsCountLimitRetry() {
        return adsCountLimitRetry;
    }

    public int getNumberOfPlaysForInAppReviewLimit() {
        return numberOfPlaysForInAppReviewLimit;
    }

    public boolean isLimitsEnabled() {
        return limitsEnabled;
    }

    public void setAdsCountLimit(int adsCountLimit) {
        this.adsCountLimit = adsCountLimit;
    }

    public void setAdsCountLimitRetry(int adsCountLimitRetry) {
        this.adsCountLimitRetry = adsCountLimitRetry;
    }

    public void setLimitsEnabled(boolean limitsEnabled) {
        this.limitsEnabled = limitsEnabled;
    }

    public void setNumberOfPlaysForInAppReviewLimit(int numberOfPlaysForInAppReviewLimit) {
        this.numberOfPlaysForInAppReviewLimit = numberOfPlaysForInAppReviewLimit;
    }

    /**
     * The text lists the three counts but leaves out limitsEnabled.
     */
    @Override
    public String toString() {
        return "OBGGameSettings{" +
                "adsCountLimit=" + adsCountLimit +
                ", adsCountLimitRetry=" + adsCountLimitRetry +
                ", numberOfPlaysForInAppReviewLimit=" + numberOfPlaysForInAppReviewLimit +
                '}';
    }
}
