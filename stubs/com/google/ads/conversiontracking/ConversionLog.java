// Part of the stand-in for the AdWords conversion tracking SDK (com.google.ads.conversiontracking),
// which no registry here serves: the app-private store in which reports are kept. No report is
// sent over the network.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.content.SharedPreferences;

final class ConversionLog {

    private ConversionLog() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("adwords_conversion_tracking", Context.MODE_PRIVATE);
    }

    /** Appends one line to the list of reports kept under the given key. */
    static synchronized void append(Context context, String key, String line) {
        SharedPreferences prefs = prefs(context);
        String old = prefs.getString(key, "");
        prefs.edit().putString(key, old.isEmpty() ? line : old + "\n" + line).apply();
    }
}
