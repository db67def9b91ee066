package cn.belrafen.cinema.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The MD5 of a file, to check a download.
 */
public class GetFileMD5Utils {

    /** The file's MD5 as 32 lowercase hex digits; null when the file cannot be read. */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            // Signum 1 keeps the number positive; %032x puts back the leading zeros BigInteger
            // drops.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Exception e) {
            // A missing or unreadable file gives null, not an exception.
            return null;
        }
    }
}
