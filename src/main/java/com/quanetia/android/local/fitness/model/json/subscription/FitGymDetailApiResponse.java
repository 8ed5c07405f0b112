/*
 * Wraps the list of FitGymDetailResult entries held in its result field.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import java.util.ArrayList;

public class FitGymDetailApiResponse {
    private ArrayList<FitGymDetailResult> result;

    public ArrayList<FitGymDetailResult> getResult() {
        return result;
    }

}
