/*
 * Gson places the reply's "properties" object in one LocalProperties field; it stays null when the
 * key is absent.
 */
package com.quanetia.android.utils;

import com.google.gson.annotations.SerializedName;

/**
 * Settings reply for local products: {"properties": {...}}.
 */
public class LocalAppProperties {

    @SerializedName("properties")
    private LocalProperties properties;

    public LocalProperties getProperties() {
        return properties;
    }
}
