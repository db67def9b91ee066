/*
 * Answer carrying a client id string in content.cid; the fields have only getters, and getContent
 * returns null when the answer had no content.
 */
package cn.belrafen.cinema.entity.authentication;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

public class GetClientIdResult extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String cid;

        public String getCid() {
            return cid;
        }
    }
}
