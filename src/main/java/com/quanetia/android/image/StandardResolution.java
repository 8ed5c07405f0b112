/*
 * Fixed catalogue of image sizes in dp, each tagged with a product and an identifier; the private
 * constructor means only the constants declared here exist. getCloudinaryParams in
 * ImageLoadOptionsHelper turns the width and height into size parameters and drops any side that
 * is not positive.
 */
package com.quanetia.android.image;

import android.view.ViewGroup;

import com.quanetia.android.core.common.Product;

public class StandardResolution {
    /**
     * Full-width entries use this fixed 420 dp width.
     */
    private final static int MATCH_PARENT_WIDTH = 420;


    public final static StandardResolution HTL_W100_H100 = new StandardResolution("hotels_100_100", Product.TRAVEL_HOTELS, 100, 100);
    public final static StandardResolution HTL_WMP_H200 = new StandardResolution("hotels_mp_200", Product.TRAVEL_HOTELS, MATCH_PARENT_WIDTH, 200);
    /**
     * The -1 width here and the WRAP_CONTENT height of LCL_WMP_HWC are negative, so no size is
     * requested for that side.
     */
    public final static StandardResolution HTL_WMP_H250 = new StandardResolution("hotels_mp_250", Product.TRAVEL_HOTELS, -1, 250);
    public final static StandardResolution LCL_WMP_H180 = new StandardResolution("local_mp_180", Product.LOCAL, MATCH_PARENT_WIDTH, 180);
    public final static StandardResolution LCL_WMP_HWC = new StandardResolution("local_mp_wc", Product.LOCAL, MATCH_PARENT_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);

    public final static StandardResolution LCL_W160_H160 = new StandardResolution("local_160_160", Product.LOCAL, 160, 160);
    public final static StandardResolution LCL_W50_H50 = new StandardResolution("local_50_50", Product.LOCAL, 50, 50);
    @Deprecated
    public final static StandardResolution LCL_WMP_H250 = new StandardResolution("local_mp_250", Product.LOCAL, MATCH_PARENT_WIDTH, 250);

    @Deprecated
    public final static StandardResolution LCL_W100_H100 = new StandardResolution("local_100_100", Product.LOCAL, 100, 100);

    /**
     * Identifier and product are package-visible; only the product has a getter.
     */
    final String mUniqueIdentifier;
    final Product mProduct;


    private final int mWidthInDp;
    private final int mHeightInDp;


    private StandardResolution(final String uniqueIdentifier, final Product product, final int widthInDp, final int heightInDp) {
        this.mUniqueIdentifier = uniqueIdentifier;
        this.mWidthInDp = widthInDp;
        this.mHeightInDp = heightInDp;
        this.mProduct = product;
    }

    Product getProduct() {
        return mProduct;
    }

    int getHeightInDp() {

        return mHeightInDp;
    }

    int getWidthInDp() {
        return mWidthInDp;
    }
}
