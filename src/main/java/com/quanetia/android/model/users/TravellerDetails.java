/*
 * Gson model for one entry of the traveller list. Gson fills the three nested sections from the
 * keys named in SerializedName, and a section whose key is missing stays null. The accessors only
 * read and store the references, with no copying or checks.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * One traveller of the new profile api.
 */
public class TravellerDetails {

    @SerializedName("personalDetails")
    private PersonalDetailsNew personalDetails;

    @SerializedName("profileData")
    private ProfileData profileData;

    @SerializedName("contactInfo")
    private ContactInfo contactInfo;

    public PersonalDetailsNew getPersonalDetails() {
        return personalDetails;
    }

    public void setPersonalDetails(PersonalDetailsNew personalDetails) {
        this.personalDetails = personalDetails;
    }

    public ProfileData getProfileData() {
        return profileData;
    }

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }
}
