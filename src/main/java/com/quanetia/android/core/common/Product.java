/*
 * Enumerates the app's product areas, each with a numeric value, a display name and a parent group
 * code. The group code drives isTravel, isLocal and isProductSpecific, while isFlight compares
 * identity against the three flight constants.
 */
package com.quanetia.android.core.common;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public enum Product {
    YOU(10, "You", 0),
    TRAVEL(100, "travel", 1),
    TRAVEL_FLIGHTS(110, "flights", 1),
    TRAVEL_AIR_INTERNATIONAL(111, "flights_int", 1),
    TRAVEL_AIR_DOMESTIC(112, "flights_dom", 1),
    TRAVEL_HOTELS(120, "hotels", 1),
    TRAVEL_TRAINS(130, "trains", 1),


    LOCAL(200, "local", 2),
    LOCAL_TTD(220, "ttd", 2),
    LOCAL_FEATURED(250, "Featured", 2),
    LOCAL_SEARCH(260, "Search", 2),
    ACTIVITIES(300, "activities", 0),
    REFERRAL(400, "referral", 0),
    ACCOUNTS(700, "Account", 0),
    TRAVEL_SUPPORT(500, "WebView", 0),
    TRAVEL_WEBVIEW(600, "Support", 0);

    /**
     * Group codes stored in productParent; 0 marks entries with no travel or local parent, such as
     * YOU and ACCOUNTS.
     */
    private static final int PARENT_NA = 0;
    private static final int PARENT_TRAVEL = 1;
    private static final int PARENT_LOCAL = 2;

    /**
     * Source-only annotation that lets lint flag constructor arguments outside the three group
     * codes; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PARENT_NA, PARENT_TRAVEL, PARENT_LOCAL})
    private @interface Parent {
    }

    @SerializedName("value")
    private int value;

    @SerializedName("name")
    private String name;

    @SerializedName("productParent")
    private int productParent;

    Product(int value, String name, @Parent int productParent) {
        this.value = value;
        this.name = name;
        this.productParent = productParent;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public boolean isTravel() {
        return this.productParent == PARENT_TRAVEL;
    }

    public boolean isLocal() {
        return this.productParent == PARENT_LOCAL;
    }

    /**
     * TRAVEL and TRAVEL_HOTELS are travel entries but not flights here.
     */
    public boolean isFlight() {
        return this ==TRAVEL_FLIGHTS || this ==TRAVEL_AIR_DOMESTIC || this ==TRAVEL_AIR_INTERNATIONAL;
    }

    /**
     * True for group 0, that is YOU, ACTIVITIES, REFERRAL, ACCOUNTS, TRAVEL_SUPPORT and
     * TRAVEL_WEBVIEW.
     */
    public boolean isProductSpecific() {
        return this.productParent ==PARENT_NA;
    }
}
