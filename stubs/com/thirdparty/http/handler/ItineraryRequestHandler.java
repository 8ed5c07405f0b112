// Stand-in for the ItineraryRequestHandler of an outside tracking library (com.thirdparty.http.handler), which no registry here serves.
// There is no tracking server: it keeps the itinerary request parameters it is given in a bounded in-memory
// list of the latest ones.
package com.thirdparty.http.handler;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class ItineraryRequestHandler {

    private static final int MAX_TRACKED = 50;
    private static final Deque<Map<String, String>> TRACKED = new ArrayDeque<>();

    public ItineraryRequestHandler(Map<String, String> params) {
        Map<String, String> copy = params == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(params));
        synchronized (TRACKED) {
            TRACKED.addLast(copy);
            if (TRACKED.size() > MAX_TRACKED) {
                TRACKED.removeFirst();
            }
        }
    }
}
