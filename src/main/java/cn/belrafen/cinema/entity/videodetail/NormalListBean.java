package cn.belrafen.cinema.entity.videodetail;

/**
 * A comment of a movie's plain list.
 */
public class NormalListBean extends DetailCommentSplendidAndNormalEntity {
}
