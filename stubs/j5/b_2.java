// Stands in for Play Review's ReviewManager: there is no store here, so no review card shows; the flow
// completes as the real one does when it shows none, and its launch is only logged.
package j5;

import android.app.Activity;
import android.util.Log;

import i5.h_2;

public class b_2 {
	public h_2<a_2> a() {
		return new h_2<>(new a_2(), null);
	}

	public h_2<Void> b(Activity activity, a_2 reviewInfo) {
		Log.i("PlayReview", "review flow");
		return new h_2<>(null, null);
	}
}
