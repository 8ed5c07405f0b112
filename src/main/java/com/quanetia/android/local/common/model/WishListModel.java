/*
 * Holds one saved wishlist entry: identity and type, display text and image, callback, product,
 * source, channel, pricing, rating, tags, start date, address and a state of type
 * WishlistDBController.State. Most fields have setters; id, source, rating, tags and start date
 * are read-only here. Rank can only be written and drives compareTo, so ranks must be assigned
 * before sorting.
 */
package com.quanetia.android.local.common.model;

import com.quanetia.android.local.common.model.listing.LclListingAddress;
import com.quanetia.android.local.wishlist.WishlistDBController;

public class WishListModel implements Comparable<WishListModel> {
    private String id;
    private String type;
    private String title;
    private String subtitle;
    private String image;
    private String callback;
    private String product;
    private String source;
    private String channel;
    private String currency;
    /**
     * Price is a double while mrp is an int, so the two use different number types.
     */
    private double price;
    private int mrp;
    private String rating;
    /**
     * getTag returns this same array, so changes a caller makes to it change this model.
     */
    private String[] tag;
    private String startDate;
    private LclListingAddress address;
    /**
     * Null until setState is called.
     */
    private WishlistDBController.State state;
    /**
     * Defaults to 0, so unranked entries all tie with each other, sort before positive ranks and
     * sort after negative ones.
     */
    private int rank;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getSource() {
        return source;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getMrp() {
        return mrp;
    }

    public void setMrp(int mrp) {
        this.mrp = mrp;
    }

    public String getRating() {
        return rating;
    }

    public String[] getTag() {
        return tag;
    }

    public String getStartDate() {
        return startDate;
    }

    public LclListingAddress getAddress() {
        return address;
    }

    public void setAddress(LclListingAddress address) {
        this.address = address;
    }

    public WishlistDBController.State getState() {
        return state;
    }

    public void setState(WishlistDBController.State state) {
        this.state = state;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Orders by rank, lowest first.
     */
    @Override
    public int compareTo(WishListModel other) {
        // Example: ranks 2 and 5 give -1, so rank 2 sorts first; equal ranks give 0.
        return rank < other.rank ? -1 : (rank == other.rank ? 0 : 1);
    }
}
