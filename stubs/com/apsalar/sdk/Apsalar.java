// Stand-in for the Apsalar SDK's Apsalar (com.apsalar.sdk), which no registry here serves. There
// is no attribution server: events are kept in a bounded in-memory list of the latest ones.
// Arguments given as a list are read as key, value pairs.
package com.apsalar.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;

public class Apsalar {

    private static final int MAX_EVENTS = 200;
    private static final Deque<String> EVENTS = new ArrayDeque<>();

    private Apsalar() {
    }

    public static void event(String name) {
        record(name, new JSONObject());
    }

    public static void event(String name, Object... args) {
        JSONObject json = new JSONObject();
        if (args != null) {
            for (int i = 0; i + 1 < args.length; i += 2) {
                try {
                    json.put(String.valueOf(args[i]), args[i + 1]);
                } catch (JSONException ignored) {
                    // a value JSON cannot hold (NaN, infinity) is left out
                }
            }
        }
        record(name, json);
    }

    public static void event(String name, JSONObject args) {
        record(name, args == null ? new JSONObject() : args);
    }

    private static void record(String name, JSONObject args) {
        if (name == null || name.isEmpty()) {
            return;
        }
        synchronized (EVENTS) {
            EVENTS.addLast(name + " " + args);
            if (EVENTS.size() > MAX_EVENTS) {
                EVENTS.removeFirst();
            }
        }
    }
}
