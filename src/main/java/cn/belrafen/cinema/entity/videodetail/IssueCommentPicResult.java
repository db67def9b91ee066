package cn.belrafen.cinema.entity.videodetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class IssueCommentPicResult extends BaseEntity {
}
