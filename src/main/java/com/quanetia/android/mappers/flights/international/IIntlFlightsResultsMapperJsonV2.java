/*
 * Binds the JSON string mapper contract to the international IntlJsonV2SuccessResponse result
 * type.
 */
package com.quanetia.android.mappers.flights.international;

import com.quanetia.android.mappers.common.IJsonMapper;
import com.quanetia.android.model.flights.jsonv2.IntlJsonV2SuccessResponse;

public interface IIntlFlightsResultsMapperJsonV2 extends IJsonMapper<IntlJsonV2SuccessResponse> {
}
