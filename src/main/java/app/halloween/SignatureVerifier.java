/*
 * Checks a signed purchase payload against a Base64 X.509 RSA public key using SHA1withRSA.
 * verifyPurchase rejects empty input, decodes the key with decodePublicKey and passes it to
 * verify.
 */
package app.halloween;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {

    /**
     * A key spec the factory rejects becomes an IOException, which callers treat as a failed
     * check; a missing RSA algorithm is rethrown unchecked.
     */
    public static PublicKey decodePublicKey(String encodedPublicKey) throws IOException {

        try {

            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));

        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }


    public static boolean verify(PublicKey publicKey, String signedData, String signature) {

        byte[] signatureBytes;
        try {
            // A signature that is not valid Base64 gives false instead of an exception.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {

            return false;
        }

        try {

            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // String.getBytes() encodes with the platform default charset.
            sig.update(signedData.getBytes());


            if (!sig.verify(signatureBytes)) {

                return false;
            }

            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {

            return false;
        }
    }


    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {


        // Null or empty data, key or signature returns false before any key is decoded.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey)
                || TextUtils.isEmpty(signature)) {

            return false;
        }

        PublicKey key = SignatureVerifier.decodePublicKey(base64PublicKey);


        return SignatureVerifier.verify(key, signedData, signature);
    }

}
