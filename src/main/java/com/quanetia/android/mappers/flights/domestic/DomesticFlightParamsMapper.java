/*
 * Supplies two lookup tables that translate short field keys into longer field names, one for
 * flight-level fields and one for per-leg fields. Each call builds and returns a fresh HashMap, so
 * a caller may change its copy without affecting later calls.
 */
package com.quanetia.android.mappers.flights.domestic;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class DomesticFlightParamsMapper {
    public static Map<String, String> flightsParamsKeyMapper() {
        Map<String, String> flightsMapper = new HashMap<>();
        flightsMapper.put("abp", "adult_base");
        flightsMapper.put("bp", "base_price");
        flightsMapper.put("ds", "disc");
        flightsMapper.put("fk", "fare_key");
        flightsMapper.put("pr", "price");
        flightsMapper.put("t", "taxes");
        // Keys already in long form, such as no_legs here and to in the leg table, map to
        // themselves, so looking them up still finds an entry.
        flightsMapper.put("no_legs", "no_legs");
        return flightsMapper;
    }

    public static Map<String, String> legsParamsKeyMapper() {
        Map<String, String> legMapper = new HashMap<>();
        legMapper.put("ac", "aircode");
        legMapper.put("oa", "airline");
        legMapper.put("a", "arrives");
        legMapper.put("ad", "arrives_date");
        legMapper.put("ct", "cabin_type");
        legMapper.put("dp", "departs");
        legMapper.put("dpd", "departs_date");
        legMapper.put("fb", "fare_basis");
        legMapper.put("fc", "fare_class");
        legMapper.put("fn", "flt_num");
        legMapper.put("fr", "from");
        legMapper.put("r", "refundable");
        legMapper.put("s", "stops");
        legMapper.put("to", "to");
        legMapper.put("v", "via");
        return legMapper;
    }
}
