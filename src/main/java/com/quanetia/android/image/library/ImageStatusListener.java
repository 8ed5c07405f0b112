/*
 * Callbacks for the outcome of a load; the error callback returns a boolean.
 */
package com.quanetia.android.image.library;

public interface ImageStatusListener {
    void onSuccess();

    boolean onError();
}
