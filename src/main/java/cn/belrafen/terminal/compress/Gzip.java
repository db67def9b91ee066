package cn.belrafen.terminal.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip for the payloads sent to the log server.
 */
public class Gzip {

    /** data gzipped; null when it cannot be. */
    public static byte[] compressByByte(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // Closing writes the gzip trailer, so the bytes must be read out only after this call.
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }
}
