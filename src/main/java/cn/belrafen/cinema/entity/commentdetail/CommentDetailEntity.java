package cn.belrafen.cinema.entity.commentdetail;

import cn.belrafen.cinema.entity.videodetail.ResponseCommentsBean;

/**
 * A reply in a comment's thread; isDataEmpty 1 marks the placeholder row of an empty thread.
 */
public class CommentDetailEntity extends ResponseCommentsBean {
    /**
     * It defaults to 0, so every parsed reply counts as real data.
     */
    public int isDataEmpty;
}
