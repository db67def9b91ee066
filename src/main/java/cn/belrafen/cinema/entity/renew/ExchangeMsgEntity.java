package cn.belrafen.cinema.entity.renew;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

/**
 * The window in which a movie can be exchanged for pumpkin seeds.
 */
public class ExchangeMsgEntity extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        /**
         * Both dates stay strings; the exchange request also takes its window as strings.
         */
        private String star_date;
        private String end_date;

        public String getStar_date() {
            return star_date;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
