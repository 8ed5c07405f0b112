/*
 * Hands out cached SimpleDateFormat instances, one per pattern string, each built with Locale.US.
 * A static map is filled with every pattern constant when the class loads. withGMT530TimeZone adds
 * any missing pattern on demand, while withDefaultTimeZone only reads the map. Both methods set
 * the zone on the shared instance they return, so a holder sees whichever zone was set last. Each
 * method first asks HanselCrashReporter for a patch and, if one exists, returns its result
 * instead.
 */
package com.quanetia.android.utils.date;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stores SimpleDateFormat instances per pattern and passes them to the caller.
 * {@link #withGMT530TimeZone(String)} re-assigns the TimeZone to GMT +05:30 on each retrieval,
 * {@link #withDefaultTimeZone(String)} re-assigns it to the device default TimeZone.
 *
 * NOTE: {@link #withDefaultTimeZone(String)} method should be used very carefully
 */

@HanselInclude
public class NewDateUtil {

    /**
     * Each constant is both a pattern and its map key, and lookup uses string equality, so an
     * equal literal finds the same entry. The fields are not final, and reassigning one later does
     * not rekey the map built when the class loaded.
     */
    public static String ddMMyyyySlashSeparated = "dd/MM/yyyy";
    public static String ddMMyyyyHHmmHiphenSeparated = "dd-MM-yyyy HH:mm";
    public static String ddMMyyyyHHmmSlashSeparated = "dd/MM/yyyy HH:mm";
    public static String ddMMMyyyy = "dd MMM, yyyy";
    public static String ddMMyyyyHiphenSeparated = "dd-MM-yyyy";
    public static String ddMMMSpaceSeparated = "dd MMM";
    public static String ddMMMMMyyyyHiphenSeparated = "dd-MMMMM-yyyy";
    public static String EEEddMMM = "EEE, dd MMM";
    public static String EEEddMMMyyyy = "EEE, dd MMM, yyyy";
    public static String EEEddMMMSpaceSeparated = "EEE dd MMM";
    public static String EEEMMMddyyyySpaceSeparated = "EEE MMM dd yyyy";
    public static String cookieDateFormat = "EEE MMM dd HH:mm:ss Z yyyy";
    public static String EEEddMMMHHmm = "EEE, dd MMM+HH:mm";
    public static String yyyyMMddHiphenSeparated = "yyyy-MM-dd";
    public static String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
    public static String yyyyMMddSlashSeparated = "yyyy/MM/dd";
    public static String yyyyMMdd = "yyyyMMdd";
    public static String yyyyMMddTHHmmss = "yyyy-MM-dd'T'HH:mm:ss";
    public static String MMyyyySpaceSeparated = "MM yyyy";
    public static String MMMddyyyy = "MMM dd, yyyy";
    public static String HHmmColonSeparated = "HH:mm";
    public static String dd = "dd";
    public static String EEE = "EEE";
    public static String MMM = "MMM";

    /**
     * 1000 * 60 * 60 * 24 is computed in int arithmetic as 86,400,000, well inside int range, and
     * then widened to long.
     */
    private static final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;

    /**
     * Filled through the instance initializer of an anonymous HashMap subclass. Locale.US keeps
     * month and weekday names from patterns such as MMM and EEE in English whatever the device
     * locale. SimpleDateFormat holds mutable state, so one instance must not be used by several
     * threads at once.
     */
    private static HashMap<String, SimpleDateFormat> dateFormatMap = new HashMap<String, SimpleDateFormat>() {
        {
            put(ddMMyyyySlashSeparated, new SimpleDateFormat(ddMMyyyySlashSeparated, Locale.US));
            put(ddMMyyyyHHmmHiphenSeparated, new SimpleDateFormat(ddMMyyyyHHmmHiphenSeparated, Locale.US));
            put(ddMMyyyyHHmmSlashSeparated, new SimpleDateFormat(ddMMyyyyHHmmSlashSeparated, Locale.US));
            put(ddMMMyyyy, new SimpleDateFormat(ddMMMyyyy, Locale.US));
            put(ddMMyyyyHiphenSeparated, new SimpleDateFormat(ddMMyyyyHiphenSeparated, Locale.US));
            put(ddMMMSpaceSeparated, new SimpleDateFormat(ddMMMSpaceSeparated, Locale.US));
            put(ddMMMMMyyyyHiphenSeparated, new SimpleDateFormat(ddMMMMMyyyyHiphenSeparated, Locale.US));
            put(EEEddMMM, new SimpleDateFormat(EEEddMMM, Locale.US));
            put(EEEddMMMyyyy, new SimpleDateFormat(EEEddMMMyyyy, Locale.US));
            put(EEEddMMMSpaceSeparated, new SimpleDateFormat(EEEddMMMSpaceSeparated, Locale.US));
            put(EEEMMMddyyyySpaceSeparated, new SimpleDateFormat(EEEMMMddyyyySpaceSeparated, Locale.US));
            put(cookieDateFormat, new SimpleDateFormat(cookieDateFormat, Locale.US));
            put(EEEddMMMHHmm, new SimpleDateFormat(EEEddMMMHHmm, Locale.US));
            put(yyyyMMddHiphenSeparated, new SimpleDateFormat(yyyyMMddHiphenSeparated, Locale.US));
            put(yyyyMMddHHmmss, new SimpleDateFormat(yyyyMMddHHmmss, Locale.US));
            put(yyyyMMddSlashSeparated, new SimpleDateFormat(yyyyMMddSlashSeparated, Locale.US));
            put(yyyyMMdd, new SimpleDateFormat(yyyyMMdd, Locale.US));
            put(yyyyMMddTHHmmss, new SimpleDateFormat(yyyyMMddTHHmmss, Locale.US));
            put(MMyyyySpaceSeparated, new SimpleDateFormat(MMyyyySpaceSeparated, Locale.US));
            put(MMMddyyyy, new SimpleDateFormat(MMMddyyyy, Locale.US));
            put(HHmmColonSeparated, new SimpleDateFormat(HHmmColonSeparated, Locale.US));
            put(dd, new SimpleDateFormat(dd, Locale.US));
            put(EEE, new SimpleDateFormat(EEE, Locale.US));
            put(MMM, new SimpleDateFormat(MMM, Locale.US));
        }
    };

    /**
     * GMT+05:30 is a fixed offset with no daylight saving. tzDefault is read once when the class
     * loads, so a later change of the device default zone is not picked up.
     */
    private static TimeZone tzGMT530 = TimeZone.getTimeZone("GMT+05:30");
    private static TimeZone tzDefault = TimeZone.getDefault();

    public static SimpleDateFormat withGMT530TimeZone(String format) {
        // When a patch is registered for this method, its result is cast and returned and the
        // lookup below never runs.
        Patch patch = HanselCrashReporter.getPatch(NewDateUtil.class, "withGMT530TimeZone", String.class);
        if (patch != null) {
            return (SimpleDateFormat) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(NewDateUtil.class).setArguments(new Object[]{format}).toPatchJoinPoint());
        }
        SimpleDateFormat dateFormat = null;
        // Unknown patterns are cached on first use. A malformed pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException, and nothing is stored.
        if (!dateFormatMap.containsKey(format)) {
            dateFormatMap.put(format, new SimpleDateFormat(format, Locale.US));
        }
        dateFormat = dateFormatMap.get(format);
        // Setting the zone on the cached object also changes it for every caller still holding
        // this instance, including callers that got it through withDefaultTimeZone.
        dateFormat.setTimeZone(tzGMT530);
        return dateFormat;
    }

    /**
     * This should be used carefully: only formats already cached are available here.
     */
    public static SimpleDateFormat withDefaultTimeZone(String format) {
        Patch patch = HanselCrashReporter.getPatch(NewDateUtil.class, "withDefaultTimeZone", String.class);
        if (patch != null) {
            return (SimpleDateFormat) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(NewDateUtil.class).setArguments(new Object[]{format}).toPatchJoinPoint());
        }
        // A pattern that was never cached gives null, and the next line then throws
        // NullPointerException. Patterns added earlier by withGMT530TimeZone are found here.
        SimpleDateFormat dateFormat = dateFormatMap.get(format);
        dateFormat.setTimeZone(tzDefault);
        return dateFormat;
    }

}
