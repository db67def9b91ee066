// Stand-in for the Alibaba network library's (awcn) anet.channel.entity.Event: what a session
// reports with an event, an error code and its detail.
package anet.channel.entity;

public class Event {
    public final int errorCode;
    public final String errorDetail;

    public Event(int errorCode, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
