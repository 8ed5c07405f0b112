// Stand-in for Fabric Crashlytics' Crashlytics (com.crashlytics.android), which no registry here
// serves. There is no crash backend: log lines go to a bounded in-memory crash log (the newest
// 64 KB), the three-argument form also to logcat, and handled exceptions to logcat.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final int MAX_LOG_CHARS = 64 * 1024;
    private static final StringBuilder LOG = new StringBuilder();

    private Crashlytics() {
    }

    public static void log(String msg) {
        synchronized (LOG) {
            LOG.append(System.currentTimeMillis()).append(' ').append(msg).append('\n');
            if (LOG.length() > MAX_LOG_CHARS) {
                LOG.delete(0, LOG.length() - MAX_LOG_CHARS);
            }
        }
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? "Crashlytics" : tag, String.valueOf(msg));
        log(priority + "/" + tag + " " + msg);
    }

    public static void logException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.w("Crashlytics", "Handled exception", throwable);
        log("Handled exception: " + throwable);
    }
}
