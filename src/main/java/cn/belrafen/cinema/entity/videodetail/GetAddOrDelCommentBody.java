package cn.belrafen.cinema.entity.videodetail;

import java.io.Serializable;
import java.util.List;

/**
 * Adds a review (type 1: the film, the text, the addresses of its uploaded pictures, the writer)
 * or deletes one (type 2: _id).
 */
public class GetAddOrDelCommentBody implements Serializable {
    public String _id;
    public int type;
    public int movie_id;
    public String comment_content;
    /**
     * Each entry is an uploaded picture's address, as IssueCommentPicResult gives it.
     */
    public List<String> images_url;
    public int user_id;
}
