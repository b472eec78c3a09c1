package app.halloween;

import static org.junit.Assert.assertEquals;

import com.mygdx.game.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	@Test
	public void reviewRequestAndRateRunTheReviewFlow() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		launcher.requestReview();
		assertEquals(1, ShadowLog.getLogsForTag("PlayReview").size());
		launcher.rateApp();
		assertEquals(2, ShadowLog.getLogsForTag("PlayReview").size());
	}
}
