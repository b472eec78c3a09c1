/*
 * Shows the in-app review prompt from the Play review library. requestReview asks for review info
 * and, when the request succeeds with a non-null result, launchReviewFlow starts the prompt on the
 * stored activity. The manager is created from launcher but the flow is launched with activity,
 * and failures are only left unlogged.
 */
package app.halloween;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mygdx.game.AndroidLauncher;

public class ReviewHelper {
    private final Activity activity;


    private final AndroidLauncher launcher;


    ReviewManager reviewManager;


    public ReviewHelper(Activity activity, AndroidLauncher launcher) {

        this.activity = activity;


        this.launcher = launcher;

    }


    public void requestReview() {

        Gdx.app.log("OBGReviewManager", "requestIAPPReview init");


        // A new manager replaces the field on every call, and launchReviewFlow reads the field, so
        // it uses the latest one.
        reviewManager = ReviewManagerFactory.create(launcher);


        if (reviewManager != null) {

            reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> taskinfo) {

                    if (taskinfo.isSuccessful()) {

                        Gdx.app.log("OBGReviewManager", "isSuccessful true");


                        ReviewInfo reviewInfo = taskinfo.getResult();


                        if (reviewInfo != null)

                            launchReviewFlow(reviewInfo);

                    }


                }
            });

        }

    }


    private void launchReviewFlow(ReviewInfo reviewInfo) {


        if (reviewManager != null) {

            // The completion listener is empty, so the prompt's result is not passed back.
            reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {


                }
            });

        }

    }

}
