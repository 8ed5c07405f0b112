package com.quanetia.android.model.common;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * One group of the hotel shortlist (a city): its name, the number of hotels, a picture and the names of up to five of its hotels; checkdelete marks it for removal in the list.
 */
public class ShortlistSubGroup {

    @SerializedName("name")
    private String name;

    @SerializedName("count")
    private long count;

    @SerializedName("image")
    private String image;

    @SerializedName("fiveHotels")
    private ArrayList<String> fiveHotels;

    @SerializedName("checkdelete")
    private boolean checkdelete;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getFiveHotels() {
        return fiveHotels;
    }

    public void setFiveHotels(ArrayList<String> fiveHotels) {
        this.fiveHotels = fiveHotels;
    }

    public boolean isCheckdelete() {
        return checkdelete;
    }

    public void setCheckdelete(boolean checkdelete) {
        this.checkdelete = checkdelete;
    }
}
