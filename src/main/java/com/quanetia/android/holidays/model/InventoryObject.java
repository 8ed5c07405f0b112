/*
 * One inventory slot of a holiday activity: status, time, key, minimum and maximum counts, and
 * adult, child and unit prices.
 */
package com.quanetia.android.holidays.model;

public class InventoryObject {
    private String status;
    private String time;
    /**
     * Numbers that are never set stay 0, so a missing price reads as 0, not as absent.
     */
    private int min;
    private int max;
    private String ts_key;
    private double adultPrice;
    private double childPrice;
    private double unitPrice;

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public String getTs_key() {
        return ts_key;
    }

    public double getAdultPrice() {
        return adultPrice;
    }

    public double getChildPrice() {
        return childPrice;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

}
