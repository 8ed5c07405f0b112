package com.quanetia.android.utils;

import com.quanetia.android.model.flights.international.BaggagesResponse;
import com.quanetia.android.model.flights.international.MealResponse;

/**
 * The baggage (bPr) and meal (mPr) one traveller gets on one sector; either may be null.
 */
public class MealsBaggageResponse {
    private BaggagesResponse bPr;
    private MealResponse mPr;

    public void setbPr(BaggagesResponse bPr) {
        this.bPr = bPr;
    }

    public void setmPr(MealResponse mPr) {
        this.mPr = mPr;
    }
}
