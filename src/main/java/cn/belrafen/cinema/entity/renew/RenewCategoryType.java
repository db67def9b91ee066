/*
 * One category tab: its id, its name and a click flag.
 */
package cn.belrafen.cinema.entity.renew;

import java.io.Serializable;

public class RenewCategoryType implements Serializable {
    public String category_id;
    public String category_name;
    public boolean is_click;
}
