/*
 * A BaseEntity reply listing TraillerPlayUrl groups, with a long timestamp.
 */
package cn.belrafen.cinema.entity.renew;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class TraillerPlayUrlEntity extends BaseEntity {
    public List<TraillerPlayUrl> content;
    public long timestamp;
}
