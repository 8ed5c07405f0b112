/*
 * Mutable holder for one wishlist group: a city name, a count and an image string. Each field is
 * read and written through a plain getter and setter with no checks.
 */
package com.quanetia.android.local.wishlist;

public class WishlistCollectionModel {
    private String cityName;
    /**
     * A primitive long, so it reads 0 until setCount is called; nothing here stops a negative
     * value.
     */
    private long count;
    private String image;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

}
