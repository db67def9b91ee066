package cn.belrafen.cinema.moviedownload;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes the download's streams.
 */
public class IOUtil {

    /** Closes each stream that is open; a stream that fails to close is passed over. */
    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            // A stream never opened is null. Skipping it lets one call close whatever a failed
            // download got to.
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                // A failed close is only printed, so the remaining streams still get closed.
                e.printStackTrace();
            }
        }
    }
}
