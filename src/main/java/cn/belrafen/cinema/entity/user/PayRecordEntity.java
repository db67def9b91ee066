/*
 * A BaseEntity reply listing paid orders, each with product name, price, pay type and creation
 * date, all kept as ready-made strings, so no price arithmetic or date parsing happens here.
 */
package cn.belrafen.cinema.entity.user;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class PayRecordEntity extends BaseEntity {
    public List<ContentBean> content;

    /**
     * An order the user paid.
     */
    public static class ContentBean implements Serializable {
        public String product_name_str;
        public String order_price_str;
        public String pay_type_str;
        public String create_date_str;
    }
}
