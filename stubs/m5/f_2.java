// Stands in for UMP's UserMessagingPlatform: one consent information per process, and a consent form
// that always loads.
package m5;

import android.content.Context;

public class f_2 {

	static final c_2 information = new c_2();

	public static c_2 a(Context context) {
		return information;
	}

	public static void b(Context context, b_2 onLoaded, a_2 onFailure) {
		onLoaded.b(new m5.b_2());
	}

	public interface b_2 {
		void b(m5.b_2 form);
	}

	public interface a_2 {
		void a(e_2 formError);
	}
}
