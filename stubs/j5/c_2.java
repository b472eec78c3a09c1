// Stands in for Play Review's ReviewManagerFactory.
package j5;

import android.content.Context;

public class c_2 {
	public static b_2 a(Context context) {
		return new b_2();
	}
}
