/*
 * Message wrapping a UserAppraise with the sending device's id and a message type.
 */
package cn.belrafen.cinema.entity.appraise;

import java.io.Serializable;

public class UserAppraiseEntity implements Serializable {
    public UserAppraise content;
    public String device_id;
    public String msg_type;
}
