/*
 * Shows a hotel availability panel with check-in, check-out and rooms/guests rows plus a done
 * button, filled from a HotelSearchCriteria when it is built. The constructor adjusts the
 * criteria's dates in place (unless the search is dateless), writes the display labels, and keeps
 * date strings that onClick hands to the calendar screen. Row taps launch picker activities for
 * result on the hosting Activity, which must be the Context passed in. That Activity can then push
 * new labels in through the setters and UpdateTravellersInBottemSheet. Done runs validateData and,
 * if it passes, calls the RoomAvailibilityListener with the flag set through
 * setSearchCriteriaChanged; each method except the constructor first asks HanselCrashReporter for
 * a patch and runs it in place of its own body when one exists.
 */
package com.quanetia.android.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsRoomGuestActivity;
import com.quanetia.android.activity.hotels.HotelsRoomsAndGuestsActivity;
import com.quanetia.android.listeners.hotels.RoomAvailibilityListener;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.widgets.calendar.HotelCalendarActivity;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Calendar;
import java.util.Date;

@HanselInclude
public class HotelAvailBotoomSheet extends FrameLayout implements
		View.OnClickListener {
	/**
	 * The same Context is cast to Activity wherever an Activity is needed, including in the
	 * constructor, so the view must be created with an Activity context or a ClassCastException
	 * follows.
	 */
	private Context mcontext;
	private RelativeLayout checkInDateLyt, checkOutDateLyt, lyt_travelling;

	private TextView doneBtn;
	/**
	 * Check-in date formatted with DateUtils.ddMMyyyySlashSeparated and sent to the calendar
	 * screen; it is empty for a dateless search until onClick fills in today.
	 */
	private String checkinDate;
	private String checkoutDate;
	private RoomAvailibilityListener listener;
	private TextView txtCheckIn, txtCheckOutDate, txtRoom, txtTravellerCount;
	/**
	 * Stays false until setSearchCriteriaChanged is called; its value is what the listener
	 * receives when done is pressed and validation passes.
	 */
	private boolean isSearchCriteriaChanged;

	/**
	 * Callback run once from the constructor after the child views are looked up, before click
	 * listeners are attached and before any label is filled.
	 */
	public interface OnHotelAvailBottomView {
		void onItemClicked();
	}

	/**
	 * Changes searchCriteria itself: missing or past dates are replaced, and a dateless search has
	 * both dates cleared to null, so the caller's object matches what the panel shows.
	 */
	public HotelAvailBotoomSheet(Context context,
			HotelSearchCriteria searchCriteria,
			final OnHotelAvailBottomView onHotelAvailBottomView,
			RoomAvailibilityListener listener) {
		super(context);
		mcontext = context;
		this.listener = listener;
		inflate(context, R.layout.hotel_avail_bottomview, this);

		checkInDateLyt = (RelativeLayout) findViewById(R.id.lyt_checkin_date);
		checkOutDateLyt = (RelativeLayout) findViewById(R.id.lyt_checkout_date);
		lyt_travelling = (RelativeLayout) findViewById(R.id.lyt_travellers_class);
		txtCheckIn = (TextView) findViewById(R.id.txt_checkin_date);
		txtCheckOutDate = (TextView) findViewById(R.id.txt_checkout_date);
		txtRoom = (TextView) findViewById(R.id.txtRoom);
		txtTravellerCount = (TextView) findViewById(R.id.txt_travellers_count);
		doneBtn = (TextView) findViewById(R.id.done);

		/* Notify the caller that the bottom view has been set up */
		onHotelAvailBottomView.onItemClicked();

		/* onclick Methods */
		checkInDateLyt.setOnClickListener(this);
		checkOutDateLyt.setOnClickListener(this);
		lyt_travelling.setOnClickListener(this);
		doneBtn.setOnClickListener(this);

		/* Setting Search Criteria On Textviews */
		if (searchCriteria.getRoom() == 1) {
			txtRoom.setText(searchCriteria.getRoom()
					+ mcontext.getString(R.string._room_));
		} else {
			txtRoom.setText(searchCriteria.getRoom()
					+ mcontext.getString(R.string._rooms));
		}
		txtTravellerCount.setText(CleartripHotelUtils.getHotelTravellerString(
				searchCriteria.getAdults(), searchCriteria.getChildren(),
				(Activity) mcontext));
		if (!searchCriteria.isDatelessSearch()) {
			// if the checkin date is missing or in the past, default it to
			// today; a missing or past checkout date defaults to the day after
			// the checkin date
			if (searchCriteria.getCheckinDate() == null
					|| searchCriteria.getCheckinDate().before(new Date())) {
				// before(new Date()) compares full timestamps, so a check-in stored as today at
				// midnight counts as past and is replaced with the current moment, which still
				// formats as today.
				txtCheckIn.setText(DateUtils.EEEddMMM.format(Calendar
						.getInstance().getTime().getTime()));
				checkinDate = DateUtils.ddMMyyyySlashSeparated.format(Calendar
						.getInstance().getTime().getTime());
				// Writing the new date back matters because the checkout branch below reads
				// getCheckinDate to derive the following day.
				searchCriteria.setCheckinDate(Calendar.getInstance().getTime());
			} else {
				checkinDate = DateUtils.ddMMyyyySlashSeparated
						.format(searchCriteria.getCheckinDate());
				txtCheckIn.setText(DateUtils.EEEddMMM.format(searchCriteria
						.getCheckinDate()));
			}

			if (searchCriteria.getCheckoutDate() == null
					|| searchCriteria.getCheckoutDate().before(new Date())) {
				// Checkout is derived from the check-in held in the criteria, one calendar day
				// later with the same time of day; a check-in reset to now yields a checkout at
				// the same time tomorrow.
				if(searchCriteria.getCheckinDate()!=null) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(searchCriteria.getCheckinDate());
					calendar.add(Calendar.DATE, 1);
					searchCriteria.setCheckoutDate(calendar.getTime());
					txtCheckOutDate.setText(DateUtils.EEEddMMM.format(searchCriteria.getCheckoutDate()));
					checkoutDate = DateUtils.ddMMyyyySlashSeparated
							.format(searchCriteria.getCheckoutDate());
				}else{
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.DATE, 1);
					searchCriteria.setCheckoutDate(cal.getTime());
					txtCheckOutDate.setText(DateUtils.EEEddMMM.format(searchCriteria.getCheckoutDate()));
					checkoutDate = DateUtils.ddMMyyyySlashSeparated
							.format(searchCriteria.getCheckoutDate());
				}
			} else {
				checkoutDate = DateUtils.ddMMyyyySlashSeparated
						.format(searchCriteria.getCheckoutDate());
				txtCheckOutDate.setText(DateUtils.EEEddMMM.format(searchCriteria
						.getCheckoutDate()));
			}

		} else {
			// if date less seach then set checkin checkout date to null and ""
			searchCriteria.setCheckinDate(null);
			searchCriteria.setCheckoutDate(null);
			// Empty strings mark the absence of dates; onClick replaces them with today and
			// tomorrow before it opens any picker.
			checkinDate = "";
			checkoutDate = "";
		}

	}

	/**
	 * Sets the check-in date label.
	 * 
	 * @param checkinDate
	 */
	public void setCheckInDate(String checkinDate) {
		// When HanselCrashReporter returns a patch for this method, the patch runs with this view
		// and the argument, and the method returns without touching the label.
		Patch patch = HanselCrashReporter.getPatch(HotelAvailBotoomSheet.class, "setCheckInDate", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{checkinDate})
					.toPatchJoinPoint());
			return;
		}
		// Only the label changes; checkinDate, which onClick sends to the calendar, keeps its old
		// value, and a null argument leaves the label untouched.
		if (checkinDate != null) {
			txtCheckIn.setText(checkinDate);
		}
	}

	public void setCheckOutDate(String checkoutDate) {
		Patch patch = HanselCrashReporter.getPatch(HotelAvailBotoomSheet.class, "setCheckOutDate", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{checkoutDate})
					.toPatchJoinPoint());
			return;
		}
		// As with setCheckInDate, only the label changes, not the checkoutDate string passed to
		// the calendar; null is ignored.
		if (checkoutDate != null) {
			txtCheckOutDate.setText(checkoutDate);
		}
	}

	private void setNoOfRooms(String room) {
		Patch patch = HanselCrashReporter.getPatch(HotelAvailBotoomSheet.class, "setNoOfRooms", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{room})
					.toPatchJoinPoint());
			return;
		}
		// Sets the text exactly as given, without the singular/plural suffix logic the constructor
		// applies; null is ignored.
		if (room != null) {
			txtRoom.setText(room);
		}
	}

	/* Update rooms and travellers in BottomSheet */
	public void UpdateTravellersInBottemSheet(HotelSearchCriteria searchCriteria) {
		Patch patch = HanselCrashReporter.getPatch(HotelAvailBotoomSheet.class, "UpdateTravellersInBottemSheet",
				HotelSearchCriteria.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{searchCriteria})
					.toPatchJoinPoint());
			return;
		}
		// Uses the same labels as the constructor and leaves the dates alone, but any exception,
		// such as from a null criteria or a non-Activity context, goes to
		// CleartripUtils.handleException instead of propagating.
		try {
			if (searchCriteria.getRoom() == 1) {
				txtRoom.setText(searchCriteria.getRoom()
						+ mcontext.getString(R.string._room_));
			} else {
				txtRoom.setText(searchCriteria.getRoom()
						+ mcontext.getString(R.string._rooms));
			}
			txtTravellerCount.setText(CleartripHotelUtils
					.getHotelTravellerString(searchCriteria.getAdults(),
							searchCriteria.getChildren(), (Activity) mcontext));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/* Open the date or guest pickers, or submit on done */
	@Override
	public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(HotelAvailBotoomSheet.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
					.toPatchJoinPoint());
			return;
		}
		// without search dates, the calendar opens with today and tomorrow preselected
		if (checkinDate == null || checkinDate.isEmpty()
				|| checkoutDate == null || checkoutDate.isEmpty()) {
			// The fallback is stored in the fields, so later taps reuse the same pair; it runs on
			// every tap, including done, before the switch.
			Calendar calendar = Calendar.getInstance();
			checkinDate = DateUtils.ddMMyyyySlashSeparated.format(calendar.getTime());
			calendar.add(Calendar.DATE, 1);
			checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(calendar.getTime());
		}
		// Each picker gets its own request code (100 check-in, 101 check-out, 102 and 103 for the
		// two guest screens), and the result arrives in the hosting Activity's onActivityResult,
		// not in this view.
		switch (v.getId()) {
		case R.id.lyt_checkin_date:
			Intent intent = new Intent(mcontext, HotelCalendarActivity.class);
			intent.putExtra("isCheckAvail", false);
			intent.putExtra("tripType", "CHECKIN");
			intent.putExtra("checkinDate", checkinDate);
			intent.putExtra("checkoutDate", checkoutDate);
			((Activity) mcontext).startActivityForResult(intent, 100);
			break;
		case R.id.lyt_checkout_date:
			Intent checkoutIntent = new Intent(mcontext, HotelCalendarActivity.class);
			checkoutIntent.putExtra("isCheckAvail", false);
			checkoutIntent.putExtra("tripType", "CHECKOUT");
			checkoutIntent.putExtra("checkinDate", checkinDate);
			checkoutIntent.putExtra("checkoutDate", checkoutDate);
			((Activity) mcontext).startActivityForResult(checkoutIntent, 101);
			break;
		case R.id.lyt_travellers_class:
			// PropertyUtil decides which of the two room-and-guest screens opens; only the target
			// class and request code differ, and neither receives the current counts as extras.
			if (PropertyUtil.isNewHotelPickerActive(mcontext)) {
				Intent roomAndGuestIntent = new Intent(mcontext,
						HotelsRoomGuestActivity.class);
				roomAndGuestIntent.putExtra("isCheckAvail", false);
				((Activity) mcontext)
						.startActivityForResult(roomAndGuestIntent, 102);
			} else {
				Intent roomAndGuestIntent = new Intent(mcontext,
						HotelsRoomsAndGuestsActivity.class);
				roomAndGuestIntent.putExtra("isCheckAvail", false);
				((Activity) mcontext)
						.startActivityForResult(roomAndGuestIntent, 103);
			}
			break;
		case R.id.done:
			// Validation reads the label texts, not the date strings, so the today/tomorrow
			// fallback at the top of onClick does not by itself make validation pass.
			if (validateData()) {
				listener.call(isSearchCriteriaChanged);
			}

			break;
		}
	}

	/**
	 * Returns false and shows a long toast when a date label still equals the three_dotted_line
	 * string, compared ignoring case; check-in is tested first, so at most one toast appears per
	 * tap.
	 */
	private boolean validateData() {
		Patch patch = HanselCrashReporter.getPatch(HotelAvailBotoomSheet.class, "validateData", null);
		if (patch != null) {
			// A patch's result is converted to boolean and returned in place of the checks below.
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}

		if (txtCheckIn.getText().toString() == null
				|| txtCheckIn.getText().toString()
						.equalsIgnoreCase(getResources().getString(R.string.three_dotted_line))) {
			Toast.makeText(mcontext, "Select checkin date", Toast.LENGTH_LONG)
					.show();

			return false;

		} else if (txtCheckOutDate.getText().toString() == null
				|| txtCheckOutDate.getText().toString().equalsIgnoreCase(getResources().getString(R.string.three_dotted_line))) {

			Toast.makeText(mcontext, "Select check out date", Toast.LENGTH_LONG)
					.show();

			return false;
		}
		return true;

	}

	private void validateSearchCriteria() {
		Patch patch = HanselCrashReporter.getPatch(HotelAvailBotoomSheet.class, "validateSearchCriteria", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
					.toPatchJoinPoint());
		}
	}

	public boolean isSearchCriteriaChanged() {
		Patch patch = HanselCrashReporter.getPatch(HotelAvailBotoomSheet.class, "isSearchCriteriaChanged", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		return isSearchCriteriaChanged;
	}

	/**
	 * This is the only writer of isSearchCriteriaChanged, so it has to be called before done is
	 * pressed for the listener to see the new value.
	 */
	public void setSearchCriteriaChanged(boolean isSearchCriteriaChanged) {
		Patch patch = HanselCrashReporter.getPatch(HotelAvailBotoomSheet.class, "setSearchCriteriaChanged",
				boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Boolean(isSearchCriteriaChanged)}).toPatchJoinPoint());
			return;
		}
		this.isSearchCriteriaChanged = isSearchCriteriaChanged;
	}

}
