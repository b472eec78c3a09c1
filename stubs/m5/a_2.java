// Stands in for UMP's ConsentDebugSettings and its builder (a_3): a debug geography (1 is the EEA)
// and test device ids.
package m5;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

	final int geography;
	private final List<String> testDeviceIds;

	private a_2(int geography, List<String> testDeviceIds) {
		this.geography = geography;
		this.testDeviceIds = testDeviceIds;
	}

	public static class a_3 {
		private int geography;
		private final List<String> testDeviceIds = new ArrayList<>();

		public a_3(Context context) {
		}

		public a_3 c(int geography) {
			this.geography = geography;
			return this;
		}

		public a_3 a(String testDeviceId) {
			testDeviceIds.add(testDeviceId);
			return this;
		}

		public a_2 b() {
			return new a_2(geography, testDeviceIds);
		}
	}
}
