/*
 * Gson target for the pass list response: the city, extras and fit_cat objects, two strings and
 * the list of Sub passes, all read back through getters only.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class SubscriptionApiResponse {
    private City city;
    private Extras extras;
    /**
     * The Java name fitCat is bound to the JSON key fit_cat; each other field matches its JSON key
     * by its own name.
     */
    @SerializedName("fit_cat")
    private FitCat fitCat;
    private String scr;
    private String sid;
    private ArrayList<Sub> sub;

    public City getCity() {
        return city;
    }

    public Extras getExtras() {
        return extras;
    }

    public FitCat getFitCat() {
        return fitCat;
    }

    public String getScr() {
        return scr;
    }

    public String getSid() {
        return sid;
    }

    public ArrayList<Sub> getSub() {
        return sub;
    }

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
