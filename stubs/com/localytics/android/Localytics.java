// Stand-in for the Localytics SDK's Localytics (com.localytics.android), which no registry here
// serves. There is no analytics server: custom dimensions are kept in memory and tagged events and
// screens wait in a bounded in-memory queue, which upload() cannot deliver and so leaves in place.
package com.localytics.android;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class Localytics {

    private static final int MAX_DIMENSIONS = 20;
    private static final int MAX_QUEUED = 500;

    private static final String[] DIMENSIONS = new String[MAX_DIMENSIONS];
    private static final Deque<String> QUEUE = new ArrayDeque<>();

    private Localytics() {
    }

    public static void setCustomDimension(int dimension, String value) {
        if (dimension < 0 || dimension >= MAX_DIMENSIONS) {
            return;
        }
        synchronized (DIMENSIONS) {
            DIMENSIONS[dimension] = value;
        }
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
        if (eventName == null || eventName.trim().isEmpty()) {
            return;
        }
        Map<String, String> copy = attributes == null
                ? Collections.<String, String>emptyMap() : new HashMap<>(attributes);
        enqueue("event " + eventName + " " + copy);
    }

    public static void tagScreen(String screen) {
        if (screen == null || screen.trim().isEmpty()) {
            return;
        }
        enqueue("screen " + screen);
    }

    /** No server can be reached from here, so the queue is kept for a later upload. */
    public static void upload() {
    }

    private static void enqueue(String entry) {
        synchronized (QUEUE) {
            QUEUE.addLast(entry);
            if (QUEUE.size() > MAX_QUEUED) {
                QUEUE.removeFirst();
            }
        }
    }
}
