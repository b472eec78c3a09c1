package app.halloween;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.mygdx.game.AndroidLauncher;

public class ReviewHelper {
    private final Activity activity;


    private final AndroidLauncher launcher;


    j5.b_2 reviewManager;


    public ReviewHelper(Activity activity, AndroidLauncher launcher) {

        this.activity = activity;


        this.launcher = launcher;

    }


    /**
     * A new manager is created on each call. If the request fails or returns no info, nothing is
     * shown and nothing retries.
     */
    public void requestReview() {

        Gdx.app.log("OBGReviewManager", "requestIAPPReview init");


        reviewManager = j5.c_2.a(launcher);


        if (reviewManager != null) {

            reviewManager.a().c(new i5.d_2<j5.a_2>() {
                @Override
                public void a(i5.h_2<j5.a_2> taskinfo) {

                    if (taskinfo.p()) {

                        Gdx.app.log("OBGReviewManager", "isSuccessful true");


                        j5.a_2 reviewInfo = taskinfo.m();


                        if (reviewInfo != null)

                            launchReviewFlow(reviewInfo);

                    }


                }
            });

        }

    }


    private void launchReviewFlow(j5.a_2 reviewInfo) {


        if (reviewManager != null) {

            // The flow is hosted by activity, not launcher, and its completion result is not
            // inspected.
            i5.h_2<Void> flow = reviewManager.b(activity, reviewInfo);


            flow.c(new i5.d_2<Void>() {
                @Override
                public void a(i5.h_2<Void> task5) {


                }
            });

        }

    }

}
