/*
 * Converts dates between the string patterns the app reads and shows, and measures spans between
 * dates. A set of shared static SimpleDateFormat fields holds the patterns, and most methods parse
 * a string with one field or ad-hoc pattern and then format the result with another. Parse
 * failures are passed to a shared exception handler, and the method returns a fallback: an empty
 * string, null, or a result built from the current time. Duration helpers turn a count of seconds
 * into text such as "3h 30m", which getDurationWithDays can then regroup into days. Day, hour,
 * minute and second differences come from epoch milliseconds or from Calendar fields read in the
 * default time zone.
 */
package com.quanetia.android.utils.date;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Has only static members, and each formatter field is one instance shared by every caller, so
 * changing a field's pattern or time zone changes the output of every method that reads it.
 */
@HanselInclude
public class DateUtils {

    /**
     * Equals 86,400,000 and is used to shift a base date forward by whole days, e.g. base + 2 *
     * MILLIS_IN_DAY for a day offset of 2.
     */
    private static final long MILLIS_IN_DAY = 1000L * 60 * 60 * 24;

    /**
     * The Constant ddMMyyyySlashSeparated stores dateFormat with dd/MM/yyyy.
     * e.g: 18/01/2013
     */
    public static SimpleDateFormat ddMMyyyySlashSeparated = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Day-first with slashes and a literal T before the time, e.g. 18/01/2013T10:12.
     */
    public static SimpleDateFormat yyyyMMddTHHmmSlashSeparated = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm", Locale.US);

