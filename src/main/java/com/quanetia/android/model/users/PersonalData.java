/*
 * Maps the personal block used inside People and RecentlyBookedTravellers, with every field a
 * String bound to a snake_case key. Each setter stores its argument with no parsing or checks, so
 * format rules such as date layout are left to callers. PersonalDetailsNew holds the same kind of
 * data under camelCase keys, so moving values between the two means copying field by field.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * Personal part of a profile or of a saved traveller.
 */
public class PersonalData {

    /**
     * Record id of this block, separate from person_id; both arrive as strings and neither is
     * checked for presence.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("person_id")
    private String person_id;

    @SerializedName("title")
    private String title;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("nick_name")
    private String nick_name;

    /**
     * Stored as sent; setting first_name or last_name does not update it, so a change to either
     * must also set this if the two should match.
     */
    @SerializedName("concat_name")
    private String concat_name;

    /**
     * Free text; no fixed set of values is enforced here.
     */
    @SerializedName("gender")
    private String gender;

    /**
     * Kept as a string, so sorting or age checks must parse it first; comparing the strings orders
     * correctly only when every value uses the same zero-padded, year-first layout.
     */
    @SerializedName("date_of_birth")
    private String date_of_birth;

    @SerializedName("primary_email")
    private String primary_email;

    @SerializedName("company_designation")
    private String company_designation;

    @SerializedName("department")
    private String department;

    /**
     * The residence country's name and id come as two separate keys, and setting one leaves the
     * other unchanged, so set both together to keep them consistent.
     */
    @SerializedName("country_of_residence")
    private String country_of_residence;

    @SerializedName("country_of_residence_id")
    private String country_of_residence_id;

    /**
     * A separate value from country_of_residence; neither setter touches the other.
     */
    @SerializedName("country_preference")
    private String country_preference;

    /**
     * A single currency string, unlike the currency list kept per Country.
     */
    @SerializedName("currency")
    private String currency;

    /**
     * Travel_Profile has its own home_airport field as well, and nothing links the two copies.
     */
    @SerializedName("home_airport")
    private String home_airport;

    /**
     * Paired like the country fields: the airport text and its id are set independently.
     */
    @SerializedName("home_airport_id")
    private String home_airport_id;

    @SerializedName("language")
    private String language;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getConcat_name() {
        return concat_name;
    }

    public void setConcat_name(String concat_name) {
        this.concat_name = concat_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getPrimary_email() {
        return primary_email;
    }

    public void setPrimary_email(String primary_email) {
        this.primary_email = primary_email;
    }

    public String getCompany_designation() {
        return company_designation;
    }

    public void setCompany_designation(String company_designation) {
        this.company_designation = company_designation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCountry_of_residence() {
        return country_of_residence;
    }

    public void setCountry_of_residence(String country_of_residence) {
        this.country_of_residence = country_of_residence;
    }

    public String getCountry_of_residence_id() {
        return country_of_residence_id;
    }

    public void setCountry_of_residence_id(String country_of_residence_id) {
        this.country_of_residence_id = country_of_residence_id;
    }

    public String getCountry_preference() {
        return country_preference;
    }

    public void setCountry_preference(String country_preference) {
        this.country_preference = country_preference;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getHome_airport() {
        return home_airport;
    }

    public void setHome_airport(String home_airport) {
        this.home_airport = home_airport;
    }

    public String getHome_airport_id() {
        return home_airport_id;
    }

    public void setHome_airport_id(String home_airport_id) {
        this.home_airport_id = home_airport_id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
