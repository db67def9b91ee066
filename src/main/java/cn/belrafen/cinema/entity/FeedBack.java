package cn.belrafen.cinema.entity;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/** The body of add_feedback: what the user wrote. */
public class FeedBack extends BaseEntity {
    /**
     * Sent as written; nothing here trims or limits the text.
     */
    public String feedback_content;
}
