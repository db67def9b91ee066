/*
 * Runnable that reports a session's connection detail to the handler's owner, together with the
 * handler's connection parameters and the owner's session key.
 */
package anet.channel;

import anet.channel.util.ParamUtils;

final class SessionCallbackTask implements Runnable {
    final SessionRequest.ConnectHandler wrapper;
    final Session session;

    SessionCallbackTask(SessionRequest.ConnectHandler w, Session s) {
        wrapper = w;
        session = s;
    }

    @Override
    public final void run() {
        // Any reporting error is swallowed.
        try {
            wrapper.owner.reportConnInfo(wrapper.connParams, session.getConnInfo().getDetail(), ParamUtils.convert(wrapper.owner.sessionInfo.key));
        } catch (Exception e) {
        }
    }
}
