/*
 * Answer of the black-status check: the flag sits two levels down, in content.content, so reading
 * it needs getContent() then isContent().
 */
package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

public class GetUserBlackStatusBean extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private boolean content;

        // true: on the user's black list
        public boolean isContent() {
            return content;
        }
    }
}
