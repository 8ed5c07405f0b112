/*
 * Maps personal details with the same fields as PersonalData, minus person_id, under camelCase
 * JSON keys; each String is stored and returned unchanged. Because the keys differ, reading
 * PersonalData-style JSON into this class fills only the six keys the two share (id, title,
 * gender, department, currency and language) and leaves every other field null.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * Personal details of the new profile api.
 */
public class PersonalDetailsNew {

    /**
     * There is only this id; this form has no person_id key, so that value has nowhere to go.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * Kept apart from concatName; setting a first or last name does not rebuild the combined name.
     */
    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("concatName")
    private String concatName;

    @SerializedName("gender")
    private String gender;

    /**
     * A plain string with no date parsing, so its layout is whatever the server sends.
     */
    @SerializedName("dateOfBirth")
    private String dateOfBirth;

    /**
     * A single email string; no format check happens when it is set.
     */
    @SerializedName("primaryEmail")
    private String primaryEmail;

    @SerializedName("companyDesignation")
    private String companyDesignation;

    @SerializedName("department")
    private String department;

    /**
     * Residence name and id have separate keys and setters, so updating one does not change the
     * other.
     */
    @SerializedName("countryOfResidence")
    private String countryOfResidence;

    @SerializedName("countryOfResidenceId")
    private String countryOfResidenceId;

    /**
     * Separate from countryOfResidence, with its own key and setter.
     */
    @SerializedName("countryPreference")
    private String countryPreference;

    /**
     * A single code string; nothing checks it against the currency list of a Country.
     */
    @SerializedName("currency")
    private String currency;

    /**
     * The airport text and its id are set independently, like the residence pair.
     */
    @SerializedName("homeAirport")
    private String homeAirport;

    @SerializedName("homeAirportId")
    private String homeAirportId;

    @SerializedName("language")
    private String language;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getConcatName() {
        return concatName;
    }

    /**
     * Overwrites only the combined name; firstName and lastName stay as they were.
     */
    public void setConcatName(String concatName) {
        this.concatName = concatName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public String getCompanyDesignation() {
        return companyDesignation;
    }

    public void setCompanyDesignation(String companyDesignation) {
        this.companyDesignation = companyDesignation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCountryOfResidence() {
        return countryOfResidence;
    }

    public void setCountryOfResidence(String countryOfResidence) {
        this.countryOfResidence = countryOfResidence;
    }

    public String getCountryOfResidenceId() {
        return countryOfResidenceId;
    }

    public void setCountryOfResidenceId(String countryOfResidenceId) {
        this.countryOfResidenceId = countryOfResidenceId;
    }

    public String getCountryPreference() {
        return countryPreference;
    }

    public void setCountryPreference(String countryPreference) {
        this.countryPreference = countryPreference;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getHomeAirport() {
        return homeAirport;
    }

    public void setHomeAirport(String homeAirport) {
        this.homeAirport = homeAirport;
    }

    public String getHomeAirportId() {
        return homeAirportId;
    }

    public void setHomeAirportId(String homeAirportId) {
        this.homeAirportId = homeAirportId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
