package com.quanetia.android.model.flights.jsonv3;

import com.quanetia.android.activity.flights.multicity.FlightJson;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.jsonv2.IntlContentWithFareMapping;

import java.util.List;
import java.util.Map;

/**
 * International one-way / round-trip search response (JSON v3): the jsons block, the mapping of fare
 * keys to per-journey leg keys, fares by key, legs by key, and the search id.
 */
public class IntlJsonV3SuccessResponse {
    private FlightJson.Jsons jsons;
    private Mapping mapping;
    private Map<String, Fare> fare;
    private Map<String, Leg> content;
    private String sid;

    public FlightJson.Jsons getJsons() {
        return jsons;
    }

    public Mapping getMapping() {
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

    public static class Mapping {
        private List<IntlContentWithFareMapping> oneWayTrip;

        public List<IntlContentWithFareMapping> getOneWayTrip() {
            return oneWayTrip;
        }
    }
}
