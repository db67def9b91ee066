// Stand-in for the Alibaba network library's (awcn) anet.channel.SessionRequest: one request for a
// connection to a host. It keeps the result of the last connect attempt and reports the connection
// details it is given.
package anet.channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionRequest {
    final SessionPool sessionPool;
    final SessionInfo sessionInfo;
    int lastCode = -1;
    String lastMessage;
    final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public SessionRequest(String key, SessionPool pool) {
        this.sessionInfo = new SessionInfo(key);
        this.sessionPool = pool;
    }

    void handleConnResult(Session session, int code, String message) {
        lastCode = code;
        lastMessage = message;
    }

    void reportConnInfo(ConnectHandler.ConnParams params, String detail, String host) {
        reports.add(params.type + " " + host + " " + detail);
    }

    /** The connection outcomes a caller of a request waits for. */
    public interface IConnCb {
        void onSuccess(Session session, long startTime);

        void onFailed(Session session, long startTime, anet.channel.entity.EventType type, int code);

        void onDisConnect(Session session, long startTime, anet.channel.entity.EventType type);
    }

    /** The key of the host a request connects to, e.g. "https://example.test". */
    static final class SessionInfo {
        final String key;

        SessionInfo(String key) {
            this.key = key;
        }
    }

    /** Follows one connect attempt of a request. */
    static final class ConnectHandler {
        final SessionRequest owner;
        final ConnParams connParams;

        ConnectHandler(SessionRequest owner, String type) {
            this.owner = owner;
            this.connParams = new ConnParams(type);
        }

        static final class ConnParams {
            final String type;

            ConnParams(String type) {
                this.type = type;
            }
        }
    }
}
