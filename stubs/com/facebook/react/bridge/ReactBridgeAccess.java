// Stand-in helper for the com.facebook.react package (outside SDK, not served): lets the
// instance manager stand-in reach the package-private dispatch of ReactContext.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public final class ReactBridgeAccess {
    private ReactBridgeAccess() {
    }

    public static void addNativeModules(ReactContext context, List<NativeModule> modules) {
        context.addNativeModules(modules);
    }

    public static void setCurrentActivity(ReactContext context, Activity activity) {
        context.setCurrentActivity(activity);
    }

    public static void onHostResume(ReactContext context, Activity activity) {
        context.onHostResume(activity);
    }

    public static void onHostPause(ReactContext context) {
        context.onHostPause();
    }

    public static void onHostDestroy(ReactContext context) {
        context.onHostDestroy();
    }

    public static void onActivityResult(ReactContext context, Activity activity, int requestCode, int resultCode, Intent data) {
        context.onActivityResult(activity, requestCode, resultCode, data);
    }
}
