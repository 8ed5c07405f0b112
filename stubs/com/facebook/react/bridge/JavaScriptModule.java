// Stand-in for com.facebook.react.bridge.JavaScriptModule (outside SDK, not served).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
