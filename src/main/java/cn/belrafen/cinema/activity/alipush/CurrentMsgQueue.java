package cn.belrafen.cinema.activity.alipush;

/**
 * Keeps a push or WeChat message that arrived while the splash or sign-in screens were showing,
 * so that it is acted on once the user has reached the main screen.
 */
public class CurrentMsgQueue {

    /**
     * Created when the class loads; one parking place per process.
     */
    private static final CurrentMsgQueue instance = new CurrentMsgQueue();

    /** The parked push message (its JSON extras), or null. */
    private String msg;
    /** The parked message from WeChat, or null. */
    private String wxMsg;
    /** Whether the app was woken by WeChat. */
    private boolean wxWake;

    public static CurrentMsgQueue getInstance() {
        return instance;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        // Only one message is parked: a second one overwrites the first, and null clears it.
        this.msg = msg;
    }

    public String getWxMsg() {
        return wxMsg;
    }

    public void setWxMsg(String wxMsg) {
        // Holds one message, like msg; setting null clears it.
        this.wxMsg = wxMsg;
    }

    public void setWxWake(boolean wxWake) {
        this.wxWake = wxWake;
    }
}
