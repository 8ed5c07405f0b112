// Stand-in for com.facebook.react.bridge.NativeModule (outside SDK, not served).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
