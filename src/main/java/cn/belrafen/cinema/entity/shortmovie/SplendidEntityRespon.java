package cn.belrafen.cinema.entity.shortmovie;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/** The body of the short-video play log: which short video was played. */
public class SplendidEntityRespon extends BaseEntity {
    /**
     * Matches SplendidEntity.short_video_id of the row that was played.
     */
    public int short_video_id;
}
