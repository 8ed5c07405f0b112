/*
 * Holds one analytics event: element, action, time, product, search instance, category, itinerary
 * and trip IDs, plus a map of string attributes. It exposes setters only; nothing in the class
 * reads the fields back.
 */
package com.quanetia.android.local.common.model;

import java.util.HashMap;

public class CTAnalyticsEventModel {
    private String element;
    private String action;
    private String time;
    private String product;
    private String searchInstance;
    private String category;
    private String itineraryID;
    private String tripID;
    private HashMap<String,String> attributes;

    public void setElement(String element) {
        this.element = element;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setSearchInstance(String searchInstance) {
        this.searchInstance = searchInstance;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setItineraryID(String itineraryID) {
        this.itineraryID = itineraryID;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show through in this event.
     */
    public void setAttributes(HashMap<String,String> attributes) {
        this.attributes = attributes;
    }

}
