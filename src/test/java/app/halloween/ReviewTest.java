/*
 * Runs the launcher's review request and its rate action under Robolectric with
 * ReviewManagerFactory shadowed, and counts how often each reaches launchReviewFlow. The shadow's
 * manager records the ReviewInfo and then defers to FakeReviewManager, so the launcher still gets
 * the fake's task back.
 */
package app.halloween;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.mygdx.game.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** There is no Play Store here: the factory hands out Play Review's own FakeReviewManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReviewTest.FakeReviewManagerFactory.class)
public class ReviewTest {

	/**
	 * Static because the shadow's static create method has no test instance; it is never cleared,
	 * so its size counts every launch made since the class loaded.
	 */
	private static final List<ReviewInfo> launched = new ArrayList<>();

	@Implements(ReviewManagerFactory.class)
	public static class FakeReviewManagerFactory {
		@Implementation
		public static ReviewManager create(Context context) {
			return new FakeReviewManager(context) {
				@Override
				public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
					launched.add(reviewInfo);
					return super.launchReviewFlow(activity, reviewInfo);
				}
			};
		}
	}

	@Test
	public void reviewRequestAndRateRunTheReviewFlow() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		launcher.requestReview();
		// The review flow starts from queued main-looper work, so the count is read only after the
		// looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, launched.size());
		// Rating goes through the same review flow, bringing the total to two.
		launcher.rateApp();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, launched.size());
	}
}
