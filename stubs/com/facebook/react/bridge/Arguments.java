// Stand-in for com.facebook.react.bridge.Arguments (outside SDK, not served): maps are plain
// Java maps, since no JavaScript engine runs here.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap() {
            private final HashMap<String, Object> values = new HashMap<>();

            @Override
            public void putString(String key, String value) {
                values.put(key, value);
            }

            @Override
            public Map<String, Object> toHashMap() {
                return new HashMap<>(values);
            }
        };
    }
}
