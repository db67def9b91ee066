package com.belrafen.vcinemalibrary.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * String checks, and the signing of the backend's requests.
 */
public class StringUtils {

    private static final char[] NONCE_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");
    /** What a search keyword may not hold: punctuation and symbols, ASCII and full-width. */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\]");

    public static boolean isNull(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    /** True when s holds something besides white space. */
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * A display count after one more: a plain number goes up by one; a count shown in units of
     * ten thousand ("1.2W") stays as it is.
     */
    public static String handleContainsW(String count) {
        if (isNum(count)) {
            return String.valueOf(Long.parseLong(count) + 1);
        }
        return isNull(count) ? "1" : count;
    }

    /** True when s is a whole number, such as "12" or "-3". */
    public static boolean isNum(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    /** s without its punctuation and symbols. */
    public static String stringFilter(String s) {
        return SPECIAL.matcher(s).replaceAll("");
    }

    /** A fresh random string of 32 letters and digits that makes each signed request unique. */
    public static String genNonceStr() {
        char[] nonce = new char[32];
        for (int i = 0; i < nonce.length; i++) {
            nonce[i] = NONCE_CHARS[RANDOM.nextInt(NONCE_CHARS.length)];
        }
        return new String(nonce);
    }

    /**
     * The signature of a request: HMAC-SHA256, keyed with secret, of the lines
     * method, path, content type, user, nonce, app version and timestamp (and body, when there is
     * one) joined with "\n", as lowercase hex. The backend computes the same from the request and
     * refuses it when they differ, so every part must be what the request sends.
     */
    public static String apiSignature(String method, String path, String contentType, String user, String nonce,
                                      String version, String secret, long timestamp, String body)
            throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        StringBuilder text = new StringBuilder()
                .append(method).append('\n')
                .append(path).append('\n')
                .append(contentType).append('\n')
                .append(user).append('\n')
                .append(nonce).append('\n')
                .append(version).append('\n')
                .append(timestamp);
        if (body != null) {
            text.append('\n').append(body);
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
        byte[] digest = mac.doFinal(text.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
