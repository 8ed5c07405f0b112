package com.moe.pushlibrary.models;

import org.json.JSONObject;

/**
 * A tracked event: the action name, its attributes as JSON text and the time it was made.
 */
public class Event {

    public final String action;
    public final String details;
    public final long time;

    public Event(String action, JSONObject details) {
        this(action, details != null ? details.toString() : new JSONObject().toString(),
                System.currentTimeMillis());
    }

    public Event(String action, String details, long time) {
        this.action = action;
        this.details = details;
        this.time = time;
    }
}
