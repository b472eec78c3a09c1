// Stands in for UMP's ConsentForm: nothing is drawn; showing it counts as the user's answer, so the
// status becomes obtained (3) and the form reports dismissed at once, without an error.
package m5;

import android.app.Activity;

public class b_2 {

	public void a(Activity activity, a_2 onDismissed) {
		f_2.information.status = 3;
		onDismissed.a(null);
	}

	public interface a_2 {
		void a(e_2 formError);
	}
}
