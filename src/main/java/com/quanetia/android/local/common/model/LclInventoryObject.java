/*
 * One date of availability with its time slots and a sold-out flag; the date and flag can be
 * changed later, but the slot list can only be read.
 */
package com.quanetia.android.local.common.model;

import com.quanetia.android.holidays.model.InventoryObject;
import java.util.ArrayList;

public class LclInventoryObject {
    private String date;
    private ArrayList<InventoryObject> timeSlots;
    private boolean soldOut;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<InventoryObject> getTimeSlots() {
        return timeSlots;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    /**
     * Named setIsSoldOut while the getter is isSoldOut.
     */
    public void setIsSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }
}
