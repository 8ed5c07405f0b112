/*
 * Parses numeric strings leniently into int, float, long and double, and formats longs, through
 * one shared English-India NumberFormat that also accepts grouping separators. Each public parser
 * tries the formatter first and, if it throws, falls back to the matching Java parse method,
 * logging the failures. Empty input and text neither parser accepts give 0. The public methods
 * that use the shared formatter are synchronized because NumberFormat is not thread-safe.
 */
package com.quanetia.android.core.utils;

import android.text.TextUtils;

import com.quanetia.android.core.log.Timber;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {

    private static NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale("en", "IN"));

    /**
     * Empty, null or the text "null" gives 0. The formatter parses the longest leading number and
     * ignores the rest, so "12abc" gives 12 and "1,500" gives 1500. intValue truncates, so "7.9"
     * gives 7. Only text without a leading number reaches the fallback.
     */
    public static synchronized int getIntValueFromString(String value) {
        int result = 0;

        if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
            try {
                result = !TextUtils.isEmpty(value) ? numberFormat.parse(value).intValue()
                        : 0;
            } catch (Exception e) {
                Timber.e(value);
                Timber.e(e);
                result = getIntValue(value);
            }
        }
        return result;
    }

    /**
     * Follows the same flow as the int parser but returns a float.
     */
    public static synchronized float getFloatValueFromString(String value) {
        float result = 0;

        if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
            try {
                result = !TextUtils.isEmpty(value) ? numberFormat
                        .parse(value).floatValue() : 0;
            } catch (Exception e) {
                Timber.e(value);
                Timber.e(e);
                result = getFloatValue(value);
            }
        }
        return result;
    }

    /**
     * Unlike the int and float parsers, "null" is not screened out. It reaches the fallback, where
     * Long.parseLong fails, so it still gives 0.
     */
    public static synchronized long getLongValueFromString(String value) {
        long result = 0;

        try {
            result = !TextUtils.isEmpty(value) ? numberFormat.parse(value).longValue()
                    : 0;
        } catch (Exception e) {
            Timber.e(value);
            Timber.e(e);
            result = getLongValue(value);
        }
        return result;
    }

    /**
     * Logs only the exception, not the input, before falling back.
     */
    public static synchronized double getDoubleValueFromString(String value) {
        double result = 0;

        try {
            result = !TextUtils.isEmpty(value) ? numberFormat.parse(value).doubleValue()
                    : 0;
        } catch (Exception e) {
            Timber.e(e);
            result = getDoubleValue(value);
        }
        return result;
    }


    /**
     * Fallback used after the formatter throws; returns 0 when Integer.parseInt also fails.
     */
    private static int getIntValue(String value) {
        int result = 0;

        if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return result;
    }

    private static float getFloatValue(String value) {
        float result = 0;

        if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
            try {
                result = Float.parseFloat(value);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return result;
    }

    private static long getLongValue(String value) {
        long result = 0;

        try
        {
            result = Long.parseLong(value);
        }
        catch(Exception e)
        {
            Timber.e(e);
        }
        return result;
    }
    private static double getDoubleValue(String value) {
        double result = 0;

        try
        {
            result = Double.parseDouble(value);
        }
        catch(Exception e)
        {
            Timber.e(e);
        }
        return result;
    }

    /**
     * Rounds positive values up to the next multiple of ten, so 123 becomes 130 while 120 stays
     * 120. Zero and negative values are returned unchanged.
     */
    public static int roundToTen(int value) {
        try {
            if (value > 0 && value % 10 > 0) {
                return (value / 10 * 10 + 10);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return value;
    }

    /**
     * Formats with the en-IN locale's grouping. An ArithmeticException from format gives an empty
     * string.
     */
    public static synchronized String formatNumberToCurrencyFormat (long number){
        try
        {
            return numberFormat.format(number);
        } catch (ArithmeticException e) {
            return "";
        }
    }
}
