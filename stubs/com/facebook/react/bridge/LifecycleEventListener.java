// Stand-in for com.facebook.react.bridge.LifecycleEventListener (outside SDK, not served).
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
