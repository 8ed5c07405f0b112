// Stand-in for the AdWords conversion tracking SDK's AdWordsRemarketingReporter
// (com.google.ads.conversiontracking), which no registry here serves. It records each remarketing
// report and its custom parameters in the app's own preferences. Nothing is sent.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.Map;

public class AdWordsRemarketingReporter {

    public static void reportWithConversionId(Context context, String conversionId,
            Map<String, Object> customParameters) {
        if (context == null || conversionId == null) {
            return;
        }
        ConversionLog.append(context, "remarketing", conversionId + "|"
                + (customParameters == null ? "{}" : customParameters.toString()) + "|"
                + System.currentTimeMillis());
    }
}
