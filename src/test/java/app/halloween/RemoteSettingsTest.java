/*
 * Checks that settings fetched through RemoteSettings during launcher setup land in GameData, and
 * that a value that does not parse as a number leaves its default in place.
 */
package app.halloween;

import static org.junit.Assert.assertEquals;

import com.mygdx.game.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.data.GameData;
import core.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

	@Test
	public void fetchedSettingsReachTheGameState() {
		// Zeroed first so the values asserted below can only come from the launch.
		GameData.adFrequency = GameData.adInterval = GameData.playsBeforeReview = 0;
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		assertEquals(3, GameData.adFrequency);
		assertEquals(5, GameData.adInterval);
		assertEquals(10, GameData.playsBeforeReview);
	}

	@Test
	public void aNumberIsTakenAndANonNumericValueKeepsTheDefault() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// Both values arrive as strings: "7" parses and replaces the frequency, "often" does not,
		// so the interval stays 5.
		com.google.firebase.remoteconfig.a_2.h().s(Map.of("adsCountLimit", "7", "adsCountLimitRetry", "often"));
		SettingsStore.apply(new RemoteSettings(launcher, true).getAdSettings());
		assertEquals(7, GameData.adFrequency);
		assertEquals(5, GameData.adInterval);
	}
}
