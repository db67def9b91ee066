/*
 * One movie of a category: its id, image address, index, score, type and the need_seed description
 * and number strings.
 */
package cn.belrafen.cinema.entity.commentchoosemovie;

import java.io.Serializable;

public class CommentChooseMovieInfo implements Serializable {
    public int movie_id;
    public String movie_image_url;
    public String movie_index;
    public String movie_score;
    public int movie_type;
    public String need_seed_desc_str;
    public String need_seed_number_str;
}
