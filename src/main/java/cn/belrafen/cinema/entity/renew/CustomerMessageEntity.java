/*
 * Reply whose content holds a customer-message title, several description lines and a phone,
 * readable only through getters.
 */
package cn.belrafen.cinema.entity.renew;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

public class CustomerMessageEntity extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String customer_title;
        private String[] customer_desc;
        private String phone;

        public String getCustomer_title() {
            return customer_title;
        }

        /**
         * Returns the stored array, not a copy, so a caller that writes into it changes this bean.
         */
        public String[] getCustomer_desc() {
            return customer_desc;
        }

        public String getPhone() {
            return phone;
        }
    }
}
