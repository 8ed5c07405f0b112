/*
 * A named group of tickets with a description; getItems returns the stored Ticket list, so counts
 * set on its items persist here.
 */
package com.quanetia.android.local.events.model;

import java.util.ArrayList;

public class EventTicketType {
    private String description;
    private String item_group_name;
    private ArrayList<Ticket> items;

    public String getDescription() {
        return description;
    }

    public String getItem_group_name() {
        return item_group_name;
    }

    public ArrayList<Ticket> getItems() {
        return items;
    }

}
