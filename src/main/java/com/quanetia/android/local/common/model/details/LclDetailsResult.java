/*
 * The content of one listing's detail screen: collections, images, locations, rates, ratings,
 * address, pickups, supplier, text blocks, cuisine, highlights, merchandising offers and a trust
 * marker. Rate data sits in two places: a list of rates plus a single displayContent rate, and
 * inclusions appear both here and inside each rate. Every member is read-only.
 */
package com.quanetia.android.local.common.model.details;

import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.LclRatingModel;
import com.quanetia.android.local.common.model.MerchandisingModal;
import com.quanetia.android.local.common.model.listing.LclImage;
import com.quanetia.android.local.common.model.listing.LclListingAddress;
import java.util.ArrayList;

public class LclDetailsResult {
    private ArrayList<LclCollection> collections;
    private ArrayList<LclImage> images;
    private ArrayList<LclDetailsLocation> locations;
    /**
     * A double that reads 0 when absent.
     */
    private double minPrice;
    private LclRatingModel ratings;
    private String variationName;
    private LclDetailsRates displayContent;
    /**
     * Reads false when absent.
     */
    private boolean openActivity;
    private ArrayList<String> inclusions;
    /**
     * id and activityId are separate strings here, while LclDetailsLocation holds its activity id
     * as a long.
     */
    private String id;
    private String activityId;
    private String activityName;
    private LclListingAddress address;
    private ArrayList<String> pickups;
    /**
     * The full list of rates; displayContent is a separate single rate object.
     */
    private ArrayList<LclDetailsRates> rates;
    private LclDetailsSupplierDetails supplierDetails;
    private String about;
    private ArrayList<String> cuisine;
    private ArrayList<String> highlights;
    /**
     * Each entry carries offer text and a short tag.
     */
    private ArrayList<MerchandisingModal> merchandising;
    private String oneLineDescription;
    private TrustMarker trust_marker;

    public ArrayList<LclCollection> getCollections() {
        return collections;
    }

    public ArrayList<LclImage> getImages() {
        return images;
    }

    public ArrayList<LclDetailsLocation> getLocations() {
        return locations;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public LclRatingModel getRatings() {
        return ratings;
    }

    public String getVariationName() {
        return variationName;
    }

    public LclDetailsRates getDisplayContent() {
        return displayContent;
    }

    public boolean isOpenActivity() {
        return openActivity;
    }

    public ArrayList<String> getInclusions() {
        return inclusions;
    }

    public String getId() {
        return id;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public LclListingAddress getAddress() {
        return address;
    }

    public ArrayList<String> getPickups() {
        return pickups;
    }

    public ArrayList<LclDetailsRates> getRates() {
        return rates;
    }

    public LclDetailsSupplierDetails getSupplierDetails() {
        return supplierDetails;
    }

    public String getAbout() {
        return about;
    }

    public ArrayList<String> getCuisine() {
        return cuisine;
    }

    public ArrayList<String> getHighlights() {
        return highlights;
    }

    public ArrayList<MerchandisingModal> getMerchandising() {
        return merchandising;
    }

    public String getOneLineDescription() {
        return oneLineDescription;
    }

    public TrustMarker getTrust_marker() {
        return trust_marker;
    }

    /**
     * Holds two integers, bnum and bhr, each 0 when absent.
     */
    public static class TrustMarker {
        private int bnum;
        private int bhr;

        public int getBnum() {
            return bnum;
        }

        public int getBhr() {
            return bhr;
        }

    }

}
