// Stands in for Google Sign-In's GoogleSignIn. As the real one keeps the signed-in account in the
// application's storage, the account picked in the chooser is kept for the application whose chooser
// was opened, and is the last account (c) there; a held account has every scope asked for (d).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class a_2 {

	static Context chooserApp;
	private static Context app;
	private static GoogleSignInAccount last;

	public static GoogleSignInAccount c(Context context) {
		return context.getApplicationContext() == app ? last : null;
	}

	public static boolean d(GoogleSignInAccount account, String[] scopes) {
		return account != null;
	}

	public static b_2 a(Activity activity, GoogleSignInOptions options) {
		return new b_2(activity);
	}

	/** Not in GoogleSignIn: keeps the account picked in the chooser (s3.a_2.d reads the answer). */
	public static GoogleSignInAccount picked() {
		app = chooserApp;
		return last = new GoogleSignInAccount();
	}
}
