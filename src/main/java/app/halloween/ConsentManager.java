/*
 * Gathers ad consent through the m5 consent API and judges it from the IAB TCF strings in the
 * default SharedPreferences. The constructor requests a consent information update. On success it
 * either loads a form through requestConsentUpdate or posts onAdsBlocked to the libGDX thread.
 * When a loaded form is shown and dismissed, consentObtained is set, a GEOGRAPHY_EEA flag is saved
 * in the prefsName preferences, and the form is loaded again. hasConsent reads the stored strings
 * only once consentObtained is true.
 */
package app.halloween;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mygdx.game.AndroidLauncher;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class ConsentManager {

    private final AndroidLauncher activity;
    private final m5.c_2 consentInformation;
    private m5.b_2 consentForm;
    private final Runnable onAdsBlocked;
    private final Runnable onConsentNotRequired;
    private final String prefsName;
    /**
     * Set only by the form dismissal callback and never reset for this instance.
     */
    private boolean consentObtained = false;


    /**
     * Vendor consent and vendor legitimate interest both come from position 755 of their strings.
     * Purposes 1, 3 and 4 then need a consent bit plus vendor consent. Purposes 2, 7, 9 and 10
     * need a legitimate-interest bit with vendor LI, or a consent bit with vendor consent. Missing
     * keys read as empty strings, which fail every check.
     */
    public boolean hasConsent() {

        if (consentObtained) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            String purposeConsent = preferences.getString("IABTCF_PurposeConsents", "");
            String vendorConsent = preferences.getString("IABTCF_VendorConsents", "");
            String vendorLI = preferences.getString("IABTCF_VendorLegitimateInterests", "");
            String purposeLI = preferences.getString("IABTCF_PurposeLegitimateInterests", "");

            boolean vendorConsentResult = true;
            if (!hasPurposeConsent(vendorConsent, 755)) {
                vendorConsentResult = false;
            }

            boolean vendorLIResult = true;
            if (!hasPurposeConsent(vendorLI, 755)) {
                vendorLIResult = false;
            }

            List<Integer> purposeConsentList = new ArrayList();
            purposeConsentList.add(1);
            purposeConsentList.add(3);
            purposeConsentList.add(4);

            List<Integer> purposeLIList = new ArrayList();
            purposeLIList.add(2);
            purposeLIList.add(7);
            purposeLIList.add(9);
            purposeLIList.add(10);

            return hasConsentForPurposes(purposeConsentList, purposeConsent, vendorConsentResult)
                    && hasConsentOrLegitimateInterest(purposeLIList, purposeConsent, purposeLI,
                    vendorConsentResult, vendorLIResult);

        } else {
            // Without a dismissed form this returns true, including when the form was never
            // required.
            return true;
        }
    }


    /**
     * Fails on the first purpose whose bit is not '1'. If all pass, the result is the vendor flag,
     * so an empty list returns hasVendorConsent.
     */
    public boolean hasConsentForPurposes(List<Integer> purposes, String purposeConsent, boolean hasVendorConsent) {
        for (final Integer purposeId : purposes) {
            if (!hasPurposeConsent(purposeConsent, purposeId)) {

                Log.e("OBGPrivacyMessaging", "hasConsentFor: denied for purpose #" + (purposeId));
                return false;
            }
        }
        return hasVendorConsent;
    }


    /**
     * A purpose passes on legitimate interest (purpose bit and hasVendorLI) or on consent
     * (purpose bit and hasVendorConsent). If both fail for any purpose, false is returned; an
     * empty list returns true.
     */
    public boolean hasConsentOrLegitimateInterest(List<Integer> purposes, String purposeConsent, String purposeLI, boolean hasVendorConsent, boolean hasVendorLI) {
        for (final Integer purposeId : purposes) {
            boolean pur_LI = hasPurposeConsent(purposeLI, purposeId) && hasVendorLI;
            // Example: purpose 7 passes with its LI bit '1' and hasVendorLI true even if its
            // consent bit is '0'.
            boolean pur_con = hasPurposeConsent(purposeConsent, purposeId) && hasVendorConsent;
            if (!pur_LI && !pur_con) {

                Log.e("OBGPrivacyMessaging", "hasConsentOrLegitimateInterestFor: denied for #" + (purposeId));
                return false;
            }
        }
        return true;
    }


    /**
     * Reads a 1-based position. For "1011", index 3 checks charAt(2), which is '1', so the result
     * is true; index 5 fails the length test and returns false. A null string is false, and
     * callers here pass indexes of 1 or more.
     */
    public boolean hasPurposeConsent(String purposeConsent, final int index) {


        if (purposeConsent == null) return false;

        return ((purposeConsent.length() >= index)

                && (purposeConsent.charAt(index - 1) == '1'));
    }


    /**
     * When beta is true, consentInformation.a() is called first and the parameters carry debug
     * settings with requestGeography and fixed identifier strings; otherwise they are built with
     * c(false). The update's error callback is empty, so a failed update posts neither runnable.
     */
    public ConsentManager(AndroidLauncher activity, Runnable onAdsBlocked, Runnable onConsentNotRequired, String prefsName, boolean beta, int requestGeography) {
        this.activity = activity;
        this.onAdsBlocked = onAdsBlocked;
        this.onConsentNotRequired = onConsentNotRequired;
        this.prefsName = prefsName;

        consentInformation = m5.f_2.a(activity);

        m5.d_2 params;

        if (beta) {

            consentInformation.a();

            m5.a_2 debugSettings = new m5.a_2.a_3(activity)
                    .c(requestGeography)
                    .a("5C09AF789EA8136FD8BF5D9A07971921")
                    .a("1D7B65093E7FC0B02715BAA9068721E0")
                    .a("50165FEBBAA8E8DF0D3590AFB566DA77")
                    .a("AEA4EA6122E6292ED59849BB8B9937EB")
                    .a("149D4FA0A38E07D3D2B94DCB7A9F217F")
                    .a("CA6E695D89311E09977A41BA6474633C")
                    .a("2CA9DE45844C2511661A76BE170905B6")
                    .a("6358BC67BFFC4CD97079D328EE186285")
                    .a("DAC4DB766E784B36117C3FACFA74C39C")
                    .a("224BCDEC4700848B8D6C47048D082C86")
                    .a("3B4E30BE614785003CC4010DFA317A21")
                    .b();


            params = new m5.d_2.a_2()
                    .b(debugSettings)
                    .a();

        } else {
            params = new m5.d_2.a_2()
                    .c(false)
                    .a();
        }

        consentInformation.d(
                activity,
                params,
                new m5.c_2.b_2() {
                    @Override
                    public void a() {

                        // When b() is true a form is loaded; otherwise onAdsBlocked, if given, is
                        // posted to the libGDX application thread.
                        if (consentInformation.b()) {
                            requestConsentUpdate();
                        } else {
                            if (ConsentManager.this.onAdsBlocked != null)
                                Gdx.app.postRunnable(ConsentManager.this.onAdsBlocked);
                        }


                    }
                },
                new m5.c_2.a_2() {
                    @Override
                    public void a(m5.e_2 formErr) {


                    }
                });
    }


    public void requestConsentUpdate() {

        m5.f_2.b(activity,
                new m5.f_2.b_2() {
                    @Override
                    public void b(m5.b_2 loadedConsentForm) {

                        consentForm = loadedConsentForm;

                        // Status 2 shows the form, 1 or 3 posts onConsentNotRequired, and any
                        // other status only leaves the form stored in consentForm.
                        if (consentInformation.c() == 2) {
                            loadedConsentForm.a(activity,
                                    new m5.b_2.a_2() {
                                        @Override
                                        public void a(m5.e_2 formErr) {
                                            // Consent is marked and the flag saved whether or not
                                            // formErr is null; the form is then loaded again so
                                            // the next status is checked.
                                            consentObtained = true;

                                            Preferences pref = Gdx.app.getPreferences(ConsentManager.this.prefsName);

                                            if (pref != null) {
                                                pref.putBoolean("GEOGRAPHY_EEA", true);
                                                // libGDX preferences are written to storage on
                                                // flush; putBoolean alone only stages the value.
                                                pref.flush();
                                            }


                                            requestConsentUpdate();
                                        }
                                    });
                        } else if ((consentInformation.c() == 1
                                || consentInformation.c() == 3)) {

                            if (ConsentManager.this.onConsentNotRequired != null) {
                                Gdx.app.postRunnable(ConsentManager.this.onConsentNotRequired);
                            }

                        }

                    }
                },

                new m5.f_2.a_2() {
                    @Override
                    public void a(m5.e_2 loadErr) {

                        // A load error starts another load attempt immediately, with no delay or
                        // counter in this code.
                        requestConsentUpdate();
                    }
                });
    }
}
