/*
 * Request for a page of a movie's comments; movie_id is a String here.
 */
package cn.belrafen.cinema.entity.videodetail;

import java.io.Serializable;

public class GetDetailCommentBody implements Serializable {
    public String movie_id;
    public int page_count;
    public int page_number;
    public int user_id;
}
