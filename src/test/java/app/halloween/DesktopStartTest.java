/*
 * Runs the desktop game twice to check start-up. With empty preferences the menu appears under the
 * privacy policy overlay, whose stage takes input. With policyAccepted preset, the menu's own
 * stage takes input and there is no overlay. Between the runs it checks that closing the first run
 * left the asset manager with nothing loaded.
 */
package app.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import org.junit.Test;

import java.util.Map;

import app.DesktopGame;
import game.sprites.SpriteMap;

public class DesktopStartTest {

    @Test
    public void loadsTheAssetsThenShowsTheMenuWithThePolicyUntilItIsAccepted() throws Exception {
        DesktopGame first = DesktopGame.start(Map.of());
        try {
            first.untilStarted();
            assertEquals(1f, first.call(() -> SpriteMap.assets.getProgress()), 0f);
            assertEquals(4, (int) first.call(first.game::getState));
            assertEquals(200, first.overlay());
            assertSame(((app.ui.PolicyDialog) first.get(first.game, "policyScene")).getStage(), first.call(Gdx.input::getInputProcessor));
        } finally {
            first.close();
        }
        // Closing released every texture, atlas and sound the asset manager held.
        assertEquals(0, DesktopGame.<AssetManager>field(SpriteMap.assets, "manager").getLoadedAssets());

        // The preset is written to the fresh preferences in create, before the game shows, so the
        // policy counts as already accepted.
        DesktopGame accepted = DesktopGame.start(Map.of("policyAccepted", true));
        try {
            accepted.untilStarted();
            assertEquals(4, (int) accepted.call(accepted.game::getState));
            assertEquals(0, accepted.overlay());
            assertSame(accepted.call(() -> accepted.game.getMainMenu().getStage()), accepted.call(Gdx.input::getInputProcessor));
        } finally {
            accepted.close();
        }
    }
}
