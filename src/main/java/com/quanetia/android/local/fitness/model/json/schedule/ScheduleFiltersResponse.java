/*
 * Holds a list of id/name Result entries and the strings read from the "time_of_day" key; both are
 * exposed only through getters.
 */
package com.quanetia.android.local.fitness.model.json.schedule;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class ScheduleFiltersResponse {
    private ArrayList<Result> result;
    @SerializedName("time_of_day")
    private ArrayList<String> timeOfDay;

    public ArrayList<Result> getResult() {
        return result;
    }

    public ArrayList<String> getTimeOfDay() {
        return timeOfDay;
    }

}
