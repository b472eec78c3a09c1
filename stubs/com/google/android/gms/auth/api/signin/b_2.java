// Stands in for Google Sign-In's GoogleSignInClient. The silent sign-in (D) fails, as it does with no
// account kept (a kept one is reused before it is tried); the interactive one (A) is the system's
// account chooser, whose answer s3.a_2.d reads.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class b_2 {

	private final Activity activity;

	b_2(Activity activity) {
		this.activity = activity;
	}

	public Task<GoogleSignInAccount> D() {
		return Tasks.forException(new IllegalStateException("sign-in required"));
	}

	public Intent A() {
		a_2.chooserApp = activity.getApplicationContext();
		return AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
	}
}
