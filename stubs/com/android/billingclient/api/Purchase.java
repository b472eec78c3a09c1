// Stands in for Play Billing's Purchase, built by a test from its JSON and signature. From the JSON it
// reads productId, purchaseState (as b() answers it: 0 unspecified, 1 purchased, 2 pending),
// purchaseToken and acknowledged.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {

	private final String json;
	private final String signature;
	private final JSONObject data;

	public Purchase(String json, String signature) throws JSONException {
		this.json = json;
		this.signature = signature;
		this.data = new JSONObject(json);
	}

	public String a() {
		return json;
	}

	public int b() {
		return data.optInt("purchaseState");
	}

	public String c() {
		return data.optString("purchaseToken");
	}

	public String d() {
		return signature;
	}

	public List<String> e() {
		return Collections.singletonList(data.optString("productId"));
	}

	public boolean f() {
		return data.optBoolean("acknowledged");
	}
}
