/*
 * Desktop tests of the memory board under DesktopGame. They cover dealing for each mode, turning
 * pairs and misses, the results panel, the board's buttons, survive and ranked play, and the time
 * helpers. A fresh game with the policy already accepted is started before each test and closed
 * after it. Game state is read on the game thread through run.call, with 4 as the menu, 3 as a
 * board and 5 as the results, as the asserts use them. Private fields are read by name through
 * run.get, and bests are checked both in GameData and in the prefs keys a later launch reads.
 */
package app.ui;

import static app.DesktopGame.field;
import static app.DesktopGame.other;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.DesktopGame;
import app.card.Card;
import app.data.GameData;
import app.data.LevelConfig;
import game.sprites.LocalizedStrings;

/** The board on the desktop: the four modes, play, results, board buttons, survive and ranked mode. */
public class BoardTest {

    private DesktopGame run;

    @Before
    public void start() throws Exception {
        run = DesktopGame.start(Map.of("policyAccepted", true));
        run.untilStarted();
    }

    @After
    public void close() throws Exception {
        run.close();
    }


    private MemoryGameScreen board() {
        return run.game.getBoardScene();
    }

    /**
     * Read on the game thread, as every query in these helpers is.
     */
    private int state() throws Exception {
        return run.call(run.game::getState);
    }

    private Object input() throws Exception {
        return run.call(Gdx.input::getInputProcessor);
    }

    private Preferences prefs() throws Exception {
        return run.call(run.game::getPrefs);
    }

    private List<Card> cards() throws Exception {
        return run.cards();
    }

    private boolean faceDown(Card card) throws Exception {
        return (Boolean) run.get(card, "faceDown");
    }

    /** The results panel's message: the last text it measured before drawing. */
    private String message() throws Exception {
        // Two frames let the panel draw; the text is then rebuilt from the glyph ids in its layout
        // field, joining every run with no separator.
        run.frames(2);
        return run.call(() -> {
            StringBuilder text = new StringBuilder();
            for (GlyphLayout.GlyphRun line : ((GlyphLayout) field(run.game.getResultPanel(), "layout")).runs)
                for (BitmapFont.Glyph glyph : line.glyphs) text.append((char) glyph.id);
            return text.toString();
        });
    }

    @Test
    public void modeButtonsDealTimedBoardsFaceUpThatTurnDownAndStartTheClock() throws Exception {
        String[] buttons = {"modeOneButton", "modeTwoButton", "modeThreeButton", "modeFourButton"};
        // Columns by rows: 4x4, 6x4, 6x6 and 7x6 give 16, 24, 36 and 42 cards, and the count of
        // distinct x positions must equal the column count.
        int[][] grids = {{4, 4}, {6, 4}, {6, 6}, {7, 6}};
        for (int i = 0; i < 4; i++) {
            // Leaving during the reveal goes straight back to the menu, ready for the next mode.
            if (i > 0) run.tap(board(), "menuButton");
            assertEquals(4, state());
            run.tap(run.game.getMainMenu(), buttons[i]);
            assertEquals(3, state());
            assertSame(board().getInputMultiplexer(), input());
            List<Card> cards = cards();
            assertEquals(grids[i][0] * grids[i][1], cards.size());
            Set<Object> columns = new HashSet<>();
            for (Card card : cards) {
                columns.add(run.get(card, "x"));
                assertFalse(faceDown(card));
            }
            assertEquals(grids[i][0], columns.size());
            // Each board starts face up, locked, and with its clock at 0.
            assertTrue((Boolean) run.get(board(), "inputLocked"));
            assertEquals(0L, (long) run.call(board()::getElapsedTime));
        }
        // Only the last board dealt is checked once its clock reaches one second.
        run.until(() -> board().getElapsedTime() >= 1);
        for (Card card : cards()) assertTrue(faceDown(card));
        assertFalse((Boolean) run.get(board(), "inputLocked"));
    }

    @Test
    public void twoCardsTurnUpAPairLeavesAMissTurnsBackAndInputWaits() throws Exception {
        run.tap(run.game.getMainMenu(), "modeOneButton");
        run.skipReveal();
        List<Card> cards = cards();
        // miss is a card that does not match a, and pair is one that does.
        Card a = cards.get(0), miss = other(a, cards, false), pair = other(a, cards, true);
        // Any card besides a and miss: index 1 unless that is miss, then index 2.
        Card third = cards.get(cards.get(1) == miss ? 2 : 1);
        run.tap(a);
        run.tap(miss);
        assertFalse(faceDown(a) || faceDown(miss));
        assertEquals(1, GameData.moves);
        // A third card tapped while two are up stays face down.
        run.tap(third);
        assertTrue(faceDown(third));
        run.until(() -> (Boolean) field(a, "faceDown") && (Boolean) field(miss, "faceDown"));
        run.tap(a);
        run.tap(pair);
        run.until(() -> a.isRemoved() && pair.isRemoved());
        // Two frames let the removed pair drop out of the card list, leaving 14 of 16.
        run.frames(2);
        assertEquals(14, cards().size());
        assertEquals(2, GameData.moves);
    }

