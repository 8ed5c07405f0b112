// Stand-in for com.facebook.react.modules.core.DefaultHardwareBackBtnHandler (outside SDK, not served).
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
