/*
 * Maps one country's settings through Gson, using the keys named in @SerializedName. The getters
 * and setters store and return values as they are. List getters hand out the stored list itself,
 * so edits through them change this object, and any list may be null when its key is absent.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;
import com.quanetia.android.model.trips.hotels.LocationObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings of one country the app sells in, keyed by country code in the country map: site domain, currencies (first is the default), support numbers and popular places.
 */
public class Country {

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("domain")
    private String domain;

    @SerializedName("commdomain")
    private String commdomain;

    /**
     * Held as an ArrayList so index 0 can be read directly; a null or empty list has no default,
     * so check it before calling get(0).
     */
    @SerializedName("currency")
    private ArrayList<String> currency;

    @SerializedName("customerSupportPhoneNo")
    private String customerSupportPhoneNo;

    @SerializedName("activitiesSupportPhoneNo")
    private String activitiesSupportPhoneNo;

    /**
     * Airports and train stations are plain strings, whereas top destinations are full
     * LocationObject entries.
     */
    @SerializedName("topairports")
    private List<String> topairports;

    @SerializedName("topTrainStations")
    private List<String> topTrainStations;

    /**
     * Entries are LocationObject, so contains or indexOf on this list match places by type, name,
     * city, state, country and hotel id, ignoring case, and never by coordinates or use count.
     */
    @SerializedName("topdestinations")
    private ArrayList<LocationObject> topdestinations;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCommdomain() {
        return commdomain;
    }

    public void setCommdomain(String commdomain) {
        this.commdomain = commdomain;
    }

    public ArrayList<String> getCurrency() {
        return currency;
    }

    public void setCurrency(ArrayList<String> currency) {
        this.currency = currency;
    }

    public String getCustomerSupportPhoneNo() {
        return customerSupportPhoneNo;
    }

    public void setCustomerSupportPhoneNo(String customerSupportPhoneNo) {
        this.customerSupportPhoneNo = customerSupportPhoneNo;
    }

    public String getActivitiesSupportPhoneNo() {
        return activitiesSupportPhoneNo;
    }

    public void setActivitiesSupportPhoneNo(String activitiesSupportPhoneNo) {
        this.activitiesSupportPhoneNo = activitiesSupportPhoneNo;
    }

    public List<String> getTopairports() {
        return topairports;
    }

    /**
     * Takes any List, unlike setCurrency and setTopdestinations, which require an ArrayList.
     */
    public void setTopairports(List<String> topairports) {
        this.topairports = topairports;
    }

    public List<String> getTopTrainStations() {
        return topTrainStations;
    }

    public void setTopTrainStations(List<String> topTrainStations) {
        this.topTrainStations = topTrainStations;
    }

    public ArrayList<LocationObject> getTopdestinations() {
        return topdestinations;
    }

    public void setTopdestinations(ArrayList<LocationObject> topdestinations) {
        this.topdestinations = topdestinations;
    }
}
