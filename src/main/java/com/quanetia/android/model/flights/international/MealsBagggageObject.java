package com.quanetia.android.model.flights.international;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Meal (mPr) and baggage (bPr) options offered for one sector.
 */
public class MealsBagggageObject implements Serializable {
    private ArrayList<MealObject> mPr;
    private ArrayList<BaggageObject> bPr;

    public ArrayList<MealObject> getmPr() {
        return mPr;
    }

    public ArrayList<BaggageObject> getbPr() {
        return bPr;
    }
}
