// Stands in for Play Games' PlayGames/Games entry points: a(..) achievements client, b(..) games client,
// c(..) leaderboards client.
package l4;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class d_2 {

	public static AchievementsClient a(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient();
	}

	public static e_2 b(Activity activity, GoogleSignInAccount account) {
		return new e_2();
	}

	public static LeaderboardsClient c(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient();
	}
}
