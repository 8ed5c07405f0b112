/*
 * Stores and reads, in one private shared-preferences file, the counters, flags and dates that
 * gate an in-app rating prompt, and combines several of them with remote limits in
 * CanShowRateTheAppDialog. Callers bump launch, session, booking and per-day counters, set the
 * confirmation flags, log each shown prompt, and call resetSmartAppRating to start a new round.
 * The start date and the per-day date are saved as dd-MM-yyyy strings and turned back into day
 * counts or compared when read. Writes that use commit reach disk before the method returns, while
 * writes that use apply update memory at once and reach disk later.
 */
package com.quanetia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Keeps the counters, flags and dates in shared preferences that decide
 * whether the Rate this App dialog can be shown.
 */
public class RateTheAppUtils {

    /**
     * Name of the preferences file that every method here opens with mode 0, so all keys below
     * live in one file and one method's write is seen by the others' reads.
     */
    public static final String NAME = "rate_the_app";
    /**
     * TOTAL_LAUNCH_COUNT and LAUNCHES_SINCE_LAST_PROMPT grow only while KEEP_SHOWING is true, and
     * logging a Launch prompt resets only the second one.
     */
    public static final String TOTAL_LAUNCH_COUNT = "PREF_TOTAL_LAUNCH_COUNT";
    public static final String LAUNCHES_SINCE_LAST_PROMPT
            = "PREF_LAUNCHES_SINCE_LAST_PROMPT";
    public static final String CONFIRMED_BOOKING_COUNT = "CONFIRMED_BOOKING_COUNT";
    public static final String CONFIRMATION_PROMPT_SHOWN = "CONFIRMATION_PROMPT_SHOWN";
    public static final String SMART_APP_RESET_COUNT = "smart_app_reset_count";
    public static final String RATE_APP_CONFIRMATION_FLAG = "rate_app_confirmation_flag";
    public static final String RATE_APP_CONFIRMATION_NEXT_LAUNCH_FLAG = "rate_app_confirmation_next_launch_flag";
    public static final String SMART_APP_RATING_END = "smart_app_rating_end";
    /**
     * Holds the dd-MM-yyyy start date that getRateAppDaysCount reads for the days check in
     * CanShowRateTheAppDialog.
     */
    public static final String RATE_APP_START_DATE = "rate_app_start_date";
    public static final String RATE_APP_START_DATE_NEW = "rate_app_start_date_new";
    /**
     * RATE_APP_PER_DAY_COUNT counts shows on the day stored under RATE_APP_SHOW_DAY_DATE and is
     * set back to 1 when that day changes.
     */
    public static final String RATE_APP_PER_DAY_COUNT = "rate_app_per_day_count";
    public static final String RATE_APP_SESSION_COUNT = "rate_app_session_count";
    public static final String RATE_APP_SHOW_DAY_DATE = "rate_app_show_day_date";
    public static final String TIME_OF_LAST_PROMPT = "PREF_TIME_OF_LAST_PROMPT";
    public static final String KEEP_SHOWING = "PREF_KEEP_SHOWING";

