package app.halloween;

import static org.junit.Assert.*;

import android.view.View;

import com.badlogic.gdx.utils.Array;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.mygdx.game.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.GameData;
import t2.j_2;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	static j_2 banner(AndroidLauncher launcher) throws Exception {
		java.lang.reflect.Field f = AndroidLauncher.class.getDeclaredField("adsManager");
		f.setAccessible(true);
		return ((AdsManager) f.get(launcher)).getBanner();
	}

	@Test
	public void bannerShowsLiftsTheBoardByItsHeightAndHides() throws Exception {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		j_2 banner = banner(launcher);
		assertNull(banner.getRequest());
		launcher.showBanner();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// No form was dismissed: the request is personalized, without the npa extra.
		assertNull(banner.getRequest().getNetworkExtrasBundle(AdMobAdapter.class));
		assertEquals(0, launcher.getBannerHeight());
		banner.fill();
		assertEquals(Math.round(50 * launcher.getResources().getDisplayMetrics().density), launcher.getBannerHeight());
		launcher.hideBanner();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, launcher.getBannerHeight());
	}

	@Test
	public void interstitialAndRewardedRunTheirCallbackOnCloseAndReload() {
		g3.a_2.fill = true;
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		Array<Runnable> queued = launcher.getRunnables();
		Runnable start = queued.pop();
		Runnable first = () -> { }, rewarded = () -> { }, failed = () -> { }, removed = () -> { };
		// Ads removed: the start loads none, so a show hands the callback on at once.
		GameData.adsRemoved = true;
		start.run();
		launcher.showInterstitial(removed);
		assertTrue(queued.contains(removed, true));
		GameData.adsRemoved = false;
		start.run(); // loadAds, then startGame

		launcher.showInterstitial(first);
		g3.a_2 shown = g3.a_2.shown;
		assertNotNull(shown);
		assertFalse(queued.contains(first, true));
		shown.close();
		assertTrue(queued.contains(first, true));

		// The replacement loaded on close is the one the rewarded ad shows.
		launcher.showRewardedAd(rewarded);
		assertNotSame(shown, g3.a_2.shown);
		g3.a_2.shown.close();
		assertTrue(queued.contains(rewarded, true));

		launcher.showInterstitial(failed);
		g3.a_2 unshown = g3.a_2.shown;
		unshown.fail();
		assertTrue(queued.contains(failed, true));
		// A replacement was requested, so the next show has an ad again.
		launcher.showInterstitial(first);
		assertNotSame(unshown, g3.a_2.shown);
	}
}
