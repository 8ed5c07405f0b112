/*
 * Plain record of one network call with no logic. The duration of a call is endTime minus
 * startTime, e.g. start 1000 and end 1350 give 350 ms. An endTime left at 0 was never set, and the
 * difference is then negative.
 */
package com.quanetia.android.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * Timing and identity of one api call, for the performance and error logs. Times are System.currentTimeMillis values.
 */
public class UrlTraceData {

    /** api config key, or the url when the call has no key */
    @SerializedName("url")
    private String url;

    /**
     * Kept beside url because url may hold either the key or the raw url; this field gives the key
     * separately when there is one.
     */
    @SerializedName("apiConfigKey")
    private String apiConfigKey;

    /**
     * The complete request url, which url does not always hold.
     */
    @SerializedName("fullUrl")
    private String fullUrl;

    /** "asyncHttpClient", "Retrofit", ... */
    @SerializedName("client")
    private String client;

    @SerializedName("startTime")
    private long startTime;

    @SerializedName("endTime")
    private long endTime;

    /**
     * Product, sub-type and destination are free-text tags for the call; any of them may be null.
     */
    @SerializedName("product")
    private String product;

    @SerializedName("productSubType")
    private String productSubType;

    @SerializedName("destination")
    private String destination;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApiConfigKey() {
        return apiConfigKey;
    }

    public void setApiConfigKey(String apiConfigKey) {
        this.apiConfigKey = apiConfigKey;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductSubType() {
        return productSubType;
    }

    public void setProductSubType(String productSubType) {
        this.productSubType = productSubType;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
}
