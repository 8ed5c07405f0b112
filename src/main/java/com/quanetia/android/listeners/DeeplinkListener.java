/*
 * Callbacks that return a deep-linked Product and start a city call for one product.
 */
package com.quanetia.android.listeners;

import com.quanetia.android.common.Product;

public interface DeeplinkListener {
    Product checkGlobalDeepLink();

    void makeCityApiCall(String cityName, Product activityType);
}
