package cn.belrafen.terminal.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the payloads sent to the log server: AES-128/CBC/PKCS5 with the first 16 bytes
 * of the SHA-256 of LOG_INFO_KEY as the key; the output is the random 16-byte IV followed by the
 * cipher text. The log server decrypts with the same key.
 */
public class Encrypt {

    /** The secret shared with the log server. */
    public static final String LOG_INFO_KEY = "YOUR_LOG_INFO_KEY";

    /** data encrypted; null when it cannot be. */
    public static byte[] encryptionLogInfoByByte(byte[] data) {
        try {
            byte[] key = new byte[16];
            // SHA-256 gives 32 bytes. The first 16 of them make an AES-128 key.
            System.arraycopy(MessageDigest.getInstance("SHA-256").digest(LOG_INFO_KEY.getBytes(StandardCharsets.UTF_8)), 0, key, 0, 16);
            byte[] iv = new byte[16];
            // A fresh IV each call makes equal payloads encrypt differently. The receiver reads
            // the IV from the first 16 output bytes.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            // PKCS5 pads the cipher text to a multiple of 16. For example, 100 input bytes give
            // 112 cipher bytes, and 128 bytes out.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
