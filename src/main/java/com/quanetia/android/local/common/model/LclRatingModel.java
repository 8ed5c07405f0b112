/*
 * A rating summary: the average, ratings and reviews counts, lists of good and bad points, and one
 * review comment.
 */
package com.quanetia.android.local.common.model;

import java.util.ArrayList;

public class LclRatingModel {
    /**
     * A float average that reads 0 when absent, as do both counts.
     */
    private float avg_rating;
    private ArrayList<String> good;
    private ArrayList<String> bad;
    private LocalReviewModel comment;
    private int ratings_count;
    private int reviews_count;

    public float getAvg_rating() {
        return avg_rating;
    }

    public ArrayList<String> getGood() {
        return good;
    }

    public ArrayList<String> getBad() {
        return bad;
    }

    public LocalReviewModel getComment() {
        return comment;
    }

    public int getRatings_count() {
        return ratings_count;
    }

    public int getReviews_count() {
        return reviews_count;
    }

}
