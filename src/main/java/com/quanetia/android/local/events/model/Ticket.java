/*
 * One ticket item with quantity limits, a price and availability; selectedCount and
 * itemForSaleType are the only fields callers can change.
 */
package com.quanetia.android.local.events.model;

public class Ticket {
    private int available_quantity;
    private String description;
    private String itemForSaleType;
    private String item_id;
    /**
     * Quantity limits and selectedCount are independent ints; setSelectedCount stores any value as
     * given, so callers keep it within min_qty, max_qty and available_quantity.
     */
    private int max_qty;
    private int min_qty;
    private String name;
    /**
     * The price is text, so any arithmetic on it needs parsing by the caller.
     */
    private String price;
    private int selectedCount;
    private boolean is_available;

    public int getAvailable_quantity() {
        return available_quantity;
    }

    public String getDescription() {
        return description;
    }

    public String getItemForSaleType() {
        return itemForSaleType;
    }

    public void setItemForSaleType(String itemForSaleType) {
        this.itemForSaleType = itemForSaleType;
    }

    public String getItem_id() {
        return item_id;
    }

    public int getMax_qty() {
        return max_qty;
    }

    public int getMin_qty() {
        return min_qty;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Boolean getter named after the field; it reads false when the value was never set.
     */
    public boolean is_available() {
        return is_available;
    }
}
