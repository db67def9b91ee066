package com.belrafen.vcinemalibrary.entity.authentication;

import com.belrafen.vcinemalibrary.utils.SPUtils;

/**
 * Keeps the user's session id in the settings, so it outlives the process, and hands it to each
 * request.
 */
public class SessionIdManager {

    private static final String KEY = "SESSION_BEAN";

    private static SessionBean sessionBean;

    /** Keeps the bean as the current session, in memory and in the settings. */
    public static synchronized void saveOrUpdateSessionId(SessionBean bean) {
        sessionBean = bean;
        SPUtils.getInstance().saveObject(KEY, bean);
    }

    /** The current session id, or null while none was saved. */
    public static synchronized String getSessionId() {
        if (sessionBean == null) {
            sessionBean = (SessionBean) SPUtils.getInstance().readObject(KEY);
        }
        return sessionBean == null ? null : sessionBean.getSessionId();
    }
}
