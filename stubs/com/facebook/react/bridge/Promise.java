// Stand-in for com.facebook.react.bridge.Promise (outside SDK, not served).
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
