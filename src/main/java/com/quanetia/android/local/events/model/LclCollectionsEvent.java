/*
 * One event as it appears in a collection or search list, lighter than EventDetails; all values
 * are read through getters. It fills the results of LclEventListingResponse and the events of
 * LclEventsApiModel.
 */
package com.quanetia.android.local.events.model;

import com.quanetia.android.local.fitness.model.json.subscription.Address;

public class LclCollectionsEvent {
    /**
     * The id is an int here, while EventDetails uses a String id, so callers linking the two must
     * convert.
     */
    private int id;
    private String name;
    private String cityName;
    private String color;
    private String date_String;
    private String start_Date;
    private String end_Date;
    /**
     * Raw text, not an EventState value.
     */
    private String event_state;
    private String image;
    private String venue;
    /**
     * Category ids are longs, the same type as LclCollectionCategories.getId; the array is
     * returned as stored.
     */
    private long[] categories;
    private Address location;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCityName() {
        return cityName;
    }

    public String getColor() {
        return color;
    }

    public String getDate_String() {
        return date_String;
    }

    public String getStart_Date() {
        return start_Date;
    }

    public String getEnd_Date() {
        return end_Date;
    }

    public String getEvent_state() {
        return event_state;
    }

    public String getImage() {
        return image;
    }

    public String getVenue() {
        return venue;
    }

    public long[] getCategories() {
        return categories;
    }

    public Address getLocation() {
        return location;
    }

}
