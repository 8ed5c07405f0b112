/*
 * Carries the affiliate and publisher ids of an opening link plus its click time. Each field is
 * annotated with its own name, so Gson uses exactly these keys, and setters let the values be
 * filled in directly before the object is stored.
 */
package com.quanetia.android.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * Affiliate ids carried by the link that opened the app, and when it was opened (System.currentTimeMillis).
 */
public class BranchAffiliate {

    @SerializedName("affiliateID")
    private String affiliateID;

    @SerializedName("pubID")
    private String pubID;

    /**
     * A primitive long, so a missing or null "linkClickedTime" key leaves it at 0 rather than
     * null; callers can treat 0 as no time recorded.
     */
    @SerializedName("linkClickedTime")
    private long linkClickedTime;

    public String getAffiliateID() {
        return affiliateID;
    }

    public void setAffiliateID(String affiliateID) {
        this.affiliateID = affiliateID;
    }

    public String getPubID() {
        return pubID;
    }

    public void setPubID(String pubID) {
        this.pubID = pubID;
    }

    public long getLinkClickedTime() {
        return linkClickedTime;
    }

    public void setLinkClickedTime(long linkClickedTime) {
        this.linkClickedTime = linkClickedTime;
    }
}
