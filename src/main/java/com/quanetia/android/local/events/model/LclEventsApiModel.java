/*
 * Events version of LclCollectionsApiModel: categories, the editorial block and an event list,
 * with no city and no collections list. The editorial block's getTrendingModelBasedOnProduct picks
 * a trending part for a given product.
 */
package com.quanetia.android.local.events.model;

import com.quanetia.android.local.common.model.srp.LclCollectionCategories;
import com.quanetia.android.local.common.model.srp.LclEditorialResponseModel;
import java.util.ArrayList;

public class LclEventsApiModel {
    private ArrayList<LclCollectionCategories> categories;
    private LclEditorialResponseModel editorial;
    private ArrayList<LclCollectionsEvent> events;
    private String scr;
    private String sid;

    public ArrayList<LclCollectionCategories> getCategories() {
        return categories;
    }

    public LclEditorialResponseModel getEditorial() {
        return editorial;
    }

    public ArrayList<LclCollectionsEvent> getEvents() {
        return events;
    }

    public String getScr() {
        return scr;
    }

    public String getSid() {
        return sid;
    }

}
