/*
 * Maps travel preferences and passport data for a profile or saved traveller. Each of the fifteen
 * fields is a String under a snake_case key, stored and returned unchanged, so any number, date or
 * choice value is left for callers to parse.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * Travel preferences of a profile or of a saved traveller.
 */
public class Travel_Profile {

    @SerializedName("id")
    private String id;

    /**
     * berth_preference and seat_preference are separate keys, as are train_meal_preference and
     * meal_preference; each setter changes only its own field.
     */
    @SerializedName("berth_preference")
    private String berth_preference;

    /**
     * Repeats the home_airport key of PersonalData, which also has an id; this block keeps only
     * the text, and nothing keeps the two in step.
     */
    @SerializedName("home_airport")
    private String home_airport;

    @SerializedName("meal_preference")
    private String meal_preference;

    @SerializedName("train_meal_preference")
    private String train_meal_preference;

    /**
     * Held as text, so a minimum star filter must parse it, and null or an empty string must be
     * handled first because Integer.parseInt throws NumberFormatException on both.
     */
    @SerializedName("minimum_star_rating")
    private String minimum_star_rating;

    /**
     * A separate key from passport_issuing_country; the two are stored independently.
     */
    @SerializedName("nationality")
    private String nationality;

    /**
     * A single string, not a list; nothing here splits it.
     */
    @SerializedName("preferred_amenities")
    private String preferred_amenities;

    @SerializedName("preferred_hotel_brand")
    private String preferred_hotel_brand;

    @SerializedName("seat_preference")
    private String seat_preference;

    @SerializedName("special_request")
    private String special_request;

    /**
     * The four passport values are independent strings: a number can be set with no country or
     * dates, and nothing here checks that expiry comes after issue.
     */
    @SerializedName("passport_no")
    private String passport_no;

    @SerializedName("passport_issuing_country")
    private String passport_issuing_country;

    @SerializedName("passport_date_of_issue")
    private String passport_date_of_issue;

    /**
     * Kept as text, so comparing it with a travel date means parsing it to a date first.
     */
    @SerializedName("passport_date_of_expiry")
    private String passport_date_of_expiry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBerth_preference() {
        return berth_preference;
    }

    public void setBerth_preference(String berth_preference) {
        this.berth_preference = berth_preference;
    }

    public String getHome_airport() {
        return home_airport;
    }

    public void setHome_airport(String home_airport) {
        this.home_airport = home_airport;
    }

    public String getMeal_preference() {
        return meal_preference;
    }

    public void setMeal_preference(String meal_preference) {
        this.meal_preference = meal_preference;
    }

    public String getTrain_meal_preference() {
        return train_meal_preference;
    }

    public void setTrain_meal_preference(String train_meal_preference) {
        this.train_meal_preference = train_meal_preference;
    }

    public String getMinimum_star_rating() {
        return minimum_star_rating;
    }

    public void setMinimum_star_rating(String minimum_star_rating) {
        this.minimum_star_rating = minimum_star_rating;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPreferred_amenities() {
        return preferred_amenities;
    }

    public void setPreferred_amenities(String preferred_amenities) {
        this.preferred_amenities = preferred_amenities;
    }

    public String getPreferred_hotel_brand() {
        return preferred_hotel_brand;
    }

    public void setPreferred_hotel_brand(String preferred_hotel_brand) {
        this.preferred_hotel_brand = preferred_hotel_brand;
    }

    public String getSeat_preference() {
        return seat_preference;
    }

    public void setSeat_preference(String seat_preference) {
        this.seat_preference = seat_preference;
    }

    public String getSpecial_request() {
        return special_request;
    }

    public void setSpecial_request(String special_request) {
        this.special_request = special_request;
    }

    public String getPassport_no() {
        return passport_no;
    }

    public void setPassport_no(String passport_no) {
        this.passport_no = passport_no;
    }

    public String getPassport_issuing_country() {
        return passport_issuing_country;
    }

    public void setPassport_issuing_country(String passport_issuing_country) {
        this.passport_issuing_country = passport_issuing_country;
    }

    public String getPassport_date_of_issue() {
        return passport_date_of_issue;
    }

    public void setPassport_date_of_issue(String passport_date_of_issue) {
        this.passport_date_of_issue = passport_date_of_issue;
    }

    public String getPassport_date_of_expiry() {
        return passport_date_of_expiry;
    }

    public void setPassport_date_of_expiry(String passport_date_of_expiry) {
        this.passport_date_of_expiry = passport_date_of_expiry;
    }
}
