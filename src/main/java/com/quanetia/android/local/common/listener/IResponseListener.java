/*
 * Callbacks for a request's outcome: success with data, failure with status, error message, retry.
 */
package com.quanetia.android.local.common.listener;

public interface IResponseListener {

    void successListener(String responseData);
    void failureListener(int statusCode, String errorResponse);
    void errorCaseListener(String errorMessage);
    void retryListener();
}
