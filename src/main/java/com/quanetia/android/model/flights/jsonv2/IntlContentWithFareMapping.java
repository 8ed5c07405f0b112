package com.quanetia.android.model.flights.jsonv2;

import java.util.List;

/**
 * International mapping entry: the fare key and one list of leg keys per journey
 * (onward first, then return or the next multicity leg).
 */
public class IntlContentWithFareMapping {
    private String fare;
    private List<List<String>> content;

    public String getFare() {
        return fare;
    }

    public List<List<String>> getContent() {
        return content;
    }
}
