// Stand-in for the Paytm payment gateway SDK's PaytmMerchant (com.paytm.pgsdk), which no registry
// here serves: the merchant's checksum generation and validation URLs.
package com.paytm.pgsdk;

public class PaytmMerchant {

    private final String checksumGenerationURL;
    private final String checksumValidationURL;

    public PaytmMerchant(String checksumGenerationURL, String checksumValidationURL) {
        this.checksumGenerationURL = checksumGenerationURL;
        this.checksumValidationURL = checksumValidationURL;
    }

    public String getChecksumGenerationURL() {
        return checksumGenerationURL;
    }

    public String getChecksumValidationURL() {
        return checksumValidationURL;
    }
}
