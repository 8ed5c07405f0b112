/*
 * Holds a profile's contact block as three lists under snake_case keys. The getters return the
 * stored lists themselves, so edits to a returned list change this object.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Contact part of a profile.
 */
public class ContactData {

    /** address objects, kept as read */
    @SerializedName("addresses")
    private ArrayList<Object> addresses = new ArrayList<>();

    @SerializedName("phone_numbers")
    private ArrayList<PhoneNumber> phone_numbers;

    @SerializedName("other_details")
    private ArrayList<OtherDetail> other_details;

    /**
     * The list starts empty, but setAddresses(null) or a JSON null can still leave it null.
     */
    public ArrayList<Object> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<Object> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<PhoneNumber> getPhone_numbers() {
        return phone_numbers;
    }

    public void setPhone_numbers(ArrayList<PhoneNumber> phone_numbers) {
        this.phone_numbers = phone_numbers;
    }

    public ArrayList<OtherDetail> getOther_details() {
        return other_details;
    }

    /**
     * Copies any List into a new ArrayList, so later adds or removes on the caller's list do not
     * show here; the OtherDetail objects are shared, and null stays null.
     */
    public void setOther_details(java.util.List<OtherDetail> other_details) {
        this.other_details = other_details == null ? null : new ArrayList<OtherDetail>(other_details);
    }
}
