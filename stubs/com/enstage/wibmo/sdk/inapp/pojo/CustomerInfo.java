// Part of the stand-in for the Wibmo wallet SDK (com.enstage.wibmo.sdk), which no registry here
// serves: the customer part of an in-app payment request.
package com.enstage.wibmo.sdk.inapp.pojo;

import java.io.Serializable;

public class CustomerInfo implements Serializable {

    private String custMobile;
    private String custEmail;
    private String custName;
    private String custDob;

    public String getCustMobile() { return custMobile; }
    public void setCustMobile(String custMobile) { this.custMobile = custMobile; }
    public String getCustEmail() { return custEmail; }
    public void setCustEmail(String custEmail) { this.custEmail = custEmail; }
    public String getCustName() { return custName; }
    public void setCustName(String custName) { this.custName = custName; }
    public String getCustDob() { return custDob; }
    public void setCustDob(String custDob) { this.custDob = custDob; }
}
