/*
 * The top-level details reply: country and currency codes, an sid string, a collection, and the
 * details result that holds the listing's content.
 */
package com.quanetia.android.local.common.model.details;

import com.quanetia.android.local.common.model.LclCollection;

public class LclDetails {
    private String countryCode;
    private String currencyCode;
    private String sid;
    private LclCollection collection;
    private LclDetailsResult details;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getSid() {
        return sid;
    }

    public LclCollection getCollection() {
        return collection;
    }

    public LclDetailsResult getDetails() {
        return details;
    }

}
