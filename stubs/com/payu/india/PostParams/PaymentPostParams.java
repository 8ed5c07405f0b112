// Stand-in for the PayU India SDK's PaymentPostParams (com.payu.india.PostParams), which no registry
// here serves. This is billing: there is no gateway behind it, so it answers with an ERROR PostData
// ("payment declined") and the payment screen is never reached. Only a test's own call to
// setApprovePaymentsForTest(true) makes it build the URL-encoded post data of the payment, after
// checking that the required fields are present.
package com.payu.india.PostParams;

import android.net.Uri;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;

public class PaymentPostParams {

    private static volatile boolean approvePaymentsForTest;

    private final PaymentParams params;
    private final String paymentMode;

    public PaymentPostParams(PaymentParams params, String paymentMode) {
        this.params = params;
        this.paymentMode = paymentMode;
    }

    /** For tests only: whether payments may go ahead from now on. */
    public static void setApprovePaymentsForTest(boolean approve) {
        approvePaymentsForTest = approve;
    }

    public PostData getPaymentPostParams() {
        if (!approvePaymentsForTest) {
            return new PostData(PostData.ERROR, "ERROR", "Payment declined: no payment gateway is available");
        }
        if (params == null) {
            return new PostData(PostData.ERROR, "ERROR", "Payment params are missing");
        }
        String[][] required = {
                {"key", params.getKey()}, {"txnid", params.getTxnId()}, {"amount", params.getAmount()},
                {"productinfo", params.getProductInfo()}, {"firstname", params.getFirstName()},
                {"email", params.getEmail()}, {"surl", params.getSurl()}, {"furl", params.getFurl()},
                {"hash", params.getHash()}};
        for (String[] field : required) {
            if (field[1] == null || field[1].trim().isEmpty()) {
                return new PostData(PostData.ERROR, "ERROR", "Mandatory param " + field[0] + " is missing");
            }
        }
        Uri.Builder post = new Uri.Builder();
        for (String[] field : required) {
            post.appendQueryParameter(field[0], field[1]);
        }
        post.appendQueryParameter("udf1", nonNull(params.getUdf1()))
                .appendQueryParameter("udf2", nonNull(params.getUdf2()))
                .appendQueryParameter("udf3", nonNull(params.getUdf3()))
                .appendQueryParameter("udf4", nonNull(params.getUdf4()))
                .appendQueryParameter("udf5", nonNull(params.getUdf5()))
                .appendQueryParameter("pg", nonNull(paymentMode));
        return new PostData(PostData.SUCCESS, "SUCCESS", post.build().getEncodedQuery());
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
