/*
 * Shows the status of one train reservation. onCreate reads the reservation number and a
 * serialized status response from the launching Intent, and displayResponse deserializes the
 * response into a PNRDetails and hands it to displayPNRDetails. That method fills the header,
 * station, date and class views, builds one row per passenger through addPaxList, adds station
 * names and a formatted date to the details object, and then stores it. The passenger rows rely on
 * getStatusFullName, getStatusNumber and getBackground, which classify a status string with the
 * same digit, CNF, RAC and WL tests. A failure while reading or showing the response replaces this
 * screen with a notification screen, and every method first checks HanselCrashReporter for a patch
 * to run in place of its own body.
 */
package com.quanetia.android.activity.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.model.trains.PAXStatus;
import com.quanetia.android.model.trains.PNRDetails;
import com.quanetia.android.model.trains.Station;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PNRCheckUtil;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("ResultOfMethodCallIgnored")
@HanselInclude
public class GetPNRStatus extends BaseActivity {

	/**
	 * Filled by the generated view binder during ButterKnife.bind in onCreate; null before that
	 * call.
	 */
	@Bind(R.id.txtTrainDetails)
	TextView txtTrainDetails;
	@Bind(R.id.txt_pnr_from)
	TextView txtFrom;
	@Bind(R.id.txt_pnr_to)
	TextView txtTo;
	@Bind(R.id.txt_chart_status)
	TextView txtChartStatus;
	@Bind(R.id.txt_pnr_boarding_date)
	TextView txtBoardingDate;
	@Bind(R.id.txt_pnr_class)
	TextView txtClass;
	@Bind(R.id.layoutTravellerList)
	LinearLayout layoutTravellerDetails;

