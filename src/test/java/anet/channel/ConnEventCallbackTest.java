/*
 * Checks how ConnEventCallback routes session events to a SessionRequest.IConnCb, and how a
 * SessionCallbackTask reports a connection through a ConnectHandler. The callback records each
 * call as a string in calls, so each test compares the exact sequence of calls.
 */
package anet.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import anet.channel.entity.Event;
import anet.channel.entity.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnEventCallbackTest {
    private final SessionPool pool = new SessionPool();
    private final SessionRequest request = new SessionRequest("https://api.example.test", pool);
    private final List<String> calls = new ArrayList<>();
    private final SessionRequest.IConnCb cb = new SessionRequest.IConnCb() {
        @Override
        public void onSuccess(Session session, long startTime) {
            calls.add("success " + session.seq + " " + startTime);
        }

        @Override
        public void onFailed(Session session, long startTime, EventType type, int code) {
            calls.add("failed " + session.seq + " " + type + " " + code);
        }

        @Override
        public void onDisConnect(Session session, long startTime, EventType type) {
            calls.add("disconnect " + session.seq);
        }
    };

    @Test
    public void forwardsSessionEventsToTheRequestsCallback() {
        Session pooled = new Session("s1", "tcp");
        Session dropped = new Session("s2", "tcp");
        // Only s1 is pooled under this request; s2 stays outside the pool, and that decides how
        // its DISCONNECTED event is reported.
        pool.add(request, pooled);
        ConnEventCallback callback = new ConnEventCallback(request, cb, 42L);

        callback.onEvent(pooled, EventType.DISCONNECTED, new Event(-1, "reset"));
        // A disconnect of a session outside the pool reaches onFailed with the event's code, -2,
        // not onDisConnect.
        callback.onEvent(dropped, EventType.DISCONNECTED, new Event(-2, "closed"));
        // With a null event, the code passed on is 0.
        callback.onEvent(dropped, EventType.CONNECT_FAIL, null);
        assertEquals(0, request.lastCode);
        assertEquals("", request.lastMessage);
        callback.onEvent(pooled, EventType.AUTH_SUCC, new Event(7, "ignored"));
        // A null session produces no call, so calls ends with four entries.
        callback.onEvent(null, EventType.AUTH_SUCC, null);

        assertEquals(Arrays.asList(
                "disconnect s1",
                "failed s2 DISCONNECTED -2",
                "failed s2 CONNECT_FAIL 0",
                "success s1 42"), calls);
        assertEquals(0, request.lastCode);
        assertNull(request.lastMessage);
    }

    @Test
    public void reportsTheConnectionAndSwallowsAFailedReport() {
        SessionRequest.ConnectHandler handler = new SessionRequest.ConnectHandler(request, "http2");

        new SessionCallbackTask(handler, new Session("s1", "rtt=12")).run();
        // Running with a null session lets no exception escape and adds no report.
        new SessionCallbackTask(handler, null).run();

        assertEquals(1, request.reports.size());
        // The report joins the handler's "http2", the host of the request's URL and the session's
        // second constructor argument.
        assertEquals("http2 api.example.test rtt=12", request.reports.get(0));
    }
}
