/*
 * Answer carrying a string error code and, under content, a session id string; error_code is a
 * public field, while content is reached only through getContent and is null when absent.
 */
package cn.belrafen.cinema.entity.authentication;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

public class GetTokenResult extends BaseEntity {
    public String error_code;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String user_session_id_str;

        public String getUser_session_id_str() {
            return user_session_id_str;
        }
    }
}
