/*
 * Part of the stand-in for the app's server (stubs/), for tests and tries; not part of the app.
 * The app's cipher, seen from the server: DES/ECB/PKCS5Padding, key = UTF-8 bytes of the 8-digit
 * session key (the login's deskey), UTF-8 text, standard Base64 without line breaks.
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class Des {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private Des() {
    }

    /** Base64 ciphertext of plain under key. */
    static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("DES encryption failed", e);
        }
    }

    /** Plain text of a Base64 ciphertext under key; null when it is not one. */
    static String decrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static javax.crypto.SecretKey secretKey(String key) throws Exception {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
    }
}
