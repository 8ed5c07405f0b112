/*
 * Shows the time slots for the chosen day of a local activity and stores the one the user taps.
 * onCreate reads the day's inventory, the stored selected time and the availability from the
 * LclTtdPreferenceManager singleton. For availability type "O" it builds a list of time strings,
 * drops times already past when the chosen date is today, and hands both lists to
 * TtdTimesListAdapter. A tap on a row with status "A" writes the time and the inventory object
 * back to the same manager and finishes with result code 100. Every method first checks
 * HanselCrashReporter for a patch and, when one exists, returns its outcome in place of its own
 * body.
 */
package com.quanetia.android.local.ttd.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.holidays.model.InventoryObject;
import com.quanetia.android.local.common.model.LclAvailability;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

@HanselInclude
public class LclTtdTimePickActivity extends NewBaseActivity implements
		AdapterView.OnItemClickListener {

	@Bind(R.id.timeSlotListView)
	ListView timeSlotListView;
	@Bind(R.id.timeSlotSubHeader)
	TextView timeSlotSubHeader;
	@Bind(R.id.seatsLeftText)
	public TextView seatsLeftText;

	/**
	 * Time already stored in the preference manager; the adapter compares each row's time with it,
	 * ignoring case, to decide whether that row's radio button is checked.
	 */
	private String selectedTimeSlot;
	/**
	 * Inventory objects for the selected day; it stays null when the manager has no date objects.
	 */
	private ArrayList<InventoryObject> timeSlotlist;

	/**
	 * Filled only for type "O" availability. In that mode each list row is one of these strings,
	 * and all rows share the first inventory object.
	 */
	public ArrayList<String> timeSlots;
	/**
	 * True when the availability type is "O". It switches both the adapter and onItemClick from
	 * per-row inventory objects to the timeSlots strings.
	 */
	private boolean isOpenActivity = false;

	public static boolean isSameDay(Date date) {
		         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity.class, "isSameDay", Date.class);
		         if (patch != null) {
		             return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		                 .setClassOfMethod(patch.getClassForPatch())
		                 .setMethod(patch.getMethodForPatch())
		                 .setTarget(LclTtdTimePickActivity.class)
		                 .setArguments(new Object[] {date})
		                 .toPatchJoinPoint()));
		         }
		
		
		// Compares era, year and day of year of date with the current time in the default
		// calendar. For example, 23:59 yesterday and 00:01 today count as different days, and a
		// null date gives false.
		boolean isSameday = true;
		if (date != null) {
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date);
			Calendar cal2 = Calendar.getInstance();
			if (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
					&& cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
					&& cal1.get(Calendar.DAY_OF_YEAR) == cal2
							.get(Calendar.DAY_OF_YEAR)) {
			} else {
				isSameday = false;
			}
		} else {
			isSameday = false;
		}
		return isSameday;
	}

	/**
	 * OnCreate Method
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity.class, "onCreate", Bundle.class);
		         if (patch != null) {
		             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		                 .setClassOfMethod(patch.getClassForPatch())
		                 .setMethod(patch.getMethodForPatch())
		                 .setTarget(this)
		                 .setArguments(new Object[] {savedInstanceState})
		                 .toPatchJoinPoint());
		             return;
		         }
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holidays_time_pick);
		// Binding must follow setContentView, because the view binder looks up ids in the inflated
		// layout.
		ButterKnife.bind(this);

		setUpActionBarHeader(getString(R.string.pick_time_slot), "");

		LclInventoryObject ttdDateObjects = LclTtdPreferenceManager.instance()
				.getTtdDateObjects();
		// Without date objects, timeSlotlist stays null and only the serialized details are
		// reported as a non-fatal issue.
		if (ttdDateObjects != null) {
			timeSlotlist = ttdDateObjects.getTimeSlots();
		} else {
			String details = CleartripSerializer
					.serialize(LclTtdPreferenceManager.instance()
							.getTtdDetails(), "onCreate",
							"LclTtdTimePickActivity");
			CleartripUtils.trackNonFatalIssues(details);
		}

		selectedTimeSlot = LclTtdPreferenceManager.instance()
				.getTtdSelectedTime();

		timeSlotListView.setOnItemClickListener(this);

		LclAvailability ttdAvailability = LclTtdPreferenceManager.instance()
				.getTtdAvailability();
		// Type "O", compared ignoring case, is the only case that builds timeSlots; for other
		// types the rows are the inventory objects themselves.
		if (ttdAvailability != null
				&& !TextUtils.isEmpty(ttdAvailability.getType())
				&& ttdAvailability.getType().equalsIgnoreCase("O")) {
			try {
				isOpenActivity = true;
				// When the first slot has no ts_key, the times come from each inventory object's
				// time. Otherwise the availability's ts map is looked up by that key, and the
				// collection found is copied into a new list. Any exception here, such as an empty
				// slot list, goes to handleException and leaves timeSlots unset.
				if (TextUtils.isEmpty(LclTtdPreferenceManager.instance()
						.getTtdDateObjects().getTimeSlots().get(0).getTs_key()))
					timeSlots = getTimeSlots();
				else if (ttdAvailability != null
						&& ttdAvailability.getTs() != null
						&& LclTtdPreferenceManager.instance()
								.getTtdDateObjects() != null
						&& LclTtdPreferenceManager.instance()
								.getTtdDateObjects().getTimeSlots() != null
						&& LclTtdPreferenceManager.instance()
								.getTtdDateObjects().getTimeSlots().size() > 0)
					timeSlots = new ArrayList<String>((Collection) ttdAvailability.getTs()
							.get(LclTtdPreferenceManager.instance()
									.getTtdDateObjects().getTimeSlots().get(0)
									.getTs_key()));
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			// With no usable times, the stored selection is cleared and the activity is asked to
			// finish.
			if (timeSlots == null || timeSlots.size() == 0) {
				LclTtdPreferenceManager.instance().setTtdSelectedTime(null);
				finish();
			}

			// Removing the time slots if it is already passed.
			if (isSameDay(LclTtdPreferenceManager.instance()
					.getTtdSelectedDate())) {
				removeExpiredTimeSlots();
			}
		}

		// The adapter keeps these list references as passed, so it shows the list after the
		// removals made above.
		TtdTimesListAdapter adapter = new TtdTimesListAdapter(this,
				timeSlotlist, selectedTimeSlot, isOpenActivity, timeSlots);
		timeSlotListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private ArrayList<String> getTimeSlots() {
		         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity.class, "getTimeSlots", null);
		         if (patch != null) {
		             return (ArrayList<String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		                 .setClassOfMethod(patch.getClassForPatch())
		                 .setMethod(patch.getMethodForPatch())
		                 .setTarget(this)
		                 .setArguments(new Object[] {})
		                 .toPatchJoinPoint());
		         }
		
		
		// Collects the non-empty time string of each inventory object for the selected day, in
		// list order; objects without a time are skipped.
		ArrayList<String> timeSlots = new ArrayList<String>();
		for (InventoryObject inv : LclTtdPreferenceManager.instance()
				.getTtdDateObjects().getTimeSlots()) {
			if (!TextUtils.isEmpty(inv.getTime())) {
				timeSlots.add(inv.getTime());
			}
		}
		return timeSlots;
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		         if (patch != null) {
		             return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		                 .setClassOfMethod(patch.getClassForPatch())
		                 .setMethod(patch.getMethodForPatch())
		                 .setTarget(this)
		                 .setArguments(new Object[] {})
		                 .toPatchJoinPoint()));
		         }
		
		// Returns true unconditionally whenever no patch applies.
		return true;
	}

	@Override
	public String getScreenName() {
		         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity.class, "getScreenName", null);
		         if (patch != null) {
		             return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		                 .setClassOfMethod(patch.getClassForPatch())
		                 .setMethod(patch.getMethodForPatch())
		                 .setTarget(this)
		                 .setArguments(new Object[] {})
		                 .toPatchJoinPoint());
		         }
		
		return "tpt";
	}

	/**
	 * Removing the Expired time slots if the selected date is same day.
	 */
	private void removeExpiredTimeSlots() {
		         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity.class, "removeExpiredTimeSlots", null);
		         if (patch != null) {
		             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		                 .setClassOfMethod(patch.getClassForPatch())
		                 .setMethod(patch.getMethodForPatch())
		                 .setTarget(this)
		                 .setArguments(new Object[] {})
		                 .toPatchJoinPoint());
		             return;
		         }
		
		
		try {
			// Each slot is parsed as 24-hour "HH:mm", and its hour and minute are set on a
			// calendar for now, so the slot is compared with the current moment on today's date.
			// For example, at 14:30 the slot "14:00" is removed and "15:00" is kept.
			SimpleDateFormat time = new SimpleDateFormat("HH:mm");
			Iterator<String> i = timeSlots.iterator();
			while (i.hasNext()) {
				Date itemDate = time.parse(i.next());
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, itemDate.getHours());
				cal.set(Calendar.MINUTE, itemDate.getMinutes());
				// Removing through the iterator keeps the loop valid while the list shrinks;
				// removing from the list directly here would throw
				// ConcurrentModificationException.
				if (cal.before(Calendar.getInstance()))
					i.remove();
			}
		} 
		catch (Exception e) {
			// A slot that fails to parse ends the pass, and the remaining slots are left
			// unchecked. The nested try keeps a missing detail (activity id, city or city id) from
			// hiding the parse error, which is reported afterwards in either case.
			try {
				// Log the activity and city the failure occurred for
				Crashlytics.log(Log.ERROR, "vid", LclTtdPreferenceManager
						.instance().getTtdDetails().getDetails().getId());
				Crashlytics.log(Log.ERROR, "city", LclTtdPreferenceManager
						.instance().getTtdDetails().getDetails().getAddress()
						.getCity());
				Crashlytics.log(Log.ERROR, "cid", LclTtdPreferenceManager
						.instance().getTtdDetails().getDetails().getAddress()
						.getCityId());
			} catch (Exception e1) {
				CleartripUtils.handleException(e1);
			}
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity.class, "onItemClick", AdapterView.class, View.class, int.class, long.class);
		         if (patch != null) {
		             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		                 .setClassOfMethod(patch.getClassForPatch())
		                 .setMethod(patch.getMethodForPatch())
		                 .setTarget(this)
		                 .setArguments(new Object[] {parent, view, new Integer(position), new Long(id)})
		                 .toPatchJoinPoint());
		             return;
		         }
		
		// With no inventory list, a tap does nothing.
		if (timeSlotlist != null && !timeSlotlist.isEmpty()) {
			InventoryObject inventoryObj = null;
			// In open mode one inventory object is shared by every row, so its status decides
			// availability, while the stored time comes from timeSlots at the tapped position.
			if (isOpenActivity)
				inventoryObj = timeSlotlist.get(0);
			else
				inventoryObj = timeSlotlist.get(position);
			// Only status "A", ignoring case, accepts the tap; for other rows the screen stays
			// open.
			if (inventoryObj.getStatus().equalsIgnoreCase("A")) {
				try {
					if (isOpenActivity) {
						LclTtdPreferenceManager.instance().setTtdSelectedTime(
								timeSlots.get(position));
					} else {
						LclTtdPreferenceManager.instance().setTtdSelectedTime(
								inventoryObj.getTime());
					}
					LclTtdPreferenceManager.instance().setTtdTimeObject(
							inventoryObj);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				// The intent names LclTddCalendarActivity and carries isTimeSlotSelected true; it
				// is returned to the caller with result code 100.
				Intent resultIntent = new Intent(this,
						LclTddCalendarActivity.class);
				resultIntent.putExtra("isTimeSlotSelected", true);
				setResult(100, resultIntent);
				finish();
			}

		}
	}

	/**
	 * Holds a row's radio button so that recycled rows skip findViewById; getView stores it as the
	 * row's tag.
	 */
	@HanselInclude
	public static class TimeSlotViewHolder {
		private RadioButton timeTxtView;
	}

	/**
	 * Serves either the time strings (open mode) or the inventory objects as rows, choosing the
	 * source by isOpenActivity in count, item and view lookups.
	 */
	@HanselInclude
	public static class TtdTimesListAdapter extends BaseAdapter {

		private ArrayList<InventoryObject> timeslotList;
		private String selectedTimeSlot;
		private final LayoutInflater inflater;
		public Context context;

		public boolean isOpenActivity;
		private ArrayList<String> timeSlots;

		public TtdTimesListAdapter(Context context,
				ArrayList<InventoryObject> timeslotObjects,
				String selectedTimeSlot, boolean isOpenActivity,
				ArrayList<String> timeSlotsList) {
			this.inflater = LayoutInflater.from(context);
			this.timeslotList = timeslotObjects;
			this.selectedTimeSlot = selectedTimeSlot;
			this.context = context;
			this.isOpenActivity = isOpenActivity;
			this.timeSlots = timeSlotsList;
		}

		@Override
		public int getCount() {
			         Patch patch = HanselCrashReporter.getPatch(TtdTimesListAdapter.class, "getCount", null);
			         if (patch != null) {
			             return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
			                 .setClassOfMethod(patch.getClassForPatch())
			                 .setMethod(patch.getMethodForPatch())
			                 .setTarget(this)
			                 .setArguments(new Object[] {})
			                 .toPatchJoinPoint()));
			         }
			
			
			// Any failure, such as a null list, is reported and gives a count of 0, so the list
			// shows no rows.
			int count = 0;
			try {
				if (isOpenActivity)
					count = timeSlots.size();
				else
					count = timeslotList.size();
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			         Patch patch = HanselCrashReporter.getPatch(TtdTimesListAdapter.class, "getItem", int.class);
			         if (patch != null) {
			             return patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
			                 .setClassOfMethod(patch.getClassForPatch())
			                 .setMethod(patch.getMethodForPatch())
			                 .setTarget(this)
			                 .setArguments(new Object[] {new Integer(position)})
			                 .toPatchJoinPoint());
			         }
			
			
			Object obj = null;
			try {
				if (isOpenActivity)
					obj = timeSlots.get(position);
				else
					obj = timeslotList.get(position);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
				// On failure the item is the boxed Integer 0 rather than a row value.
				obj = 0;
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			         Patch patch = HanselCrashReporter.getPatch(TtdTimesListAdapter.class, "getItemId", int.class);
			         if (patch != null) {
			             return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
			                 .setClassOfMethod(patch.getClassForPatch())
			                 .setMethod(patch.getMethodForPatch())
			                 .setTarget(this)
			                 .setArguments(new Object[] {new Integer(position)})
			                 .toPatchJoinPoint()));
			         }
			
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			         Patch patch = HanselCrashReporter.getPatch(TtdTimesListAdapter.class, "getView", int.class, View.class, ViewGroup.class);
			         if (patch != null) {
			             return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
			                 .setClassOfMethod(patch.getClassForPatch())
			                 .setMethod(patch.getMethodForPatch())
			                 .setTarget(this)
			                 .setArguments(new Object[] {new Integer(position), convertView, parent})
			                 .toPatchJoinPoint());
			         }
			
			
			TimeSlotViewHolder holder;

			// A fresh row is inflated without a parent and its radio button is cached. A recycled
			// row brings back its holder from the tag set at the end of this method.
			if (convertView == null) {
				holder = new TimeSlotViewHolder();
				convertView = inflater
						.inflate(R.layout.holidays_times_list_item, null);
				holder.timeTxtView = (RadioButton) convertView
						.findViewById(R.id.timeTxtView);
			} else {
				holder = (TimeSlotViewHolder) convertView.getTag();
			}

			InventoryObject data;
			String slotTime;

			// In open mode every row reads its status from the first inventory object, and only
			// the time string differs per row.
			if (isOpenActivity) {
				data = timeslotList.get(0);
				slotTime = timeSlots.get(position);
				data.getMax();
			} else {
				data = timeslotList.get(position);
				slotTime = data.getTime();
				data.getMax();
			}

			try {
				String formattedTime = LocalUtils
						.getTimeFormattedString(slotTime);
				if (!TextUtils.isEmpty(formattedTime)) {
					holder.timeTxtView.setText(formattedTime,
							TextView.BufferType.SPANNABLE);
				}

				// The checked state is set in both branches because a recycled row may still be
				// checked from its earlier position.
				if (!TextUtils.isEmpty(selectedTimeSlot)
						&& slotTime.equalsIgnoreCase(selectedTimeSlot))
					holder.timeTxtView.setChecked(true);
				else
					holder.timeTxtView.setChecked(false);

				// Status "A" draws black text and enables the row. Any other status draws grey
				// text and marks both the row and the button disabled and unclickable.
				if (data.getStatus().equalsIgnoreCase("A")) {
					holder.timeTxtView.setTextColor(context.getResources()
							.getColor(R.color.black));
					convertView.setEnabled(true);
					holder.timeTxtView.setEnabled(true);
				} else {

					holder.timeTxtView.setTextColor(context.getResources()
							.getColor(R.color.primary_gray_50_opa));
					convertView.setClickable(false);
					convertView.setEnabled(false);
					holder.timeTxtView.setClickable(false);
					holder.timeTxtView.setEnabled(false);
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			// The tag is set on every call, so a newly inflated row carries its holder when the
			// view is reused.
			convertView.setTag(holder);
			return convertView;
		}

	}

}
