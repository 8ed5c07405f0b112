package com.quanetia.android.model.flights;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the fare-rules and baggage call (flt_info): baggage info per journey (BI), cancellation
 * rules per journey (MR) and the transit-visa note (TV).
 */
public class Baggage {
    @SerializedName("BI")
    private List<BaggageInfo> bi;
    @SerializedName("MR")
    private List<CancellationInfo> mr;
    @SerializedName("TV")
    private TransitVisaInfo tv;

    public List<BaggageInfo> getBI() {
        return bi;
    }

    public List<CancellationInfo> getMR() {
        return mr;
    }

    public TransitVisaInfo getTV() {
        return tv;
    }
}
