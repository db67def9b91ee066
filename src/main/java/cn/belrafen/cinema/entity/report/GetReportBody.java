package cn.belrafen.cinema.entity.report;

import java.io.Serializable;

/**
 * Reports a review (type 1) or a reply to one (type 2): the reason picked from the list
 * (inform_type, its text in inform_reason) and what the reporter wrote.
 */
public class GetReportBody implements Serializable {
    /**
     * Names the review or the reply, whichever one type says.
     */
    public String comment_id;
    public int type;
    public int user_id;
    public int inform_type;
    public String inform_reason;
    public String inform_content;
}
