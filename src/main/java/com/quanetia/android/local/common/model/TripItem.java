/*
 * A named item with an integer quantity, read-only.
 */
package com.quanetia.android.local.common.model;

public class TripItem {
    private String name;
    private int quantity;

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

}
