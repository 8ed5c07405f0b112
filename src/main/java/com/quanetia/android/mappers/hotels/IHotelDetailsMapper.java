/*
 * Narrows the JSON string mapper contract so it produces a HotelDetail.
 */
package com.quanetia.android.mappers.hotels;

import com.quanetia.android.mappers.common.IJsonMapper;
import com.quanetia.android.model.trips.hotels.HotelDetail;

public interface IHotelDetailsMapper extends IJsonMapper<HotelDetail> {
}
