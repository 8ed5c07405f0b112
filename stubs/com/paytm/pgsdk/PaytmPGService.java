// Stand-in for the Paytm payment gateway SDK's PaytmPGService (com.paytm.pgsdk), which no registry
// here serves. This is billing: there is no gateway behind it, so every transaction is declined
// (onTransactionFailure with STATUS TXN_FAILURE). Only a test's own call to
// setApproveTransactionsForTest(true) makes transactions succeed.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

/**
 * Unlike the real SDK, which calls the merchant's checksum URLs and opens its payment web page,
 * this stub shows no screen and makes no request, and the context, header and checksum flags are
 * ignored.
 */
public class PaytmPGService {

    private static volatile boolean approveTransactionsForTest;

    private final boolean staging;
    private PaytmOrder order;
    private PaytmMerchant merchant;

    /**
     * The staging flag is only stored here and selects no gateway address, unlike in the real SDK.
     */
    private PaytmPGService(boolean staging) {
        this.staging = staging;
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService(true);
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService(false);
    }

    /** For tests only: whether transactions succeed from now on. */
    public static void setApproveTransactionsForTest(boolean approve) {
        approveTransactionsForTest = approve;
    }

    public synchronized void initialize(PaytmOrder order, PaytmMerchant merchant,
            PaytmClientCertificate certificate) {
        this.order = order;
        this.merchant = merchant;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParamsToPG, final PaytmPaymentTransactionCallback callback) {
        final PaytmOrder currentOrder = order;
        final boolean approve = approveTransactionsForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (currentOrder == null) {
                    callback.someUIErrorOccurred("Service not initialized");
                    return;
                }
                Map<String, String> params = currentOrder.getRequestParamMap();
                Bundle response = new Bundle();
                response.putString("ORDERID", params.get("ORDER_ID"));
                response.putString("MID", params.get("MID"));
                response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
                response.putString("GATEWAYNAME", "");
                response.putString("PAYMENTMODE", "");
                if (approve) {
                    response.putString("STATUS", "TXN_SUCCESS");
                    response.putString("RESPCODE", "01");
                    response.putString("RESPMSG", "Txn Success");
                    response.putString("TXNID", UUID.randomUUID().toString());
                    callback.onTransactionSuccess(response);
                } else {
                    response.putString("STATUS", "TXN_FAILURE");
                    response.putString("RESPCODE", "227");
                    response.putString("RESPMSG", "Payment declined: no payment gateway is available");
                    response.putString("TXNID", "");
                    callback.onTransactionFailure("Payment declined: no payment gateway is available", response);
                }
            }
        });
    }
}
