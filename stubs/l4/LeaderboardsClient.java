// Stands in for Play Games' LeaderboardsClient: the board's intent task answers the Play Games
// leaderboard screen, and scores are only logged.
package l4;

import android.content.Intent;
import android.util.Log;

import i5.h_2;

public class LeaderboardsClient {

	public h_2<Intent> f(String leaderboardId) {
		return new h_2<>(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.putExtra("leaderboardId", leaderboardId), null);
	}

	public void b(String leaderboardId, long score) {
		Log.i("PlayGames", "score " + score + " on " + leaderboardId);
	}
}
