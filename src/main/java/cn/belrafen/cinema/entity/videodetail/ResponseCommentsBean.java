/*
 * A reply to a comment, held as a plain serializable record of public fields with no logic: its
 * ids, author, text, audit state, and praise and follow flags. praiseCount is kept as text, not as
 * a number.
 */
package cn.belrafen.cinema.entity.videodetail;

import java.io.Serializable;

/**
 * A reply to a comment.
 */
public class ResponseCommentsBean implements Serializable {
    public String _id;
    public String auditDate;
    public int auditStatus;
    public int auditType;
    public String commentId;
    public int commentUserId;
    public String createDate;
    public String createDateStr;
    public boolean follow;
    public int informStatus;
    public boolean praise;
    public String praiseCount;
    public String responseContent;
    public int selfStatus;
    public String userGender;
    public int userId;
    public String userNameStr;
    public String userPic;
}
