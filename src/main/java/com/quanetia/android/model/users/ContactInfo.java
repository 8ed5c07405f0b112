/*
 * Gson target holding a profile's PhoneNumbers list and one whatsapp string.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model class for Profile contact info.
 */
public class ContactInfo {

    /**
     * Starts empty, so a response without this key yields an empty list; an explicit JSON null or
     * setPhoneNumbers(null) still makes it null.
     */
    @SerializedName("phoneNumbers")
    private ArrayList<PhoneNumbers> phoneNumbers = new ArrayList<>();

    @SerializedName("whatsapp")
    private String whatsapp;

    public ArrayList<PhoneNumbers> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(ArrayList<PhoneNumbers> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }
}
