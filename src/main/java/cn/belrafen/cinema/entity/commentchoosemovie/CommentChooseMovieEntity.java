/*
 * One category with its id, name, type and the CommentChooseMovieInfo movies it lists.
 */
package cn.belrafen.cinema.entity.commentchoosemovie;

import java.io.Serializable;
import java.util.List;

public class CommentChooseMovieEntity implements Serializable {
    public String category_id;
    public String category_name;
    public String category_type;
    public List<CommentChooseMovieInfo> contents;
}
