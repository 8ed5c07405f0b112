package com.quanetia.android.local.common;

/**
 * Availability of an inventory time slot, as sent in the slot's "status" field.
 */
public enum ActivityAvailabilityStatus {
    AVAILABLE("A"),
    SOLD_OUT("S");

    private final String status;

    ActivityAvailabilityStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
