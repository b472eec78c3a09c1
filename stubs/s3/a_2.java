// Stands in for Google Sign-In's Auth.GoogleSignInApi (d): a(data) reads the account chooser's answer;
// an account name in it is a successful sign-in, and the account is kept as the last one.
package s3;

import android.accounts.AccountManager;
import android.content.Intent;

public class a_2 {

	public static final a_2 d = new a_2();

	public u3.b_2 a(Intent data) {
		boolean picked = data != null && data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) != null;
		return new u3.b_2(picked ? com.google.android.gms.auth.api.signin.a_2.picked() : null);
	}
}
