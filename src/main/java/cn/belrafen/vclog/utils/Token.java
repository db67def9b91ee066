package cn.belrafen.vclog.utils;

import com.belrafen.vcinemalibrary.utils.DateTools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The token the log server asks of each upload: "&lt;time&gt;.&lt;hmac&gt;", the time in milliseconds
 * of the server's clock and the HMAC-SHA256 (hex) of that time keyed with the secret shared with
 * the log server, so the server can tell a fresh token from an old one.
 */
public class Token {

    private static final String LOG_TOKEN_SECRET = "YOUR_LOG_TOKEN_SECRET";

    /** A token for now, by the server-verified clock. */
    public static String getToken() {
        return getToken(DateTools.getServerVerifyTimeMillis());
    }

    /** A token for the given server time. */
    public static String getToken(long serverTime) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(LOG_TOKEN_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The HMAC covers the time's decimal text. Time 123456 gives "123456.<64 hex digits>".
            byte[] digest = mac.doFinal(String.valueOf(serverTime).getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest non-negative. %064x puts back the leading zeros BigInteger
            // drops, so the hex is always 64 characters.
            return serverTime + "." + String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Unlike the log encryption, a failure here throws instead of returning null.
            throw new IllegalStateException(e);
        }
    }
}
