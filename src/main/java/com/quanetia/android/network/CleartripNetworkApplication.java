/*
 * Holds a process-wide Context in static fields: init stores it and creates the instance, and the
 * network client reads it for its cookie jar and to tag PUT requests.
 */
package com.quanetia.android.network;

import android.content.Context;

public class CleartripNetworkApplication {

    private static Context context;
    private static CleartripNetworkApplication instance = null;

    /**
     * Null until init runs.
     */
    public static CleartripNetworkApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        CleartripNetworkApplication.context = context;
    }
    public static void init(Context context) {
        instance = new CleartripNetworkApplication();
        CleartripNetworkApplication.setContext(context);
    }
}
