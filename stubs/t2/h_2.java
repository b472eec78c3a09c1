// Stands in for Google Mobile Ads' AdSize: an anchored banner as wide as asked and 50 dp high.
package t2;

import android.content.Context;

public class h_2 {

	private final int width;
	private final int height;

	private h_2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static h_2 a(Context context, int width) {
		return new h_2(width, 50);
	}

	/** The height in pixels. */
	public int c(Context context) {
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}
}
