package cn.belrafen.cinema.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text encrypted with a password, for values kept on the device: AES-256/CBC/PKCS7 with the
 * SHA-256 of the password as the key and a zero IV, as Base64 (no wrap).
 */
public class AESCrypt {

    /**
     * Shared by encrypt and decrypt; both must use the same IV, or decryption fails.
     */
    private static final byte[] IV = new byte[16];

    private static Cipher cipher(int mode, String password) throws GeneralSecurityException {
        // SHA-256 always gives 32 bytes, so the key is AES-256 whatever the password's length.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        // This is Java's name for the padding; for AES it pads to 16-byte blocks, the same as
        // PKCS7.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String password, String message) throws GeneralSecurityException {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, password).doFinal(message.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String base64) throws GeneralSecurityException {
        // A wrong password usually fails the padding check and throws; bad Base64 throws
        // IllegalArgumentException.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(base64, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
