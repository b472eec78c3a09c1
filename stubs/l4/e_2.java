// Stands in for Play Games' GamesClient: h(view) the view for its pop-ups, g(gravity) their gravity.
package l4;

import android.view.View;

public class e_2 {

	private View popupView;
	private int popupGravity;

	public void h(View view) {
		popupView = view;
	}

	public void g(int gravity) {
		popupGravity = gravity;
	}
}
