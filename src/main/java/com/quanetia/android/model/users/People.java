/*
 * Maps a saved traveller: an id plus PersonalData and Travel_Profile blocks under snake_case keys.
 * It has the same shape as RecentlyBookedTravellers, but the two types are unrelated and cannot be
 * used in place of each other.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * A traveller saved in the profile.
 */
public class People {

    /**
     * Separate from the id and person_id inside PersonalData; nothing here keeps them equal.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("personal_data")
    private PersonalData personal_data;

    @SerializedName("travel_profile")
    private Travel_Profile travel_profile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PersonalData getPersonal_data() {
        return personal_data;
    }

    public void setPersonal_data(PersonalData personal_data) {
        this.personal_data = personal_data;
    }

    public Travel_Profile getTravel_profile() {
        return travel_profile;
    }

    public void setTravel_profile(Travel_Profile travel_profile) {
        this.travel_profile = travel_profile;
    }
}