    @Test
    public void aClearedBoardKeepsItsBestTimeAndShowsTheResults() throws Exception {
        run.tap(run.game.getMainMenu(), "modeOneButton");
        run.clearBoard();
        assertEquals(5, state());
        long time = run.call(board()::getElapsedTime);
        // The first clear sets both the general and the 16-card best to this time and stores it
        // under BEST_TIME_16.
        assertEquals(time, GameData.bestTime);
        assertEquals(time, GameData.bestTime16);
        assertEquals(time, prefs().getLong("BEST_TIME_16", -1));
        assertTrue((Boolean) run.get(run.game.getResultPanel(), "newRecord"));
        // Eight pairs cleared in 8 moves, one move per pair.
        assertEquals(8, GameData.moves);
        assertSame(run.game.getResultPanel().getStage(), input());

        run.tap(run.game.getResultPanel(), "playAgainButton"); // Play again
        assertEquals(3, state());
        assertEquals(16, cards().size());
        assertEquals(0, GameData.moves);
        run.skipReveal();
        run.run(() -> GameData.bestTime16 = GameData.bestTime = 0); // a slower clear keeps the best
        run.clearBoard();
        // The in-memory best of 0 stays after a clear, and the stored best keeps the first time.
        assertEquals(0, GameData.bestTime);
        assertEquals(time, prefs().getLong("BEST_TIME_16", -1));

        run.tap(run.game.getResultPanel(), "menuButton"); // the corner button
        assertEquals(4, state());
        assertSame(run.game.getMainMenu().getStage(), input());
    }

    @Test
    public void boardButtonsRestartLeaveAndToggleTheSound() throws Exception {
        run.tap(run.game.getMainMenu(), "modeOneButton");
        run.tap(board(), "menuButton"); // during the reveal: straight back
        assertEquals(4, state());
        run.tap(run.game.getMainMenu(), "modeOneButton");
        List<Card> first = cards();
        run.tap(board(), "restartButton");
        assertEquals(16, cards().size());
        // Restart deals new card objects, face up for a new reveal.
        assertFalse(cards().contains(first.get(0)));
        assertFalse(faceDown(cards().get(0)));

        // A restart while a pair resolves drops the pair: the new board stays locked for its reveal.
        run.skipReveal();
        Actor restart = run.get(board(), "restartButton");
        List<Card> dealt = cards();
        run.tap(dealt.get(0));
        run.tap(other(dealt.get(0), dealt, true));
        run.tap(restart);
        // Gives a pending pair time to act after the restart; the new board must still hold 16
        // cards and stay locked.
        Thread.sleep(500);
        assertEquals(16, cards().size());
        assertTrue((Boolean) run.get(board(), "inputLocked"));

        run.skipReveal();
        run.tap(board(), "menuButton");
        // Leaving after the reveal opens the message dialog as overlay 6, and closing it returns
        // input to the board.
        assertEquals(6, run.overlay());
        run.tap(run.game.getMessageDialog(), "closeButton");
        assertEquals(0, run.overlay());
        assertSame(board().getInputMultiplexer(), input());

        Button menuToggle = (Button) run.get(run.game.getMainMenu(), "soundButton");
        run.tap(board(), "soundToggleButton");
        // The board's toggle mutes sound, stores ENABLE_SOUND false and checks the menu's sound
        // button too; a second tap undoes all three.
        assertFalse(GameData.soundEnabled || prefs().getBoolean("ENABLE_SOUND", true));
        assertTrue(menuToggle.isChecked());
        run.tap(board(), "soundToggleButton");
        assertTrue(GameData.soundEnabled && prefs().getBoolean("ENABLE_SOUND", false));
        assertFalse(menuToggle.isChecked());

        run.tap(board(), "menuButton");
        assertSame(run.game.getMessageDialog().getStage(), input());
        // Confirming leaves for the menu and closes the overlay.
        run.tap(run.game.getMessageDialog(), "confirmButton");
        assertEquals(4, state());
        assertEquals(0, run.overlay());
        assertSame(run.game.getMainMenu().getStage(), input());
    }

