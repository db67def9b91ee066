package cn.belrafen.cinema.entity.videodetail;

import java.io.Serializable;
import java.util.List;

/**
 * A movie comment as the lists show it, whether splendid or not, with a preview of its replies.
 */
public class DetailCommentSplendidAndNormalEntity implements Serializable {
    /**
     * A string id, the same form GetAddOrDelCommentBody takes as _id to delete.
     */
    public String _id;
    public String auditDate;
    public int auditStatus;
    public int auditType;
    public String commentContent;
    public int commentStatus;
    public String contentIndex;
    public String createDate;
    public String createDateStr;
    public boolean follow;
    public List<String> imagesUrl;
    public int informStatus;
    public int movieId;
    public String movieName;
    public String moviePosterUrl;
    /**
     * praise and follow are flags; their counts come as strings.
     */
    public boolean praise;
    public String praiseCount;
    /**
     * Only a preview of the replies; responseCount holds the full count.
     */
    public List<ResponseCommentsBean> responseComments;
    public String responseCount;
    // 0: someone else's comment
    public int selfStatus;
    public String shareCount;
    public String userGender;
    public int userId;
    public String userNameStr;
    public String userPic;
}
