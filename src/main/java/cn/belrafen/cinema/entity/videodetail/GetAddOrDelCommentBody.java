package cn.belrafen.cinema.entity.videodetail;

import java.io.Serializable;

public class GetAddOrDelCommentBody implements Serializable {
    public String _id;
    public int type;
}
