// Stands in for Play Games' AchievementsClient. Play Games is not here: the board's intent task fails,
// and unlocks are only logged.
package l4;

import android.content.Intent;
import android.util.Log;

import i5.h_2;

public class AchievementsClient {

	public h_2<Intent> c() {
		return new h_2<>(null, new IllegalStateException("Play Games is not available"));
	}

	public void e(String achievementId) {
		Log.i("PlayGames", "unlock " + achievementId);
	}
}
