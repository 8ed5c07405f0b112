/*
 * One user review, read-only: the author name, the date as a string, the comment text and a float
 * rating.
 */
package com.quanetia.android.local.common.model;

public class LocalReviewModel {
    private String username;
    private String date;
    private String comment;
    private float rating;

    public String getUsername() {
        return username;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }

    public float getRating() {
        return rating;
    }

}
