/*
 * Shows a month calendar for picking the activity date, limited to dates whose inventory has a
 * time slot with status "A", and writes the choice into the shared LclTtdPreferenceManager
 * singleton. onCreate reads the availability from that manager, builds inventoryMap keyed by date
 * and sets the picker's range from the first available date to the earlier of the search-duration
 * limit and the last available date. The selectable filter calls isDateValid, which also fills
 * dateSlotMap; onDateSelected then looks up the chosen day there. Depending on how many slots that
 * day has, it either stores a time and finishes or opens LclTtdTimePickActivity, whose return is
 * handled in onActivityResult.
 */
package com.quanetia.android.local.ttd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.holidays.model.AvailabilityObject;
import com.quanetia.android.holidays.model.InventoryObject;
import com.quanetia.android.local.common.model.LclAvailability;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;
import com.google.gson.reflect.TypeToken;
import com.squareup.timessquare.CalendarPickerView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every method first asks HanselCrashReporter for a patch under its own name and, when one exists,
 * applies it and returns its result instead of running the body below.
 */
@HanselInclude
public class LclTddCalendarActivity extends NewBaseActivity {

	/**
	 * Filled only by isDateValid, keyed by the hyphen-separated date string, so it holds just the
	 * dates that were checked and had an available slot.
	 */
	private HashMap<String, LclInventoryObject> dateSlotMap=new HashMap<>();
	/**
	 * Keyed by each inventory object's getDate() string; isDateValid looks dates up here using
	 * DateUtils.humanizeDate, so both must give the same format.
	 */
	private HashMap<String, LclInventoryObject> inventoryMap=new HashMap<>();
	private ArrayList<LclInventoryObject> inventoryObjectList;
	/**
	 * First inventory date with an available slot, used as the calendar's lower bound when not
	 * null.
	 */
	private Date nearestAvailableDate;
	/**
	 * Date already stored in the preference manager before this screen opened; a different new
	 * pick clears the stored time.
	 */
	private Date selectedDate;
	private Calendar localeCalendar;
	private LclAvailability lclAvailability;
	/**
	 * Reused by every isDateValid call rather than allocating a Calendar per date.
	 */
	Calendar validDateCalendarInstance;


