/*
 * Sends AdWords conversion and remarketing events through the Google conversion-tracking library,
 * all under the single conversion ID in GoogleConversionConstants. logGoogleConversionTrackingCode
 * reports a conversion for an action label, then tags its parameters with that label and passes
 * them to logAdWordsRemarketingCode. logGoogleRemarketConversion builds a flight parameter map and
 * sends it through the same method. Exceptions raised while tracking go to the shared exception
 * handler instead of reaching the caller.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quanetia.android.core.utils.SearchCriteria;
import com.quanetia.android.core.utils.date.DateUtils;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;

import java.util.HashMap;
import java.util.Map;

public class GoogleConversionUtils
{

    /**
     * Reports an AdWords conversion for the given action name and then logs the
     * remarketing event with the given parameters plus the action type.
     *
     * @param context
     * @param adWordActionName
     * @param eventParams
     *            Map<String, Object> param. (property name/criteria value)
     */
    public static void logGoogleConversionTrackingCode(Context context, String adWordActionName, Map<String, Object> eventParams)
    {

        try
        {
            // The conversion is reported with a fixed value of "0.00" before the parameters are
            // touched, so it is sent even if the remarketing step below fails.
            AdWordsConversionReporter.reportWithConversionId(context, GoogleConversionConstants.GOOGLE_CONVERSION_ID, adWordActionName, "0.00", true);
            if (null == eventParams)
            {
                eventParams = new HashMap<>();
            }
            // The caller's map is changed in place, and any action_type key it already held is
            // overwritten with the action label. If the put itself throws, the catch below runs
            // after the conversion has already gone out, and the remarketing event is skipped.
            eventParams.put("action_type", adWordActionName);
            logAdWordsRemarketingCode(context, eventParams);
        }
        catch (Exception exception)
        {
            CleartripUtils.handleException(exception);
        }
    }

    public static void logAdWordsRemarketingCode(Context context, Map<String, Object> parameters)
    {
        try
        {
            AdWordsRemarketingReporter.reportWithConversionId(context, GoogleConversionConstants.GOOGLE_CONVERSION_ID, parameters);
        }
        catch (Exception exception)
        {
            CleartripUtils.handleException(exception);
        }
    }

    public static void logGoogleRemarketConversion(Context context, String from,String to,String pageType,String totalValue,SearchCriteria searchCriteria) {

        try {
            HashMap<String,Object> googleRemarketingTrackingParamMap = new HashMap<>();
            // Without search criteria the four route and date keys are still sent, as empty
            // strings, and the from and to arguments are ignored.
            if (searchCriteria == null) {
                googleRemarketingTrackingParamMap.put("flight_originid", "");
                googleRemarketingTrackingParamMap.put("flight_destid", "");
                googleRemarketingTrackingParamMap.put("flight_startdate", "");
                googleRemarketingTrackingParamMap.put("flight_enddate", "");
            } else {
                // A non-empty argument wins over the criteria: from "BLR" with a criteria origin
                // of "DEL" sends "BLR", while a null or empty from sends "DEL".
                if (TextUtils.isEmpty(from)) googleRemarketingTrackingParamMap.put("flight_originid",searchCriteria.getFrom());
                else googleRemarketingTrackingParamMap.put("flight_originid", from);
                if (TextUtils.isEmpty(to)) googleRemarketingTrackingParamMap.put("flight_destid",searchCriteria.getTo());
                else googleRemarketingTrackingParamMap.put("flight_destid", to);
                // Both dates are formatted with the DateUtils pattern yyyyMMddHiphenSeparated.
                googleRemarketingTrackingParamMap.put("flight_startdate", DateUtils.dateToString(searchCriteria.getDepartDate(), DateUtils.yyyyMMddHiphenSeparated));
                googleRemarketingTrackingParamMap.put("flight_enddate", DateUtils.dateToString(searchCriteria.getReturnDate(), DateUtils.yyyyMMddHiphenSeparated));
            }
            // pageType is put even when it is null, since HashMap accepts null values.
            googleRemarketingTrackingParamMap.put("flight_pagetype", pageType);
            // The total is prefixed with the currency preference and a space, so "4500" becomes,
            // for a preference of "INR", "INR 4500". A null or empty total leaves the key out.
            if (!TextUtils.isEmpty(totalValue)) {
                googleRemarketingTrackingParamMap.put("flight_totalvalue", PreferencesManager.instance().getCurrencyPreference() + " " + totalValue);
            }
            Logger.log("GOOGLE_CONVERSION",googleRemarketingTrackingParamMap.toString());
            logAdWordsRemarketingCode(context,googleRemarketingTrackingParamMap);
        } catch (Exception e) {
            // The fallback report is wrapped in its own try, so any exception raised while
            // building its message is discarded.
            try {
                CleartripUtils.handleException(e,pageType+"_"+totalValue+"_"+searchCriteria.toString());
            } catch (Exception e1) { }
        }
    }

}
