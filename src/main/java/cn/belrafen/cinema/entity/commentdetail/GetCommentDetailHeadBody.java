/*
 * Request body naming a comment, movie ids as strings, paging, the user and a sort whose
 * create_date is held as an int.
 */
package cn.belrafen.cinema.entity.commentdetail;

import java.io.Serializable;
import java.util.List;

public class GetCommentDetailHeadBody implements Serializable {
    public String comment_id;
    public List<String> movie_id;
    public int page_count;
    public int page_number;
    public SortBean sort;
    public int user_id;

    public static class SortBean implements Serializable {
        public int create_date;
    }
}
