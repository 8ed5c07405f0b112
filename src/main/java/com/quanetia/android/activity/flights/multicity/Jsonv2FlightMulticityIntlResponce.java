package com.quanetia.android.activity.flights.multicity;

import com.quanetia.android.activity.flights.multicity.FlightJson;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.jsonv2.Fare;
import com.quanetia.android.model.flights.jsonv2.IntlContentWithFareMapping;

import java.util.List;
import java.util.Map;

/**
 * International multicity search response (JSON v2): the jsons block, the mapping of fare keys to one
 * leg-key list per multicity leg, fares by key, legs by key, and the search id.
 */
public class Jsonv2FlightMulticityIntlResponce {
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
        private List<IntlContentWithFareMapping> onward;

        public List<IntlContentWithFareMapping> getOnward() {
            return onward;
        }
    }
}
