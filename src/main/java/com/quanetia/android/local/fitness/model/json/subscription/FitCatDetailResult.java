/*
 * Read-only holder for one result: text fields, calories and duration kept as strings, class type
 * names, its gyms as FitGymList entries, images and a string array. Field names keep their
 * underscores as they stand.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import java.util.ArrayList;

public class FitCatDetailResult {
    private String abt;
    private String calories;
    private ArrayList<String> class_types;
    private String duration;
    /**
     * FitGymList is Parcelable, so these entries can be passed on to another screen as they are.
     */
    private ArrayList<FitGymList> gyms;
    private ArrayList<Image> images;
    private String name;
    private String sh_desc;
    private String[] tng_2_cry;
    private String type;

    public String getAbt() {
        return abt;
    }

    public String getCalories() {
        return calories;
    }

    public ArrayList<String> getClass_types() {
        return class_types;
    }

    public String getDuration() {
        return duration;
    }

    public ArrayList<FitGymList> getGyms() {
        return gyms;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getSh_desc() {
        return sh_desc;
    }

    public String[] getTng_2_cry() {
        return tng_2_cry;
    }

    public String getType() {
        return type;
    }

}
