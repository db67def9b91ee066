package cn.belrafen.terminal.cache;

/**
 * The download side of the cache library. DownloadManager imports it and calls none of its
 * members, so it holds none.
 */
public class Download {
}
