package cn.belrafen.cinema.entity.shortmovie;

import cn.belrafen.cinema.entity.renew.BaseRenewVideoEntity;

/**
 * A short video of the find page. The renew page lists the same short videos as trailer rows
 * (RenewOnlineFragment), so it is a BaseRenewVideoEntity, whose movie id, name and type it shares.
 */
public class SplendidEntity extends BaseRenewVideoEntity {
    /**
     * The short video's own id, apart from the inherited movie_id.
     */
    public int short_video_id;
    public String short_video_image;
    public String short_video_index;
    public String short_video_name;
    public int short_video_play_count;
    /**
     * The clip plays from this single address, not from a per-rate list as trailers do.
     */
    public String short_video_play_url;
    public String short_video_size;
    /** Whether the row shows its cover and play button; false while the row plays. */
    public boolean isShow = true;
    public int netTag;
    public long playLength;
}
