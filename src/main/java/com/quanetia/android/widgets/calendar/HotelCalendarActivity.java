/*
 * Shows a one-year range calendar for choosing a start and an end date: hotel check-in and
 * check-out, or onward and return flights when the "flights" extra is set. onCreate reads the
 * dates and trip type from the launching intent, clamps them into the span from now to one year
 * ahead, and preselects them. The check-in and check-out radio buttons set isCheckin, which
 * decides whether onDateSelected or returnDate writes the start or the end. Setting the start
 * switches to the end tab by clicking it. A valid end either returns the dates through
 * setFinalResult or, in check-availability mode, saves them to the hotel search criteria.
 */
package com.quanetia.android.widgets.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsRoomsAndGuestsActivity;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;
import com.squareup.timessquare.CalendarPickerView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@HanselInclude
public class HotelCalendarActivity extends HotelsBaseActivity implements View.OnClickListener, CalendarPickerView.OnDateSelectedListener {

	@Bind(R.id.hotel_calendar_view)
	CalendarPickerView calendarView;

	@Bind(R.id.checkIn)
	RadioButton checkIn;

	@Bind(R.id.checkOut)
	RadioButton checkOut;

	/**
	 * True while the check-in tab is active. onDateSelected and returnDate read it to decide which
	 * end of the range a date sets.
	 */
	public boolean isCheckin = true;

	public boolean isCheckoutTabClicked = false;

	/**
	 * Formats the action-bar header. dateFormat below parses the incoming checkinDate and
	 * checkoutDate extras.
	 */
	public SimpleDateFormat simpleDateFormat = DateUtils.ddMMMSpaceSeparated;

	public SimpleDateFormat dateFormat = DateUtils.ddMMyyyySlashSeparated;

	/**
	 * Both are created in onCreate and then changed in place by later taps, so onDateSelected,
	 * returnDate and setFinalResult need onCreate to have run first.
	 */
	public Calendar checkin = null;
	public Calendar checkout = null;

	private String tripType = "CHECKIN";

    boolean isFlightsCall;

	/**
	 * currentYear is the instant onCreate ran and nextYear is one year after it. Together they
	 * bound every calendarView.init call, including the re-initialisations in onDateSelected.
	 */
	Calendar currentYear;

