package com.quanetia.android.local.events;

/**
 * Sale state of an event, as sent in the event details "state" field.
 */
public enum EventState {
    AVAILABLE("A"),
    SOLD_OUT("S"),
    COMING_SOON("C"),
    TICKET_AT_VENUE("V");

    private final String code;

    EventState(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
