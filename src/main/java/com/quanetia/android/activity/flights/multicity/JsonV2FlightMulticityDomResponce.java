package com.quanetia.android.activity.flights.multicity;

import com.quanetia.android.activity.flights.multicity.FlightJson;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.jsonv2.ContentWithFareMapping;
import com.quanetia.android.model.flights.jsonv3.Fare;

import java.util.List;
import java.util.Map;

/**
 * Domestic multicity search response (JSON v2): the jsons block, one mapping list per searched leg
 * (keyed by leg), fares by key, legs by key, and the search id.
 */
public class JsonV2FlightMulticityDomResponce {
    private FlightJson.Jsons jsons;
    private Map<String, List<ContentWithFareMapping>> mapping;
    private Map<String, Fare> fare;
    private Map<String, Leg> content;
    private String sid;

    public FlightJson.Jsons getJsons() {
        return jsons;
    }

    public Map<String, List<ContentWithFareMapping>> getMapping() {
        return mapping;
    }

    public Map<String, Fare> getFare() {
        return fare;
    }

    public Map<String, Leg> getContent() {
        return content;
    }

    public String getSid() {
        return sid;
    }
}
