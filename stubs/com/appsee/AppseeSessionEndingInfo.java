// Part of the stand-in for the Appsee SDK (com.appsee), which no registry here serves: what a
// listener is told when a SessionEnding event happens.
package com.appsee;

public class AppseeSessionEndingInfo {

    private final String sessionId;

    AppseeSessionEndingInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
