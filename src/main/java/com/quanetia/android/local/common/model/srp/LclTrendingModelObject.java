/*
 * Payload of a trending block: an id, a title, its city and a list of LclTrendingCollection
 * entries, each readable only through getters.
 */
package com.quanetia.android.local.common.model.srp;

import java.util.ArrayList;

public class LclTrendingModelObject {
    private long id;
    private String title;
    private City city;
    private ArrayList<LclTrendingCollection> colns;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public City getCity() {
        return city;
    }

    public ArrayList<LclTrendingCollection> getColns() {
        return colns;
    }

    /**
     * Its own City type keeps a numeric long id, unlike the String id in
     * LclCollectionsApiModel.City.
     */
    public static class City {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }

}
