/*
 * Gson target for an error body: the JSON array under "errors" fills the list of LclErrorCode
 * entries, which stays null if that key is absent.
 */
package com.quanetia.android.local.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class for Error response
 */
public class LclErrorResponse {

    @SerializedName("errors")
    private List<LclErrorCode> lclErrorCodes;

    public List<LclErrorCode> getLclErrorCodes() {
        return lclErrorCodes;
    }

    public void setLclErrorCodes(List<LclErrorCode> lclErrorCodes) {
        this.lclErrorCodes = lclErrorCodes;
    }
}
