// Stand-in for the PayU India SDK's PayuHashes (com.payu.india.Model), which no registry here
// serves: the server-made hashes of a payment.
package com.payu.india.Model;

public class PayuHashes {

    private String paymentHash;

    public String getPaymentHash() {
        return paymentHash;
    }

    public void setPaymentHash(String paymentHash) {
        this.paymentHash = paymentHash;
    }
}
