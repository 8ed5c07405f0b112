/*
 * Binds the JSON string mapper contract to the domestic JsonV2FlightResponse result type.
 */
package com.quanetia.android.mappers.flights.domestic;

import com.quanetia.android.mappers.common.IJsonMapper;
import com.quanetia.android.model.flights.jsonv2.JsonV2FlightResponse;

public interface IFlightsResultsMapperJsonV2 extends IJsonMapper<JsonV2FlightResponse> {
}
