package com.quanetia.android.model.common;

import com.google.gson.annotations.SerializedName;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hotel shortlist kept on the server: the lists with their hotel ids by city, and the static data of those hotels keyed by hotel id.
 */
public class ShortListSyncModel {

    @SerializedName("results")
    private ArrayList<HotelSyncListResult> results;

    @SerializedName("content")
    private HashMap<String,HotelStaticData> content;

    public ArrayList<HotelSyncListResult> getResults() {
        return results;
    }

    public HashMap<String,HotelStaticData> getContent() {
        return content;
    }

    /**
     * One shortlist with its cities.
     */
    public static class HotelSyncListResult {

        @SerializedName("sub")
        private ArrayList<HotelSyncSubList> sub;

        public ArrayList<HotelSyncSubList> getSub() {
            return sub;
        }
    }

    /**
     * The hotels of one city of a shortlist.
     */
    public static class HotelSyncSubList {

        /** city name */
        @SerializedName("sub_n")
        private String sub_n;

        @SerializedName("h_ids")
        private ArrayList<String> h_ids;

        public String getSub_n() {
            return sub_n;
        }

        public ArrayList<String> getH_ids() {
            return h_ids;
        }
    }
}
