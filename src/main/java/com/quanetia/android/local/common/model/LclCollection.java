/*
 * Describes one collection: id, name, item count and its display text, description, image and
 * overlay, and category ids. Its rank is set after creation and alone decides the sort order.
 */
package com.quanetia.android.local.common.model;

import java.util.ArrayList;

public class LclCollection implements Comparable<LclCollection> {
    private long id;
    private String name;
    private int count;
    private String countText;
    private String description;
    private String imageUrl;
    private String imageOverLay;
    private ArrayList<Long> categories;
    private int rank;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getCountText() {
        return countText;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageOverLay() {
        return imageOverLay;
    }

    public ArrayList<Long> getCategories() {
        return categories;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Orders by rank, lowest first.
     */
    @Override
    public int compareTo(LclCollection other) {
        // Equal ranks compare as 0, so a stable sort such as Collections.sort keeps their input
        // order; unset ranks are all 0 and tie.
        return rank < other.rank ? -1 : (rank == other.rank ? 0 : 1);
    }
}
