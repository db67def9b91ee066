package cn.belrafen.cinema.moviedownload.entity;

import org.litepal.crud.LitePalSupport;

import java.io.File;
import java.io.Serializable;

/**
 * A movie or episode the user downloads, with the movie data needed to play it offline. Its table
 * is also read and written by VideoDownloadOperator, column by column.
 */
public class VideoDownloadInfo extends LitePalSupport implements Serializable {
    // the row's id
    public int _id;
    /**
     * Fields map to table columns that VideoDownloadOperator reads and writes by name. Renaming
     * one must be matched there.
     */
    public int video_id;
    public String name;
    public String movieImageUrl;
    public String director;
    public String actor;
    public String language;
    public String area;
    public String year;
    public String content;
    public String terrorismIndex;
    // 1: movie, else episode
    public int is_type;
    public int season_id;
    public int teleplayIndex;
    public int tvsetsnumber;
    public int updateTvsetsnumber;
    public boolean isCollect;
    public int moviePathType;
    public int vipMovie;
    public String chipRate;
    public int teleplay_episode_id;
    public int season_counts;
    public int season_number;
    public String season_name;
    public String teleplay_episode_image_url;
    public int movie_season_is_show;
    public long movie_start_subtitles_end_position;
    public long movie_end_subtitles_start_position;
    public long movie_download_complete_time;
    public String extra_c;
    // 1: extra_c is stored encrypted
    public int extra_c_flag;
    public String extra_k;
    // 1: extra_k is stored encrypted
    public int extra_k_flag;
    public long playlength;
    public long movielength;
    public String file_name;
    public long file_size;
    public String full_dir;
    public int block_size;
    /**
     * Bytes written so far. Set against file_size it gives the progress: 250 of 1000 is 25%.
     */
    public long download_size;
    public String download_url;
    // 1: watched
    public int has_saw;
    // 4: finished
    public int state;
    public String phone;
    // the format the row was written in
    public int version;
    public long create_date;
    /**
     * Set by setFullDir or setSaveFile. The latter leaves full_dir alone, so the two can differ.
     */
    public File saveFile;
    public int speed;
    public boolean isDelete;
    public boolean isRedact;
    public boolean isWatch;
    public int isDownloadTeleplayNum;
    public long isDownloadTeleplaySize;
    public int isNotFinishNum;

    public String getDownloadUrl() {
        return download_url;
    }

    public String getFileName() {
        return file_name;
    }

    public void setFileName(String file_name) {
        this.file_name = file_name;
    }

    public long getFileSize() {
        return file_size;
    }

    public void setFileSize(long file_size) {
        this.file_size = file_size;
    }

    public long getDownloadSize() {
        return download_size;
    }

    public void setDownloadSize(long download_size) {
        this.download_size = download_size;
    }

    public String getFullDir() {
        return full_dir;
    }

    /** The path of the downloaded file; the file (saveFile) follows it, so a row read back knows its file. */
    public void setFullDir(String full_dir) {
        this.full_dir = full_dir;
        // A null path clears saveFile too, so it never keeps pointing at an earlier file.
        this.saveFile = full_dir == null ? null : new File(full_dir);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public File getSaveFile() {
        return saveFile;
    }

    /**
     * full_dir is left as it is, so a row written later still keeps the old path.
     */
    public void setSaveFile(File saveFile) {
        this.saveFile = saveFile;
    }

    public String getChipRate() {
        return chipRate;
    }

    public int getMoviePathType() {
        return moviePathType;
    }
}
