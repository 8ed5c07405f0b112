/*
 * Read-only holder with an int id, a name, an address with string coordinates, a category with
 * images and a string list, and a list of schedule entries. Keys that differ from the Java names
 * are mapped with SerializedName.
 */
package com.quanetia.android.local.fitness.model.json.schedulePreConfirmation;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class Result {
    /**
     * Primitive, so it reads 0 whenever it is not set.
     */
    private int id;
    private String name;
    private Address address;
    @SerializedName("fitness_category")
    private FitnessCategory fitnessCategory;
    @SerializedName("fitness_schedules")
    private ArrayList<FitnessSchedule> fitnessSchedules;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    public FitnessCategory getFitnessCategory() {
        return fitnessCategory;
    }

    public ArrayList<FitnessSchedule> getFitnessSchedules() {
        return fitnessSchedules;
    }

    public static class Address {
        private String name;
        private String loc;
        private String addr;
        private String city;
        private Location location;

        public String getName() {
            return name;
        }

        public String getLoc() {
            return loc;
        }

        public String getAddr() {
            return addr;
        }

        public String getCity() {
            return city;
        }

        public Location getLocation() {
            return location;
        }

    }

    /**
     * Coordinates are kept as strings; a caller has to parse them before doing arithmetic.
     */
    public static class Location {
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

    }

    public static class FitnessCategory {
        private ArrayList<Image> images;
        /**
         * Read from "tng_2_cry" into a list of plain strings.
         */
        @SerializedName("tng_2_cry")
        private ArrayList<String> tng2Cry;

        public ArrayList<Image> getImages() {
            return images;
        }

        public ArrayList<String> getTng2Cry() {
            return tng2Cry;
        }

    }

    /**
     * Duration and status stay strings as received, and time_slot and st_tm come from separate
     * keys.
     */
    public static class FitnessSchedule {
        @SerializedName("time_slot")
        private String timeSlot;
        private String dur;
        private String status;
        @SerializedName("st_tm")
        private String stTm;

        public String getTimeSlot() {
            return timeSlot;
        }

        public String getDur() {
            return dur;
        }

        /** "NOT_AVAILABLE" when the class can no longer be booked. */
        public String getStatus() {
            return status;
        }

        public String getStTm() {
            return stTm;
        }

    }

}
