/*
 * Converts numeric strings to int, long or double, first with a shared Indian-English NumberFormat
 * that accepts grouping commas, then, if that throws, with the plain Integer, Long or Double
 * parser. Null input yields 0 at once. Input that neither parser accepts yields 0 after the
 * exception is passed to CleartripUtils.handleException. The int and long paths also log the raw
 * string to Crashlytics before falling back, and every method defers to a Hansel patch when one is
 * registered.
 */
package com.quanetia.android.utils;

import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.NumberFormat;
import java.util.Locale;

/*
Util class for Number related stuffs.
 */
@HanselInclude
public class NumberUtils {
    /**
     * The en-IN locale groups digits in lakhs, and "1,00,000" parses to 100000. One instance
     * serves every call, and NumberFormat is not thread-safe, so each parse locks on it.
     */
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale("en", "IN"));

    public static int getIntValueFromString(String number) {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(NumberUtils.class, "getIntValueFromString", String.class);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(NumberUtils.class).setArguments(new Object[]{number, }).toPatchJoinPoint()));
        } else {
            int value = 0;
            if (number != null) {
                try {
                    synchronized (numberFormat) {
                        // parse reads the longest valid prefix, and intValue truncates fractions:
                        // "12.7" gives 12 and "45abc" gives 45. A value beyond int range wraps, so
                        // "3,000,000,000" parses to 3000000000 and intValue returns -1294967296.
                        value = numberFormat.parse(number).intValue();
                    }
                } catch (Exception e) {
                    Crashlytics.log(number);
                    CleartripUtils.handleException(e);
                    // Reached on a ParseException, for example with "" or "abc"; both fail again
                    // in the fallback, so the result is 0.
                    value = getIntValue(number);
                }
            }
            return value;
        }
    }

    public static long getLongValueFromString(String number) {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(NumberUtils.class, "getLongValueFromString", String.class);
        if (patch != null) {
            return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(NumberUtils.class).setArguments(new Object[]{number, }).toPatchJoinPoint()));
        } else {
            long value = 0;
            if (number != null) {
                try {
                    synchronized (numberFormat) {
                        // Works like the int case but through longValue, so "12.7" gives 12 and
                        // 3,000,000,000 stays exact.
                        value = numberFormat.parse(number).longValue();
                    }
                } catch (Exception e) {
                    Crashlytics.log(number);
                    CleartripUtils.handleException(e);
                    value = getLongValue(number);
                }
            }
            return value;
        }

    }

    public static double getDoubleValueFromString(String number) {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(NumberUtils.class, "getDoubleValueFromString", String.class);
        if (patch != null) {
            return Conversions.doubleValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(NumberUtils.class).setArguments(new Object[]{number, }).toPatchJoinPoint()));
        } else {
            double value = 0;
            if (number != null) {
                try {
                    synchronized (numberFormat) {
                        // Integral text parses to a Long and fractional text to a Double, so "12"
                        // gives 12.0 and "12.5" gives 12.5.
                        value = numberFormat.parse(number).doubleValue();
                    }
                } catch (Exception e) {
                    // Unlike the int and long versions, no Crashlytics log is written before
                    // falling back.
                    CleartripUtils.handleException(e);
                    value = getDoubleValue(number);
                }
            }
            return value;
        }

    }

    private static int getIntValue(String number) {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(NumberUtils.class, "getIntValue", String.class);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(NumberUtils.class).setArguments(new Object[]{number, }).toPatchJoinPoint()));
        } else {
            int value = 0;
            try {
                // Only reached with non-null text. Integer.parseInt rejects grouping commas,
                // spaces and fractions, so such input ends as 0.
                value = Integer.parseInt(number);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            return value;
        }

    }

    private static long getLongValue(String number) {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(NumberUtils.class, "getLongValue", String.class);
        if (patch != null) {
            return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(NumberUtils.class).setArguments(new Object[]{number, }).toPatchJoinPoint()));
        } else {
            long value = 0;
            try {
                value = Long.parseLong(number);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            return value;
        }

    }

    private static double getDoubleValue(String number) {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(NumberUtils.class, "getDoubleValue", String.class);
        if (patch != null) {
            return Conversions.doubleValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(NumberUtils.class).setArguments(new Object[]{number, }).toPatchJoinPoint()));
        } else {
            double value = 0;
            try {
                // Double.parseDouble trims surrounding whitespace, so " 7.5 " still yields 7.5.
                value = Double.parseDouble(number);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            return value;
        }

    }
}
