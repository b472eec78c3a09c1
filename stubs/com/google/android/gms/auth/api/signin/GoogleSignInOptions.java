// Stands in for Google Sign-In's GoogleSignInOptions: z is the default games sign-in, J0() its scopes.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

	public static final GoogleSignInOptions z = new GoogleSignInOptions("games_lite");

	private final String[] scopes;

	private GoogleSignInOptions(String... scopes) {
		this.scopes = scopes;
	}

	public String[] J0() {
		return scopes;
	}
}
