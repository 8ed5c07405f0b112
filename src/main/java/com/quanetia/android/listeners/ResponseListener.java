/*
 * Callback that gets a result string on success or an error message on failure.
 */
package com.quanetia.android.listeners;

public interface ResponseListener {
    void onSuccess(String result);

    void onFailure(String errorMessage);
}
