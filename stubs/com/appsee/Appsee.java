// Stand-in for the Appsee SDK's Appsee (com.appsee), which no registry here serves. Nothing is
// recorded or uploaded: start() opens a local session and tells the listeners it is starting and
// started, stop() tells them it is ending and ended.
package com.appsee;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Appsee {

    private static final List<AppseeListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static String sessionId;

    private Appsee() {
    }

    public static void addAppseeListener(AppseeListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void start(String apiKey) {
        String id;
        synchronized (Appsee.class) {
            if (apiKey == null || apiKey.isEmpty() || sessionId != null) {
                return;
            }
            id = UUID.randomUUID().toString();
            sessionId = id;
        }
        for (AppseeListener listener : LISTENERS) {
            listener.onAppseeSessionStarting(new AppseeSessionStartingInfo(id));
        }
        for (AppseeListener listener : LISTENERS) {
            listener.onAppseeSessionStarted(new AppseeSessionStartedInfo(id));
        }
    }

    public static void stop() {
        String id;
        synchronized (Appsee.class) {
            if (sessionId == null) {
                return;
            }
            id = sessionId;
            sessionId = null;
        }
        for (AppseeListener listener : LISTENERS) {
            listener.onAppseeSessionEnding(new AppseeSessionEndingInfo(id));
        }
        for (AppseeListener listener : LISTENERS) {
            listener.onAppseeSessionEnded(new AppseeSessionEndedInfo(id));
        }
    }
}
