package cn.belrafen.cinema.entity.attention;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class AttentionResult extends BaseEntity {
    private Object content;

    public Object getContent() {
        return content;
    }
}
