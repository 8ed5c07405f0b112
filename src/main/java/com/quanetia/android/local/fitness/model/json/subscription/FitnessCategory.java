/*
 * Holds only a name string; FitGymDetailResult lists these as its activities.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

public class FitnessCategory {
    private String name;

    public String getName() {
        return name;
    }

}
