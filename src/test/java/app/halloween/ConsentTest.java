/*
 * Robolectric tests that drive consent through the launcher. The TCF strings are written into the
 * default shared preferences, and the stubbed consent form is dismissed with result codes. The
 * tests then check when the start runnable is queued, how the banner request is built and what
 * hasConsent returns for each mix of purpose and vendor bits.
 */
package app.halloween;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.mygdx.game.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

	// Purposes 1-10 as consent and legitimate-interest strings, vendor 755's consent and LI bits.
	static void tcf(AndroidLauncher launcher, String purposes, String purposesLI, boolean vendor, boolean vendorLI) {
		// 754 zeros place the appended bit at index 754, the 755th position, since vendor ids
		// count from 1.
		String upTo754 = new String(new char[754]).replace('\0', '0');
		PreferenceManager.getDefaultSharedPreferences(launcher).edit()
				.putString("IABTCF_PurposeConsents", purposes)
				.putString("IABTCF_PurposeLegitimateInterests", purposesLI)
				.putString("IABTCF_VendorConsents", upTo754 + (vendor ? "1" : "0"))
				.putString("IABTCF_VendorLegitimateInterests", upTo754 + (vendorLI ? "1" : "0"))
				.commit();
	}

	@Test
	public void formShowsWhileRequiredThenTheGameStartsWithTheAnswer() throws Exception {
		m5.c_2.answer = 2;
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		assertEquals(0, launcher.getRunnables().size);
		// Purpose 1 refused: ads are requested non-personalized.
		tcf(launcher, "0111111111", "0000000000", true, true);
		m5.b_2 form = m5.b_2.shown;
		// Dismissing with 2 brings up a fresh form and queues nothing; only the dismissal with 3
		// queues the start.
		form.dismiss(2);
		assertNotSame(form, m5.b_2.shown);
		assertEquals(0, launcher.getRunnables().size);
		m5.b_2.shown.dismiss(3);
		assertEquals(1, launcher.getRunnables().size);
		launcher.getRunnables().first().run();
		Field pendingStart = HalloweenScreen.class.getDeclaredField("pendingStart");
		pendingStart.setAccessible(true);
		// Running the queued start leaves pendingStart set on HalloweenScreen, read here by
		// reflection.
		assertTrue(pendingStart.getBoolean(launcher.getApplicationListener()));
		launcher.showBanner();
		assertEquals("1", AdsTest.banner(launcher).getRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
	}

	@Test
	public void consentNeedsPurposes134ByConsentAnd27910ByConsentOrInterestAndVendor755() {
		m5.c_2.answer = 2;
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		ConsentManager consent = launcher.getConsentManager();
		tcf(launcher, "", "", false, false);
		assertTrue(consent.hasConsent()); // no form dismissed yet
		m5.b_2.shown.dismiss(3);
		tcf(launcher, "1111111111", "", true, false);
		assertTrue(consent.hasConsent());
		tcf(launcher, "1011110101", "0100001011", true, true);
		assertTrue(consent.hasConsent());
		// These purposes are the same as above but vendor 755's interest bit is missing, so
		// purposes 2, 7 and 9, held only by interest, no longer count.
		tcf(launcher, "1011110101", "0100001011", true, false);
		assertFalse(consent.hasConsent());
		// Purpose 3 is held only by interest here, which is not enough for it.
		tcf(launcher, "1101111111", "0010000000", true, true);
		assertFalse(consent.hasConsent());
		tcf(launcher, "1111111111", "1111111111", false, true);
		assertFalse(consent.hasConsent());
	}
}
