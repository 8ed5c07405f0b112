/*
 * Sends log entries to New Relic, each with tag and msg attributes. Exceptions are recorded as
 * handled exceptions, and messages at WARN or above become breadcrumbs.
 */
package com.quanetia.android.core.log;

import android.util.ArrayMap;
import android.util.Log;

import com.newrelic.agent.android.NewRelic;

import java.util.Map;

public class NewRelicBugReporter implements BugReporter {
    @Override
    public void logException(int priority, String tag, String message, Throwable t) {
        Map<String, Object> attributes = new ArrayMap<>();
        attributes.put("tag", tag);
        attributes.put("msg", message);

        try {
            NewRelic.startInteraction("Msg:" + message);

            // A throwable that is not an Exception makes this cast throw; the catch then records
            // that exception instead, with the original attached as an attribute.
            NewRelic.recordHandledException((Exception) t, attributes);

        } catch (Exception e) {
            attributes.put("old throwable", t);
            NewRelic.recordHandledException(e, attributes);
        }
    }

    @Override
    public void logMessage(int priority, String tag, String message) {
        if (priority >= Log.WARN) {
            Map<String, Object> attributes = new ArrayMap<>();
            attributes.put("tag", tag);
            attributes.put("msg", message);
            NewRelic.recordBreadcrumb("info", attributes);
        }
    }
}
