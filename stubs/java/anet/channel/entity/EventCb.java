// Stand-in for the Alibaba network library's (awcn) anet.channel.entity.EventCb: a listener of a
// session's events.
package anet.channel.entity;

import anet.channel.Session;

public interface EventCb {
    void onEvent(Session session, EventType type, Event event);
}
