package cn.belrafen.cinema.entity.videodetail;

/**
 * A comment of a movie's splendid list.
 */
public class SplendidListBean extends DetailCommentSplendidAndNormalEntity {
}
