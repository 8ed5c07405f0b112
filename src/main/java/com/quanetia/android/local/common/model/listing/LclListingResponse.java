/*
 * Wraps one page of listing search output: the collection searched, currency, an editorial card,
 * the result listings, filter extras and a search instance id. All values are read through
 * getters, and the lists and map come back as stored.
 */
package com.quanetia.android.local.common.model.listing;

import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import java.util.ArrayList;
import java.util.HashMap;

public class LclListingResponse {
    private LclCollection collection;
    private String currency;
    private String details;
    private LclEditorialModel editorials;
    private Extras extras;
    private ArrayList<LclListing> results;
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

    public Extras getExtras() {
        return extras;
    }

    /**
     * Returns the stored list, or null rather than an empty list when no results were set.
     */
    public ArrayList<LclListing> getResults() {
        return results;
    }

    public String getSearchInstanceId() {
        return searchInstanceId;
    }

    /**
     * Extra data sent along with the results; it holds only a string-to-string filter map.
     */
    public static class Extras {
        private HashMap<String,String> filters;

        /**
         * Returns the map itself; keys and values are both strings, so any typed filter value has
         * to be parsed by the caller.
         */
        public HashMap<String,String> getFilters() {
            return filters;
        }

    }

}
