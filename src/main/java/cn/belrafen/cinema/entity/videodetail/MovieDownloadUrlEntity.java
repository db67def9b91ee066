/*
 * The list of files a movie can be downloaded as; each entry pairs a resolution and a size with
 * its URL, all kept as strings.
 */
package cn.belrafen.cinema.entity.videodetail;

import java.io.Serializable;
import java.util.List;

public class MovieDownloadUrlEntity implements Serializable {
    public List<MovieDownloadUrlList> movie_download_url;

    public static class MovieDownloadUrlList implements Serializable {
        public String media_resolution;
        public String media_size;
        public String media_url;
    }
}
