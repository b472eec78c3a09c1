/*
 * Desktop tests of the board's Android-only paths: achievement flags, leaderboard scores, the
 * review request and interstitials. startOnAndroid starts the game with a proxy PlatformServices
 * that logs every void call to calls, answers queries from signedIn and runs any Runnable at once.
 * It then swaps Gdx.app on the game thread so getType reports Android. Tests clear boards, flip
 * signedIn between stages, and compare calls and the achievement flags in prefs. calls is emptied
 * before each stage they check.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.DesktopGame;
import app.data.GameData;
import app.halloween.PlatformServices;

/**
 * The board's Android-only paths (review, achievements, interstitials) on the desktop window, with
 * Gdx.app answering Android once the game has loaded and a fake PlatformServices recording calls.
 */
public class AndroidBoardTest {

    private DesktopGame run;
    /**
     * Volatile since the test thread writes it and the proxy reads it on the game thread.
     */
    private volatile boolean signedIn;
    /**
     * Synchronized because the proxy appends on the game thread while the test thread reads and
     * clears it.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private void startOnAndroid(Map<String, Object> presets) throws Exception {
        GameData.gamesPlayed = GameData.replayCount = 1; // as a fresh start of the app
        run = DesktopGame.start(presets, (PlatformServices) Proxy.newProxyInstance(PlatformServices.class.getClassLoader(),
                new Class<?>[] {PlatformServices.class}, (proxy, method, args) -> {
                    // Queries get fixed answers: boolean methods return signedIn, int ones 0,
                    // float ones 1f, anything else null.
                    Class<?> type = method.getReturnType();
                    if (type != void.class) return type == boolean.class ? (Object) signedIn : type == int.class ? (Object) 0 : type == float.class ? (Object) 1f : null;
                    // Void calls are logged as the method name plus a first String argument, so
                    // unlockAchievement("YOUR_ACHIEVEMENT_ID_GREAT") becomes "unlockAchievement
                    // YOUR_ACHIEVEMENT_ID_GREAT".
                    calls.add(method.getName() + (args != null && args[0] instanceof String ? " " + args[0] : ""));
                    // A Runnable passed first is run at once, before the proxy returns.
                    if (args != null && args[0] instanceof Runnable) ((Runnable) args[0]).run();
                    return null;
                }));
        // Waits for loading first, so startup runs as desktop and only later frames see Android.
        run.untilStarted();
        run.run(() -> {
            Application desktop = Gdx.app;
            // Only getType is answered here; every other method is forwarded to the desktop
            // Application.
            Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                    (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Android : method.invoke(desktop, args));
        });
    }

    @After
    public void close() throws Exception {
        if (run != null) run.close();
    }


    private MemoryGameScreen board() {
        return run.game.getBoardScene();
    }

    private Preferences prefs() throws Exception {
        return run.call(run.game::getPrefs);
    }

    /** Clears the board by taps and waits for the results or the next round. */
    private void clearBoard() throws Exception {
        int round = GameData.round;
        run.clearBoard();
        // State 5 is the results panel; a survive board instead moves on to the next round without
        // showing it.
        run.until(() -> run.game.getState() == 5 || GameData.round > round);
    }

    private boolean flag(String name) throws Exception {
        // For example flag("Great") reads achievementGreat_flag.
        return prefs().getBoolean("achievement" + name + "_flag", false);
    }

