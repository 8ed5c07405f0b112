/*
 * Top-level reply read by Gson: a list of matches, each holding a list of address components, plus
 * a status and error text.
 */
package com.quanetia.android.model.common.places;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the reverse-geocoding api: the matches, best first, and the status.
 */
public class Results {

    /**
     * The field is named result but is bound to the JSON key "results", so renaming the field
     * keeps the binding while changing the annotation breaks it.
     */
    @SerializedName("results")
    private List<Result> result;

    /**
     * The status is plain text; check the match list for null and emptiness before reading its
     * first element.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("error_message")
    private String errorMsg;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * One geocoding match.
     */
    public static class Result {

        @SerializedName("address_components")
        private List<AddressComponent> addressComponents;

        public List<AddressComponent> getAddressComponents() {
            return addressComponents;
        }

        public void setAddressComponents(List<AddressComponent> addressComponents) {
            this.addressComponents = addressComponents;
        }
    }
}
