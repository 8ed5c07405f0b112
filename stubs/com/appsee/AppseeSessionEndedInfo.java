// Part of the stand-in for the Appsee SDK (com.appsee), which no registry here serves: what a
// listener is told when a SessionEnded event happens.
package com.appsee;

public class AppseeSessionEndedInfo {

    private final String sessionId;

    AppseeSessionEndedInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
