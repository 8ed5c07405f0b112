/*
 * Logging tree that forwards every entry to the registered BugReporter instances. Entries with a
 * throwable go to logException and all others go to logMessage.
 */
package com.quanetia.android.core.log;

import com.quanetia.android.core.utils.CleartripDebugUtils;
import com.quanetia.android.core.utils.CleartripStringUtils;

import java.util.ArrayList;

public final class CTBugHandler extends Timber.DebugTree {

    /**
     * Filled by addBugReporter, which returns this so registrations can be chained; with none
     * registered, reporters receive nothing.
     */
    private final ArrayList<BugReporter> bugReporters = new ArrayList<>();

    public final CTBugHandler addBugReporter(BugReporter bugReporter) {
        this.bugReporters.add(bugReporter);
        return this;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {

        // Parent tree output happens only when CleartripDebugUtils.isDebug is true; reporters
        // receive the entry either way.
        if(CleartripDebugUtils.isDebug()){
            super.log(priority, tag, message, t);
        }

        if (t != null) {
            sendExceptionToLoggers(priority, tag, message, t);
        } else {
            sendMessageToLoggers(priority, tag, message);
        }

    }

    private void sendExceptionToLoggers(int priority, String tag, String message, Throwable t) {
        for (BugReporter bugReporter : bugReporters) {
            // A null or empty tag is replaced with CTTag before it reaches reporters.
            if (CleartripStringUtils.isNullOrEmpty(tag)) tag = "CTTag";
            bugReporter.logException(priority, tag, message, t);
        }
    }

    private void sendMessageToLoggers(int priority, String tag, String message) {
        for (BugReporter bugReporter : bugReporters) {
            if (CleartripStringUtils.isNullOrEmpty(tag)) tag = "CTTag";
            bugReporter.logMessage(priority, tag, message);
        }
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {

        return true;

    }

}
