package com.quanetia.android.mappers.trains;

import com.quanetia.android.mappers.common.IJsonMapper;
import com.quanetia.android.model.trains.TrainsResults;

/**
 * Interface for Trains Results Mapper
 */
public interface ITrainsResultsMapper  extends IJsonMapper<TrainsResults> {
}
