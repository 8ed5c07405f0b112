// Part of the stand-in for the Wibmo wallet SDK (com.enstage.wibmo.sdk), which no registry here
// serves: the merchant part of an in-app payment request.
package com.enstage.wibmo.sdk.inapp.pojo;

import java.io.Serializable;

public class MerchantInfo implements Serializable {

    private String merAppId;
    private String merCountryCode;
    private String merId;

    public String getMerAppId() { return merAppId; }
    public void setMerAppId(String merAppId) { this.merAppId = merAppId; }
    public String getMerCountryCode() { return merCountryCode; }
    public void setMerCountryCode(String merCountryCode) { this.merCountryCode = merCountryCode; }
    public String getMerId() { return merId; }
    public void setMerId(String merId) { this.merId = merId; }
}
