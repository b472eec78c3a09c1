// Stands in for Google Sign-In's GoogleSignInClient. With no account kept, the silent sign-in (D) fails;
// the interactive one (A) is the system's account chooser, whose answer s3.a_2.d reads.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import i5.h_2;

public class b_2 {

	public h_2<GoogleSignInAccount> D() {
		return new h_2<>(null, new IllegalStateException("sign-in required"));
	}

	public Intent A() {
		return AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
	}
}