	/**
	 * Reservation number from the launching Intent; it is shown in the header, copied into the
	 * deserialized details and reused when the refresh item is tapped.
	 */
	private String pnr_number;
	/**
	 * Raw serialized status response from the launching Intent, passed to displayResponse once in
	 * onCreate.
	 */
	private String pnrResponse;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
					.toPatchJoinPoint());
			return;
		}

		super.onCreate(savedInstanceState);

		// A logging failure here is reported and swallowed so the screen still opens; the second
		// logging call below has no such guard.
		try {
			addEventsToLogs(LocalyticsConstants.TRAIN_PNR_STATUS_VIEWED,null, false);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// The content view must be set before ButterKnife.bind, which looks the bound fields up
		// inside it, and binding must finish before displayResponse writes to them.
		setContentView(R.layout.activity_pnr_status);

		ButterKnife.bind(this);
		
		// This generic title is shown until displayPNRDetails replaces it with the reservation
		// number and the refresh age.
		setUpActionBarHeader(getResources().getString(R.string.title_activity_pnrstatus), null);

		boolean refreshed = false;

		android.content.Intent pnrIntent = getIntent();

		// Missing string extras come back as null, and the refreshed flag falls back to false when
		// absent.
		pnr_number = pnrIntent.getStringExtra("com.quanetia.pnr_check.PNR");

		pnrResponse = pnrIntent.getStringExtra("com.quanetia.pnr_check.PNR_RESPONSE");

		refreshed = pnrIntent.getBooleanExtra("com.quanetia.pnr_check.REFRESHED", false);

		addEventsToLogs(LocalyticsConstants.PNR_STATUS_RECEIVED, null, appRestoryedBySystem);

		// Runs only after pnr_number is set, because displayResponse stamps that number onto the
		// deserialized details.
		displayResponse(pnrResponse, refreshed);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "onCreateOptionsMenu", Menu.class);
		if (patch != null) {
			// The patch's result is converted back to the primitive boolean that this override
			// must return.
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{menu}).toPatchJoinPoint()));
		}
		// The id added here is the one onOptionsItemSelected matches to start a refresh.
		MenuItem refreshItem = menu.add(0, R.id.PNR_STATUS_REFRESH, 0, getResources().getString(R.string.pnr_refresh_status_label));
		refreshItem.setIcon(R.drawable.refresh_white);
		MenuItemCompat.setShowAsAction(refreshItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "onOptionsItemSelected", MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{item}).toPatchJoinPoint()));
		}
		// Both handled cases still reach the superclass call after the switch, so the base
		// activity also sees the home and refresh items.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed(); // Implemented by activity
				break;
			case R.id.PNR_STATUS_REFRESH:
				// Requests the status of the same reservation again, passing a new HTTP client,
				// this activity and the shared storeData object.
				PNRCheckUtil.getPNRStatusThroughInternet(pnr_number, new CleartripAsyncHttpClient(), this,storeData);
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "onBackPressed", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.onBackPressed();
		// The shared store flag is set only after the superclass has handled the back press.
		storeData.isPnrDetailsPage = true;
	}

	/**
	 * handles the pnr response from server
	 *
	 * @param pnrStatusXmlResponse pnr response as string
	 * @param isRefreshed          whether this pnr response is coming from refresh or not
	 */
	public void displayResponse(String pnrStatusXmlResponse, boolean isRefreshed) {
		// The primitive boolean argument is boxed into the argument array that a patch receives.
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "displayResponse", String.class, boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{pnrStatusXmlResponse, Boolean.valueOf(isRefreshed)})
					.toPatchJoinPoint());
			return;
		}
		// Any exception from deserialization or from displayPNRDetails, including a ParseException
		// on the boarding date, ends in the notification, which closes this screen; views filled
		// before the failure are not reset.
		try {
			PNRDetails pnrDetails = CleartripSerializer.deserialize(pnrStatusXmlResponse, PNRDetails.class, "displayResponse");
			// Overwrites whatever number the deserialized object carries with the one from the
			// Intent, so the displayed and stored details carry the caller's number.
			pnrDetails.setPnr(pnr_number);
			displayPNRDetails(pnrDetails, isRefreshed);
		} catch (Exception e) {
			showNotification(NotificationActivity.Notification.COULD_NOT_RETRIEVE_PNR);
		}


	}

	/**
	 * saves the pnr object and display pnr details along with pax list
	 *
	 * @param pnrDetails response pnr details
	 * @param isRefreshed whether pnr response is from refresh or not
	 * @throws ParseException
	 */
	private void displayPNRDetails(PNRDetails pnrDetails, boolean isRefreshed) throws ParseException {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "displayPNRDetails", PNRDetails.class,
				boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{pnrDetails, Boolean.valueOf(isRefreshed)}).toPatchJoinPoint());
			return;
		}
		String pnr_str = getString(R.string.pnr_) + pnr_number;
		String lastRefreshedMsg = null;
		// A time of zero or less skips the message. Example: a time 330000 ms in the past gives
		// 330 s, then 5 whole minutes, and the message "(Last refreshed  5 mins ago)"; anything
		// under 60 s truncates to 0 and shows no message, and exactly 1 minute uses "min".
		if (pnrDetails.getLastRefreshedTime() > 0) {
			long diffs = (System.currentTimeMillis() - pnrDetails.getLastRefreshedTime()) / 1000;
			diffs = diffs / 60;

			if (diffs > 0) {
				if (diffs > 1) {
					lastRefreshedMsg = "(Last refreshed  " + diffs + " mins ago)";
				} else {
					lastRefreshedMsg = "(Last refreshed  " + diffs + " min ago)";
				}
			}
		}

		// Runs before the refresh time is updated further down, so the header reflects the time
		// stored before this display.
		setUpActionBarHeader(pnr_str,lastRefreshedMsg);
		addPaxList(pnrDetails.getPaxList());
		txtTrainDetails.setText(pnrDetails.getTrainName() + "(" + pnrDetails.getTrainNumber() + ")");
		// With no station data loaded, plain station codes are shown; otherwise each code is
		// looked up to get a readable name.
		if(storeData.stationMap.isEmpty()) {
			txtFrom.setText(pnrDetails.getFromCode());
			txtTo.setText(pnrDetails.getToCode());
		}else{
			Station fromStation = storeData.stationMap.get(pnrDetails.getFromCode());
			Station toStation = storeData.stationMap.get(pnrDetails.getToCode());
			StringBuilder fromText = new StringBuilder();
			StringBuilder toText = new StringBuilder();

			// A code missing from the station data is shown raw, as when no station data is loaded.
			if (fromStation != null) {
				fromText.append(CleartripUtils.capWords(fromStation.getName())).append(" (").append(pnrDetails.getFromCode()).append(")");
			} else {
				fromText.append(pnrDetails.getFromCode());
			}
			if (toStation != null) {
				toText.append(CleartripUtils.capWords(toStation.getName())).append(" (").append(pnrDetails.getToCode()).append(")");
			} else {
				toText.append(pnrDetails.getToCode());
			}

			txtFrom.setText(fromText.toString());
			txtTo.setText(toText.toString());
			// Only stations that were found give the details object a name, so it is stored with
			// the same capitalized names that were shown.
			if (fromStation != null) {
				pnrDetails.setFromName(CleartripUtils.capWords(fromStation.getName()));
			}
			if (toStation != null) {
				pnrDetails.setToName(CleartripUtils.capWords(toStation.getName()));
			}
		}
		txtChartStatus.setText(pnrDetails.getChartStatus());
		// The boarding date is parsed with the shared day-month-year hyphen format and then
		// reformatted for display. A string that does not match throws ParseException after the
		// earlier views are already filled, and the details are then not stored.
		SimpleDateFormat serverFormat = DateUtils.ddMMyyyyHiphenSeparated;
		Date boardingDate = serverFormat.parse(pnrDetails.getBoardingDate());
		String fmtdBoardingDate = DateUtils.EEEddMMMyyyy.format(boardingDate);
		txtBoardingDate.setText(fmtdBoardingDate);
		String className = CleartripTrainUtils.getClassNameFromCode(pnrDetails.getBookingClass());
		txtClass.setText(className);
		pnrDetails.setFormattedBoardingdate(fmtdBoardingDate);
		// Only a refreshed response stamps the current time onto the details before they are
		// stored.
		if (isRefreshed) {
			pnrDetails.setLastRefreshedTime(System.currentTimeMillis());
		}
		// Reached only when every step above succeeded, so the stored details carry the formatted
		// boarding date set above.
		PNRCheckUtil.addNewPNRToStore(pnrDetails);
	}

	/**
	 * adds pax details to texts
	 *
	 * @param paxList Pax Status list
	 */
	private void addPaxList(List<PAXStatus> paxList) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "addPaxList", List.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{paxList})
					.toPatchJoinPoint());
			return;
		}

		// Clearing first keeps a repeated display from appending a second set of passenger rows.
		layoutTravellerDetails.removeAllViews();
		
		for (PAXStatus paxStatus : paxList) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the container as parent but without attaching gives the row the
			// container's layout parameters; the row is attached at the end of the loop once it is
			// filled.
			View messageLayout = inflater.inflate(R.layout.activity_pnr_status_paxlist, layoutTravellerDetails, false);
			LinearLayout lytCurStatus = (LinearLayout) messageLayout.findViewById(R.id.train_lytCurStatus);
			LinearLayout lytBkgStatus = (LinearLayout) messageLayout.findViewById(R.id.train_lytBkgStatus);
			TextView txtName = (TextView) messageLayout.findViewById(R.id.pax_str);
			TextView txtBookingStatus = (TextView) messageLayout.findViewById(R.id.bkg_sts);
			TextView txtBookingStatusNumber = (TextView) messageLayout.findViewById(R.id.bkg_sts_nbr);
			TextView txtCurrentStatus = (TextView) messageLayout.findViewById(R.id.cur_sts);
			TextView txtCurrentStatusNumber = (TextView) messageLayout.findViewById(R.id.cur_sts_nbr);
			TextView txtCurrentStatusSeatNumber = (TextView) messageLayout.findViewById(R.id.cur_sts_number);

			PAXStatus myStatus = paxStatus;
			// p fills the name text, bs the booking status column and cs the current status
			// column.
			String passengerName = myStatus.p;
			String bookingStatus = myStatus.bs;
			String currentStatus = myStatus.cs;
			int backgroundBookingStatus = getBackground(bookingStatus);
			int backgroundCurrentStatus = getBackground(currentStatus);
			lytBkgStatus.setBackgroundResource(backgroundBookingStatus);
			lytCurStatus.setBackgroundResource(backgroundCurrentStatus);
			txtName.setText(passengerName);
			txtBookingStatus.setText(getStatusFullName(bookingStatus));
			txtCurrentStatus.setText(getStatusFullName(currentStatus));
			// The seat number goes only in the current-status column, while each status column
			// gets its own waitlist or RAC number.
			setConfirmedSeatNumber(txtCurrentStatusSeatNumber, bookingStatus,currentStatus);
			setWaitlistStatusNumber(txtBookingStatusNumber, bookingStatus);
			setWaitlistStatusNumber(txtCurrentStatusNumber, currentStatus);
			layoutTravellerDetails.addView(messageLayout);

		}
	}

	private void setConfirmedSeatNumber(TextView txtCurrentStatusSeatNumber, String bookingStatus, String currentStatus) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "setConfirmedSeatNumber", TextView.class,
				String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{txtCurrentStatusSeatNumber, bookingStatus, currentStatus})
					.toPatchJoinPoint());
			return;
		}

		// The seat number is shown when either status classifies as confirmed. The current
		// status's number is tried first even when only the booking status is confirmed: for
		// current "WL 3" and booking "S1 4" that number is "3". For current "CNF" and booking "B1
		// 12" the current number is empty, so "B1 12" is shown.
		if((getStatusFullName(currentStatus).equals("CONFIRMED")) || (getStatusFullName(bookingStatus).equals("CONFIRMED"))){
			String cancellationStatusNumber = getStatusNumber(currentStatus);
			// Stays empty unless the booking status itself is confirmed, so the fallback never
			// shows a number from a booking that is not confirmed.
			String bookingStatusNumber = "";
			bookingStatusNumber = getStatusFullName(bookingStatus).equals("CONFIRMED") ?  getStatusNumber(bookingStatus) : bookingStatusNumber;
				if(!cancellationStatusNumber.isEmpty()){
					txtCurrentStatusSeatNumber.setText(cancellationStatusNumber);
					txtCurrentStatusSeatNumber.setVisibility(View.VISIBLE);
				}else if(!bookingStatusNumber.isEmpty()){
					txtCurrentStatusSeatNumber.setText(bookingStatusNumber);
					txtCurrentStatusSeatNumber.setVisibility(View.VISIBLE);
				}else{
					txtCurrentStatusSeatNumber.setVisibility(View.GONE);
				}

		}else {
			txtCurrentStatusSeatNumber.setVisibility(View.GONE);
		}

	}

	private void setWaitlistStatusNumber(TextView txtStatusNumber, String currentStatus) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "setWaitlistStatusNumber", TextView.class,
				String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{txtStatusNumber, currentStatus}).toPatchJoinPoint());
			return;
		}

		// Only waitlist or RAC statuses show a number, wrapped in parentheses, so "WL 12" becomes
		// "(12)"; any other status, or one without digits, hides the view.
		if((getStatusFullName(currentStatus).equals("WAITLIST")) || (getStatusFullName(currentStatus).equals("RAC"))){
			String statusNumber = getStatusNumber(currentStatus);
			if(!statusNumber.isEmpty()){
				txtStatusNumber.setText("("+statusNumber+")");
				txtStatusNumber.setVisibility(View.VISIBLE);
			}else{
				txtStatusNumber.setVisibility(View.GONE);
			}
		}else {
			txtStatusNumber.setVisibility(View.GONE);
		}

	}

	/**
	 * check for the fully booking confirmed status
	 *
	 * @param paxList
	 * @return true or false
	 */
	private boolean isFullyConfirmed(List<PAXStatus> paxList) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "isFullyConfirmed", List.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{paxList}).toPatchJoinPoint()));
		}
		// Case-sensitive substring tests on each current status; a single WL, RAC, Can or Mod
		// match gives false, and an empty list gives true.
		for (PAXStatus pax : paxList) {
			String currStatus = pax.cs;
			if (currStatus.contains("WL") || currStatus.contains("RAC") || currStatus.contains("Can") || currStatus.contains("Mod")) {
				return false;
			}
		}
		return true;

	}

	/**
	 * check for the fully booking cancelled status
	 *
	 * @param paxList
	 * @return true or false
	 */
	private boolean isFullyCancelled(List<PAXStatus> paxList) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "isFullyCancelled", List.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{paxList}).toPatchJoinPoint()));
		}
		// Every current status must contain CanMod or Can/Mod; the first one without either gives
		// false, and an empty list gives true.
		for (PAXStatus pax : paxList) {
			String currStatus = pax.cs;
			if (!currStatus.contains("CanMod") && !currStatus.contains("Can/Mod")) {
				return false;
			}
		}
		return true;

	}

	/**
	 * return background for a booking status
	 *
	 * @param bookingStatus booking Status
	 * @return int resource
	 */
	private int getBackground(String bookingStatus) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "getBackground", String.class);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{bookingStatus}).toPatchJoinPoint()));
		}
		// Uses the same classification order as getStatusFullName: confirmed first, then RAC, then
		// WL, and otherwise the default drawable. A string with digits but no WL or RAC, such as
		// "S4 32", counts as confirmed; "RAC 5" gets the RAC drawable and "WL 12" the waitlist
		// one.
		int background = R.drawable.defaultstatus_cornerradius;
		if ((bookingStatus.matches(".*\\d.*") && !bookingStatus.contains("WL") && !bookingStatus.contains("RAC")) || bookingStatus.contains("CNF") || bookingStatus.equalsIgnoreCase("confirmed")) {
			background = R.drawable.confirmstatus_cornerradius;
		} else if (bookingStatus.contains("RAC")) {
			background = R.drawable.racstatus_cornerradius;
		} else if (bookingStatus.contains("WL")) {
			background = R.drawable.waitstatus_cornerradius;
		}

		return background;
	}





	/**
	 * returns full name for status
	 *
	 * @param status status string
	 * @return full name if its waitlist, rac or confirmed
	 */
	private String getStatusFullName(String status) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "getStatusFullName", String.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{status}).toPatchJoinPoint());
		}
		// Order matters here. Digits count as confirmed only when there is no WL or RAC, and RAC
		// is tested before WL, so a string containing both markers is reported as RAC. Only
		// "confirmed" ignores case, and a status matching none of the tests is returned unchanged.
		if ((status.matches(".*\\d.*") && !status.contains("WL") && !status.contains("RAC")) || status.contains("CNF") || status.equalsIgnoreCase("confirmed")) {
			status = "CONFIRMED";
		} else if (status.contains("RAC")) {
			status = "RAC";
		} else if (status.contains("WL")) {
			status = "WAITLIST";
		}
		return status;
	}

	/**
	 * returns the number contained in a status
	 *
	 * @param status status string
	 * @return the status itself if confirmed, else its first number or empty string
	 */
	private String getStatusNumber(String status) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "getStatusNumber", String.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{status}).toPatchJoinPoint());
		}
		// A status with a digit but no WL or RAC is returned whole, so "B2 45" stays "B2 45".
		// Otherwise the first run of digits is returned, so "WL 12" gives "12". A status with no
		// digits, such as "CNF", gives an empty string.
		if ((status.matches(".*\\d.*") && !status.contains("WL") && !status.contains("RAC"))) {
			return status;
		} else {
			Pattern p = Pattern.compile("\\d+");
			Matcher m = p.matcher(status);
			if (m.find()){
				return m.group();
			}
		}

		return "";
	}

	private void showNotification(NotificationActivity.Notification message) {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "showNotification",
				NotificationActivity.Notification.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{message})
					.toPatchJoinPoint());
			return;
		}

		// The notification value travels as an extra, and this screen finishes so back navigation
		// does not return to it.
		Intent intent = new Intent(this, NotificationActivity.class);
		intent.putExtra("notifications", message);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStart() {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "onStart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.onStart();	
	}

	@Override
	protected void onStop() {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "onStop", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// After the superclass stop, the helper is asked to hide the progress dialog for this
		// activity.
		super.onStop();
		CleartripUtils.hideProgressDialog(this);
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "isStoreDataAndPreferenceManagerDataConsistent",
				null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		// Without a patch, this check always returns true for this screen.
		return true;
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(GetPNRStatus.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		// The screen name reported for analytics is the event name of the PNR status constant.
		return LocalyticsConstants.PNR_STATUS.getEventName();
	}
}
