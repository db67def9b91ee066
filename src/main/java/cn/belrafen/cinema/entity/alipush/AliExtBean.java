package cn.belrafen.cinema.entity.alipush;

import java.io.Serializable;

/**
 * The extras of an Aliyun push: a jump type t and its value v.
 */
public class AliExtBean implements Serializable {
    /**
     * There are no setters, so these fields cannot be changed from Java code.
     */
    private String t;
    private String v;
    private String _ALIYUN_NOTIFICATION_ID_;

    public String getT() {
        return t;
    }

    public String getV() {
        return v;
    }

    public String get_ALIYUN_NOTIFICATION_ID_() {
        return _ALIYUN_NOTIFICATION_ID_;
    }
}