    /**
     * The Constant ddMMyyyyHHmmHiphenSeparated stores dateFormat with dd-MM-yyyy
     * HH:mm.
     * e.g: 18-01-2013 10:12
     */
    public static SimpleDateFormat ddMMyyyyHHmmHiphenSeparated = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);

    /**
     * The Constant ddMMyyyyHHmmSlashSeparated stores dateFormat with dd/MM/yyyy
     * HH:mm.
     * e.g: 18/01/2013 10:12
     */
    public static SimpleDateFormat ddMMyyyyHHmmSlashSeparated = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);

    /**
     * The Constant ddMMMyyyy stores dateFormat with dd MMM, yyyy. e.g: 18 Jan,
     * 2013
     */
    public static SimpleDateFormat ddMMMyyyy = new SimpleDateFormat("dd MMM, yyyy", Locale.US);

    /**
     * Two-digit year with no separators, e.g. 18 January 2013 gives 180113.
     */
    public static SimpleDateFormat ddMMyy = new SimpleDateFormat("ddMMyy", Locale.US);

    /**
     * The Constant ddMMyyyyHiphenSeparated stores dateFormat with dd-MM-yyyy. e.g:
     * 18-01-2013
     */
    public static SimpleDateFormat ddMMyyyyHiphenSeparated = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    /**
     * The Constant ddMMMSpaceSeparated stores dateFormat with dd MMM. e.g: 02 Jan
     */
    public static SimpleDateFormat ddMMMSpaceSeparated = new SimpleDateFormat("dd MMM", Locale.US);

    /**
     * Five M letters make SimpleDateFormat write the full month name, e.g. 18-January-2013.
     */
    public static SimpleDateFormat ddMMMMMyyyyHiphenSeparated = new SimpleDateFormat("dd-MMMMM-yyyy", Locale.US);

    /**
     * The Constant yyyyMMddTHHmmssZ stores dateFormat with yyyy-MM-dd'T'HH:mm:ssZ
     * e.g: 2013-01-18T10:12:00+0530
     */
    public static SimpleDateFormat yyyyMMddTHHmmssZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    /**
     * Space before the numeric offset, e.g. 2013-01-18 10:12:00 +0530.
     */
    public static SimpleDateFormat yyyyMMddHHmmssZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);

    /**
     * The Constant EEEddMMM stores dateFormat with EEE, dd MMM. e.g: Tue, 18 Jan
     */
    public static SimpleDateFormat EEEddMMM = new SimpleDateFormat("EEE, dd MMM", Locale.US);

    /**
     * Single d drops the leading zero, e.g. Fri, 5 Jan rather than Fri, 05 Jan.
     */
    public static SimpleDateFormat EEEdMMM = new SimpleDateFormat("EEE, d MMM", Locale.US);

    public static SimpleDateFormat EEEdMMMyyyy = new SimpleDateFormat("EEE, d MMM yyyy", Locale.US);

    /**
     * Writes a bullet between date and 12-hour time, e.g. Fri, 18 Jan • 10:05 PM.
     */
    public static SimpleDateFormat EEEddMMMdothhmma = new SimpleDateFormat("EEE, dd MMM • hh:mm a", Locale.US);

    public static SimpleDateFormat ddMMMyyyyhhmma = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);

    public static SimpleDateFormat EEEddMMMyyyy = new SimpleDateFormat("EEE, dd MMM, yyyy", Locale.US);

    /**
     * Despite the HHmm name, uses 12-hour hh with an AM/PM marker.
     */
    public static SimpleDateFormat EEEddMMMyyyyHHmm = new SimpleDateFormat("EEE, dd MMM, yyyy, hh:mm a", Locale.US);

    public static SimpleDateFormat EEEddMMMSpaceSeparated = new SimpleDateFormat("EEE dd MMM", Locale.US);

    public static SimpleDateFormat EEEMMMddyyyySpaceSeparated = new SimpleDateFormat("EEE MMM dd yyyy", Locale.US);

    /**
     * Built without a Locale, so day and month names follow the device's default locale, e.g. Fri
     * Jan 18 10:12:00 +0530 2013 in English.
     */
    public static SimpleDateFormat cookieDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy");

    /**
     * The Constant EEEddMMMHHmm stores dateFormat with EEE, dd MMM+HH:mm. e.g: Tue,
     * 22 Jan+23:45
     */
    public static SimpleDateFormat EEEddMMMHHmm = new SimpleDateFormat("EEE, dd MMM+HH:mm", Locale.US);

    /**
     * The Constant yyyyMMddHiphenSeparated stores dateFormat with yyyy-MM-dd. e.g:
     * 2013-10-28
     */
    public static SimpleDateFormat yyyyMMddHiphenSeparated = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Used by getFormattedDateEEEddMMMdothhmma and getFormattedDateWithTime to read server strings
     * such as 2013-01-18 22:05:00.
     */
    public static SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * The Constant yyyyMMddSlashSeparated stores dateFormat with yyyy/MM/dd. e.g:
     * 2013/10/28
     */
    public static SimpleDateFormat yyyyMMddSlashSeparated = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    /**
     * The Constant yyyyMMdd stores dateFormat with yyyyMMdd. e.g: 20131028
     */
    public static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * The Constant yyyyMMddTHHmmss stores dateFormat with yyyy-MM-dd'T'HH:mm:ss.
     * e.g: 2013-10-28T12:12:12
     */
    public static SimpleDateFormat yyyyMMddTHHmmss = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Same as yyyyMMddTHHmmss without seconds, e.g. 2013-10-28T12:12.
     */
    public static SimpleDateFormat yyyyMMddTHHmm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);

    public static SimpleDateFormat MMyyyySpaceSeparated = new SimpleDateFormat("MM yyyy", Locale.US);

    public static SimpleDateFormat MMMddyyyy = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    public static SimpleDateFormat HHmmColonSeparated = new SimpleDateFormat("HH:mm", Locale.US);
    public static SimpleDateFormat hhmmaColonSeparated = new SimpleDateFormat("hh:mm a", Locale.US);

    public static SimpleDateFormat dd = new SimpleDateFormat("dd", Locale.US);

    public static SimpleDateFormat EEE = new SimpleDateFormat("EEE", Locale.US);

    public static SimpleDateFormat MMM = new SimpleDateFormat("MMM", Locale.US);

    /**
     * Pattern text matching the MMMddyyyy formatter, for callers that need a String rather than a
     * formatter.
     */
    public static final String MMM_DD_YYYY = "MMM dd, yyyy";

    public static SimpleDateFormat ddMMM = new SimpleDateFormat("dd MMM", Locale.US);
    /**
     * Has no Locale, so month abbreviations follow the device default, unlike ddMMM above.
     */
    public static SimpleDateFormat MMMdd = new SimpleDateFormat("MMM dd");

    /**
     * Get departureTime from the getdepdate response to
     * hh:mm a format
     *
     * @param fromJson the departureDate from json response
     * @return hh:mm a
     */
    public static String getTimeFromYyyyMMddHHmmss(String fromJson) {
        // Stays empty when parsing fails, so callers get "" rather than null.
        String result = "";
        try {
            // Both formats here have no Locale, so the AM/PM marker follows the default locale;
            // e.g. "2013-01-18 14:05:00" gives "02:05 PM" in English.
            SimpleDateFormat initialFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = initialFormat.parse(fromJson);
            @SuppressWarnings("ConstantConditions")
            SimpleDateFormat finalFormat = new SimpleDateFormat("hh:mm a");
            result = finalFormat.format(date);
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return result;
    }

    public static String getDateFromYyyyMMddHHmmss(String fromJson) {
        String result = "";
        try {
            // Only the date part survives the round trip, e.g. "2013-01-18 09:30:00" gives
            // "2013-01-18".
            SimpleDateFormat initialFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = initialFormat.parse(fromJson);
            @SuppressWarnings("ConstantConditions")
            SimpleDateFormat finalFormat = new SimpleDateFormat("yyyy-MM-dd");
            result = finalFormat.format(date);
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return result;
    }

    /**
     * Humanize the given date into meaningful String ,
     * like "Tue, 13 Jan".
     *
     * @param dateToCoonvert the date to convert.
     *                       <p/>
     *                       e.g: 13/01/2012.
     * @return humanized String of date.
     */
    public static String humanizeString(final String dateToCoonvert) {
        // Starts at the current time; if parsing fails the calendar is left unchanged, so the
        // method returns today's date in EEE, dd MMM form.
        Calendar cal = Calendar.getInstance();
        try {
            // Input must be dd/MM/yyyy, e.g. "13/01/2012" gives "Fri, 13 Jan".
            cal.setTime(ddMMyyyySlashSeparated.parse(dateToCoonvert));
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return DateUtils.EEEddMMM.format(cal.getTime());

    }

    /**
     * Same as humanizeString but reads an ISO string with a numeric offset, e.g.
     * "2013-01-18T10:12:00+0530"; on failure it also falls back to today.
     */
    public static String humnizeString(final String dateToCoonvert) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(yyyyMMddTHHmmssZ.parse(dateToCoonvert));
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return DateUtils.EEEddMMM.format(cal.getTime());
    }

    /**
     * To check weekend.
     *
     * @param dateToConvert the date to convert
     * @return true, if is weekend
     */
    public static boolean isWeekend(final Date dateToConvert) {
        // EEE is Locale.US, so the day name is always an English abbreviation such as "Sat", which
        // the case-insensitive checks below match.
        String dayName = DateUtils.EEE.format(dateToConvert);
        return dayName.equalsIgnoreCase("sat") || dayName.equalsIgnoreCase("sun");
    }

    /**
     * Humanize string.
     *
     * @param dateToCoonvert the date to coonvert
     * @return the string
     */
    public static String humanizeStringyyyyMMdd(final String dateToCoonvert) {
        Calendar cal = Calendar.getInstance();
        try {
            // Expects eight digits, e.g. "20131028" gives "Mon, 28 Oct"; on failure today's date
            // is formatted instead.
            cal.setTime(yyyyMMdd.parse(dateToCoonvert));
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return DateUtils.EEEddMMM.format(cal.getTime());
    }

    /**
     * Only reorders the format: "2013-10-28" becomes "20131028"; a parse failure yields today's
     * date in that compact form.
     */
    public static String humanizeStringyyyyMMddHiphenSeparated(final String dateToCoonvert) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(yyyyMMddHiphenSeparated.parse(dateToCoonvert));
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return DateUtils.yyyyMMdd.format(cal.getTime());
    }

    /**
     * Humanize string to its short month name.
     *
     * @param dateToCoonvert the date to coonvert
     * @return the string
     */
    public static String humanizeStringMMM(final String dateToCoonvert) {
        // Returns just the English short month, e.g. "2013-10-28" gives "Oct".
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(yyyyMMddHiphenSeparated.parse(dateToCoonvert));
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return DateUtils.MMM.format(cal.getTime());
    }

    /**
     * Parses and formats with the same pattern, so the result keeps the input's month and day and
     * pads the day, e.g. "Jan 5" gives "Jan 05"; the parsed year is not kept.
     */
    public static String humanizeStringMMMMdd(final String dateToCoonvert) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(MMMdd.parse(dateToCoonvert));
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return DateUtils.MMMdd.format(cal.getTime());
    }

    public static String humanizeDateReviews(final Date dateToConvert) {
        // E.g. a date of 18 January 2013 gives "18 Jan, 2013".
        return DateUtils.ddMMMyyyy.format(dateToConvert);
    }

    public static String humanizeDate(final Date dateToConvert) {
        return DateUtils.ddMMyyyySlashSeparated.format(dateToConvert);
    }

    public static String getYyyyMMddHiphenSeparatedFromDate(final Date dateToConvert) {
        return DateUtils.yyyyMMddHiphenSeparated.format(dateToConvert);
    }

    public static String humanizeDateHiphenSeparated(final Date dateToConvert) {
        return DateUtils.ddMMyyyyHiphenSeparated.format(dateToConvert);
    }

    public static String humanizeDateSlashSeparated(final Date dateToConvert) {
        return yyyyMMddSlashSeparated.format(dateToConvert);
    }

    /**
     * Produces the same dd/MM/yyyy text as humanizeDate.
     */
    public static String localyticDateSlashSeparated(final Date dateToConvert) {
        return ddMMyyyySlashSeparated.format(dateToConvert);
    }

    /**
     * Humanize string.
     *
     * @param dateToCoonvert the date to coonvert
     * @return the string
     */
    public static String humanizeStringWithDate(final Date dateToCoonvert) {
        return DateUtils.EEEddMMM.format(dateToCoonvert);
    }

    public static String humanizeStringWithSingleDate(final Date dateToCoonvert) {
        return DateUtils.EEEdMMM.format(dateToCoonvert);
    }

    /**
     * E.g. 5 January 2013 gives "Sat, 5 Jan 2013".
     */
    public static String humanizeStringWithSingleDateAndYear(final Date dateToCoonvert) {
        return DateUtils.EEEdMMMyyyy.format(dateToCoonvert);
    }

    /**
     * Humanize string with yyyymmdd.
     *
     * @param dateToCoonvert the date to coonvert
     * @return the string
     */
    public static String humanizeStringWithYYYYDDMM(final Date dateToCoonvert) {
        // E.g. 28 October 2013 gives "20131028", i.e. year, month, day despite the method name.
        String dateReturned = "";
        SimpleDateFormat initDateFormat = yyyyMMdd;
        dateReturned = initDateFormat.format(dateToCoonvert);
        return dateReturned;
    }

    /**
     * Method specified for header date.
     * It gives the date in the form of:eg- 09 Sep
     *
     * @param dateToCoonvert the date to coonvert
     * @return the string
     */
    public static String headerHumanizeDate(final Date dateToCoonvert) {
        return DateUtils.ddMMMSpaceSeparated.format(dateToCoonvert);
    }

    /**
     * Date from string.
     *
     * @param stringToConvert the string to convert
     * @return the date
     */
    public static Date dateFromString(final String stringToConvert) {
        // Defaults to the day-first slash pattern with a 24-hour time, e.g. "18/01/2013 10:12".
        return dateFromString(stringToConvert, ddMMyyyyHHmmSlashSeparated);
    }

    /**
     * Returns null for null or empty input without parsing and also on any parse error, so callers
     * must check the result before calling getTime().
     */
    public static Date dateFromString(final String stringToConvert, SimpleDateFormat dateFormat) {
        Date date = null;
        if (!TextUtils.isEmpty(stringToConvert)) {
            try {
                date = dateFormat.parse(stringToConvert);
            } catch (Exception e) {
                if (stringToConvert != null && dateFormat != null) {
                    // Priority 6 is Android's error level; the raw input and the pattern are
                    // logged so a failed parse can be matched to its format.
                    Crashlytics.log(6, "date", stringToConvert + " " + dateFormat.toLocalizedPattern());
                }
                CleartripUtils.handleException(e);
            }
        }
        return date;
    }

    /**
     * Returns null when formatting throws, e.g. for a null date or null formatter, after logging
     * both values when neither is null.
     */
    public static String dateToString(Date date, SimpleDateFormat dateFormat) {
        String dateStr = null;
        try {
            dateStr = dateFormat.format(date);
        } catch (Exception e) {
            if (date != null && dateFormat != null) {
                Crashlytics.log(6, "date", date.toString() + " " + dateFormat.toLocalizedPattern());
            }
            CleartripUtils.handleException(e);
        }
        return dateStr;
    }

    @Nullable
    public static String getItineraryStringTimeFromDate(String time, SimpleDateFormat simpleDateFormat) {
        String formattedTime = null;
        try {
            Date date = DateUtils.dateFromString(time, simpleDateFormat);
            SimpleDateFormat newFormat;
            //zero minutes: show the hour only
            if (isMinutesAvailable(date)) {
                newFormat = new SimpleDateFormat("EEE, d MMM - h a");
            } else {
                newFormat = new SimpleDateFormat("EEE, d MMM - h:mm a");
            }
            formattedTime = newFormat.format(date);
        } catch (Exception e) {
        }
        return formattedTime;
    }

    /**
     * Date from hiphen separated string.
     *
     * @param dateString the date string
     * @return the date
     */
    public static Date dateFromHiphenSeparatedString(final String dateString) {
        return dateFromString(dateString, ddMMyyyyHiphenSeparated);
    }

    /**
     * Date from slash separated string.
     *
     * @param dateString the date string
     * @return the date
     */
    public static Date dateFromSlashSeparatedString(final String dateString) {
        return dateFromString(dateString, ddMMyyyySlashSeparated);
    }

    /**
     * E.g. "20131028" gives 28 October 2013 at local midnight; bad or empty input gives null.
     */
    public static Date dateFromyyyyMMddString(final String dateString) {
        return dateFromString(dateString, yyyyMMdd);
    }

    /**
     * Method returns duration between dt and dr, each given as a day offset
     * from baseDate followed by a HH:mm time.
     *
     * @param dt       the start day offset and time
     * @param dr       the end day offset and time
     * @param baseDate: departure date of search
     * @return the transit duration
     */
    public static String getTransitDurationIntl(final String dt, final String dr,
                                                final Date baseDate) {
        // Each of dt and dr is "dayOffset HH:mm", e.g. "1 01:30"; the offset is added to baseDate,
        // written as dd/MM/yyyy, and the time is appended to form a ddMMyyyyHHmmSlashSeparated
        // string.
        SimpleDateFormat jsonDateFormat = ddMMyyyySlashSeparated;
        Date startDate;
        // Splits on whitespace, so the time must be the second token; a string without a space
        // leaves days[1] missing.
        String[] days = dt.split("\\s+");
        String dayNum = days[0];
        Long day = Long.parseLong(dayNum);
        // E.g. base 18/01/2013 with offset 1 moves to 19/01/2013; only the date part is kept, so
        // baseDate's own time of day is dropped by the format.
        long newTime = baseDate.getTime() + (MILLIS_IN_DAY * day);
        String newdate = jsonDateFormat.format(newTime) + " " + days[1];
        startDate = DateUtils.dateFromString(newdate);

        Date endDate;
        days = dr.split("\\s+");
        dayNum = days[0];
        day = Long.parseLong(dayNum);
        newTime = baseDate.getTime() + (MILLIS_IN_DAY * day);

        newdate = jsonDateFormat.format(newTime) + " " + days[1];
        endDate = DateUtils.dateFromString(newdate);
        // Worked case: dt "0 22:00", dr "1 01:30" on 18/01/2013 gives 22:00 to 01:30 next day,
        // delta 12600 seconds, shown as "3h 30m".
        long delta = (endDate.getTime() - startDate.getTime()) / 1000;
        String outboundFullduration = delta + "";
        return getDurationFromString(outboundFullduration);
    }

    /**
     * Method returns duration between the departure and arrival
     * date and time.
     *
     * @param depdate  the departure date
     * @param deptime  the departure time
     * @param arrdate  the arrival date
     * @param arrtime  the arrival time
     * @param baseDate: departure date of search
     * @return the transit duration intl json v2
     */
    public static String getTransitDurationIntlJsonV2(final String depdate, final String deptime, final String arrdate, final String arrtime, final Date baseDate) {
        Date startDate;
        // Dates must be dd/MM/yyyy and times HH:mm, since the joined text is read by the
        // single-argument dateFromString.
        String newdate = depdate + " " + deptime;
        startDate = DateUtils.dateFromString(newdate);

        Date endDate;
        newdate = arrdate + " " + arrtime;
        endDate = DateUtils.dateFromString(newdate);
        // Seconds between the two instants, passed as text to getDurationFromString; a negative
        // span yields negative hours and minutes.
        long delta = (endDate.getTime() - startDate.getTime()) / 1000;
        String outboundFullduration = delta + "";
        return getDurationFromString(outboundFullduration);
    }

    /**
     * Gets the date string for the given day offset from the base date.
     *
     * @param baseDate  the base date
     * @param dayOffset the number of days after the base date
     * @return the date string on index
     */
    public static String getDateStringOnIndex(final Date baseDate,
                                              final int dayOffset) {

        // Negative offsets match neither branch, so they return an empty string.
        String humanizedDate = "";
        SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;
        switch (dayOffset) {
            case 0:
                // Formats to dd/MM/yyyy and back through humanizeString, so offset 0 gives e.g.
                // "Fri, 18 Jan" for 18/01/2013.
                humanizedDate = humanizeString(DateUtils.humanizeDate(baseDate));
                break;
            default:
                if (dayOffset > 0) {
                    // Adds whole 24-hour blocks, e.g. offset 3 from 18/01/2013 gives "Mon, 21
                    // Jan".
                    long newTime = baseDate.getTime() + (MILLIS_IN_DAY * dayOffset);
                    humanizedDate = humanizeString(sdf.format(newTime));
                }
                break;
        }
        return humanizedDate;
    }

    /**
     * Gets the duration from string.
     *
     * @param duration the duration
     * @return the duration from string
     */
    public static String getDurationFromString(final String duration) {
        // Input is a count of seconds as text; anything Long.valueOf cannot read is reported and
        // leaves "".
        String durationstring = "";
        try {
            // E.g. 12600 seconds: 12600 / 3600 = 3 hours, 12600 % 3600 = 1800, 1800 / 60 = 30
            // minutes, giving "3h 30m".
            long durationlongh = Long.valueOf(duration) / 3600;
            long durationlongm = (Long.valueOf(duration) % 3600) / 60;
            // Zero minutes drop the minute part, e.g. 7200 gives "2h"; zero hours show only
            // minutes, so 59 seconds gives "0m"; leftover seconds are always dropped.
            if (durationlongh != 0 && durationlongm!=0) {
                durationstring = durationlongh + "h " + durationlongm + "m" ;
            }else if(durationlongh!=0){
                durationstring = durationlongh + "h";
            }else{
                durationstring = durationlongm + "m" ;
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return durationstring;
    }

    /**
     * Drops everything from the first '+' so the offset is ignored and the wall-clock time is
     * kept, e.g. "2013-01-22T23:45:00+05:30" gives "Tue, 22 Jan+23:45".
     */
    public static String getDateTimeFromGMTString(final String GMTString) {
        String finalString = null;
        try {
            String formattedDate = GMTString.split("\\+")[0];
            Date dateInGMT = yyyyMMddTHHmmss.parse(formattedDate);
            finalString = EEEddMMMHHmm.format(dateInGMT);
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return finalString;
    }

    public static String getFormattedDateEEEddMMMdothhmma(String GMTString) {
        String finalString = "";
        try {
            // Expects "yyyy-MM-dd HH:mm:ss", e.g. "2013-01-18 22:05:00" gives "Fri, 18 Jan • 10:05
            // PM"; a parse failure returns "".
            Date date = yyyyMMddHHmmss.parse(GMTString);
            finalString = EEEddMMMdothhmma.format(date);
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return finalString;
    }

    public static String getFormattedDate(String date) {
        String finalString = "";
        try {
            // E.g. "2013-10-28" gives "Mon, 28 Oct, 2013"; a parse failure returns "".
            Date newdate = yyyyMMddHiphenSeparated.parse(date);
            finalString = EEEddMMMyyyy.format(newdate);
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return finalString;
    }

    public static String getFormattedDateWithTime(String GMTString) {
        String finalString = "";
        try {
            Date date = yyyyMMddHHmmss.parse(GMTString);
            // On the hour it drops the minutes: 10:00 gives "Fri, 18 Jan, 2013 - 10 AM", while
            // 10:30 gives "... - 10:30 AM", both in the default locale.
            @SuppressWarnings("ConstantConditions") SimpleDateFormat finalFormat
                    = isMinutesAvailable(date) ?
                    new SimpleDateFormat("EEE, dd MMM, yyyy - h a")
                    : new SimpleDateFormat("EEE, dd MMM, yyyy - h:mm a");
            finalString = finalFormat.format(date);
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return finalString;
    }

    /**
     * Each leg's getDr() is read as a number of seconds and the values are summed, so an empty
     * list gives "0m" and two legs of 3600 and 1800 give "1h 30m".
     */
    public static String getDurationInternationalJsonV2(List<Leg> jOurocustom, Date depDate) {
        long newdur = 0;
        for (int i = 0; i < jOurocustom.size(); i++) {
            newdur += Long.parseLong(jOurocustom.get(i).getDr());
        }
        return getDurationFromString(String.valueOf(newdur));
    }

    public static boolean isDateInPast(final Date dateToConvert) {
        // Starts as true and is cleared only when the date is today or later, so a date earlier
        // today still counts as not in the past.
        boolean flag = true;
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = ddMMyyyySlashSeparated;

        // Compares calendar days only: both dates are written as dd/MM/yyyy in the default time
        // zone and split into day, month and year numbers.
        String toConvertDate = dateFormat.format(dateToConvert);
        String localDate = dateFormat.format(currentDate);

        String[] tempForToDate = toConvertDate.split("/");
        String[] tempForCurrentDate = localDate.split("/");

        int toDay = Integer.parseInt(tempForToDate[0]);
        int toMonth = Integer.parseInt(tempForToDate[1]);
        int toYear = Integer.parseInt(tempForToDate[2]);
        int currentDay = Integer.parseInt(tempForCurrentDate[0]);
        int currentMonth = Integer.parseInt(tempForCurrentDate[1]);
        int currentYear = Integer.parseInt(tempForCurrentDate[2]);

        // compare year first, then month, then day
        if (toYear > currentYear
                || (toYear == currentYear && (toMonth > currentMonth
                || (toMonth == currentMonth && toDay >= currentDay)))) {
            flag = false;
        }

        return flag;
    }

    public static boolean isSameDate(final Date date1, final Date date2) {

        // Compares day of month, month and year in the default time zone, so two instants on the
        // same local day match whatever their times.
        boolean compare = true;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        if (calendar.get(Calendar.DATE) != calendar2.get(Calendar.DATE)
                || calendar.get((Calendar.MONTH)) != calendar2.get((Calendar.MONTH))
                || calendar.get((Calendar.YEAR)) != calendar2.get((Calendar.YEAR))) {
            compare = false;
        }
        return compare;
    }

    public static String getDurationWithDays(String duration) {
        try {
            // Expects an "Nh" first token, optionally followed by the rest after one space, e.g.
            // "26h 15m" splits into "26h" and "15m".
            String[] durationTemp = duration.split(" ", 2);
            String durationH = durationTemp[0];
            String timeAdd = "";
            if (durationTemp.length == 2)
                timeAdd = durationTemp[1];
            // Reads the digits before the first "h"; input without one throws, is reported, and
            // the duration is returned unchanged.
            int hourVal = Integer.parseInt(durationH.substring(0, durationH.indexOf("h")));
            // Under 24 hours days is 0 and the input is returned as is, e.g. "5h 20m".
            int days = hourVal / 24;
            if (days != 0) {
                int hours = hourVal % 24;
                StringBuilder sb = new StringBuilder();
                // Whole days: "24h 10m" gives "1d 10m", while "26h 15m" keeps the 2 leftover hours
                // and gives "1d 2h 15m".
                if (hours == 0)
                    sb.append(days + "d " + timeAdd);
                else
                    sb.append(days + "d " + hours + "h" + (TextUtils.isEmpty(timeAdd) ? "" : " " + timeAdd));
                duration = sb.toString();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return duration;
    }

    public static boolean isMinutesAvailable(Date date) {
        // The "mm" pattern yields two digits with no colon, so the split leaves one element and
        // the check is true only when the minute is 00.
        String min_str = new SimpleDateFormat("mm").format(date);
        String[] minutes = min_str.split(":");
        return minutes[0].equals("00");
    }

    public static String getMonthNameFromDate(Calendar calendar) {
        // Uses Android's DateFormat, which writes the full month name in the default locale.
        String Month = DateFormat.format("MMMM", calendar).toString(); // June
        return Month;
    }

    public static boolean isWithinRange(Date startDate, Date endDate, Date validDate) {
        boolean isWithinRange = true;
        // before and after are strict, so dates equal to startDate or endDate count as within
        // range.
        if (validDate.before(startDate) || validDate.after(endDate)) {
            isWithinRange = false;
        }
        return isWithinRange;
    }

    public static int getNumberDaysBtw(Date fromDate, Date date) {
        int daySubtract = 0;
        try {
            //zero out all time related fields
            Calendar calFrom = Calendar.getInstance();
            calFrom.setTime(fromDate);
            calFrom.set(Calendar.HOUR_OF_DAY, 0);
            calFrom.set(Calendar.MINUTE, 0);
            calFrom.set(Calendar.SECOND, 0);
            calFrom.set(Calendar.MILLISECOND, 0);
            //zero out all time related fields
            Calendar calTo = Calendar.getInstance();
            calTo.setTime(date);
            calTo.set(Calendar.HOUR_OF_DAY, 0);
            calTo.set(Calendar.MINUTE, 0);
            calTo.set(Calendar.SECOND, 0);
            calTo.set(Calendar.MILLISECOND, 0);
            long start = calFrom.getTimeInMillis();
            long end = calTo.getTimeInMillis();
            // Each midnight is turned into whole days since the epoch before subtracting, so a
            // later date gives a positive count and an earlier one a negative count.
            daySubtract = (int) (TimeUnit.MILLISECONDS.toDays(end) - TimeUnit.MILLISECONDS.toDays(start));
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return daySubtract;
    }

    public static int getNumberOfDaysBtwByIgnoringHours(Date date, Date checkInTime) {
        int daySubtract = 0;

        try {
            // Counts complete 24-hour periods, truncated toward zero: 36 hours apart gives 1, and
            // 23 hours gives 0.
            daySubtract = (int) TimeUnit.DAYS.convert(checkInTime.getTime() - date.getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return daySubtract;
    }

    public static int getNumberHoursBtw(Date fromDate, Date date) {
        int hrsDiff = 0;
        try {
            long diff = date.getTime() - fromDate.getTime();
            // Truncates toward zero, e.g. 90 minutes gives 1 and minus 90 minutes gives -1; the
            // long is cast to int.
            hrsDiff = (int) TimeUnit.MILLISECONDS.toHours(diff);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return hrsDiff;
    }

    public static int getNumberMinutesBtw(Date fromDate, Date date) {
        int minDiff = 0;
        try {
            long diff = date.getTime() - fromDate.getTime();
            // E.g. 150 seconds apart gives 2; a span beyond int range wraps on the cast.
            minDiff = (int) TimeUnit.MILLISECONDS.toMinutes(diff);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return minDiff;
    }

    public static int getNumberSecondsBtw(Date fromDate, Date date) {
        int secDiff = 0;
        try {
            long diff = date.getTime() - fromDate.getTime();
            // Millisecond remainders are dropped, e.g. 2999 ms gives 2.
            secDiff = (int) TimeUnit.MILLISECONDS.toSeconds(diff);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return secDiff;
    }

    public static String getCurrentDateInSpecificFormat(Calendar cal) {
        // The suffix is placed inside quotes so it is written literally, e.g. day 22 gives " 22nd
        // January 2013" with a leading space.
        String suffix = getDayNumberSuffix(cal.get(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat(" d'" + suffix + "' MMMM yyyy")
                .format(cal.getTime());
    }

    /**
     * Converts and return time in "HH:mm" format to user friendly string.
     *
     * @param hhMMTimeString time string in HH:mm parttern (Formed by concatinating hour and minutes)
     * @return formatted time string in a pattern which is user friendly. (eg- will return 4 PM instead of 4:00 PM)
     */
    public static String getTaggedTimeFromString(String hhMMTimeString) {
        String formattedTime = "";
        try {
            // Expects 24-hour "HH:mm": "16:00" gives "4 PM" and "16:30" gives "4:30 PM",
            // uppercased; a parse failure returns "".
            Date date = HHmmColonSeparated.parse(hhMMTimeString);
            @SuppressWarnings("ConstantConditions") SimpleDateFormat finalFormat
                    = isMinutesAvailable(date) ?
                    new SimpleDateFormat("h a")
                    : new SimpleDateFormat("h:mm a");
            formattedTime = finalFormat.format(date).toUpperCase();
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return formattedTime;
    }

    private static String getDayNumberSuffix(int day) {
        // 11, 12 and 13 take "th" before the last-digit switch, so 12 is "12th" while 22 is
        // "22nd".
        if (day >= 11 && day <= 13) {
            return "th";
        }
        // Uses the last digit: 1, 21 and 31 get "st", 2 and 22 "nd", 3 and 23 "rd", all others
        // "th".
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Parses with the caller's format, then writes the date and time with no spaces around the
     * dash, e.g. "Tue, 22 Jan-2 PM"; any failure is reported and returns "".
     */
    public static String getTimeMarker(SimpleDateFormat simpleDateFormat, String timeString) {
        String formattedTime = "";
        try {
            Date date = simpleDateFormat.parse(timeString);
            @SuppressWarnings("ConstantConditions") SimpleDateFormat finalFormat
                    = isMinutesAvailable(date) ?
                    new SimpleDateFormat("EEE, d MMM-h a")
                    : new SimpleDateFormat("EEE, d MMM-h:mm a");
            formattedTime = finalFormat.format(date);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return formattedTime;
    }

    /**
     * E.g. 0 milliseconds with yyyyMMdd gives "19700101" in a time zone at or ahead of UTC.
     */
    public static String getDateFromMilliSeconds(long milliSeconds, java.text.DateFormat dateFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return dateFormat.format(calendar.getTime());
    }

    public static String getDateAndMonthFromDate(String DateString) {

        String finalDateString = "";
        try {
            // Any parse error is only printed, leaving an empty result; a successful parse gives
            // "dd MMM", e.g. "18 Jan".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date parsedDate = dateFormat.parse(DateString);
            finalDateString = DateUtils.ddMMMSpaceSeparated.format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalDateString;
    }

    public static String getDateAndMonthFromDateReview(String DateString) {
        String finalDateString = "";
        // Null or empty input returns "" without parsing.
        if (!TextUtils.isEmpty(DateString)) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date parsedDate = dateFormat.parse(DateString);

                Calendar parsedCalendar = Calendar.getInstance();
                parsedCalendar.setTime(parsedDate);
                int year1 = parsedCalendar.get(Calendar.YEAR);
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTime(new Date()); //getting current date
                // Same day as now gives "today", another day this year gives "18 Jan", and another
                // year gives "18 Jan, 2013".
                if (year1 == currentCalendar.get(Calendar.YEAR)) {
                    if (parsedCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                            && parsedCalendar.get(Calendar.DATE) == currentCalendar.get(Calendar.DATE)) {
                        finalDateString = "today";
                    } else {
                        finalDateString = DateUtils.ddMMMSpaceSeparated.format(parsedDate);
                    }
                } else {
                    finalDateString = DateUtils.ddMMMyyyy.format(parsedDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finalDateString = "";
            }
        }
        return finalDateString;
    }

    public static java.text.DateFormat getGMT_DDMMMdateFormat() {
        // A new instance per call, fixed to the +05:30 offset so output does not depend on the
        // device time zone.
        java.text.DateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        return dateFormat;
    }

    public static java.text.DateFormat getGMT_MMMMdddateFormat() {
        java.text.DateFormat dateFormat = new SimpleDateFormat("MMMM dd", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        return dateFormat;
    }

    /**
     * Convert string to string.
     *
     * @param inFormat  SimpleDateFormat for input date.
     * @param outFormat SimpleDateFormat for output date.
     * @param date      String containing date.
     * @return formatted date.
     */
    public static String convertStringToString(SimpleDateFormat inFormat, SimpleDateFormat outFormat, String date) {
        String result = "";
        try {
            // Any ParseException leaves "", e.g. reading "18/01/2013" with ddMMyyyySlashSeparated
            // and writing with yyyyMMdd gives "20130118".
            result = outFormat.format(inFormat.parse(date));
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return result;
    }

    /**
     * Convert date to epoch.
     *
     * @param date Date object
     * @return Epoch time
     */
    public static long convertDateToEpoch(Date date) {
        long epochTime = 0;
        try {
            // A null date gives 0 rather than throwing.
            if (date != null) {
                epochTime = date.getTime();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return epochTime;
    }

    /**
     * Returns time left until midnight in mills
     *
     * @return time in futher midnight from now in milli seconds
     */
    public static long getTimeLeftUntilMidnightinMillis() {
        // Five hours in milliseconds, returned only if the calculation below throws.
        long result = 5 * 60 * 60 * 1000;
        try {
            Calendar c = Calendar.getInstance();
            // Moves to tomorrow and clears the time fields, giving the next local midnight; at
            // 22:30 the result is about 5,400,000 ms.
            c.add(Calendar.DATE, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            result = c.getTimeInMillis() - System.currentTimeMillis();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return result;
    }
}
