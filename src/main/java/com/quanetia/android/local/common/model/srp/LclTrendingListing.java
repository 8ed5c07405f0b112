/*
 * A read-only pair of an image string and a name; both default to null.
 */
package com.quanetia.android.local.common.model.srp;

public class LclTrendingListing {
    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

}
