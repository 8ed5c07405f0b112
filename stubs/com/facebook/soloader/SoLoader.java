// Stand-in for React Native's native library loader: the React Native runtime's native libraries
// can't load here (the app runs on the JVM under Robolectric), so there is nothing to load.
package com.facebook.soloader;

import android.content.Context;

public final class SoLoader {

    private static boolean initialized;

    private SoLoader() {
    }

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
