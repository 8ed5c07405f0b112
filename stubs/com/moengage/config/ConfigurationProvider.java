// Stand-in for the MoEngage SDK's ConfigurationProvider (com.moengage.config), which no registry
// here serves: the SDK's settings handed to the notification hooks. Nothing is read from it here.
package com.moengage.config;

import android.content.Context;

public class ConfigurationProvider {

    private static ConfigurationProvider instance;

    private ConfigurationProvider() {
    }

    public static synchronized ConfigurationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigurationProvider();
        }
        return instance;
    }
}
