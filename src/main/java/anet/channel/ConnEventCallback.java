/*
 * Forwards session events to a connection callback: for a disconnect, a connect failure or an
 * authentication success, it logs the event, passes the result to the owning request, and then
 * calls the matching callback with the stored start time. Other event types, and calls with a null
 * session or type, do nothing.
 */
package anet.channel;

import anet.channel.entity.Event;
import anet.channel.entity.EventCb;
import anet.channel.entity.EventType;
import anet.channel.util.AwcnLogger;

/**
 * 连接事件回调，将会话事件转发给连接回调
 */
final class ConnEventCallback implements EventCb {
    final SessionRequest.IConnCb callback;
    final SessionRequest request;
    final long startTime;

    ConnEventCallback(SessionRequest req, SessionRequest.IConnCb cb, long start) {
        request = req;
        callback = cb;
        startTime = start;
    }

    @Override
    public final void onEvent(Session session, EventType type, Event event) {
        if (session != null && type != null) {
            // A missing event counts as code 0 with an empty message.
            int code = (event == null) ? 0 : event.errorCode;
            String message = (event == null) ? "" : event.errorDetail;

            switch (type) {
                // 连接断开
                case DISCONNECTED:
                    AwcnLogger.info("awcn.SessionRequest", null, (session != null) ? session.seq : null, "Session", session, "EventType", type, "Event", event);
                    request.handleConnResult(session, code, message);
                    // A disconnect is reported as a disconnect only while the pool still holds the
                    // session; otherwise it is reported as a failure carrying the event code.
                    if (request.sessionPool.hasSession(request, session)) {
                        callback.onDisConnect(session, startTime, type);
                        break;
                    }
                    callback.onFailed(session, startTime, type, code);
                    break;
                // 连接失败
                case CONNECT_FAIL:
                    AwcnLogger.info("awcn.SessionRequest", null, (session != null) ? session.seq : null, "Session", session, "EventType", type, "Event", event);
                    request.handleConnResult(session, code, message);
                    callback.onFailed(session, startTime, type, code);
                    break;
                // 认证成功
                case AUTH_SUCC:
                    AwcnLogger.info("awcn.SessionRequest", null, (session != null) ? session.seq : null, "Session", session, "EventType", type, "Event", event);
                    // Success always reports code 0 and no message, whatever the event holds.
                    request.handleConnResult(session, 0, null);
                    callback.onSuccess(session, startTime);
                    break;
            }
        }
    }
}
