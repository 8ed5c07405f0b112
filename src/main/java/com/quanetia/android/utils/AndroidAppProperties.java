/*
 * Gson places the reply's "properties" object in one AppProperties field; it stays null when the
 * key is absent.
 */
package com.quanetia.android.utils;

import com.google.gson.annotations.SerializedName;

/**
 * App settings reply: {"properties": {...}}.
 */
public class AndroidAppProperties {

    @SerializedName("properties")
    private AppProperties properties;

    public AppProperties getProperties() {
        return properties;
    }
}
