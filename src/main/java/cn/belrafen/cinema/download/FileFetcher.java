package cn.belrafen.cinema.download;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Saves what an address serves into a file. The body goes to "&lt;file&gt;.part" first and takes the
 * file's name only once it is whole, so the file is never seen half written.
 */
final class FileFetcher {

    private FileFetcher() {
    }

    /**
     * Throws IOException on a non-2xx answer, a missing body, a failed write or a failed rename;
     * the ".part" file is not deleted then.
     */
    static void fetch(OkHttpClient client, String url, File target) throws IOException {
        File part = new File(target.getPath() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                sink.writeAll(response.body().source());
            }
        }
        // This runs after both try blocks have closed, so the sink is flushed and closed before
        // the file takes its final name.
        if (!part.renameTo(target)) {
            throw new IOException("cannot save " + target);
        }
    }
}
