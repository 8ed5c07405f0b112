/*
 * Wraps the list of FitGymList entries held in its result field.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import java.util.ArrayList;

public class FitGymListApiResponse {
    private ArrayList<FitGymList> result;

    public ArrayList<FitGymList> getResult() {
        return result;
    }

}
