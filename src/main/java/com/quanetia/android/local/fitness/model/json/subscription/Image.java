/*
 * Holds one image URL from the "w_image" key; the details image pager loads it.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("w_image")
    private String wImage;

    public String getWImage() {
        return wImage;
    }

}
