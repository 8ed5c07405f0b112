// Stand-in for com.facebook.react.common.LifecycleState (outside SDK, not served).
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