	@Override 
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(LclTddCalendarActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { savedInstanceState}).toPatchJoinPoint());
			return;
		}

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.calendar_view);
		validDateCalendarInstance=Calendar.getInstance();
		localeCalendar=Calendar.getInstance(Locale.getDefault());
		Calendar nextYear = Calendar.getInstance();

		CalendarPickerView calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
		// The shared analytics map is changed in place: its "sv" entry is set before logging the
		// screen view.
		HashMap<String,Object> analyticsMap = LclTtdPreferenceManager.instance().getTtdDetailsCommonMap();
		lclAvailability = LclTtdPreferenceManager.instance().getTtdAvailability();
		if(lclAvailability!=null && lclAvailability.getCf()!=null)
		{
			Map<String, String> cf = lclAvailability.getCf();
			String val = cf.get("value");
			String per_pax = cf.get("per_pax");
			String type = cf.get("type");
			
			// "sv" becomes the raw value only when it is positive, per_pax is "false" and type is
			// "0"; a positive value with any other flags gives "-1", and a missing cf or a
			// non-positive value gives "0".
			if(NumberUtils.getDoubleValueFromString(val)>0)
			{
				if("false".equals(per_pax) && "0".equals(type))
				{
					analyticsMap.put("sv", val);
				}
				else
				{
					analyticsMap.put("sv", "-1");
				}
			}
			else
			{
				analyticsMap.put("sv", "0");
			}
		}
		else
		{
			analyticsMap.put("sv", "0");
		}
		
		addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_PICK_DATES_SCREEN_VIEWED, analyticsMap, appRestoryedBySystem);
		
		// Read before any selection happens, so it holds the date from an earlier visit and not
		// the one tapped now.
		selectedDate = LclTtdPreferenceManager.instance().getTtdSelectedDate();
		
		// Selecting a date stores the date and its inventory, then either finishes or opens the
		// time picker depending on the slot count and availability type.
		calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(final Date date) {
				Patch p = HanselCrashReporter.getPatch(getClass(), "onDateSelected", Date.class);
				if (p != null) {
					p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(p.getClassForPatch())
							.setMethod(p.getMethodForPatch()).setTarget(this)
							.setArguments(new Object []{date}).toPatchJoinPoint());
					return;
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				try {
					// Builds "d-M-yyyy" with a one-based month, then pads day and month to two
					// digits; 5 March 2024 gives "5-3-2024" and then the key "05-03-2024". The
					// lookup only finds an entry if humanizeDateHiphenSeparated produced the same
					// padded form.
					String sas = cal.get(Calendar.DATE)+"-"+ String.valueOf(cal.get(Calendar.MONTH) + 1)+"-"+cal.get(Calendar.YEAR);
					String[] split = sas.split("-");
					String dd = split[1];
					if(Integer.parseInt(split[1])<10)
					{
						dd="0"+split[1];
					}
					String ddd = split[0];
					if(Integer.parseInt(split[0])<10)
					{
						ddd="0"+split[0];
					}
					// A miss stores null, which the check below treats as having no time slots.
					LclInventoryObject tpdDATES = dateSlotMap.get(ddd + "-"+dd+"-" + split[2]);
					LclTtdPreferenceManager.instance().setTtdDateObjects(tpdDATES);
				}catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				
				LclTtdPreferenceManager.instance().setTtdSelectedDate(date);
				
				
				// A date with no inventory or no slots finishes the screen with the selected time
				// cleared.
				if(LclTtdPreferenceManager.instance().getTtdDateObjects() == null || LclTtdPreferenceManager.instance().getTtdDateObjects().getTimeSlots() == null || LclTtdPreferenceManager.instance().getTtdDateObjects().getTimeSlots().size()<=0)
				{
					// No time slots for the selected date
					LclTtdPreferenceManager.instance().setTtdSelectedTime(null);
					finish();
				}
				else{
					// For availability types other than "O", a single slot is picked
					// automatically; type "O", or a missing type, always goes to the time picker.
					if(lclAvailability!=null && !TextUtils.isEmpty(lclAvailability.getType()) && !lclAvailability.getType().equalsIgnoreCase("O"))
					{
						if(LclTtdPreferenceManager.instance().getTtdDateObjects().getTimeSlots().size() > 1)
						{
							// Keeps a previously chosen time only when the same date is picked
							// again.
							if(selectedDate!=null && !selectedDate.equals(date))
							{
								LclTtdPreferenceManager.instance().setTtdSelectedTime(null);
							}
							Intent timeIntent = new Intent(LclTddCalendarActivity.this,LclTtdTimePickActivity.class);
							startActivityForResult(timeIntent,100);
						}
						else{
							// The only slot's time is stored directly, so the time picker is
							// skipped.
							LclTtdPreferenceManager.instance().setTtdSelectedTime(LclTtdPreferenceManager.instance().getTtdDateObjects().getTimeSlots().get(0).getTime());
							finish();
						}
					}	
					else{
						if(selectedDate!=null && !selectedDate.equals(date))
						{
							LclTtdPreferenceManager.instance().setTtdSelectedTime(null);
						}
						Intent timeIntent = new Intent(LclTddCalendarActivity.this,LclTtdTimePickActivity.class);
						startActivityForResult(timeIntent,100);
					}
				}
			}

			@Override
			public void onDateUnselected(Date date) {
				// Unselecting a date does nothing beyond the patch check.
				Patch p = HanselCrashReporter.getPatch(getClass(), "onDateUnselected", Date.class);
				if (p != null) {
					p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(p.getClassForPatch())
							.setMethod(p.getMethodForPatch()).setTarget(this)
							.setArguments(new Object []{date}).toPatchJoinPoint());
				}
			}
		});


		Date today = new Date();
		// Initial month to show comes from intent extras; with none, it is the first day of the
		// current month and year.
		int date = getIntent().getIntExtra("Date", 1);
		int month = getIntent().getIntExtra("Month", localeCalendar.get(Calendar.MONTH));
		int year = getIntent().getIntExtra("Year", localeCalendar.get(Calendar.YEAR));

		try {

			new TypeToken<ArrayList<AvailabilityObject>>(){}.getType();

			// Read again here; if availability or its list is null, the exception is handled and
			// inventoryMap stays empty, so no date is selectable.
			lclAvailability = LclTtdPreferenceManager.instance().getTtdAvailability();

			inventoryObjectList = lclAvailability.getInventoryObjectList();
			for(LclInventoryObject inventoryObject: inventoryObjectList){
				inventoryMap.put(inventoryObject.getDate(), inventoryObject);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		setUpActionBarHeaderForModalWindow(getString(R.string.pick_day),"");

		nextYear.add(Calendar.DATE, 1);


		// End of the range is the search-duration limit, pulled in to the last available date when
		// that comes earlier.
		Calendar maxCal  = getMaxAllowedCalendarDateForActivity();
		Date lastAvailableDate = getLastAvailableDateForActivity();
		if (lastAvailableDate != null && lastAvailableDate.before(maxCal.getTime()))
		{
			maxCal.setTime(lastAvailableDate);
		}

		calendarView.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {

			@Override
			public boolean isDateSelectable(Date date) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "isDateSelectable", Date.class);
				if (patch != null) {
					return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch())
							.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object []{date})
							.toPatchJoinPoint()));
				}
				return isDateValid(date);
			}
		});

		// The selectable range runs from the nearest available date (or today) to the max allowed date

		Date minDate = today;
		// Falls back to today when no inventory date has an available slot.
		nearestAvailableDate = getNearestAvailableDateForActivity();
		if (nearestAvailableDate != null) {
			minDate = nearestAvailableDate;
		}

		// An empty range, with the start after the end, closes the screen without showing the
		// calendar.
		if (minDate!=null
				&& ( (minDate.before(maxCal.getTime())) || DateUtils.isSameDate(minDate,maxCal.getTime()))) {


			// The picker's end bound is exclusive, so passing one day past maxCal keeps maxCal
			// itself selectable.
			Calendar nextDateCal = Calendar.getInstance();
			nextDateCal.setTime(maxCal.getTime());
			nextDateCal.add(Calendar.DATE, 1);

			Date nextDate = nextDateCal.getTime();

			calendarView.init(minDate, nextDate).withSelectedDate(minDate);

			// Clamps the requested date into [minDate, maxCal] before selecting it; a request for
			// the 1st of a past month moves to minDate.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR,year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DATE, date);

			if(calendar.getTime().before(minDate))
			{
				calendar.setTime(minDate);
			}
			if(calendar.getTime().after(maxCal.getTime()))
			{
				calendar.setTime(maxCal.getTime());
			}

			calendarView.selectDate(calendar.getTime());
		} else {
			finish();
		}



	}

	/**
	 * Checks whether the date has an available time slot and caches its inventory for selection.
	 */
	public boolean isDateValid(Date date) {
		// Returns true for a date whose inventory entry has at least one slot with status "A",
		// recording that entry in dateSlotMap as a side effect.
		Patch p = HanselCrashReporter.getPatch(LclTddCalendarActivity.class, "isDateValid", Date.class);
		if (p != null) {
			return Conversions.booleanValue(p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this).setArguments(new Object []{date})
					.toPatchJoinPoint()));
		}
		validDateCalendarInstance.setTime(date);
		try {
			Calendar lastCalendar = getMaxAllowedCalendarDateForActivity();
			// Uses the inventoryMap key format; a date with no entry is not selectable.
			String dateStr = DateUtils.humanizeDate(validDateCalendarInstance.getTime());

			if(inventoryMap.containsKey(dateStr)){
				LclInventoryObject inventoryObject = inventoryMap.get(dateStr);
				for( InventoryObject timeSlot:inventoryObject.getTimeSlots()){
					if(timeSlot.getStatus().equalsIgnoreCase("A")){
						// Keyed with the hyphen-separated form that onDateSelected rebuilds from
						// the tapped date.
						dateSlotMap.put(DateUtils.humanizeDateHiphenSeparated(validDateCalendarInstance.getTime()), inventoryObject);
						return true;
					}
				}

			}

		} catch (Exception e1) {
			// Any failure, such as a slot with a null status, is handled and the date is treated
			// as not selectable.
			CleartripUtils.handleException(e1);
		}
		return false;

	}



	private Calendar getMaxAllowedCalendarDateForActivity() {
		Patch p = HanselCrashReporter.getPatch(LclTddCalendarActivity.class, "getMaxAllowedCalendarDateForActivity", null);
		if (p != null) {
			return (Calendar) p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this).setArguments(new Object []{})
					.toPatchJoinPoint());
		}
		// Adds the configured search duration to today's day of year. For example, day 350 plus 30
		// is 380, which exceeds 365, so the year moves forward and the day becomes 380 % 365 = 15
		// (in a 365-day year), giving January 15 of next year.
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);

		int holidaysSearchDuration = PropertyUtil.getHolidaysSearchDuration(getApplicationContext());

		int requiredEndLimit = dayOfYear + holidaysSearchDuration;

		int nextYear = currentYear + 1;

		if (requiredEndLimit > 365) {
			currentYear = nextYear;
			// getActualMaximum is read while cal is still set to the current year, so a leap year
			// divides by 366.
			requiredEndLimit = requiredEndLimit % cal
					.getActualMaximum(Calendar.DAY_OF_YEAR);
		}

		cal.set(Calendar.YEAR, currentYear);
		cal.set(Calendar.DAY_OF_YEAR, requiredEndLimit);
		return cal;
	}

	private Date getNearestAvailableDateForActivity() {
		Patch p = HanselCrashReporter.getPatch(LclTddCalendarActivity.class, "getNearestAvailableDateForActivity", null);
		if (p != null) {
			return (Date) p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this).setArguments(new Object []{})
					.toPatchJoinPoint());
		}
		// Returns the first inventory object in list order that has an available slot; list order
		// is assumed to be date order.
		Date nearestDate = null;
		try {
			for (LclInventoryObject inventoryObject : lclAvailability.getInventoryObjectList()) {

				boolean returnBoolean = false;
				if (inventoryObject != null && inventoryObject.getTimeSlots() != null) {
					for (InventoryObject timeSlot : inventoryObject.getTimeSlots()) {
						if (timeSlot != null && timeSlot.getStatus() != null && timeSlot.getStatus().equalsIgnoreCase("A")) {
							nearestDate = DateUtils.dateFromSlashSeparatedString(inventoryObject.getDate());
							returnBoolean = true;
							break;
						}
					}
				}
				// Leaves the outer loop too once an available slot is found, so later entries
				// cannot replace the result.
				if (returnBoolean) {
					break;
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return nearestDate;
	}

	private Date getLastAvailableDateForActivity() {
		Patch p = HanselCrashReporter.getPatch(LclTddCalendarActivity.class, "getLastAvailableDateForActivity", null);
		if (p != null) {
			return (Date) p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this).setArguments(new Object []{})
					.toPatchJoinPoint());
		}
		// Unlike the nearest-date search, only the inner loop breaks, so each later object with an
		// available slot overwrites lastDate and the last such one in the list wins.
		Date lastDate = null;
		try {
			for (LclInventoryObject inventoryObject : lclAvailability.getInventoryObjectList()) {
				if (inventoryObject != null && inventoryObject.getTimeSlots() != null) {

					for (InventoryObject timeSlot : inventoryObject.getTimeSlots()) {
						if (timeSlot != null && timeSlot.getStatus() != null && timeSlot.getStatus().equalsIgnoreCase("A")) {
							lastDate = DateUtils.dateFromSlashSeparatedString(inventoryObject.getDate());
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return lastDate;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Patch p = HanselCrashReporter.getPatch(LclTddCalendarActivity.class, "onActivityResult", int.class,
				int.class, Intent.class);
		if (p != null) {
			p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this)
					.setArguments(new Object []{requestCode, resultCode, data}).toPatchJoinPoint());
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// A null result means the time picker returned without data. If no date is stored, today
		// is stored before finishing. If a date is stored but no time, the screen also finishes.
		// If both are stored, the calendar stays open.
		if(data==null)
		{
			if(LclTtdPreferenceManager.instance().getTtdSelectedDate()==null)
			{
				Calendar calendar = Calendar.getInstance();
				LclTtdPreferenceManager.instance().setTtdSelectedDate(calendar.getTime());
				finish();
			}
			else if(LclTtdPreferenceManager.instance().getTtdSelectedTime()==null)
			{
				finish();
			}

		}else
		{
			// Any returned data ends this screen too.
			finish();
		}
	}

	@Override
	public void onDestroy() {
		Patch p = HanselCrashReporter.getPatch(LclTddCalendarActivity.class, "onDestroy", null);
		if (p != null) {
			p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this)
					.setArguments(new Object []{}).toPatchJoinPoint());
			return;
		}
		super.onDestroy();
	}

	@Override
	protected boolean saveInstanceState() {
		Patch p = HanselCrashReporter.getPatch(LclTddCalendarActivity.class, "saveInstanceState", null);
		if (p != null) {
			return Conversions.booleanValue(p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this).setArguments(new Object []{})
					.toPatchJoinPoint()));
		}
		// Returns false, meaning no state is saved for this screen.
		return false;
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch p = HanselCrashReporter.getPatch(LclTddCalendarActivity.class,
				"isStoreDataAndPreferenceManagerDataConsistent", null);
		if (p != null) {
			return Conversions.booleanValue(p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this).setArguments(new Object []{})
					.toPatchJoinPoint()));
		}
		// Consistent only when the manager holds availability with a non-empty inventory list;
		// this also refreshes the lclAvailability field.
		boolean isDataConsistent = false;
		lclAvailability = LclTtdPreferenceManager.instance().getTtdAvailability();
		if (lclAvailability != null && lclAvailability.getInventoryObjectList() != null && lclAvailability.getInventoryObjectList().size() > 0) {
			isDataConsistent = true;
		}

		return isDataConsistent;
	}

	@Override
	public String getScreenName() {
		Patch p = HanselCrashReporter.getPatch(LclTddCalendarActivity.class, "getScreenName", null);
		if (p != null) {
			return (String) p.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this).setArguments(new Object []{})
					.toPatchJoinPoint());
		}
		// Fixed screen name reported by this activity.
		return "tpd";
	}

}
