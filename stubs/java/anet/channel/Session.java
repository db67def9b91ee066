// Stand-in for the Alibaba network library's (awcn) anet.channel.Session: a connection to one host,
// with its sequence tag and the connection details that are reported once it is set up.
package anet.channel;

public class Session {
    /** The log tag of this connection. */
    public final String seq;
    private final ConnInfo connInfo;

    public Session(String seq, String detail) {
        this.seq = seq;
        this.connInfo = new ConnInfo(detail);
    }

    public ConnInfo getConnInfo() {
        return connInfo;
    }

    @Override
    public String toString() {
        return "Session[" + seq + "]";
    }

    /** What is known of how the connection was made. */
    public static class ConnInfo {
        private final String detail;

        ConnInfo(String detail) {
            this.detail = detail;
        }

        public String getDetail() {
            return detail;
        }
    }
}
