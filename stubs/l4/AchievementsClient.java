// Stands in for Play Games' AchievementsClient: the board's intent task answers the Play Games
// achievements screen, and unlocks are only logged.
package l4;

import android.content.Intent;
import android.util.Log;

import i5.h_2;

public class AchievementsClient {

	public h_2<Intent> c() {
		return new h_2<>(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"), null);
	}

	public void e(String achievementId) {
		Log.i("PlayGames", "unlock " + achievementId);
	}
}
