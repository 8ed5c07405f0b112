package com.quanetia.android.model.flights.jsonv2;

import com.quanetia.android.activity.flights.multicity.FlightJson;

/**
 * Domestic search response (JSON v2); the filter screens read only its jsons block.
 */
public class JsonV2FlightResponse {
    private FlightJson.Jsons jsons;

    public FlightJson.Jsons getJsons() {
        return jsons;
    }
}
