package cn.belrafen.cinema.entity.attention;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class AttentionResult extends BaseEntity {
    /**
     * Declared as Object, so content of any shape parses without a type error.
     */
    private Object content;

    // the callers only test it for null, so any JSON value is taken
    public Object getContent() {
        return content;
    }
}
