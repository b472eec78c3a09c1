// Stands in for UMP's ConsentForm: nothing is drawn; the form shown last waits until a test dismisses
// it, leaving the status the user's answer gives (3 obtained, or 2 still required).
package m5;

import android.app.Activity;

public class b_2 {

	public static b_2 shown;
	private a_2 onDismissed;

	public void a(Activity activity, a_2 onDismissed) {
		this.onDismissed = onDismissed;
		shown = this;
	}

	/** A test's call: the user closes the form. */
	public void dismiss(int status) {
		f_2.information.status = status;
		onDismissed.a(null);
	}

	public interface a_2 {
		void a(e_2 formError);
	}
}
