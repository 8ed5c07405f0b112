/*
 * Each method has an empty body, so every tag and message passed in is discarded.
 */
package com.quanetia.android.utils;

public class Logger {



    public static void log(String tag , String log){
    }

    public static void logVerbose(String tag , String log){
    }


    public static void logWarning(String tag , String log){
    }
}
