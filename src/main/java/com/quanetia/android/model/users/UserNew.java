/*
 * Gson model mapped by the camelCase keys in SerializedName. Unlike UserDetails, it carries mobile
 * and countryCode at the top level and nests each traveller as a TravellerDetails rather than as
 * separate personal, contact and travel blocks. Accessors read and store fields directly, so
 * missing keys give null.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Account reply of the new profile api (camelCase keys).
 */
public class UserNew {

    @SerializedName("id")
    private String id;

    @SerializedName("username")
    private String username;

    @SerializedName("domain")
    private String domain;

    @SerializedName("status")
    private String status;

    @SerializedName("marketingSubscription")
    private String marketingSubscription;

    @SerializedName("bonvoyageSubscription")
    private String bonvoyageSubscription;

    @SerializedName("apiKey")
    private String apiKey;

    @SerializedName("screenName")
    private String screenName;

    /**
     * The mobile number and its country code are two separate Strings; nothing here joins or
     * validates them.
     */
    @SerializedName("mobile")
    private String mobile;

    @SerializedName("countryCode")
    private String countryCode;

    /**
     * Declared as ArrayList, so Gson builds an ArrayList for the JSON array, one TravellerDetails
     * per element in reply order; the field is null when the key is absent.
     */
    @SerializedName("travellerDetails")
    private ArrayList<TravellerDetails> travellerDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMarketingSubscription() {
        return marketingSubscription;
    }

    public void setMarketingSubscription(String marketingSubscription) {
        this.marketingSubscription = marketingSubscription;
    }

    public String getBonvoyageSubscription() {
        return bonvoyageSubscription;
    }

    public void setBonvoyageSubscription(String bonvoyageSubscription) {
        this.bonvoyageSubscription = bonvoyageSubscription;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * object.
     */
    public ArrayList<TravellerDetails> getTravellerDetails() {
        return travellerDetails;
    }

    /**
     * Stores the given reference, so a later change to the caller's list shows through the getter.
     */
    public void setTravellerDetails(ArrayList<TravellerDetails> travellerDetails) {
        this.travellerDetails = travellerDetails;
    }
}
