// Stand-in for the AdWords conversion tracking SDK's AdWordsConversionReporter
// (com.google.ads.conversiontracking), which no registry here serves. It records each conversion
// in the app's own preferences; a non-repeatable conversion is recorded once only. Nothing is sent.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label,
            String value, boolean isRepeatable) {
        if (context == null || conversionId == null || label == null) {
            return;
        }
        String onceKey = "once:" + conversionId + ":" + label;
        if (!isRepeatable) {
            if (ConversionLog.prefs(context).getBoolean(onceKey, false)) {
                return;
            }
            ConversionLog.prefs(context).edit().putBoolean(onceKey, true).apply();
        }
        ConversionLog.append(context, "conversions",
                conversionId + "|" + label + "|" + value + "|" + System.currentTimeMillis());
    }
}
