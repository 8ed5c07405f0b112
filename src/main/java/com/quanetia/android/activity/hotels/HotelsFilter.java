/*
 * Holds the hotel results filter as plain fields. filterApplied is a master flag. Each filter
 * group has its own applied flag next to its chosen values, so a group's values can be kept while
 * it is switched off. All state is set through the setters; the class does no checks of its own.
 */
package com.quanetia.android.activity.hotels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * State of the local filter of the hotel results: what the user picked on the filter screen and
 * which of the filters are switched on. Passed between the results screens and the filter screen
 * as the Serializable extra "hotelsFilter".
 */
public class HotelsFilter implements Serializable {

    /**
     * A fixed version id, so an instance written into the intent extra reads back against this
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set separately from the per-group flags; nothing here derives it from them.
     */
    private boolean filterApplied;

    private boolean priceFilterApplied;
    /**
     * Both prices default to 0.0, and nothing here keeps min at or below max.
     */
    private double filterMinPrice;
    private double filterMaxPrice;

    private boolean starRatingFilterApplied;
    /**
     * Lists start empty, never null, unless a setter passes null.
     */
    private List<Integer> starRatingList = new ArrayList<Integer>();

    private boolean tripAdvisorRatingApplied;
    /**
     * Defaults to 1, not 0, so an untouched filter starts at a rating of one.
     */
    private int filterTripAdvisorRating = 1;

    private boolean checkBoxPropertyApplied;
    private List<String> propertyTypeUserSelection = new ArrayList<String>();

    private boolean amenityApplied;
    private List<String> amenityUserSelection = new ArrayList<String>();

    private boolean locationApplied;
    private List<String> poiUserSelection = new ArrayList<String>();

    private boolean payAtHotelApplied;
    /**
     * Pay-at-hotel and free-cancel are bare switches with no value beside them.
     */
    private boolean freeCancelApplied;

    public boolean isFilterApplied() {
        return filterApplied;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }

    public boolean isPriceFilterApplied() {
        return priceFilterApplied;
    }

    public void setPriceFilterApplied(boolean priceFilterApplied) {
        this.priceFilterApplied = priceFilterApplied;
    }

    public double getFilterMinPrice() {
        return filterMinPrice;
    }

    public void setFilterMinPrice(double filterMinPrice) {
        this.filterMinPrice = filterMinPrice;
    }

    public double getFilterMaxPrice() {
        return filterMaxPrice;
    }

    public void setFilterMaxPrice(double filterMaxPrice) {
        this.filterMaxPrice = filterMaxPrice;
    }

    public boolean isStarRatingFilterApplied() {
        return starRatingFilterApplied;
    }

    public void setStarRatingFilterApplied(boolean starRatingFilterApplied) {
        this.starRatingFilterApplied = starRatingFilterApplied;
    }

    /**
     * Returns the live list, so a caller adding to it changes this filter's selection directly.
     */
    public List<Integer> getStarRatingList() {
        return starRatingList;
    }

    /**
     * Replaces the list reference rather than copying its contents; later changes to the passed
     * list show up here.
     */
    public void setStarRatingList(List<Integer> starRatingList) {
        this.starRatingList = starRatingList;
    }

    public boolean isTripAdvisorRatingApplied() {
        return tripAdvisorRatingApplied;
    }

    public void setTripAdvisorRatingApplied(boolean tripAdvisorRatingApplied) {
        this.tripAdvisorRatingApplied = tripAdvisorRatingApplied;
    }

    public int getFilterTripAdvisorRating() {
        return filterTripAdvisorRating;
    }

    public void setFilterTripAdvisorRating(int filterTripAdvisorRating) {
        this.filterTripAdvisorRating = filterTripAdvisorRating;
    }

    public boolean isCheckBoxPropertyApplied() {
        return checkBoxPropertyApplied;
    }

    public void setCheckBoxPropertyApplied(boolean checkBoxPropertyApplied) {
        this.checkBoxPropertyApplied = checkBoxPropertyApplied;
    }

    /**
     * The list getters and setters share the live-list and replace-reference behaviour of the
     * star-rating pair above.
     */
    public List<String> getPropertyTypeUserSelection() {
        return propertyTypeUserSelection;
    }

    public void setPropertyTypeUserSelection(List<String> propertyTypeUserSelection) {
        this.propertyTypeUserSelection = propertyTypeUserSelection;
    }

    public boolean isAmenityApplied() {
        return amenityApplied;
    }

    public void setAmenityApplied(boolean amenityApplied) {
        this.amenityApplied = amenityApplied;
    }

    public List<String> getAmenityUserSelection() {
        return amenityUserSelection;
    }

    public void setAmenityUserSelection(List<String> amenityUserSelection) {
        this.amenityUserSelection = amenityUserSelection;
    }

    public boolean isLocationApplied() {
        return locationApplied;
    }

    public void setLocationApplied(boolean locationApplied) {
        this.locationApplied = locationApplied;
    }

    public List<String> getPoiUserSelection() {
        return poiUserSelection;
    }

    /**
     * Point-of-interest names the user picked; stored as given, with no deduplication.
     */
    public void setPoiUserSelection(List<String> poiUserSelection) {
        this.poiUserSelection = poiUserSelection;
    }

    public boolean isPayAtHotelApplied() {
        return payAtHotelApplied;
    }

    public void setPayAtHotelApplied(boolean payAtHotelApplied) {
        this.payAtHotelApplied = payAtHotelApplied;
    }

    public boolean isFreeCancelApplied() {
        return freeCancelApplied;
    }

    public void setFreeCancelApplied(boolean freeCancelApplied) {
        this.freeCancelApplied = freeCancelApplied;
    }
}
