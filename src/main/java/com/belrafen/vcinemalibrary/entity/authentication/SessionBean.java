package com.belrafen.vcinemalibrary.entity.authentication;

import java.io.Serializable;

/**
 * The user's session as the backend handed it out; kept in the settings.
 */
public class SessionBean implements Serializable {

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
