/*
 * Maps one profile phone entry: all five values are strings under snake_case keys, with the
 * dialling code and the local number held apart.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * One phone number of a profile; category is e.g. "mobile".
 */
public class PhoneNumber {

    @SerializedName("id")
    private String id;

    @SerializedName("category")
    private String category;

    /**
     * Kept separate from phone_number_value, so a full number for display or dialling has to join
     * the two.
     */
    @SerializedName("country_code")
    private String country_code;

    @SerializedName("phone_number_value")
    private String phone_number_value;

    /**
     * A string, so ordering by it must parse first: as text "10" sorts before "9", but as numbers
     * 9 comes first.
     */
    @SerializedName("seq_no")
    private String seq_no;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getPhone_number_value() {
        return phone_number_value;
    }

    public void setPhone_number_value(String phone_number_value) {
        this.phone_number_value = phone_number_value;
    }

    public String getSeq_no() {
        return seq_no;
    }

    public void setSeq_no(String seq_no) {
        this.seq_no = seq_no;
    }
}
