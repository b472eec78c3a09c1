/*
 * Desktop tests of the main menu and the privacy policy dialog. They cover accepting the policy,
 * the sound, rate, privacy and quit buttons, localized labels, and the animated bats and lights.
 * Each game is started from preset prefs and closed in a finally block. DesktopGame.restart starts
 * a second game that sees the first one's stored prefs. Opened addresses are caught by replacing
 * Gdx.net on the game thread, and screen checks read state, overlay and input processor through
 * run.call.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.DesktopGame;
import app.data.GameData;
import app.halloween.HalloweenScreen;
import game.sprites.LocalizedStrings;

public class MenuTest {

    static DesktopGame menu(Map<String, Object> presets) throws Exception {
        DesktopGame run = DesktopGame.start(presets);
        run.untilStarted();
        return run;
    }

    /** Swaps Gdx.net for one that records the addresses it is asked to open. */
    static List<String> recordOpenedUris(DesktopGame run) throws Exception {
        List<String> opened = new ArrayList<>();
        // Replaced on the game thread; each openURI call appends its address and returns true.
        run.run(() -> Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class},
                (proxy, method, args) -> method.getName().equals("openURI") && opened.add((String) args[0])));
        return opened;
    }

    @Test
    public void policyIsAcceptedOnceAndHandsInputToTheMenuAfterHalfASecond() throws Exception {
        DesktopGame first = menu(Map.of());
        try {
            PolicyDialog policy = first.get(first.game, "policyScene");
            List<String> opened = recordOpenedUris(first);
            first.tap((Actor) first.get(policy, "policyLink"));
            assertEquals(List.of("http://app.example/privacy-ios"), opened);
            // The policy dialog shows as overlay 200 until accepted.
            assertEquals(200, first.overlay());

            long tapped = System.nanoTime();
            first.tap((Actor) first.get(policy, "acceptButton"));
            // Accepting stores policyAccepted and closes the overlay at once, but input stays with
            // the policy stage for now.
            assertTrue(first.call(() -> first.game.getPrefs().getBoolean("policyAccepted", false)));
            assertEquals(0, first.overlay());
            assertSame(policy.getStage(), first.call(Gdx.input::getInputProcessor));
            first.until(() -> Gdx.input.getInputProcessor() == first.game.getMainMenu().getStage());
            // The menu gets input no sooner than half a second after the tap.
            assertTrue(System.nanoTime() - tapped >= 500_000_000L);
        } finally {
            first.close();
        }

        DesktopGame next = DesktopGame.restart(first);
        try {
            next.untilStarted();
            // With policyAccepted stored, the next start shows no dialog and hands input straight
            // to the menu.
            assertEquals(0, next.overlay());
            assertSame(next.call(() -> next.game.getMainMenu().getStage()), next.call(Gdx.input::getInputProcessor));
        } finally {
            next.close();
        }
    }

    @Test
    public void soundRateAndPrivacyWorkThenExitQuits() throws Exception {
        DesktopGame first = menu(Map.of("policyAccepted", true));
        try {
            MainMenuScreen menu = first.game.getMainMenu();
            List<String> opened = recordOpenedUris(first);
            Button sound = first.get(menu, "soundButton");
            // Music plays from the start; the menu's sound button stops it and stores ENABLE_SOUND
            // false.
            assertTrue(first.call(() -> first.game.getBoardScene().getBassMusic().isPlaying()));
            first.tap(sound);
            assertFalse(first.call(() -> first.game.getBoardScene().getBassMusic().isPlaying()));
            assertFalse(first.call(() -> first.game.getPrefs().getBoolean("ENABLE_SOUND", true)));

            first.tap((Actor) first.get(menu, "rateButton"));
            // Rate opens the message dialog as overlay 6 with its own input.
            assertEquals(6, first.overlay());
            MessageDialog rate = first.game.getMessageDialog();
            assertSame(rate.getStage(), first.call(Gdx.input::getInputProcessor));
            first.tap((Actor) first.get(rate, "confirmButton"));
            // The address is opened after the tap, so the test waits for it before checking that
            // the menu is back.
            first.until(() -> !opened.isEmpty());
            assertEquals(0, first.overlay());
            assertEquals(4, (int) first.call(first.game::getState));
            assertSame(menu.getStage(), first.call(Gdx.input::getInputProcessor));

            first.tap((Actor) first.get(menu, "privacyLink"));
            // The privacy link adds its address after the rate one.
            assertEquals(List.of("https://apps.apple.com/app/idYOUR_APP_ID", "https://www.studio.example/privacypolicy/"), opened);
        } finally {
            first.close();
        }

        DesktopGame next = DesktopGame.restart(first);
        try {
            next.untilStarted();
            MainMenuScreen menu = next.game.getMainMenu();
            // The stored sound setting outlasts the restart: music off and the button checked.
            assertFalse(next.call(() -> GameData.soundEnabled || next.game.getBoardScene().getBassMusic().isPlaying()));
            assertTrue(next.call(((Button) next.get(menu, "soundButton"))::isChecked));

            next.tap((Actor) next.get(menu, "quitButton"));
            // After quit, running frames fails with this message, showing the game has ended.
            AssertionError ended = assertThrows(AssertionError.class, () -> next.frames(2));
            assertEquals("the game is not running", ended.getMessage());
        } finally {
            next.close();
        }
    }

    /** French through the start; the other branches through the same constructor the start calls. */
    @Test
    public void textsFollowTheDefaultLocale() throws Exception {
        Locale before = Locale.getDefault();
        // Set before the start so the labels are built in French.
        Locale.setDefault(Locale.FRANCE);
        try {
            DesktopGame run = menu(Map.of());
            try {
                assertEquals("16 Cartes", ((TextButton) run.get(run.game.getMainMenu(), "modeOneButton")).getText().toString());
                assertEquals("Accepter", ((TextButton) run.get(run.get(run.game, "policyScene"), "acceptButton")).getText().toString());
                Map<Locale, String> exits = Map.of(Locale.US, "Exit", Locale.GERMANY, "Ausgang", Locale.ITALY, "Lasciare",
                        new Locale("pt", "BR"), "Sair", new Locale("es", "ES"), "Salir");
                for (Map.Entry<Locale, String> e : exits.entrySet()) {
                    Locale.setDefault(e.getKey());
                    // A new LocalizedStrings built on the game thread refills the static labels
                    // for the current default locale.
                    run.run(() -> new LocalizedStrings(run.game));
                    assertEquals(e.getKey().toString(), e.getValue(), LocalizedStrings.exitLabel);
                }
            } finally {
                run.close();
            }
        } finally {
            // Restored so later tests keep their locale.
            Locale.setDefault(before);
        }
    }

    /** Average red above average blue in a block beside the orange light, 86 % across and 5 % up. */
    static boolean orangeGlow(DesktopGame run) throws Exception {
        return run.call(() -> {
            // Reads a 20 by 20 RGBA block centred at 86 % across and 5 % up; at a 1000-pixel width
            // it starts at x 850.
            byte[] px = ScreenUtils.getFrameBufferPixels((int) (Gdx.graphics.getBackBufferWidth() * 0.86f) - 10,
                    (int) (Gdx.graphics.getBackBufferHeight() * 0.05f) - 10, 20, 20, false);
            long red = 0, blue = 0;
            for (int i = 0; i < px.length; i += 4) {
                // Bytes come in RGBA order, so red is at i and blue at i + 2, each masked to
                // 0..255.
                red += px[i] & 255;
                blue += px[i + 2] & 255;
            }
            return red > blue;
        });
    }

    static float[] bats(DesktopGame run) throws Exception {
        HalloweenScreen g = run.game;
        // X and y of two of the bats, compared across frames to see them move.
        return run.call(() -> new float[]{g.getBat1().getX(), g.getBat1().getY(), g.getBat8().getX(), g.getBat8().getY()});
    }

    @Test
    public void batsFlyAndLightsGlowOnTheMenuAndTheBoard() throws Exception {
        DesktopGame run = menu(Map.of("policyAccepted", true));
        try {
            float[] menu = bats(run);
            run.frames(3);
            assertFalse(Arrays.equals(menu, bats(run)));
            assertTrue(orangeGlow(run));

            run.tap((Actor) run.get(run.game.getMainMenu(), "modeOneButton"));
            assertEquals(3, (int) run.call(run.game::getState));
            // Two frames after the board starts, then three more, to see the bats still moving on
            // the board.
            run.frames(2);
            float[] board = bats(run);
            run.frames(3);
            assertFalse(Arrays.equals(board, bats(run)));
            assertTrue(orangeGlow(run));
        } finally {
            run.close();
        }
    }
}
