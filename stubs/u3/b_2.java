// Stands in for Google Sign-In's GoogleSignInResult: b() success, a() the account.
package u3;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class b_2 {

	private final GoogleSignInAccount account;

	public b_2(GoogleSignInAccount account) {
		this.account = account;
	}

	public boolean b() {
		return account != null;
	}

	public GoogleSignInAccount a() {
		return account;
	}
}
