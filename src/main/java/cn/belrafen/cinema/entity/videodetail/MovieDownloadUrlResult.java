/*
 * A BaseEntity answer whose content is a MovieDownloadUrlEntity.
 */
package cn.belrafen.cinema.entity.videodetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class MovieDownloadUrlResult extends BaseEntity {
    public MovieDownloadUrlEntity content;
}
