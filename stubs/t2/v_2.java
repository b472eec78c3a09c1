// Stands in for Google Mobile Ads' RequestConfiguration and its builder (a_2).
package t2;

import java.util.ArrayList;
import java.util.List;

public class v_2 {

	private final List<String> testDeviceIds;

	private v_2(List<String> testDeviceIds) {
		this.testDeviceIds = testDeviceIds;
	}

	public static class a_2 {
		private final List<String> testDeviceIds = new ArrayList<>();

		public a_2 b(List<String> ids) {
			testDeviceIds.addAll(ids);
			return this;
		}

		public v_2 a() {
			return new v_2(testDeviceIds);
		}
	}
}