    @Test
    public void surviveModeEarnsAndLosesTriesRefillsEachRoundAndEndsInTheScores() throws Exception {
        // As the Android survive button's callback does.
        run.run(() -> {
            board().resetScore();
            run.game.getMainMenu().startGame(board().getBonusLevel());
        });
        // Survive deals 30 cards with 10 tries and, after two frames of layout, no visible restart
        // button.
        assertEquals(10, GameData.tries);
        assertEquals(30, cards().size());
        run.frames(2);
        assertFalse(((Actor) run.get(board(), "restartButton")).isVisible());
        run.skipReveal();
        run.pick(false);
        // One miss costs a try.
        assertEquals(9, GameData.tries);
        run.clearBoard();
        assertEquals(2, GameData.round);
        assertEquals(39, GameData.bestScore); // 15 pairs, then the 24 tries left
        assertEquals(39, prefs().getLong("BEST_POINTS", 0));
        // The next round refills tries to 10 and deals 30 cards again.
        assertEquals(10, GameData.tries);
        assertEquals(30, cards().size());

        run.skipReveal();
        while (state() == 3) run.pick(false);
        // Missing until the board ends leaves 0 tries and 39 points, all of them from the first
        // round.
        assertEquals(0, GameData.tries);
        assertFalse((Boolean) run.get(run.game.getResultPanel(), "newRecord"));
        assertEquals(39, GameData.points);
        // The message compares points with the best when drawn: 39 against a best of 39 gives the
        // record text, and against 40 the retry text.
        assertEquals(LocalizedStrings.newRecordMessage, message());
        run.run(() -> GameData.bestScore = 40); // a best from an earlier match
        assertEquals(LocalizedStrings.retryMessage, message());
        // Play again resets tries, points and round.
        run.tap(run.game.getResultPanel(), "playAgainButton");
        assertEquals(10, GameData.tries);
        assertEquals(0, GameData.points);
        assertEquals(1, GameData.round);

        run.close();
        GameData.bestScore = 0;
        // With the in-memory best zeroed, the 39 seen after the restart can only come from
        // BEST_POINTS.
        run = DesktopGame.restart(run);
        run.untilStarted();
        assertEquals(39, GameData.bestScore);
    }

    @Test
    public void rankedModeIsTimedWithoutRestartAndKeepsItsOwnBest() throws Exception {
        run.run(() -> run.game.getMainMenu().startGame(board().getRankedLevel()));
        run.frames(2);
        // Ranked deals 30 cards and hides restart.
        assertEquals(30, cards().size());
        assertFalse(((Actor) run.get(board(), "restartButton")).isVisible());
        run.clearBoard();
        assertEquals(5, state());
        long time = run.call(board()::getElapsedTime);
        assertEquals(time, GameData.bestTimeRanked);
        assertEquals(time, prefs().getLong("BEST_TIME_RANKED_TIME", -1));
        // Its best goes to its own key and no 16-card key is written.
        assertFalse(prefs().contains("BEST_TIME_16"));
    }

    @Test
    public void timesKeysAndModes() throws Exception {
        assertEquals("00:00", MemoryGameScreen.formatTime(0));
        // formatTime takes seconds: 75 is 1 minute and 15 seconds, shown as 01:15.
        assertEquals("01:15", MemoryGameScreen.formatTime(75));
        assertEquals("59:59", MemoryGameScreen.formatTime(3599));
        MemoryGameScreen board = board();
        LevelConfig[] levels = {board.getLevel16(), board.getLevel24(), board.getLevel36(), board.getLevel42(), board.getBonusLevel(), board.getRankedLevel()};
        String[] keys = {"BEST_TIME_16", "BEST_TIME_24", "BEST_TIME_36", "BEST_TIME_42", null, "BEST_TIME_RANKED_TIME"};
        // Levels get ids 1 to 6, and all are timed except the bonus level.
        for (int i = 0; i < 6; i++) {
            LevelConfig level = levels[i];
            assertEquals(i + 1, level.getId());
            assertEquals(i != 4, level.isTimed());
            run.run(() -> {
                // Each level stores 100 plus its id, and bestTime starts at 7, so a level that
                // loads nothing shows an unchanged 7.
                board.setBestForLevel(level.getId(), 100 + level.getId());
                GameData.bestTime = 7;
                board.setLevel(level);
                board.loadBestForLevel();
            });
            // For example index 2, the 36-card level with id 3, loads 103, while index 4, the
            // bonus level, keeps 7.
            assertEquals(i == 4 ? 7 : 101 + i, GameData.bestTime);
            if (keys[i] != null) assertEquals(keys[i], run.call(board::getBestTimeKey));
        }
    }
}
