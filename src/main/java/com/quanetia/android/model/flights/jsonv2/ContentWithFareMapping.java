package com.quanetia.android.model.flights.jsonv2;

import java.util.List;

/**
 * Mapping entry of a search response: the fare key and the keys of the legs (in order) it prices.
 */
public class ContentWithFareMapping {
    private String fare;
    private List<String> content;

    public String getFare() {
        return fare;
    }

    public List<String> getContent() {
        return content;
    }
}
