// Stand-in for the Alibaba network library's (awcn) anet.channel.SessionPool: the sessions each
// request holds open.
package anet.channel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SessionPool {
    private final Map<SessionRequest, Set<Session>> sessions = new HashMap<>();

    public synchronized void add(SessionRequest request, Session session) {
        Set<Session> set = sessions.get(request);
        if (set == null) {
            set = new HashSet<>();
            sessions.put(request, set);
        }
        set.add(session);
    }

    public synchronized boolean hasSession(SessionRequest request, Session session) {
        Set<Session> set = sessions.get(request);
        return set != null && set.contains(session);
    }
}
