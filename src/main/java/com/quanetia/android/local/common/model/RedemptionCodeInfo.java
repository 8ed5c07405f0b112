/*
 * A voucher number plus the list of codes that RedemptionCodeAdapter can page through, one code
 * per page.
 */
package com.quanetia.android.local.common.model;

import java.util.ArrayList;

public class RedemptionCodeInfo {
    private String voucher_number;
    private ArrayList<Codes> codes;

    public String getVoucher_number() {
        return voucher_number;
    }

    public ArrayList<Codes> getCodes() {
        return codes;
    }

}
