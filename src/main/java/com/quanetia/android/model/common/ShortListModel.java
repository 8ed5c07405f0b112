/*
 * Plain mutable record of a shortlisted item: its kind, a hotel, group and sub-group names, a
 * city, and a state value from ShortListDBController. Each field has its own getter and setter,
 * and no setter checks one field against another.
 */
package com.quanetia.android.model.common;

import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.utils.ShortListDBController.State;

/**
 * One shortlisted item with the group and sub-group (city) it is filed under and its sync state.
 */
public class ShortListModel {

    /**
     * Type and hotel are set independently; nothing here requires a hotel for HOTEL or none for
     * ACTIVITY.
     */
    private ShortListModelType type;

    private Hotel hotel;

    private String groupName;

    private String subGroupName;

    private String city;

    /**
     * Starts null until setState is called, so readers should handle a missing state.
     */
    private State state;

    public ShortListModelType getType() {
        return type;
    }

    public void setType(ShortListModelType type) {
        this.type = type;
    }

    public Hotel getHotel() {
        return hotel;
    }

    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSubGroupName() {
        return subGroupName;
    }

    public void setSubGroupName(String subGroupName) {
        this.subGroupName = subGroupName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Kind of item shortlisted.
     */
    public enum ShortListModelType {
        /**
         * HOTEL has ordinal 0 and ACTIVITY 1; reordering the constants changes what ordinal() and
         * compareTo return.
         */
        HOTEL, ACTIVITY
    }
}
