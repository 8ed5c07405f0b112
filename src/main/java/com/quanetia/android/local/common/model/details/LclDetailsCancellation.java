/*
 * One cancellation rule, read-only: a charge type string, a lead time in hours and an integer
 * value.
 */
package com.quanetia.android.local.common.model.details;

public class LclDetailsCancellation {
    private String chargeType;
    private int leadHour;
    private int value;

    public String getChargeType() {
        return chargeType;
    }

    public int getLeadHour() {
        return leadHour;
    }

    public int getValue() {
        return value;
    }

}
