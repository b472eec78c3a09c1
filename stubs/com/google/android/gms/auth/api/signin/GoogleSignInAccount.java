// Stands in for Google Sign-In's GoogleSignInAccount: an account picked on the device.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