    /**
     * Storing false stops incrementLaunchCount and incrementConfirmedBookingCount from counting;
     * CanShowRateTheAppDialog does not read this key.
     */
    public static void setRTAShowChoice(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, 0);
        preferences.edit().putBoolean(KEEP_SHOWING, flag).apply();
    }

    public static void logRateTheAppPrompt(Activity activity, Caller caller) {
        SharedPreferences prefs = activity.getSharedPreferences(NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // A Confirmation prompt only marks itself shown, and a Launch prompt restarts the
        // launches-since-prompt count and records the time. User matches neither branch, so the
        // apply below writes nothing new.
        if (caller == Caller.Confirmation)
            editor.putBoolean(CONFIRMATION_PROMPT_SHOWN, true);
        else if (caller == Caller.Launch) {
            editor.putInt(LAUNCHES_SINCE_LAST_PROMPT, 0);
            editor.putLong(TIME_OF_LAST_PROMPT,
                    System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void incrementLaunchCount(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(NAME, 0);
        // Defaults to true, so counting runs until setRTAShowChoice(false) has been stored.
        boolean keepShowing = prefs.getBoolean(KEEP_SHOWING, true);
        if (keepShowing) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(TOTAL_LAUNCH_COUNT, prefs.getInt(TOTAL_LAUNCH_COUNT, 0) + 1);
            editor.putInt(LAUNCHES_SINCE_LAST_PROMPT,
                    prefs.getInt(LAUNCHES_SINCE_LAST_PROMPT, 0) + 1);
            // commit writes synchronously, so both new counts are on disk before the method
            // returns.
            editor.commit();
        }
    }

    public static void incrementConfirmedBookingCount(Activity activity) {

        try {
            SharedPreferences prefs = activity.getSharedPreferences(NAME, 0);
            boolean keepShowing = prefs.getBoolean(KEEP_SHOWING, true);
            if (keepShowing) {
                SharedPreferences.Editor editor = prefs.edit();
                // Each counted booking clears the flag that logRateTheAppPrompt sets for
                // Caller.Confirmation. If anything fails, the exception goes to the shared handler
                // and nothing is stored.
                editor.putBoolean(CONFIRMATION_PROMPT_SHOWN, false);
                editor.putInt(CONFIRMED_BOOKING_COUNT, prefs.getInt(CONFIRMED_BOOKING_COUNT, 0) + 1);
                editor.commit();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * The dialog can be shown when smart app rating is enabled, the rating cycle has not ended,
     * and either a booking was confirmed or both the session count and the days since the start
     * date have reached their configured limits. It is skipped once after the next-launch flag
     * was set, and when the per day count exceeds its limit. Once the reset count reaches its
     * configured maximum, the rating cycle is ended.
     *
     * @param activity
     * @return
     */
    public static boolean CanShowRateTheAppDialog(Activity activity) {

        // Checks run in this order and the first failing one returns false, so a remote switch
        // that is off stops everything before any stored state is read.
        if (PropertyUtil.isSmartAppRatingEnabled(activity) != true) {           //Flag checking
            return false;
        }

        if (getSmartAppRatingEndFlag(activity)) {                               //Rating cycle already ended
            return false;
        }

        // Passes if the confirmation flag is set, or if both the session and day limits are
        // reached. Example: max sessions 5 and max days 7, with 5 sessions but only 3 days gives
        // false, and 5 sessions with 8 days passes.
        if (!getConfirmationFlag(activity)                                        //Confirmation check else session and days limits
                && !(getSessionCount(activity) >= PropertyUtil.getDefaultSmartAppRatingMaxSessions(activity)
                && getRateAppDaysCount(activity, RATE_APP_START_DATE) >= PropertyUtil.getDefaultSmartAppRatingMaxDays(activity))) {
            return false;
        }

        //Next session time with confirmation flag
        if (getConfirmationNextLaunchFlag(activity)) {
            // The flag is consumed here: this call clears it and returns false, so the next call
            // goes on to the per-day check. Calling this method only to test it therefore changes
            // stored state.
            setConfirmationNextLaunchFlag(activity, false);
            return false;
        }

        //check Show per day condition
        if (getPerDayCount(activity) > PropertyUtil.getDefaultSmartAppRatingConfigurDays(activity)) {
            // The comparison is strictly greater. With a limit of 3, a stored count of 3 still
            // passes and 4 blocks until checkToResetDateForShowsPerDay sets the count back to 1 on
            // a new day.
            return false;
        }

        //End the rating cycle once the max reset count is reached
        if (PropertyUtil.getDefaultSmartAppRatingMaxResetCount(activity) != 0
                && getSmartAppResetCount(activity) >= PropertyUtil.getDefaultSmartAppRatingMaxResetCount(activity)) {
            // A limit of 0 disables the cap. Ending the cycle does not block this call, which
            // still returns true; later calls stop at the end-flag check. Example: limit 2 with
            // two resets done sets the flag, returns true now and false afterwards.
            setSmartAppRatingEndFlag(activity);
        }
        //Kitkat check
        PropertyUtil.getDefaultSmartAppRatingKitkatFlag(activity);
        return true;
    }

    private static boolean getSmartAppRatingEndFlag(Activity activity) {
        return getSmartAppRatingEnd(activity);
    }

    /**
     * Only ever stores true; clearing the flag takes setSmartAppRatingEnd(activity, false).
     */
    public static void setSmartAppRatingEndFlag(Activity activity) {
        setSmartAppRatingEnd(activity, true);
    }

    /*
    Clears the confirmation flags and the session count, and counts one more reset
     */
    public static void resetSmartAppRating(Context context) {
        // Leaves the start date, the per-day count and the end flag untouched, so the days check
        // keeps measuring from the original start date.
        setConfirmationFlag(context, false);
        setConfirmationNextLaunchFlag(context, false);
        sessionCountReset(context);
        // Each reset counted here moves the max-reset check in CanShowRateTheAppDialog closer to
        // ending the cycle.
        setSmartAppResetCount(context);
    }

    private static void setSmartAppResetCount(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(SMART_APP_RESET_COUNT, prefs.getInt(SMART_APP_RESET_COUNT, 0) + 1);
            editor.commit();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public static int getSmartAppResetCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        return prefs.getInt(SMART_APP_RESET_COUNT, 0);
    }

    public static void setConfirmationFlag(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, 0);
        preferences.edit().putBoolean(RATE_APP_CONFIRMATION_FLAG, flag).apply();
    }

    public static boolean getConfirmationFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, 0);
        return preferences.getBoolean(RATE_APP_CONFIRMATION_FLAG, false);
    }

    public static void setConfirmationNextLaunchFlag(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, 0);
        preferences.edit().putBoolean(RATE_APP_CONFIRMATION_NEXT_LAUNCH_FLAG, flag).apply();
    }

    public static boolean getConfirmationNextLaunchFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, 0);
        return preferences.getBoolean(RATE_APP_CONFIRMATION_NEXT_LAUNCH_FLAG, false);
    }

    public static void setSmartAppRatingEnd(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, 0);
        preferences.edit().putBoolean(SMART_APP_RATING_END, flag).apply();
    }

    public static boolean getSmartAppRatingEnd(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, 0);
        return preferences.getBoolean(SMART_APP_RATING_END, false);
    }

    /**
     * Adds one session toward the max-sessions limit. Within this class, the count goes back to 0
     * only through resetSmartAppRating, which calls sessionCountReset.
     */
    public static void updateSessionCount(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(RATE_APP_SESSION_COUNT, prefs.getInt(RATE_APP_SESSION_COUNT, 0) + 1);
            editor.commit();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public static int getSessionCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        return prefs.getInt(RATE_APP_SESSION_COUNT, 0);
    }

    /**
     * All the launches counted so far (incrementLaunchCount), for the analytics session dimension;
     * unlike getSessionCount it is never reset by the rating prompt.
     */
    public static int getLocalyticsSessionCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        return prefs.getInt(TOTAL_LAUNCH_COUNT, 0);
    }

    private static void sessionCountReset(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RATE_APP_SESSION_COUNT, 0);
        editor.commit();
    }

    /**
     * Stores today's date as the start date, from which the days count is calculated.
     */
    public static void setRateAppStartDate(Context context) {
        // Overwrites any earlier start date, so calling it again restarts the days count at 0. The
        // dd-MM-yyyy pattern is what getRateAppDaysCount splits on '-'.
        try {
            SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
            SharedPreferences.Editor editor = prefs.edit();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
            String formatted = format1.format(calendar.getTime());
            editor.putString(RATE_APP_START_DATE, formatted);
            editor.apply();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Returns the stored start date, or an empty string if none is stored.
     *
     * @param context
     * @return
     */
    public static String getRateAppStartDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        return prefs.getString(RATE_APP_START_DATE, "");
    }

    /**
     * The first call on a new calendar day, or with no stored date, stores today and sets the
     * per-day count to 1. Later calls on the same day change nothing, so it must run before that
     * day's count is read or incremented.
     */
    public static void checkToResetDateForShowsPerDay(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
            String dateShowPerDay = prefs.getString(RATE_APP_SHOW_DAY_DATE, "");
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
            String formatted = format1.format(calendar.getTime());

            if (!dateShowPerDay.equalsIgnoreCase(formatted)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(RATE_APP_SHOW_DAY_DATE, formatted);
                editor.putInt(RATE_APP_PER_DAY_COUNT, 1);
                editor.commit();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public static void incrementPerDayCount(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
            SharedPreferences.Editor editor = prefs.edit();
            // The default of 1 matches getPerDayCount, so the first increment on an empty file
            // stores 2.
            editor.putInt(RATE_APP_PER_DAY_COUNT, prefs.getInt(RATE_APP_PER_DAY_COUNT, 1) + 1);
            editor.commit();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public static int getPerDayCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        return prefs.getInt(RATE_APP_PER_DAY_COUNT, 1);
    }


    /**
     * To get the Rate App days count
     *
     * @param context
     * @param key
     * @return
     */
    public static int getRateAppDaysCount(Context context, String key) {
        try {

            SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
            // If no date is stored under the key, the method returns the remote interval plus one,
            // so a missing date counts as already past that interval.
            String firstInstallDate = prefs.getString(key, "");

            if (firstInstallDate.isEmpty()) {
                return FirebaseRemoteConfigUtil.instance().getRateDialogInterval() + 1;
            }

            // Expects dd-MM-yyyy as written by setRateAppStartDate. A malformed value throws, is
            // reported, and the method returns 0.
            String[] datePieces = firstInstallDate.split("-");

            // startdate
            Calendar startDate = Calendar.getInstance();
            // Only the date fields are set, so startDate keeps the current time of day and the
            // difference below is a whole number of days. Example: a date stored three days ago
            // gives 3 × 86,400,000 ms, which divided by MILLIS_IN_DAY is 3.
            startDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datePieces[0]));
            startDate.set(Calendar.MONTH, Integer.parseInt(datePieces[1]) - 1); // Months are starting from 0
            startDate.set(Calendar.YEAR, Integer.parseInt(datePieces[2]));

            // Today's date
            Calendar endDate = Calendar.getInstance();

            // date difference
            long end = endDate.getTimeInMillis();
            long start = startDate.getTimeInMillis();
            // 86,400,000 fits in an int, so the int product does not overflow before it widens to
            // long.
            final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
            return (int) ((end - start) / MILLIS_IN_DAY);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        return 0;
    }

    /**
     * Tells logRateTheAppPrompt which preferences to update for the prompt that was shown.
     */
    public enum Caller {
        User(0), Launch(1), Confirmation(2);

        public final int ID;

        Caller(int id) {
            ID = id;
        }
    }
}
