package com.quanetia.android.model.flights.farealerts;

/**
 * Reply of the fare-alert create call: its status code and the reference number of the new alert.
 */
public class FareAlertCreateResponse {
    private int statusCode;
    private String refNo;

    public int getStatusCode() {
        return statusCode;
    }

    public String getRefNo() {
        return refNo;
    }
}
