// Stand-in for com.facebook.hermes.reactexecutor.HermesExecutorFactory (outside SDK, not served).
package com.facebook.hermes.reactexecutor;

import com.facebook.react.bridge.JavaScriptExecutorFactory;

public class HermesExecutorFactory implements JavaScriptExecutorFactory {
    public HermesExecutorFactory() {
    }
}
