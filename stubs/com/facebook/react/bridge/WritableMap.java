// Stand-in for com.facebook.react.bridge.WritableMap (outside SDK, not served).
package com.facebook.react.bridge;

import java.util.Map;

public interface WritableMap {
    void putString(String key, String value);

    Map<String, Object> toHashMap();
}
