package app.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

import java.util.Map;

import app.DesktopGame;
import game.sprites.SpriteMap;

public class DesktopStartTest {

    static <T> T field(DesktopGame run, String name) throws Exception {
        return run.call(() -> DesktopGame.field(run.game, name));
    }

    static int overlay(DesktopGame run) throws Exception {
        return (Integer) field(run, "dialogTimer");
    }

    @Test
    public void loadsTheAssetsThenShowsTheMenuWithThePolicyUntilItIsAccepted() throws Exception {
        DesktopGame first = DesktopGame.start(Map.of());
        try {
            first.untilStarted();
            assertEquals(1f, first.call(() -> SpriteMap.assets.getProgress()), 0f);
            assertEquals(4, (int) first.call(first.game::getState));
            assertEquals(200, overlay(first));
            assertSame(((app.ui.PolicyDialog) field(first, "policyScene")).getStage(), first.call(Gdx.input::getInputProcessor));
        } finally {
            first.close();
        }

        DesktopGame accepted = DesktopGame.start(Map.of("policyAccepted", true));
        try {
            accepted.untilStarted();
            assertEquals(4, (int) accepted.call(accepted.game::getState));
            assertEquals(0, overlay(accepted));
            assertSame(accepted.call(() -> accepted.game.getGameScene().getStage()), accepted.call(Gdx.input::getInputProcessor));
        } finally {
            accepted.close();
        }
    }
}
