/*
 * One editorial card, built from text fields and a list of LclImage items. It is held singly in
 * LclListingResponse and LclEventListingResponse, and as a list in LclEditorialResponseModel.
 */
package com.quanetia.android.local.common.model.srp;

import com.quanetia.android.local.common.model.listing.LclImage;
import java.util.ArrayList;

public class LclEditorialModel {
    private long id;
    private String callback;
    private ArrayList<LclImage> images;
    private String offerDetails;
    /**
     * product is a plain String here, whereas LclEditorialResponseModel selects by the Product
     * enum; no code here converts between them.
     */
    private String product;
    private String sub_title;
    private String tag;
    private String title;
    private String type;

    public long getId() {
        return id;
    }

    public String getCallback() {
        return callback;
    }

    /**
     * Returns the stored image list, which is null when no images were set.
     */
    public ArrayList<LclImage> getImages() {
        return images;
    }

    public String getOfferDetails() {
        return offerDetails;
    }

    public String getProduct() {
        return product;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

}
