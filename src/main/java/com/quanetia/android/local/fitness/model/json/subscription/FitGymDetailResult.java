/*
 * Read-only holder with an int id, text fields, a subscription Address whose toString gives the
 * street-and-city line, activities as FitnessCategory names, and a list of images.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import java.util.ArrayList;

public class FitGymDetailResult {
    private int id;
    private String abt;
    private Address address;
    private ArrayList<FitnessCategory> fitness_activities;
    private ArrayList<Image> images;
    private String loc;
    private String name;
    /**
     * Timing is one free-text string, not parsed into hours.
     */
    private String timing;

    public int getId() {
        return id;
    }

    public String getAbt() {
        return abt;
    }

    public Address getAddress() {
        return address;
    }

    public ArrayList<FitnessCategory> getFitness_activities() {
        return fitness_activities;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public String getLoc() {
        return loc;
    }

    public String getName() {
        return name;
    }

    public String getTiming() {
        return timing;
    }

}
