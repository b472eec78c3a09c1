// Stands in for UMP's ConsentInformation. c() is the status: 0 unknown, 1 not required, 2 required,
// 3 obtained. An update answers at once: consent is required (and a form available, b()) under the
// EEA debug geography (1), otherwise with answer: not required, unless a test sets it.
package m5;

import android.app.Activity;

public class c_2 {

	/** The status an update answers outside the debug EEA; only a test changes it. */
	public static int answer = 1;
	int status = 0;

	public void a() {
		status = 0;
	}

	public boolean b() {
		return status == 2;
	}

	public int c() {
		return status;
	}

	public void d(Activity activity, d_2 params, b_2 onUpdated, a_2 onFailure) {
		status = params.debugSettings != null && params.debugSettings.geography == 1 ? 2 : answer;
		onUpdated.a();
	}

	public interface b_2 {
		void a();
	}

	public interface a_2 {
		void a(e_2 formError);
	}
}
