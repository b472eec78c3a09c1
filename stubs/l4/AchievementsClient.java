// Stands in for Play Games' AchievementsClient: the board's intent task answers the Play Games
// achievements screen, and unlocks are only logged.
package l4;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {

	public Task<Intent> c() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
	}

	public void e(String achievementId) {
		Log.i("PlayGames", "unlock " + achievementId);
	}
}
