package cn.belrafen.cinema.entity.history;

import java.io.Serializable;

/**
 * The message that tells the user's other devices what was watched.
 */
public class UserHistoryEntity implements Serializable {
    /**
     * Carries one UserHistory with the device id and a message type.
     */
    public UserHistory content;
    public String device_id;
    public String msg_type;
}
