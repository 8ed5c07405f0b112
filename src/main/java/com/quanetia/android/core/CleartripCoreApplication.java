/*
 * Process-wide static holder for the application context and the current user's email. init must
 * run first, because getInstance and getContext return null until it does.
 */
package com.quanetia.android.core;

import android.content.Context;

public class CleartripCoreApplication {

    private static CleartripCoreApplication instance;
    private static Context context;
    /**
     * Not set by init: it stays null until setUserEmailID is called, and CTDevHelper.isDebuggable
     * reads it.
     */
    private static String userEmailID;


    public static CleartripCoreApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        CleartripCoreApplication.context = context;
    }

    public static void init(Context _context) {
        instance = new CleartripCoreApplication();
        setContext(_context);

    }


    public static String getUserEmailID() {
        return userEmailID;
    }

    public static void setUserEmailID(String userEmailID) {
        CleartripCoreApplication.userEmailID = userEmailID;
    }
}
