package com.zendato.viewerlibrary;

import android.util.Log;

/**
 * Debug logging of the viewer; lines go to logcat under the caller's tag.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
