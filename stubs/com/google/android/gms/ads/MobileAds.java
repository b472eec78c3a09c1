// Stands in for Google Mobile Ads' MobileAds: keeps the request configuration and reports the
// (network-less) SDK initialized at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	private static t2.v_2 configuration;

	public static void b(t2.v_2 requestConfiguration) {
		configuration = requestConfiguration;
	}

	public static void a(Context context, z2.c_2 listener) {
		listener.a(new z2.b_2());
	}
}
