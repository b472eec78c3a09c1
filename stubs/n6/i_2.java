// Stands in for Firebase's FirebaseRemoteConfigSettings and its builder (b_2).
package n6;

public class i_2 {

	private final long minimumFetchInterval;

	private i_2(long minimumFetchInterval) {
		this.minimumFetchInterval = minimumFetchInterval;
	}

	public static class b_2 {
		private long minimumFetchInterval;

		public b_2 d(long seconds) {
			minimumFetchInterval = seconds;
			return this;
		}

		public i_2 c() {
			return new i_2(minimumFetchInterval);
		}
	}
}
