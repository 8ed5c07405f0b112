/*
 * Holds one address component, with Gson mapping the reply's snake_case keys onto camelCase
 * fields.
 */
package com.quanetia.android.model.common.places;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One part of a geocoded address, e.g. long_name "Koramangala" with types ["sublocality_level_1", ...].
 */
public class AddressComponent {

    @SerializedName("long_name")
    private String longName;

    @SerializedName("short_name")
    private String shortName;

    /**
     * A component can carry several types, so finding a given part means scanning each component's
     * types for the wanted tag; the list is null if the key is absent.
     */
    @SerializedName("types")
    private List<String> types;

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