    @Test
    public void finishedGamesRequestAReviewAndAchievementFlagsWaitInPrefsUntilSignedIn() throws Exception {
        // The 42-card flag starts pending in prefs, and the review count sits one play short of
        // playsBeforeReview.
        startOnAndroid(Map.of("policyAccepted", true, "achievement42Cards_flag", true,
                "numberOfPlaysForInAppReview", GameData.playsBeforeReview - 1));
        run.run(() -> {
            board().resetScore(); // as the survive button's callback, then a board that makes round 20
            GameData.round = 19;
            run.game.getMainMenu().startGame(board().getBonusLevel());
        });
        clearBoard(); // signed out: the round flags wait in prefs
        // Reaching round 20 stored the TheFirst, DoingWell and Great flags but not Unstoppable,
        // and the score was submitted even though signed out.
        assertTrue(flag("TheFirst") && flag("DoingWell") && flag("Great") && GameData.achievementGreat);
        assertFalse(flag("Unstoppable"));
        assertEquals(List.of("submitScore YOUR_POINTS_LEADERBOARD_ID"), calls);

        calls.clear();
        signedIn = true;
        clearBoard(); // the next survive board
        // Signed in, the pending flags are unlocked after the score, in this order.
        assertEquals(List.of("submitScore YOUR_POINTS_LEADERBOARD_ID", "unlockAchievement YOUR_ACHIEVEMENT_ID_THE_FIRST",
                "unlockAchievement YOUR_ACHIEVEMENT_ID_42_CARDS", "unlockAchievement YOUR_ACHIEVEMENT_ID_DOING_WELL",
                "unlockAchievement YOUR_ACHIEVEMENT_ID_GREAT"), calls);
        // Sent flags are cleared in prefs and GameData, while the preset 42-card flag stays set
        // and is sent again later.
        assertFalse(flag("TheFirst") || flag("DoingWell") || flag("Great") || GameData.achievementGreat);
        assertTrue(flag("42Cards"));

        calls.clear();
        signedIn = false;
        run.run(() -> run.game.getMainMenu().startGame(board().getLevel16()));
        clearBoard(); // signed out: the 16-card flag waits in prefs, the play is counted
        assertTrue(flag("16Cards") && GameData.achievement16Cards);
        // This play brings the count up to the threshold, and no review is requested yet.
        assertEquals(GameData.playsBeforeReview, prefs().getInteger("numberOfPlaysForInAppReview", -1));
        assertEquals(List.of(), calls);

        signedIn = true;
        run.tap(run.game.getResultPanel(), "playAgainButton"); // Play again
        clearBoard();
        // Signed in, the next finished game unlocks both pending flags, then requests the review
        // and resets the count to 0.
        assertEquals(List.of("unlockAchievement YOUR_ACHIEVEMENT_ID_42_CARDS", "unlockAchievement YOUR_ACHIEVEMENT_ID_16_CARDS",
                "requestReview"), calls);
        assertFalse(flag("16Cards") || flag("42Cards") || GameData.achievement16Cards || GameData.achievement42Cards);
        assertEquals(0, prefs().getInteger("numberOfPlaysForInAppReview", -1));
    }

    @Test
    public void interstitialsFollowTheMenuAndReplayCountersUnlessAdsAreRemoved() throws Exception {
        startOnAndroid(Map.of("policyAccepted", true));
        for (int start = 1; start <= 3; start++) {
            if (start > 1) run.tap(board(), "menuButton"); // during the reveal: straight back
            run.tap(run.game.getMainMenu(), "modeOneButton");
            // calls is not cleared in this loop, so if adFrequency is 3 the first two starts leave
            // it empty and the third adds its only entry.
            assertEquals(start < GameData.adFrequency ? List.of() : List.of("showInterstitial"), calls);
            assertEquals(3, (int) run.call(run.game::getState)); // the ad's callback starts the board
        }
        // Board restarts and the results' Play again share one counter: the fifth replay shows an ad.
        calls.clear();
        for (int replay = 1; replay < GameData.adInterval; replay++) run.tap(board(), "restartButton");
        clearBoard();
        assertEquals(List.of(), calls);
        run.tap(run.game.getResultPanel(), "playAgainButton");
        assertEquals(List.of("showInterstitial"), calls);
        assertEquals(3, (int) run.call(run.game::getState));
        // calls still holds the earlier ad. If adInterval is 5, these restarts and the Play again
        // are replays one to four since that ad, so none follows. The restart after them is the
        // fifth and shows the second ad.
        for (int replay = 2; replay < GameData.adInterval; replay++) run.tap(board(), "restartButton");
        clearBoard();
        run.tap(run.game.getResultPanel(), "playAgainButton");
        assertEquals(List.of("showInterstitial"), calls);
        run.tap(board(), "restartButton");
        assertEquals(List.of("showInterstitial", "showInterstitial"), calls);

        calls.clear();
        // Set on the game thread, where the board reads it.
        run.run(() -> GameData.adsRemoved = true); // as the remove-ads purchase does
        // More restarts and menu starts than either counter needs, yet nothing is shown.
        for (int replay = 0; replay <= GameData.adInterval; replay++) run.tap(board(), "restartButton");
        for (int start = 0; start <= GameData.adFrequency; start++) {
            run.tap(board(), "menuButton");
            run.tap(run.game.getMainMenu(), "modeOneButton");
        }
        assertEquals(List.of(), calls);
    }
}
