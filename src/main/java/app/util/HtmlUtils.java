package app.util;

import android.text.Html;
import android.text.Spanned;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HTML text for views, and the one-way hashes of the PIN and the account password.
 */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Lower-case hex SHA-1 of the string's UTF-8 bytes. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password as the account is stored and sent: its hash; an empty one stays empty. */
    public static String encodePassword(String password) {
        return password == null || password.isEmpty() ? password : hash(password);
    }
}
