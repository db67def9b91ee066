/*
 * Answer whose content lists CommentChooseMovieEntity categories in the order received.
 */
package cn.belrafen.cinema.entity.commentchoosemovie;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class CommentChooseMovieResult extends BaseEntity {
    public List<CommentChooseMovieEntity> content;
}
