/*
 * Result callbacks: the body on success, or the error, status code and body on failure.
 */
package com.quanetia.android.network;

public interface RequestListener {
    void onSuccess(String responseString);

    void onFailure(Throwable error, int statusCode, String responseString);

    void onSuccess(int statusCode, String responseString);
}
