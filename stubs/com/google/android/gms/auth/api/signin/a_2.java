// Stands in for Google Sign-In's GoogleSignIn. No account is kept between sign-ins, so there is no last
// account (c), and a held account has every scope asked for (d).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class a_2 {

	public static GoogleSignInAccount c(Context context) {
		return null;
	}

	public static boolean d(GoogleSignInAccount account, String[] scopes) {
		return account != null;
	}

	public static b_2 a(Activity activity, GoogleSignInOptions options) {
		return new b_2();
	}
}
