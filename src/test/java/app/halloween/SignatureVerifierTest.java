/*
 * Plain JUnit checks of SignatureVerifier.verifyPurchase, which takes a Base64 public key, the
 * signed data and a Base64 signature. A signature verifies only for its own data and key, and bad
 * or empty input returns false. A non-empty key that cannot be read throws IOException instead.
 */
package app.halloween;

import static org.junit.Assert.*;

import android.util.Base64;

import org.junit.Test;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class SignatureVerifierTest {

	@Test
	public void onlyAGoodSha1WithRsaSignatureOfTheDataVerifies() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// Base64.DEFAULT wraps long output into lines, so this shows the verifier accepting a key
		// with line breaks.
		String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initSign(keys.getPrivate());
		sig.update("{\"order\":1}".getBytes());
		String good = Base64.encodeToString(sig.sign(), Base64.DEFAULT);
		assertTrue(SignatureVerifier.verifyPurchase(key, "{\"order\":1}", good));
		assertFalse(SignatureVerifier.verifyPurchase(key, "{\"order\":2}", good));
		// Well-formed Base64 that is not a signature of the data is rejected with false rather
		// than an exception.
		assertFalse(SignatureVerifier.verifyPurchase(key, "{\"order\":1}", Base64.encodeToString(new byte[256], Base64.DEFAULT)));
		assertFalse(SignatureVerifier.verifyPurchase(key, "{\"order\":1}", "not base64!"));
		assertFalse(SignatureVerifier.verifyPurchase(key, "", good));
		assertFalse(SignatureVerifier.verifyPurchase("", "{\"order\":1}", good));
		try {
			SignatureVerifier.verifyPurchase("YOUR_BASE64_PUBLIC_KEY", "{\"order\":1}", good);
			fail();
		} catch (IOException expected) {
		}
	}
}
