/*
 * A BaseEntity reply listing PrevuePlayUrl groups, plus a long timestamp field.
 */
package cn.belrafen.cinema.entity.prevuemovie;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class PrevuePlayUrlEntity extends BaseEntity {
    public List<PrevuePlayUrl> content;
    public long timestamp;
}
