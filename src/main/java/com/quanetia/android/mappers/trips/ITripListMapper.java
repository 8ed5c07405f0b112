/*
 * Marks a JSON mapper whose result type is TripList.
 */
package com.quanetia.android.mappers.trips;

import com.quanetia.android.mappers.common.IJsonMapper;
import com.quanetia.android.model.trips.TripList;

public interface ITripListMapper extends IJsonMapper<TripList> {
}
