/*
 * Debug switch read by CTBugHandler; as written it returns false.
 */
package com.quanetia.android.core.utils;

public class CleartripDebugUtils {

    public static boolean isDebug(){
        return false;
    }
}
