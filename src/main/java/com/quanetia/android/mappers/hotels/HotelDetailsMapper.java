/*
 * Parses a hotel detail JSON string into a HotelDetail with the shared serializer helper, passing
 * the class name as a label.
 */
package com.quanetia.android.mappers.hotels;

import com.quanetia.android.model.trips.hotels.HotelDetail;
import com.quanetia.android.core.utils.CleartripSerializer;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class HotelDetailsMapper implements IHotelDetailsMapper {
    @Override
    public HotelDetail MapFrom(String jsonObject) {
        return CleartripSerializer.deserialize(jsonObject, HotelDetail.class, "HotelDetailsMapper");
    }
}
