// Stand-in for the Alibaba network library's (awcn) anet.channel.entity.EventType: the kinds of
// session events.
package anet.channel.entity;

public enum EventType {
    CONNECT_FAIL,
    AUTH_SUCC,
    DISCONNECTED
}
