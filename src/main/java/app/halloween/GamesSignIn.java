/*
 * Handles Google sign-in for the game and routes achievement, leaderboard and score calls through
 * the resulting account. signIn reuses the last signed-in account when a check on it passes,
 * otherwise runs a client task and, if that task fails, starts the 9001 intent whose result comes
 * back through onActivityResult. Every path that ends with a non-null account stores it, sets the
 * launcher's signed-in flag and builds gamesClient against the activity's content view. The signIn
 * paths also write the AUTOLOGIN preference, which makes the constructor sign in again on the next
 * launch. The show methods open their screen when account is set and otherwise sign in first,
 * retrying from the callback.
 */
package app.halloween;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.mygdx.game.AndroidLauncher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GamesSignIn {

	private final Activity activity;
	private GoogleSignInAccount account;
	private l4.e_2 gamesClient;
	/**
	 * Only the AUTOLOGIN key is used here; this class writes it as true and never clears it.
	 */
	private final Preferences preferences;

	private final AndroidLauncher launcher;
	
	public GamesSignIn(final Activity activity, final AndroidLauncher launcher) {
		this.activity = activity;
		this.launcher = launcher;
		preferences = Gdx.app.getPreferences("halloween");
		// AUTOLOGIN defaults to false, so a first launch never signs in automatically.
		if(preferences.getBoolean("AUTOLOGIN", false)) {
			autoSignIn();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the 9001 intent started by signIn, whether or not gamesClient and account
		// are both already set. Other results are ignored.
		if (requestCode == 9001) {
			u3.b_2 result = s3.a_2.d.a(data);
			// On failure only the launcher flag is cleared; account and gamesClient keep any
			// earlier values. This path writes no AUTOLOGIN, so a sign-in finished through the
			// intent alone does not turn on automatic sign-in for later launches.
			if (result.b()) {
				account = result.a();
				if (account != null) {
					// The launcher's signed-in flag is set on sign-in and checked by
					// showLeaderboard.
					launcher.setSignedIn(true);
					gamesClient = l4.d_2.b(activity, account);
					gamesClient.h(activity.findViewById(android.R.id.content));
					gamesClient.g(Gravity.TOP | Gravity.CENTER);
				}
			}
			else {
				launcher.setSignedIn(false);
			}
		}
	}

	public void showAchievements() {
		// The intent comes from an asynchronous task; the screen opens only on success, and a
		// failure is not reported.
		if(account != null) {
			l4.d_2.a(this.activity, account).c().addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					Gdx.app.log("gamePlay", "showAchievementsBoard");
					activity.startActivityForResult(intent, 9003);
				}
			});
		}
		else {
			// The callback repeats the account check because signIn can post it before any account
			// exists, as in its intent branch.
			signIn(new Runnable() {
				@Override
				public void run() {
					if(account != null) {
						l4.d_2.a(activity, account).c().addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								Gdx.app.log("gamePlay", "showAchievementsBoard on request");
								activity.startActivityForResult(intent, 9003);
							}
						});
					}
				}
			});
		}
	}
	
	public void showLeaderboard(final String leaderboardId) {
		// All four conditions must hold; if any fails, even just a null or empty id, a sign-in is
		// started, and its callback rechecks account and the id but not the launcher flag.
		if(account != null && leaderboardId != null && !leaderboardId.isEmpty() && launcher.isSignedIn()) {
			Gdx.app.log("gamePlay", "showAchievementsBoard validated");
			l4.d_2.c(activity, account).f(leaderboardId).addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					Gdx.app.log("gamePlay", "showAchievementsBoard");
					activity.startActivityForResult(intent, 9004);
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					Gdx.app.log("gamePlay", "onFailure "+ e.getMessage());
				}
			});
		}
		else {
			Gdx.app.log("gamePlay", "not logged");
			signIn(new Runnable() {
				@Override
				public void run() {
					if(account != null && leaderboardId != null && !leaderboardId.isEmpty()) {
						l4.d_2.c(activity, account).f(leaderboardId).addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								Gdx.app.log("gamePlay", "showAchievementsBoard on request");
								activity.startActivityForResult(intent, 9004);
							}
						});
					}
				}
			});
		}
	}

	public void signIn(final Runnable callback) {
		// The same options object feeds both the check on the last account and the client created
		// when that check fails.
		final GoogleSignInOptions gso = GoogleSignInOptions.z;
		GoogleSignInAccount lastAccount = com.google.android.gms.auth.api.signin.a_2.c(activity);
		if (!com.google.android.gms.auth.api.signin.a_2.d(lastAccount, gso.J0())) {
			final com.google.android.gms.auth.api.signin.b_2 client = com.google.android.gms.auth.api.signin.a_2.a(activity, gso);
			client.D().addOnCompleteListener(this.activity, new OnCompleteListener<GoogleSignInAccount>() {
				@Override
				public void onComplete(Task<GoogleSignInAccount> task) {
					// gamesClient is built even if getResult gave null, while the launcher flag is
					// set only for a non-null account.
					if (task.isSuccessful()) {
						account = task.getResult();
						if (account != null) {
							launcher.setSignedIn(true);
						}
						gamesClient = l4.d_2.b(activity, account);
						gamesClient.h(activity.findViewById(android.R.id.content));
						gamesClient.g(Gravity.TOP | Gravity.CENTER);
						preferences.putBoolean("AUTOLOGIN", true);
						preferences.flush();
						if(callback != null) {
							Gdx.app.postRunnable(callback);
						}
						Gdx.app.log("gamePlay", "connected");
					}
					else {
						// The callback is posted right after the 9001 intent starts, before
						// onActivityResult delivers a result, so its account check sees the
						// account as it was before this sign-in.
						Intent intent = client.A();
						activity.startActivityForResult(intent, 9001);
						if(callback != null) {
							Gdx.app.postRunnable(callback);
						}
					}
				}
			});
		}
		else {
			// If lastAccount is null here, nothing is set and the callback is not posted.
			account = lastAccount;
			if (account != null) {
				launcher.setSignedIn(true);
				gamesClient = l4.d_2.b(activity, account);
				gamesClient.h(activity.findViewById(android.R.id.content));
				gamesClient.g(Gravity.TOP | Gravity.CENTER);
				preferences.putBoolean("AUTOLOGIN", true);
				preferences.flush();
				if(callback != null) {
					Gdx.app.postRunnable(callback);
				}
				Gdx.app.log("gamePlay", "connected");
			}
		}
	}

	public void submitScore(String leaderboardId, long score) {
		// Unlike the show methods, this starts no sign-in: without an account or with a null or
		// empty id the score is dropped.
		if(account != null && leaderboardId != null && !leaderboardId.isEmpty()) {
			l4.d_2.c(activity, account).b(leaderboardId, score);
		}
	}

	public void unlockAchievement(String achievementId) {
		// Same guard as submitScore: the unlock is dropped without a sign-in attempt.
		if(account != null && achievementId != null && !achievementId.isEmpty()) {
			l4.d_2.a(activity, account).e(achievementId);
		}
	}

	public void autoSignIn() {
		// A null callback means nothing runs after sign-in; the constructor uses this when
		// AUTOLOGIN is set.
		signIn(null);
	}
}
