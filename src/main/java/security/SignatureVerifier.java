package security;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the store's signature over a purchase: the signed JSON is verified with SHA1withRSA
 * against the app's Base64-encoded X.509 public key. Any empty input, bad key or bad signature
 * counts as not valid.
 */
public final class SignatureVerifier {
    private static final String TAG = "SignatureVerifier";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private SignatureVerifier() {
    }

    public static boolean verify(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            if (!verifier.verify(signatureBytes)) {
                Log.w(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (Exception e) {
            // A key that is not a valid X.509 key (or no key configured) fails here.
            Log.w(TAG, "Signature verification failed: " + e);
            return false;
        }
    }
}
