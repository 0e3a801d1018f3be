/*
 * Encrypts and decrypts strings with a key text, putting the IV in front of the cipher text so
 * decrypt can take it back out. Both directions build their cipher through one helper that hashes
 * the key text into a 32-byte AES key, so the same key text always gives the same key. Failures of
 * the crypto library reach the caller as GeneralSecurityException.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC with a random IV; the key is the SHA-256 of the key text. The result is Base64 of
 * the IV and the cipher text. Empty text stays empty both ways.
 */
public class CryptoUtil {
    public static String encrypt(String key, String text) throws GeneralSecurityException {
        if (text == null || text.isEmpty()) {
            return "";
        }
        // A fresh 16-byte IV on each call, so the same text encrypted twice gives different
        // output.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // copyOf with the longer length leaves room after the IV, which arraycopy fills; 16 IV
        // bytes plus 32 body bytes make 48 bytes.
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data) throws GeneralSecurityException {
        if (data == null || data.isEmpty()) {
            return "";
        }
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        // Data of 16 bytes or fewer has no cipher text after the IV.
        if (in.length <= 16) {
            throw new GeneralSecurityException("too short");
        }
        byte[] text = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
        return new String(text, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
