/*
 * Parses a domestic flight search response from a JSON string into a JsonV2FlightResponse through
 * the shared serializer helper, passing this class's name as a label.
 */
package com.quanetia.android.mappers.flights.domestic;

import com.quanetia.android.model.flights.jsonv2.JsonV2FlightResponse;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.google.gson.JsonSyntaxException;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class FlightsResultsMapperJsonV2Impl implements IFlightsResultsMapperJsonV2 {

    @Override
    public JsonV2FlightResponse MapFrom(String jsonObject) throws JsonSyntaxException {
        return CleartripSerializer.deserialize(jsonObject, JsonV2FlightResponse.class, "FlightsResultsMapperJsonV2Impl");
    }
}
