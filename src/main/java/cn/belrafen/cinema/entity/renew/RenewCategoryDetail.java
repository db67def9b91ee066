package cn.belrafen.cinema.entity.renew;

/**
 * A trailer of the find list (kept per category for the next start) or of the renew page.
 */
public class RenewCategoryDetail extends BaseRenewVideoEntity {
    /**
     * The category this trailer is filed under for the next start.
     */
    public String categoryId;
    /**
     * The counts are strings, not ints.
     */
    public String clip_comment_count;
    public String clip_share_count;
    public String clip_watch_count;
    public String movie_actor;
    public String movie_cover_image_url;
    public String movie_director;
    public String movie_horizontal_pic_str;
    public String movie_introduce_pic_str;
    public String movie_introduce_str;
    public String movie_title;
}
