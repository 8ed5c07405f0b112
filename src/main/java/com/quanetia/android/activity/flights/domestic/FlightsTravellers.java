/*
 * Collects the booking's contact email and phone and the traveller details, then on the booking
 * button sends the seat-sell request. onCreate reads the stored search criteria and sizes the
 * traveller layout from its passenger counts, and onTravellerPicked has that layout reload its
 * data. onClick runs checks in a fixed order: contact fields, travellers, then connectivity. The
 * first failing check shows a toast and stops. Otherwise it builds the request parameters from
 * stored preferences, store data and the traveller layout, and saves the email as the login name
 * before posting.
 */
package com.quanetia.android.activity.flights.domestic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.travellers.TravellerData;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.handlers.SeatSellTwoHandler;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.EmailValidator;
import com.quanetia.android.utils.SearchCriteria;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Traveller and contact step of a one-way or round-trip booking. Continue validates the contact
 * details and every traveller, then posts the seat-sell request; SeatSellTwoHandler opens payment.
 */
@HanselInclude
public class FlightsTravellers extends BaseActivity implements View.OnClickListener, TravellerLayout.onTravellerChangeListener {

	Button btnAddTravellers;
	EditText emailId;
	EditText mobileNo;
	TravellerLayout lytTravellerFRE;

	/**
	 * Read once in onCreate, and used for the traveller counts and for the international-insurance
	 * check in onClick.
	 */
	private SearchCriteria searchCriteria;
	private CTBottomSheetDialog ctBottomSheetDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flights_travellers);
		ButterKnife.bind(this);
		setUpActionBarHeader(getString(R.string.traveller_details), "");

		// Dereferenced right away, so a null criteria would fail here;
		// isStoreDataAndPreferenceManagerDataConsistent reports exactly that case.
		searchCriteria = mPreferencesManager.getSearchCriteria();
		ctBottomSheetDialog = new CTBottomSheetDialog(this);
		// Hands the layout the bottom-sheet dialog, the adult, child and infant counts of the
		// search, and the flight product constant.
		lytTravellerFRE.initialize(ctBottomSheetDialog, searchCriteria.getAdults(), searchCriteria.getChildren(), searchCriteria.getInfants(), TravellerLayout.PRODUCT_FLIGHT);
		lytTravellerFRE.setTravllerListener(this);

		// Prefills the stored login name; onClick writes the entered email back, so the next visit
		// shows the last email used.
		if (!TextUtils.isEmpty(mPreferencesManager.getUserNameLogin())) {
			emailId.setText(mPreferencesManager.getUserNameLogin());
		}
		btnAddTravellers.setOnClickListener(this);
	}

	@Override
	public void onTravellerPicked() {
		lytTravellerFRE.refreshTravellerData();
	}

	/** Returns null when the contact details are valid, else the message to show. */
	private String checkContactDetails() {
		// Trimming makes whitespace-only input count as empty.
		String email = emailId.getText().toString().trim();
		String phone = mobileNo.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			emailId.setError("Please add email address");
			return "Please add email address";
		}
		// The order is empty email, malformed email, empty phone. Only the first failure is
		// flagged on its field, and that same message is returned for the toast. The phone is only
		// checked for being empty.
		if (!new EmailValidator().validate(email)) {
			emailId.setError("Please add valid email address");
			return "Please add valid email address";
		}
		if (TextUtils.isEmpty(phone)) {
			mobileNo.setError("Please add phone number");
			return "Please add phone number";
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// Only the booking button is handled; clicks from any other view are ignored.
		if (v.getId() != R.id.btnTravellerBooking) {
			return;
		}
		String contactError = checkContactDetails();
		if (contactError != null) {
			CleartripUtils.showToastInBottom(self, contactError, true);
			return;
		}
		ArrayList<TravellerData> travellers = lytTravellerFRE.getFlightTravellerList(false);
		if (!lytTravellerFRE.isValidTravellers(travellers)) {
			// The layout's subheader text doubles as the error message for invalid travellers.
			CleartripUtils.showToastInBottom(self, lytTravellerFRE.getSubheaderTxt(), true);
			return;
		}
		// Connectivity is checked only after all local validation passes.
		if (!CleartripUtils.CheckInternetConnection(self)) {
			CleartripUtils.showToastInBottom(self, getString(R.string.no_internet_connection), true);
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("itinerary_id", mPreferencesManager.getItinerary());
		params.put("username", emailId.getText().toString().trim());
		params.put("contact1", mobileNo.getText().toString().trim());
		params.put("contactType1", "mobile");
		params.put("insurance", String.valueOf(storeData.insuranceSelected));
		// The day count is sent only for a selected insurance on an international search with a
		// positive day count. For example, an insured domestic trip sends insurance=true and no
		// number_of_days.
		if (storeData.insuranceSelected && searchCriteria.isInternational() && storeData.insuranceNumOfDays > 0) {
			params.put("number_of_days", String.valueOf(storeData.insuranceNumOfDays));
		}
		params.put("responseType", "json");
		params.put("mobileApp", "true");
		// Added last, so any key the traveller layout also supplies replaces the value put above.
		params.putAll(lytTravellerFRE.getFlightParams());
		mPreferencesManager.setUserNameLogin(emailId.getText().toString().trim());

		CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.please_wait));
		// The progress dialog cannot be cancelled by the user while this request to flt_seat_sell2
		// is in flight; SeatSellTwoHandler receives the reply.
		new CleartripAsyncHttpClient().post(self, "flt_seat_sell2", params, new SeatSellTwoHandler(self));
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return mPreferencesManager.getSearchCriteria() != null;
	}

	@Override
	public String getScreenName() {
		return this.getClass().getSimpleName();
	}
}
