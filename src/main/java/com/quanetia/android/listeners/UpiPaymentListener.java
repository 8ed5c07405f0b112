/*
 * Payment outcome callback: a transaction id and response code, or an error message.
 */
package com.quanetia.android.listeners;

public interface UpiPaymentListener {
    void onSuccess(String txnId, String responseCode);

    void onFailure(String errorMessage);
}
