/*
 * Pairs an image URL with a colour string, read through two getters; either may be null.
 */
package com.quanetia.android.local.common.model.listing;

public class LclImage {
    private String imageUrl;
    private String vibrantColor;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVibrantColor() {
        return vibrantColor;
    }

}
