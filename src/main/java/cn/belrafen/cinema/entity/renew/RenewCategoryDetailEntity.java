/*
 * Reply listing RenewCategoryDetail trailer rows in content, with paging totals in
 * extended_content and a long timestamp.
 */
package cn.belrafen.cinema.entity.renew;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RenewCategoryDetailEntity extends BaseEntity {
    public List<RenewCategoryDetail> content;
    public ExtendsContentBean extended_content;
    public long timestamp;

    public static class ExtendsContentBean implements Serializable {
        public int total_page;
        public int total_size;
    }
}
