// Part of the stand-in for the Appsee SDK (com.appsee), which no registry here serves: what a
// listener is told when a SessionStarting event happens.
package com.appsee;

public class AppseeSessionStartingInfo {

    private final String sessionId;

    AppseeSessionStartingInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
