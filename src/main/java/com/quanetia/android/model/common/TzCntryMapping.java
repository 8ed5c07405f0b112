package com.quanetia.android.model.common;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One entry of the time-zone to country asset: a country code and the time-zone ids of that country.
 */
public class TzCntryMapping {

    @SerializedName("code")
    private String code;

    @SerializedName("timezones")
    private List<String> timezones;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getTimezones() {
        return timezones;
    }

    public void setTimezones(List<String> timezones) {
        this.timezones = timezones;
    }
}
