/*
 * Turns a JSON string into a string-keyed map of Country objects by passing it, with a generic map
 * type and this class's name as a label, to the shared serializer helper.
 */
package com.quanetia.android.mappers.common;

import com.quanetia.android.model.users.Country;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.util.Map;

@HanselInclude
public class CountryMapper implements ICountryMapper {
    @Override
    public LinkedTreeMap<String,Country> MapFrom(String value) {
        // A TypeToken subclass keeps the Map<String, Country> type arguments at runtime, which a
        // plain class literal would lose to erasure; the result is declared LinkedTreeMap, so the
        // deserialized map must actually be one.
        Type MAP_TYPE = new TypeToken<Map<String, Country>>() {}.getType();
        return CleartripSerializer.deserialize( value, MAP_TYPE ,"CountryMapper");
    }

}
