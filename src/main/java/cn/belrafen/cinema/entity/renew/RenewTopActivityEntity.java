package cn.belrafen.cinema.entity.renew;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

/** The answer of get_renew_activity: the banner of the renew screen and the page it opens. */
public class RenewTopActivityEntity extends BaseEntity {
    /**
     * One banner, not a list; content holds the addresses of its picture and of the page it opens.
     */
    public RenewTopActivity content;

    public static class RenewTopActivity implements Serializable {
        public String activity_pic_url_str;
        public String activity_url_str;
    }
}
