// Stands in for Google Mobile Ads' AdView (the banner). There is no ad network here: a request is kept
// and never filled, so the view stays empty and its listener is never called, unless a test calls fill.
package t2;

import android.content.Context;
import android.widget.FrameLayout;

public class j_2 extends FrameLayout {

	private String adUnitId;
	private h_2 adSize;
	private d_2 listener;
	private g_2 request;

	public j_2(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(h_2 adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(d_2 listener) {
		this.listener = listener;
	}

	public void b(g_2 request) {
		this.request = request;
	}

	public g_2 getRequest() {
		return request;
	}

	/** A test's call: the request fills and the listener hears the ad loaded. */
	public void fill() {
		listener.h();
	}

	/** Destroys the banner: its request and listener are dropped. */
	public void a() {
		request = null;
		listener = null;
	}
}
