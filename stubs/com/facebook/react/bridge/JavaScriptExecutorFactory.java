// Stand-in for com.facebook.react.bridge.JavaScriptExecutorFactory (outside SDK, not served).
package com.facebook.react.bridge;

public interface JavaScriptExecutorFactory {
}
