package cn.belrafen.cinema.utils;

import com.belrafen.vcinemalibrary.utils.StorageUtils;

/**
 * Files of the downloads.
 */
public class FileUtils {

    /** Whether the volume holding dir has room for size more bytes. */
    public static boolean isSdcardAvailable(String dir, long size) {
        // Strictly greater: exactly size bytes free counts as no room.
        return StorageUtils.getAvailableSize(dir) > size;
    }
}
