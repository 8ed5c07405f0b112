package com.quanetia.android.model.flights.jsonv2;

import com.quanetia.android.activity.flights.multicity.FlightJson;

/**
 * International search response (JSON v2); its callers read only the jsons block.
 */
public class IntlJsonV2SuccessResponse {
    private FlightJson.Jsons jsons;

    public FlightJson.Jsons getJsons() {
        return jsons;
    }
}
