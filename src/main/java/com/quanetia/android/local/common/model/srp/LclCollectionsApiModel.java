/*
 * Groups what one collections request yields for a city: the category list, the city, the
 * collections, and the editorial block whose trending parts are chosen per product. Getters hand
 * back the stored lists directly.
 */
package com.quanetia.android.local.common.model.srp;

import com.quanetia.android.local.common.model.LclCollection;
import java.util.ArrayList;

public class LclCollectionsApiModel {
    private ArrayList<LclCollectionCategories> categories;
    private City city;
    private ArrayList<LclCollection> collections;
    private LclEditorialResponseModel editorial;
    private String scr;
    private String sid;

    public ArrayList<LclCollectionCategories> getCategories() {
        return categories;
    }

    public City getCity() {
        return city;
    }

    public ArrayList<LclCollection> getCollections() {
        return collections;
    }

    public LclEditorialResponseModel getEditorial() {
        return editorial;
    }

    public String getScr() {
        return scr;
    }

    public String getSid() {
        return sid;
    }

    /**
     * This City keeps its id as a String, while LclTrendingModelObject.City keeps a long; the two
     * nested types are separate and not interchangeable.
     */
    public static class City {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }

}
