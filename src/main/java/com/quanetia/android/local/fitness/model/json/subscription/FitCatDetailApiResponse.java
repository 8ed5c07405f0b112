/*
 * Wraps the list of FitCatDetailResult entries held in its result field.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import java.util.ArrayList;

public class FitCatDetailApiResponse {
    private ArrayList<FitCatDetailResult> result;

    public ArrayList<FitCatDetailResult> getResult() {
        return result;
    }

}
