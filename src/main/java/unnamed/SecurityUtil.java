package unnamed;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device-bound key for CryptoUtil, and the hash kept for the app-lock password.
 */
public class SecurityUtil {

    /** Built from hardware fields that stay the same across system updates. */
    public static String getKey() {
        return hash(Build.MANUFACTURER + Build.BRAND + Build.MODEL + Build.DEVICE + Build.BOARD + Build.PRODUCT);
    }

    /** SHA-256 of the text as lowercase hex. */
    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
