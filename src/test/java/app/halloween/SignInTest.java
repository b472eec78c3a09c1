/*
 * Robolectric tests of the launcher's Play Games sign-in, boards and achievement unlocks. Started
 * activities are read back from the launcher's shadow by request code, and the 9001 request is
 * answered with an account so sign-in can finish. Score and unlock calls are checked through what
 * is logged under the PlayGames tag. The tests show that only a first sign-in needs the chooser.
 * They also show that scores and unlocks log only when signed in and given a non-empty id.
 */
package app.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.mygdx.game.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.data.GameData;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private static AndroidLauncher launch() {
		return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	/** Asserts the next started activity; the 9001 chooser is answered with an account. */
	private static void next(AndroidLauncher launcher, int requestCode) {
		// Lets queued main-looper work start its activity before the shadow is asked.
		shadowOf(Looper.getMainLooper()).idle();
		// Peeking keeps the entry so the get below can check its code; that get consumes it, so
		// the next call sees the following start.
		Intent started = shadowOf(launcher).peekNextStartedActivityForResult().intent;
		assertEquals(requestCode, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
		if (requestCode == 9001) shadowOf(launcher).receiveResult(started, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
	}

	private static List<String> playGames() {
		// Messages in logged order; the asserts compare whole lists, so any extra or missing call
		// shows up.
		return ShadowLog.getLogsForTag("PlayGames").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void signsInThroughTheChooserAndAtOnceOnTheNextLaunch() {
		AndroidLauncher launcher = launch();
		launcher.signIn();
		next(launcher, 9001);
		assertTrue(launcher.isSignedIn());
		// The next sign-in (startGame's) reuses the account and stores AUTOLOGIN.
		launcher.signIn();
		assertNull(shadowOf(launcher).getNextStartedActivityForResult());
		assertTrue(Gdx.app.getPreferences("halloween").getBoolean("AUTOLOGIN", false));
		// A fresh launcher is signed in from its setup alone, with no chooser.
		assertTrue(launch().isSignedIn());
	}

	@Test
	public void boardsOpenWhenSignedInAndScoresNeedAnAccountAndAnId() {
		AndroidLauncher launcher = launch();
		// While signed out the score and the unlock log nothing, and the leaderboard asks for the
		// account chooser first.
		launcher.submitScore("board", 5);
		launcher.unlockAchievement("first");
		launcher.showLeaderboard("board");
		next(launcher, 9001);
		// Once signed in, the leaderboard and achievements screens open under their own request
		// codes.
		launcher.showLeaderboard("board");
		next(launcher, 9004);
		launcher.showAchievements();
		next(launcher, 9003);
		// Empty ids log nothing even when signed in.
		launcher.submitScore("", 6);
		launcher.unlockAchievement("");
		launcher.submitScore("board", 7);
		launcher.unlockAchievement("first");
		assertEquals(List.of("score 7 on board", "unlock first"), playGames());
	}

	@Test
	public void submitAchievementsUnlocksEveryFlagThatIsSet() {
		AndroidLauncher launcher = launch();
		launcher.signIn();
		next(launcher, 9001);
		GameData.achievementTheFirst = GameData.achievement16Cards = GameData.achievement24Cards = true;
		GameData.achievement36Cards = GameData.achievement42Cards = GameData.achievementDoingWell = true;
		GameData.achievementGreat = GameData.achievementUnstoppable = true;
		((HalloweenScreen) launcher.getApplicationListener()).submitAchievements();
		// The unlock order follows submitAchievements, not the order the flags were set: the
		// 42-card unlock comes before 36, 24 and 16.
		assertEquals(List.of("THE_FIRST", "42_CARDS", "36_CARDS", "24_CARDS", "16_CARDS", "DOING_WELL", "GREAT",
				"UNSTOPPABLE").stream().map(id -> "unlock YOUR_ACHIEVEMENT_ID_" + id).collect(Collectors.toList()),
				playGames());
	}
}
