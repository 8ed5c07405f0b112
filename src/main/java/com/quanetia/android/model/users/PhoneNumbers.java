/*
 * One phone entry under the profile's contact info, filled by Gson from five string keys and read
 * through plain getters and setters.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for Phone numbers under Profile - contact info.
 */
public class PhoneNumbers {

    @SerializedName("id")
    private String id ;

    /**
     * The country code is held apart from phoneNumberValue; joining the two for display or dialing
     * is left to callers.
     */
    @SerializedName("mobileCountryCode")
    private String mobileCountryCode;

    @SerializedName("category")
    private String category;

    @SerializedName("phoneNumberValue")
    private String phoneNumberValue;

    /**
     * Kept as text, so sorting entries by it needs parsing first: compared as strings, "10" comes
     * before "9".
     */
    @SerializedName("seqNo")
    private String seqNo;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhoneNumberValue() {
        return phoneNumberValue;
    }

    public void setPhoneNumberValue(String phoneNumberValue) {
        this.phoneNumberValue = phoneNumberValue;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
