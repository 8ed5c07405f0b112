package com.quanetia.android.utils;

/**
 * Receives the position found by LocationUtils.
 */
public interface LocationInterface {

    void onLocationChange(double latitude, double longitude);
}
