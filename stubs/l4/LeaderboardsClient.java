// Stands in for Play Games' LeaderboardsClient: the board's intent task answers the Play Games
// leaderboard screen, and scores are only logged.
package l4;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

	public Task<Intent> f(String leaderboardId) {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.putExtra("leaderboardId", leaderboardId));
	}

	public void b(String leaderboardId, long score) {
		Log.i("PlayGames", "score " + score + " on " + leaderboardId);
	}
}
