/*
 * Sink for log entries: exceptions and plain messages with priority and tag.
 */
package com.quanetia.android.core.log;

public interface BugReporter {
    void logException(int priority, String tag, String message, Throwable t);

    void logMessage(int priority, String tag, String message);
}
