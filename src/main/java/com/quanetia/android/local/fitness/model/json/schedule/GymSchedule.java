/*
 * Pairs a date string with the list of schedule classes (Sch) for it; neither has a setter.
 */
package com.quanetia.android.local.fitness.model.json.schedule;

import java.util.ArrayList;

public class GymSchedule {
    private String date;
    private ArrayList<Sch> sch;

    public String getDate() {
        return date;
    }

    public ArrayList<Sch> getSch() {
        return sch;
    }

}
