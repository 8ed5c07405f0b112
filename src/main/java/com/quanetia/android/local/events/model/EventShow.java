/*
 * One show of an event: an id, a start time kept as text, and the ticket groups offered for it.
 */
package com.quanetia.android.local.events.model;

import java.util.ArrayList;

public class EventShow {
    private String id;
    private String start_time;
    private ArrayList<EventTicketType> eventTicketTypes;

    public String getId() {
        return id;
    }

    public String getStart_time() {
        return start_time;
    }

    public ArrayList<EventTicketType> getEventTicketTypes() {
        return eventTicketTypes;
    }

}
