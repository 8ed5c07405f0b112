/*
 * Maps one extra profile setting from four string keys; value is always text, so a flag or number
 * must be parsed by the caller.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * Extra key/value entry of a profile, e.g. category "ExpressCheckout", name "PrefillTravellerInfo".
 */
public class OtherDetail {

    @SerializedName("id")
    private String id;

    @SerializedName("category")
    private String category;

    /**
     * No equals is defined, so two entries with the same category and name are still distinct
     * objects in a list.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