	Calendar nextYear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A hot patch, when present, replaces the method body
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
					.toPatchJoinPoint());
			return;
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_calendar_view);

		// Binding must come before setListeners and before every use of checkIn, checkOut and
		// calendarView.
		ButterKnife.bind(this);
        setListeners();

		// The launching intent must carry an extras bundle with checkinDate, checkoutDate and
		// tripType. Only a ParseException from the two dates is caught below.
		String checkinDate = getIntent().getExtras().getString("checkinDate");
		String checkoutDate = getIntent().getExtras().getString("checkoutDate");

		// The flights flag relabels the tabs, drops the nights subtitle in setHeaders, lets a
		// same-day range finish and selects result code 54.
		isFlightsCall = getIntent().getBooleanExtra("flights", false);
        if (isFlightsCall) {
            checkIn.setText(getString(R.string.onward));
            checkOut.setText(getString(R.string.return_));
        }
		checkin = Calendar.getInstance();
		checkout = Calendar.getInstance();

		// If a date fails to parse, the catch leaves that calendar, and any not yet parsed, at the
		// current instant. The clamping below then treats it like any other value.
		try {
			checkin.setTime(dateFormat.parse(checkinDate));
			checkout.setTime(dateFormat.parse(checkoutDate));
		} catch (ParseException e) {
			CleartripUtils.handleException(e);
		}

		setHeaders(checkin.getTime(), checkout.getTime());

		tripType = getIntent().getExtras().getString("tripType");

		Calendar today = Calendar.getInstance();
		Date dayBeforeToday = today.getTime();
		today.add(Calendar.DAY_OF_YEAR, 1);
		dayBeforeToday = today.getTime();

		// Opening on the end date: the click runs onClick, which clears isCheckin and checks the
		// check-out button before the calendar is built.
		if (tripType.equalsIgnoreCase("CHECKOUT") || tripType.equalsIgnoreCase("RETURN")) {
			isCheckoutTabClicked = false;
			checkOut.performClick();

		}

		currentYear = Calendar.getInstance();
		nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);

		// A start earlier than the current instant or later than one year ahead is replaced by
		// now, so the preselected start lies inside the range passed to init.
		if (checkin.before(currentYear) || checkin.after(nextYear))
			checkin = Calendar.getInstance();

		// Resets independently of check-in: if today is the 10th, check-out becomes the 12th. A
		// check-out of today (a same-day flight return) is kept.
		if (DateUtils.isDateInPast(checkout.getTime()) || checkout.after(nextYear)) {
			checkout = Calendar.getInstance();
			checkout.add(Calendar.DATE, 2);
		}

		// If selecting the two dates throws, the calendar is still set up over the same range in
		// range mode, just with nothing preselected, and the error is reported.
		try {

			List<Date> list = new ArrayList<Date>();
			list.add(checkin.getTime());
			list.add(checkout.getTime());

			calendarView.init(currentYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(list);
		} catch (Exception e) {
			calendarView.init(currentYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);
			CleartripUtils.handleException(e);
		}

	}

    private void setListeners() {
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "setListeners", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
        checkIn.setOnClickListener(this);
        checkOut.setOnClickListener(this);
        calendarView.setOnDateSelectedListener(this);
    }

	@Override
	public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
					.toPatchJoinPoint());
			return;
		}

		// Each branch sets both checked states explicitly, so exactly one tab shows as active
		// whichever button was clicked.
		if (v == checkIn) {
			isCheckin = true;
			checkIn.setChecked(true);
			checkOut.setChecked(false);
		}
		if (v == checkOut) {
			isCheckin = false;
			checkIn.setChecked(false);
			checkOut.setChecked(true);
		}

	}

	/**
	 * Uses today for the active tab when isToday is true and tomorrow otherwise. For example, on
	 * the 10th with isToday false, the 11th is used.
	 */
	public void returnDate(boolean isToday) {
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "returnDate", boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isToday)})
					.toPatchJoinPoint());
			return;
		}

		Calendar calculatedDate = Calendar.getInstance();
		if (!isToday)
			calculatedDate.add(Calendar.DAY_OF_YEAR, 1);

		// For the start, the end is pulled to the same day and only that date is marked, then the
		// check-out tab takes over.
		if (isCheckin) {
			isCheckoutTabClicked = true;
			checkin = calculatedDate;
			checkout.setTime(checkin.getTime());
			setHeaders(checkin.getTime(), checkout.getTime());
			calendarView.selectDate(checkin.getTime());
			checkOut.performClick();
		} else {
			checkout = calculatedDate;

			if (isCheckin) {
				isCheckoutTabClicked = true;
				checkin.setTime(checkin.getTime());
				checkout.setTime(checkout.getTime());
				setHeaders(checkin.getTime(), checkout.getTime());
				checkOut.performClick();
			} else {
				Intent result = new Intent();
				checkout.setTime(checkout.getTime());

				// An end before the start is raised to the start, which then makes the same-day
				// test below true.
				if (checkout.before(checkin)) {
					checkout.setTime(checkin.getTime());
					checkin.setTime(checkin.getTime());
				}
				// Dates are compared by year, month and day only, ignoring time of day. A same-day
				// range finishes for flights, but hotels show a message and keep the screen open.
				if (checkout.get(Calendar.YEAR) == checkin.get(Calendar.YEAR) && checkout.get(Calendar.MONTH) == checkin.get(Calendar.MONTH)
						&& checkout.get(Calendar.DAY_OF_MONTH) == checkin.get(Calendar.DAY_OF_MONTH)) {

                    if (isFlightsCall) {
                        setFinalResult(result);
                    } else {
                        CleartripUtils.showToast(self, getString(R.string.checkout_date_can_t_be_same_as_the_checkin_date));
                    }
				} else {

					// In check-availability mode the range is saved to the hotel search criteria
					// and the header is refreshed, but the screen stays open.
					if (getIntent().getExtras().getBoolean("isCheckAvail")) {
						hotelPreferencesManager.getHotelSearchCriteria().setCheckinDate(checkin.getTime());
						hotelPreferencesManager.getHotelSearchCriteria().setCheckoutDate(checkout.getTime());
						setHeaders(checkin.getTime(), checkout.getTime());
						isCheckoutTabClicked = false;
						checkOut.performClick();
					} else {
						setFinalResult(result);
					}
				}
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "onCreateOptionsMenu", Menu.class);
		if (patch != null) {
			// The patch's returned object is unwrapped to the boolean this callback must return.
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{menu}).toPatchJoinPoint()));
		}
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hotel_calendar_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "onOptionsItemSelected", MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{item}).toPatchJoinPoint()));
		}

		// Only the tick item returns the current dates, but every item is reported as handled by
		// returning true.
		if (item.getItemId() == R.id.correctTick) {
		    setFinalResult(new Intent());
		}
		return true;
	}

	@Override
	public void onDestroy() {
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "onDestroy", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.onDestroy();
	}

	public void setHeaders(Date checkin, Date checkout) {
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "setHeaders", Date.class, Date.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{checkin, checkout})
					.toPatchJoinPoint());
			return;
		}

		// Joins both formatted dates with " - ". For hotels only, it adds a subtitle with the
		// night count, singular only when the count is exactly 1, so 0 or 2 take the plural.
		String header = simpleDateFormat.format(checkin) + " - " + simpleDateFormat.format(checkout);

		int nights = CleartripHotelUtils.getNumberOfNights(checkin, checkout);

        String subHeader = "";
		if (!isFlightsCall) {
            if (nights == 1)
                subHeader = nights + getString(R.string._night);
            else
                subHeader = nights + getString(R.string._nights);
        }

		setUpActionBarHeaderForModalWindow(header, subHeader);

	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "getScreenName", null);
		if (patch != null) {
			// The patch's returned object is cast to the screen name.
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}

		String screenName;
		// tripType must be present. CHECKIN, ONWARD and RETURN match case-insensitively, and any
		// other value, CHECKOUT included, counts as the hotel check-out screen.
		if (getIntent().getExtras().getString("tripType").equalsIgnoreCase("CHECKIN")) {
			screenName = LocalyticsConstants.HOTEL_CALENDAR_CHECKIN.getEventName();
		} else if (getIntent().getExtras().getString("tripType").equalsIgnoreCase("ONWARD")) {
			screenName = LocalyticsConstants.FLIGHTS_ONWARD_CALENDAR_VIEW.getEventName();
		} else if (getIntent().getExtras().getString("tripType").equalsIgnoreCase("RETURN")) {
			screenName = LocalyticsConstants.FLIGHTS_RETURN_CALENDAR_VIEW.getEventName();
		} else {
			screenName = LocalyticsConstants.HOTEL_CALENDAR_CHECKOUT.getEventName();
		}
		return screenName;
	}

	@Override
	public void onDateSelected(Date date) {
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "onDateSelected", Date.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{date})
					.toPatchJoinPoint());
			return;
		}

		// Choosing the start moves the end to the same day and re-initialises the calendar with
		// only that date selected. This clears any earlier range before switching to the check-out
		// tab.
		if (isCheckin) {
			isCheckoutTabClicked = true;
			checkin.setTime(date);
			checkout.setTime(date);

			List<Date> list = new ArrayList<>();
			list.add(checkin.getTime());
			calendarView.init(currentYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(list);

			setHeaders(checkin.getTime(), checkout.getTime());
			checkOut.performClick();
		} else {
			Intent result = new Intent();
			checkout.setTime(date);

			// A tap before the start swaps the roles. With a check-in on the 10th, tapping the 8th
			// gives check-in the 8th and check-out the 10th.
			if (checkout.before(checkin)) {
				checkout.setTime(checkin.getTime());
				checkin.setTime(date);
			}
			List<Date> list = new ArrayList<>();
			list.add(checkin.getTime());
			list.add(checkout.getTime());

			// Re-initialising with both dates redraws the range, so the selection matches the
			// stored calendars even after a swap.
			calendarView.init(currentYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(list);

			if (checkout.get(Calendar.YEAR) == checkin.get(Calendar.YEAR) && checkout.get(Calendar.MONTH) == checkin.get(Calendar.MONTH)
					&& checkout.get(Calendar.DAY_OF_MONTH) == checkin.get(Calendar.DAY_OF_MONTH)) {

                if (isFlightsCall) {
                    setFinalResult(result);
                } else {
                    CleartripUtils.showToast(self, getString(R.string.checkout_date_can_t_be_same_as_the_checkin_date));
                }
			} else {

				// Check-availability mode saves the range to the hotel search criteria. Instead of
				// returning a result, it opens the rooms-and-guests screen with the same flag and
				// closes this one.
				if (getIntent().getExtras().getBoolean("isCheckAvail")) {
					hotelPreferencesManager.getHotelSearchCriteria().setCheckinDate(checkin.getTime());
					hotelPreferencesManager.getHotelSearchCriteria().setCheckoutDate(checkout.getTime());
					setHeaders(checkin.getTime(), checkout.getTime());
					isCheckoutTabClicked = false;
					checkOut.performClick();

					startActivity(new Intent(self, HotelsRoomsAndGuestsActivity.class).putExtra("isCheckAvail", true));
					finish();
				} else {
					setFinalResult(result);
				}
			}
		}
	}

	/**
	 * Packs both dates into the result as separate year, month and day extras, then closes the
	 * activity. The month is zero-based as Calendar.MONTH gives it, so March is 2.
	 */
	private void setFinalResult(Intent result) {
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "setFinalResult", Intent.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{result})
					.toPatchJoinPoint());
			return;
		}

		result.putExtra("checkoutmonth", checkout.get(Calendar.MONTH));
		result.putExtra("checkoutyear", checkout.get(Calendar.YEAR));
		result.putExtra("checkoutday", checkout.get(Calendar.DAY_OF_MONTH));
		result.putExtra("checkinmonth", checkin.get(Calendar.MONTH));
		result.putExtra("checkinyear", checkin.get(Calendar.YEAR));
		result.putExtra("checkinday", checkin.get(Calendar.DAY_OF_MONTH));

		if (isFlightsCall) {

			try {
				// The flight search criteria get only the date matching the trip type: check-in
				// for ONWARD, check-out for RETURN. Each is a fresh current-time calendar with
				// year, month and day copied over, so the current time of day is kept. A failure
				// is reported but the result is still set.
				if ("ONWARD".equalsIgnoreCase(getIntent().getExtras().getString("tripType"))) {
					Calendar departCalendar = Calendar.getInstance();
					departCalendar.set(Calendar.YEAR, checkin.get(Calendar.YEAR));
					departCalendar.set(Calendar.MONTH, checkin.get(Calendar.MONTH));
					departCalendar.set(Calendar.DAY_OF_MONTH, checkin.get(Calendar.DAY_OF_MONTH));

					PreferencesManager.instance().getSearchCriteria().setDepartDate(departCalendar.getTime());
				}
				if ("RETURN".equalsIgnoreCase(getIntent().getExtras().getString("tripType"))) {
					Calendar returnCalendar = Calendar.getInstance();
					returnCalendar.set(Calendar.YEAR, checkout.get(Calendar.YEAR));
					returnCalendar.set(Calendar.MONTH, checkout.get(Calendar.MONTH));
					returnCalendar.set(Calendar.DAY_OF_MONTH, checkout.get(Calendar.DAY_OF_MONTH));

					PreferencesManager.instance().getSearchCriteria().setReturnDate(returnCalendar.getTime());
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			// Result code 54 marks a flight selection and 100 a hotel one.
			setResult(54, result);

		} else {
			setResult(100, result);
		}
		finish();
	}

	@Override
	public void onDateUnselected(Date date) {
		// Apart from running a patch when one exists, unselecting a date changes nothing, and the
		// stored dates stay as they were.
		Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity.class, "onDateUnselected", Date.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{date})
					.toPatchJoinPoint());
		}
	}
}
