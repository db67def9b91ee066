package cn.belrafen.cinema.entity.renew;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The movies that can be watched for pumpkin seeds, a page at a time.
 */
public class RenewPumpkinSeedVodEntity extends BaseEntity {
    /**
     * Plain trailer entries; BaseRenewVideoEntity says whether each leads to a movie.
     */
    private List<BaseRenewVideoEntity> content;
    private ExtendsContentBean extended_content;

    public List<BaseRenewVideoEntity> getContent() {
        return content;
    }

    public ExtendsContentBean getExtended_content() {
        return extended_content;
    }

    public static class ExtendsContentBean implements Serializable {
        /**
         * The number of pages in the whole list.
         */
        private int total_page;

        public int getTotal_page() {
            return total_page;
        }
    }
}
