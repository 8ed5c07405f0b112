// Part of the stand-in for the Appsee SDK (com.appsee), which no registry here serves: what a
// listener is told when a SessionStarted event happens.
package com.appsee;

public class AppseeSessionStartedInfo {

    private final String sessionId;

    AppseeSessionStartedInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
