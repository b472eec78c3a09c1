// Stands in for Play Billing's BillingResult: b() the response code (0 ok, 1 canceled), a() its message.
package com.android.billingclient.api;

public class d_2 {

	private final int code;
	private final String message;

	public d_2(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int b() {
		return code;
	}

	public String a() {
		return message;
	}
}
