/*
 * Reply to adding or deleting a comment; its content bean carries one integer result code.
 */
package cn.belrafen.cinema.entity.videodetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

public class AddOrDelCommentResult extends BaseEntity {
    public ContentBean content;

    public static class ContentBean implements Serializable {
        // 3003: the comment was deleted
        public int code;
    }
}
