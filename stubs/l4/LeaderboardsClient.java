// Stands in for Play Games' LeaderboardsClient. Play Games is not here: the board's intent task fails,
// and scores are only logged.
package l4;

import android.content.Intent;
import android.util.Log;

import i5.h_2;

public class LeaderboardsClient {

	public h_2<Intent> f(String leaderboardId) {
		return new h_2<>(null, new IllegalStateException("Play Games is not available"));
	}

	public void b(String leaderboardId, long score) {
		Log.i("PlayGames", "score " + score + " on " + leaderboardId);
	}
}
