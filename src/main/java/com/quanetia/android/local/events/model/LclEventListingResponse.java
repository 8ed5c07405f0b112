/*
 * Counterpart of LclListingResponse for events: it has the same collection, currency, details,
 * editorial and search id fields. Its results are LclCollectionsEvent entries, and it has no
 * filter extras.
 */
package com.quanetia.android.local.events.model;

import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import java.util.ArrayList;

public class LclEventListingResponse {
    private LclCollection collection;
    private String currency;
    private String details;
    private LclEditorialModel editorials;
    private ArrayList<LclCollectionsEvent> results;
    private String searchInstanceId;

    public LclCollection getCollection() {
        return collection;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDetails() {
        return details;
    }

    public LclEditorialModel getEditorials() {
        return editorials;
    }

    /**
     * Returns the stored list, or null when no results were set, so callers test for null before
     * iterating.
     */
    public ArrayList<LclCollectionsEvent> getResults() {
        return results;
    }

    public String getSearchInstanceId() {
        return searchInstanceId;
    }

}
