/*
 * Parses an international flight search response from a JSON string into an
 * IntlJsonV2SuccessResponse via the shared serializer helper, with MapFrom declaring
 * JsonSyntaxException for callers to handle.
 */
package com.quanetia.android.mappers.flights.international;

import com.quanetia.android.model.flights.jsonv2.IntlJsonV2SuccessResponse;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.google.gson.JsonSyntaxException;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class IntlFlightsResultsMapperJsonV2Impl implements IIntlFlightsResultsMapperJsonV2 {

    @Override
    public IntlJsonV2SuccessResponse MapFrom(String jsonObject) throws JsonSyntaxException {
        return CleartripSerializer.deserialize(jsonObject, IntlJsonV2SuccessResponse.class, "IntlFlightsResultsMapperJsonV2Impl");
    }
}
