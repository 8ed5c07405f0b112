/*
 * Shows a modal CalendarPickerView for choosing one date and returns the choice to the calling
 * screen. onCreate reads the intent extras (source, pType, productCode, preselected and minimum
 * dates), sets the header title, picks the selectable range by product, and preselects a date.
 * Tapping a date puts year, month and day in a result intent, writes the depart or return date
 * into the shared search criteria, logs an analytics event when opened from one-way flight
 * results, and closes the screen. getScreenName maps the same source and productCode extras to an
 * analytics screen name. Each method first checks for a runtime Hansel patch and runs it instead
 * of its body when one is present.
 */
package com.quanetia.android.widgets.calendar;

import android.content.Intent;
import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;
import com.squareup.timessquare.CalendarPickerView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@HanselInclude
public class CalendarViewActivity extends BaseActivity {

    /**
     * Current time in the default locale; it supplies only the default month and year for the
     * preselected and minimum dates.
     */
    private Calendar _calendar;
    private String pType;
    /**
     * Compared without a null check in onCreate and getScreenName, so callers must put a source
     * extra in the intent.
     */
    private String source;
    private String productCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(CalendarViewActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.calendar_view);
            _calendar = Calendar.getInstance(Locale.getDefault());
            Calendar nextYear = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            final CalendarPickerView datePickerView = (CalendarPickerView) findViewById(R.id.calendar_view);
            // The listener reads source only when a date is tapped; by then onCreate has already
            // assigned it below.
            datePickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onDateSelected", Date.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{date}).toPatchJoinPoint());
                    } else {

                        Calendar datePicked = Calendar.getInstance();
                        datePicked.setTime(date);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("year", datePicked.get(Calendar.YEAR));
                        // Calendar.MONTH is zero-based, so a date in March is returned as month 2.
                        returnIntent.putExtra("month", datePicked.get(Calendar.MONTH));
                        returnIntent.putExtra("day", datePicked.get(Calendar.DAY_OF_MONTH));
                        // tripType is echoed back so the caller can tell which date field the
                        // result belongs to.
                        returnIntent.putExtra("tripType", getIntent().getExtras().getString("tripType"));

                        setResult(52, returnIntent);

                        // The match ignores case; any value other than DEPART or RETURN leaves the
                        // search criteria untouched.
                        if ("DEPART".equalsIgnoreCase(getIntent().getExtras().getString("tripType"))) {
                            PreferencesManager.instance().getSearchCriteria().setDepartDate(datePicked.getTime());
                        } else if ("RETURN".equalsIgnoreCase(getIntent().getExtras().getString("tripType"))) {
                            PreferencesManager.instance().getSearchCriteria().setReturnDate(datePicked.getTime());
                        }

                        // Any exception from the logging block is reported and swallowed, so
                        // finish() below still runs and the result is delivered.
                        try {
                            if (source.equalsIgnoreCase("oneWayResults")) {
                                SearchCriteria searchCriteria = NewBaseActivity.mPreferencesManager.getSearchCriteria();
                                HashMap<String, Object> map = LogUtils.getFlightsMap();

                                map.put("date_selected", DateUtils.ddMMyyyySlashSeparated.format(datePicked.getTime()));
                                map.put("date_delta", String.valueOf(CleartripHotelUtils.getNumberOfNights(datePicked.getTime(), searchCriteria.getDepartDate())));
                                // Number of nights from now to the picked date.
                                map.put("d+x_new_date", String.valueOf(CleartripHotelUtils.getNumberOfNights(new Date(), datePicked.getTime())));

                                addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_CALENDAR_DATE_SELECTED, map, appRestoryedBySystem);
                            }
                        } catch (Exception ex) {
                            CleartripUtils.handleException(ex);
                        }
                        // Closing the screen hands the result set above back to the caller.
                        finish();
                    }
                }

                @Override
                public void onDateUnselected(Date date) {
                    // Unselecting a date does nothing unless a patch is supplied.
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onDateUnselected", Date.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{date}).toPatchJoinPoint());
                    }
                }
            });

            pType = getIntent().getExtras().getString("pType");
            source = getIntent().getExtras().getString("source");
            productCode = getIntent().getExtras().getString("productCode");
            Calendar preSelectedCal = Calendar.getInstance();
            // Without extras the preselected date is day 1 of the current month and year; the
            // month uses the same zero-based Calendar numbering.
            int day = getIntent().getIntExtra("Date", 1);
            int month = getIntent().getIntExtra("Month", _calendar.get(Calendar.MONTH));
            int year = getIntent().getIntExtra("Year", _calendar.get(Calendar.YEAR));
            // The minimum-date extras take effect only in the multicity branch below.
            int lowerLimitDay = getIntent().getIntExtra("minDay", 1);
            int lowerLimitMonth = getIntent().getIntExtra("minMonth", _calendar.get(Calendar.MONTH));
            int lowerLimitYear = getIntent().getIntExtra("minYear", _calendar.get(Calendar.YEAR));

            /* setting the header according to the view*/
            if (source.equalsIgnoreCase("tngDepart")) {
                setUpActionBarHeaderForModalWindow(getString(R.string.depart_on), "");

            } else if (source.equalsIgnoreCase("tngReturn")) {
                setUpActionBarHeaderForModalWindow(getString(R.string.return_on), "");

            } else if (source.equalsIgnoreCase("oneWayResults") || source.equalsIgnoreCase("trainsOneWayResults")) {
                setUpActionBarHeaderForModalWindow(getString(R.string.pick_another_date), "");
            }
            // This check runs after the source check, so a checkIn or checkOut title replaces any
            // title set from source.
            if (pType != null && pType.equals("checkIn")) {
                setUpActionBarHeaderForModalWindow(getString(R.string.check_in), "");

            } else if (pType != null && pType.equals("checkOut")) {
                setUpActionBarHeaderForModalWindow(getString(R.string.check_out), "");
            }
            // The start of the selectable range, used if the preselection fails: today, or the
            // caller's minimum date for multicity.
            Calendar fallbackCal = today;
            if (productCode != null && productCode.equalsIgnoreCase("train")) {
                // For trains the range runs from today to today plus the train search duration,
                // with today selected.
                Calendar cal = getMaxAllowedCalendarDateForTrains();
                datePickerView.init(today.getTime(), cal.getTime()).withSelectedDate(new Date());
            } else if (productCode != null && productCode.equalsIgnoreCase("multicity")) {
                // For multicity the range runs from the caller's minimum date to one year from
                // now, and nothing is selected here.
                nextYear.add(Calendar.YEAR, 1);
                Calendar minCal = Calendar.getInstance();
                minCal.set(Calendar.YEAR, lowerLimitYear);
                minCal.set(Calendar.MONTH, lowerLimitMonth);
                minCal.set(Calendar.DAY_OF_MONTH, lowerLimitDay);
                fallbackCal = minCal;
                datePickerView.init(minCal.getTime(),
                        nextYear.getTime());
            } else {
                nextYear.add(Calendar.YEAR, 1);
                datePickerView.init(today.getTime(),
                        nextYear.getTime()).withSelectedDate(new Date());
            }
            preSelectedCal.set(Calendar.YEAR, year);
            preSelectedCal.set(Calendar.MONTH, month);
            preSelectedCal.set(Calendar.DAY_OF_MONTH, day);
            // Because the kept time is slightly earlier than this fresh now, a preselection of
            // today also compares as before. It is then replaced by now, which is the same day,
            // and any past date is moved up to today.
            if (preSelectedCal.getTime().before(Calendar.getInstance().getTime())) {
                preSelectedCal = Calendar.getInstance();

            }
            // If passing the preselected date throws, the start of the range is passed instead and
            // the exception is reported.
            try {
                datePickerView.selectDate(preSelectedCal.getTime());
            } catch (Exception ex) {
                datePickerView.selectDate(fallbackCal.getTime());
                CleartripUtils.handleException(ex);
            }
        }

    }

    /**
     * Adds the train search duration in days to today's day of year and carries into the next year
     * when the total passes 365. For example, day 354 with a duration of 120 gives 474, so the
     * year becomes next year and the day becomes 474 % 365 = 109 in a non-leap current year. The
     * time of day stays that of the call.
     */
    private Calendar getMaxAllowedCalendarDateForTrains() {
        Patch patch = HanselCrashReporter.getPatch(CalendarViewActivity.class, "getMaxAllowedCalendarDateForTrains",
                null);
        if (patch != null) {
            return (Calendar) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int dateOfYear1 = cal.get(Calendar.DAY_OF_YEAR);

            dateOfYear1 = dateOfYear1 + PropertyUtil.getTrainSearchDuration(getApplicationContext());

            if (dateOfYear1 > 365) {
                year = year + 1;
                // getActualMaximum is taken on cal while it still holds the current year, so the
                // modulus is 365 or 366.
                dateOfYear1 = dateOfYear1 % cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.DAY_OF_YEAR, dateOfYear1);
            return cal;
        }
    }

    @Override
    public void onDestroy() {
        Patch patch = HanselCrashReporter.getPatch(CalendarViewActivity.class, "onDestroy", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            // With a patch present, the patch replaces the super.onDestroy() call entirely.
            return;
        }
        super.onDestroy();

    }

    @Override
    protected boolean saveInstanceState() {
        Patch patch = HanselCrashReporter.getPatch(CalendarViewActivity.class, "saveInstanceState", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Unpatched, answers false to the base activity's query.
        return false;
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(CalendarViewActivity.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Unpatched, always reports the stored data and preference manager data as consistent.
        return true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(CalendarViewActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        String source = getIntent().getExtras().getString("source");
        String productCode = getIntent().getExtras().getString("productCode");
        // tngDepart maps to the train search calendar when productCode is train and to the onward
        // flight calendar otherwise. Any source not matched here, including trainsOneWayResults,
        // falls through to the train results calendar.
        if (source.equalsIgnoreCase("tngDepart"))
            if (productCode != null && productCode.equalsIgnoreCase("train"))
                return LocalyticsConstants.TRAINS_SEARCH_CALENDAR.getEventName();
            else
                return LocalyticsConstants.FLIGHTS_ONWARD_CALENDAR_VIEW.getEventName();
        else if (source.equalsIgnoreCase("tngReturn"))
            return LocalyticsConstants.FLIGHTS_RETURN_CALENDAR_VIEW.getEventName();
        else if (source.equalsIgnoreCase("oneWayResults"))
            return LocalyticsConstants.FLIGHTS_SRP_CALENDAR_VIEW.getEventName();
        else
            return LocalyticsConstants.TRAINS_SRP_CALENDAR.getEventName();
    }
}
