// Stands in for Firebase Remote Config (FirebaseRemoteConfig): there is no server, so it keeps the
// defaults it is given; fetch and activate succeed with nothing new, and j(name) answers from the
// defaults ("" for a name it has none for).
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class a_2 {

	private static final a_2 instance = new a_2();
	private final Map<String, Object> defaults = new HashMap<>();
	private n6.i_2 settings;

	public static a_2 h() {
		return instance;
	}

	public void s(Map<String, Object> defaults) {
		this.defaults.putAll(defaults);
	}

	public void q(n6.i_2 settings) {
		this.settings = settings;
	}

	public Task<Void> g() {
		return Tasks.forResult(null);
	}

	public Task<Boolean> f() {
		return Tasks.forResult(false);
	}

	public String j(String name) {
		Object value = defaults.get(name);
		return value == null ? "" : String.valueOf(value);
	}
}
