// Stand-in for com.shopify.reactnativeperformance.ReactNativePerformance (outside SDK, not served):
// records the process start time.
package com.shopify.reactnativeperformance;

import android.os.SystemClock;

public class ReactNativePerformance {
    private static long appStartedTimestamp;

    public static void onAppStarted() {
        appStartedTimestamp = SystemClock.uptimeMillis();
    }
}
