/*
 * Robolectric tests of the remove-ads purchase path through AndroidLauncher and
 * BillingPurchaseHandler. Each purchase is JSON built by hand and signed with SHA1withRSA by a
 * freshly generated RSA key pair. The Base64 public half of that pair is what the handler verifies
 * against. The first test drives the launcher's purchase call to the granted state in prefs,
 * GameData and the banner. The second records the handler's callbacks to show which purchases are
 * acknowledged, completed, unowned or refused.
 */
package app.halloween;

import static org.junit.Assert.*;

import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.mygdx.game.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.*;
import java.util.*;

import app.data.GameData;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * Product id used both inside the signed JSON and in the launcher and handler calls, so a
	 * purchase built here matches the product they ask about.
	 */
	static final String REMOVE_ADS = "com.spirit.halloween.memory.game.removeads.7a1e4410694";

	/**
	 * X.509 encoding of the public key as one Base64 line with no breaks, the form given to the
	 * handler's publicKey.
	 */
	static String key(KeyPair keys) {
		return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	/**
	 * Signs the exact JSON text later passed to Purchase, so the signature holds for that text
	 * only; purchase(keys, 1, false) yields
	 * {"productId":…,"purchaseState":1,"purchaseToken":"t","acknowledged":false}.
	 */
	static Purchase purchase(KeyPair signer, int state, boolean acknowledged) throws Exception {
		String json = "{\"productId\":\"" + REMOVE_ADS + "\",\"purchaseState\":" + state
				+ ",\"purchaseToken\":\"t\",\"acknowledged\":" + acknowledged + "}";
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initSign(signer.getPrivate());
		sig.update(json.getBytes());
		return new Purchase(json, Base64.encodeToString(sig.sign(), Base64.NO_WRAP));
	}

	@Test
	public void removeAdsIsCanceledUnpaidAndGrantedWhenOwned() throws Exception {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		launcher.showBanner();
		AdsTest.banner(launcher).fill();
		// An unknown product leaves the latest toast as the same object, so no message was shown
		// for it.
		Toast before = ShadowToast.getLatestToast();
		launcher.purchase("unknown.product");
		assertSame(before, ShadowToast.getLatestToast());
		launcher.purchase(REMOVE_ADS);
		// With no owned purchase to find, asking for remove-ads ends as canceled and grants
		// nothing.
		assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
		assertFalse(GameData.adsRemoved);

		// The launcher's key is a placeholder: the test's own key stands in, and billing starts again.
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Field billing = AndroidLauncher.class.getDeclaredField("billing");
		billing.setAccessible(true);
		BillingPurchaseHandler handler = (BillingPurchaseHandler) billing.get(launcher);
		Field publicKey = BillingPurchaseHandler.class.getDeclaredField("publicKey");
		publicKey.setAccessible(true);
		publicKey.set(handler, key(keys));
		com.android.billingclient.api.a_2.addPurchase(purchase(keys, 1, false));
		// Reconnecting lets the handler take up the purchase handed to addPurchase, now verifiable
		// with the swapped key, and grant it: the NOADS pref, the GameData flag and a hidden,
		// zero-height banner.
		handler.startBillingConnection();
		assertTrue(Gdx.app.getPreferences("halloween").getBoolean("NOADS", false));
		assertTrue(GameData.adsRemoved);
		assertEquals(View.GONE, AdsTest.banner(launcher).getVisibility());
		assertEquals(0, launcher.getBannerHeight());
	}

	@Test
	public void onlyAValidSignatureIsAcknowledgedAndGranted() throws Exception {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair(), other = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		List<String> heard = new ArrayList<>();
		// Handed over before the handler exists: its construction alone produces the acknowledged
		// callback and the toast checked below.
		com.android.billingclient.api.a_2.addPurchase(purchase(keys, 1, false));
		BillingPurchaseHandler handler = new BillingPurchaseHandler(launcher, key(keys), List.of(REMOVE_ADS), false) {
			public void onSkuDetailsLoaded(List<com.android.billingclient.api.f_2> skuList) { }
			public void onPurchaseCompleted(Purchase purchase) { heard.add("completed"); }
			public void onPurchaseAcknowledged(Purchase purchase) { heard.add("acknowledged"); }
			public void onProductUnowned(String productID) { heard.add("unowned"); }
		};
		assertEquals(List.of("acknowledged"), heard);
		assertEquals("Item Purchased", ShadowToast.getTextOfLatestToast());
		// An already acknowledged purchase in state 1 reports completed, and one in state 2
		// reports the product unowned.
		handler.handlePurchase(purchase(keys, 1, true));
		handler.handlePurchase(purchase(keys, 2, false));
		assertEquals(List.of("acknowledged", "completed", "unowned"), heard);
		handler.handlePurchase(purchase(other, 1, true)); // signed with another key
		// A purchase that fails verification adds no callback and only shows the error toast.
		assertEquals(3, heard.size());
		assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
	}
}
