package cn.belrafen.cinema.entity.shortmovie;

import java.io.Serializable;

/**
 * A short video of the find page.
 */
public class SplendidEntity implements Serializable {
    public int movie_id;
    public String movie_name;
    public int movie_type;
    public int short_video_id;
    public String short_video_image;
    public String short_video_index;
    public String short_video_name;
    public int short_video_play_count;
    public String short_video_play_url;
    public String short_video_size;
    public boolean isShow;
    public int netTag;
    public long playLength;
}
