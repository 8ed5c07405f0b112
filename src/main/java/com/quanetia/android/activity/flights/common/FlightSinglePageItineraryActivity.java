/*
 * Builds the review screen from state kept in the preferences: the search criteria, the evaluated
 * search response (for airline names), the clicked flight or flights, the SSR meals and baggage
 * response and the insurance details. The drawn flights are collected in flightArrayList, and
 * createFareBreakUp sums their fares into a fresh FlightPriceEntity. updateFareViews then adds
 * insurance and the meal and baggage totals, saves the entity to FarePreferenceManager and redraws
 * every fare row; it runs again whenever the insurance box, the stay length or a result from the
 * meals and baggage screen changes. Continue rebuilds the meal and baggage requests in storeData
 * and opens FlightsTravellers.
 */
package com.quanetia.android.activity.flights.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.flights.domestic.FlightsTravellers;
import com.quanetia.android.model.common.InsuranceDetails;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.MealBaggageResponce;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.flights.jsonv3.IntlJsonV3SuccessResponse;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.widgets.radiotabs.CustomNumberPicker;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One-page review of a one-way or round-trip itinerary with its add-ons: legs, fare breakup, seats
 * left, insurance, and meals and baggage (picked in MealsAndBaggageDetailsActivity, request 100).
 * Continue goes to the traveller step. State comes from the preferences, as on the multi-step
 * itinerary screen.
 */
@HanselInclude
public class FlightSinglePageItineraryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * onActivityResult matches this code to accept the edited MealBaggageResponce from the
	 * chooser.
	 */
	private static final int REQUEST_MEALS_BAGGAGE = 100;

	Button continueBooking;
	TextView txtTravellerCount;
	TextView baseFare;
	TextView taxFare;
	TextView totalFare;
	TextView discounFare;
	LinearLayout itineraryLayout;
	RelativeLayout discountPriceLayout;
	RelativeLayout insuranceLyt;
	TextView showFarebreakup;
	LinearLayout fareBreakupLayout;
	TextView txtSeatsLeft;
	ImageView insuranceImage;
	RelativeLayout mealsLayout;
	RelativeLayout baggageLayout;
	RelativeLayout mealsBaggagelyt;
	TextView mealsBaggageprice;
	RelativeLayout lytLengthOfStay;
	RelativeLayout insuranceLytFareBreakup;
	CheckBox insuranceCheckBox;
	CustomNumberPicker numberPickerLengthOfStay;
	RelativeLayout viewPolicyBenefits;
	LinearLayout lytTravelInsurance;
	TextView insuranceAmnt;
	TextView insurance_total_amt;
	LinearLayout airTrasitMsgLayout;
	TextView airTransitMsg;

	/**
	 * Read once in onCreate; almost every step branches on it, and
	 * isStoreDataAndPreferenceManagerDataConsistent requires it to be stored.
	 */
	private SearchCriteria sc;
	private FlightPriceEntity mPriceEntity;
	/**
	 * Replaced from the parsed search response; it stays an empty map if parsing throws.
	 */
	private Map<String, String> airlineNames = new HashMap<String, String>();
	/**
	 * The flights whose fares createFareBreakUp sums; the international path adds a single entry,
	 * the clicked flight of the solution, even for a round trip.
	 */
	private ArrayList<Flight> flightArrayList = new ArrayList<Flight>();
	private MealBaggageResponce mealBaggageResponce;
	/**
	 * Both stay 0 until setUpInsurance finds an offer, so a checked box with no offer adds nothing
	 * to the total.
	 */
	private double insurancePerDay;
	private int insuredPassengers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_single_page_itinerary);
		ButterKnife.bind(this);
		setUpActionBarHeader(getString(R.string.review_itinerary), "");

		sc = mPreferencesManager.getSearchCriteria();
		// A fresh fare and payment details, as on the multi-step itinerary: the stored fare is the
		// last booking's, and the payment step fills the details.
		mPriceEntity = new FlightPriceEntity();
		commonStoreData.paymentDetails = new PaymentDetails();
		// With the flag off, updateFareViews adds no insurance until the box is checked.
		storeData.insuranceSelected = false;

		// Any failure while parsing or drawing goes to handleException and the screen still opens
		// with whatever legs were drawn.
		try {
			if (sc.isDomestic()) {
				JsonV3FlightResponse response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class, "FlightSinglePageItineraryActivity");
				airlineNames = response.getJsons().getAirline_names();
				createDomesticItineraryLayout();
			} else {
				IntlJsonV3SuccessResponse response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), IntlJsonV3SuccessResponse.class, "FlightSinglePageItineraryActivity");
				airlineNames = response.getJsons().getAirline_names();
				createInternationalItineraryLayout();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// Must follow the itinerary layouts, which fill flightArrayList; with no flights added,
		// every fare sums to 0.
		createFareBreakUp();

		int pax = sc.getPaxCount();
		// For example 1 gives "1 traveller" and 3 gives "3 travellers".
		txtTravellerCount.setText(pax + (pax == 1 ? " traveller" : " travellers"));
		airTrasitMsgLayout.setVisibility(View.GONE);
		txtSeatsLeft.setVisibility(View.GONE);
		fareBreakupLayout.setVisibility(View.GONE);

		// setUpInsurance must run before updateFareViews, because it sets the per-day amount and
		// passenger count that the fare uses.
		setUpMealsAndBaggage();
		setUpInsurance();
		updateFareViews();

		showFarebreakup.setOnClickListener(this);
		continueBooking.setOnClickListener(this);
		mealsLayout.setOnClickListener(this);
		baggageLayout.setOnClickListener(this);
		viewPolicyBenefits.setOnClickListener(this);
		insuranceLyt.setOnClickListener(this);
	}

	private void createDomesticItineraryLayout() {
		checkListOfAirlines = new java.util.HashSet<String>();
		// A search that is neither one-way nor round trip draws no leg and leaves the fare list
		// empty.
		if (sc.isOneWay()) {
			Flight flight = CleartripSerializer.deserialize(mPreferencesManager.getClickedFlight(), Flight.class, "FlightSinglePageItineraryActivity_OneWay");
			// The onward leg is drawn with "O" and the return leg with "R", both with the same
			// airline-name map.
			itineraryLayout.addView(itineraryLayout(flight, "O", airlineNames, false, false));
			flightArrayList.add(flight);
		} else if (sc.isRoundTrip()) {
			Flight onward = CleartripSerializer.deserialize(mPreferencesManager.getOnWardClickedFlight(), Flight.class, "FlightSinglePageItineraryActivity_OnWard");
			Flight ret = CleartripSerializer.deserialize(mPreferencesManager.getReturnClickedFlight(), Flight.class, "FlightSinglePageItineraryActivity_Return");
			itineraryLayout.addView(itineraryLayout(onward, "O", airlineNames, false, false));
			itineraryLayout.addView(itineraryLayout(ret, "R", airlineNames, false, false));
			flightArrayList.add(onward);
			flightArrayList.add(ret);
		}
	}

	private void createInternationalItineraryLayout() {
		InternationalJsonV2Solution clicked = CleartripSerializer.deserialize(mPreferencesManager.getClickedFlight(), InternationalJsonV2Solution.class, "FlightSinglePageItineraryActivity_Intl");
		// If the stored solution or its clicked flight is missing, nothing is drawn and the fares
		// stay 0.
		if (clicked != null && clicked.getClickedFlight() != null) {
			itineraryLayout.addView(internationalItineraryLayoutJsonV2(clicked.getClickedFlightDetails(), airlineNames, "O", false, false));
			if (sc.isRoundTrip()) {
				itineraryLayout.addView(internationalItineraryLayoutJsonV2(clicked.getReturnClickedFlightDetails(), airlineNames, "R", false, false));
			}
			flightArrayList.add(clicked.getClickedFlight());
		}
	}

	/** Base fare, taxes and discount summed over the chosen flights, as on the itinerary screen. */
	private void createFareBreakUp() {
		// If a value fails to parse, the entity keeps the values it had, which are the zeros of
		// the fresh entity built in onCreate.
		try {
			int baseFair = 0;
			int tax = 0;
			int discount = 0;
			for (Flight flight : flightArrayList) {
				// Domestic flights use getAbp and international ones getBp for the base, and tax
				// adds getT and getSf for each flight; for example, two flights with bases 3000
				// and 3500, taxes 400 and 450 and fees 50 each give base 6500 and tax 950.
				if (sc.isDomestic()) {
					baseFair += NumberUtils.getIntValueFromString(flight.getAbp());
				} else {
					baseFair += NumberUtils.getIntValueFromString(flight.getBp());
				}
				tax += NumberUtils.getIntValueFromString(flight.getT()) + NumberUtils.getIntValueFromString(flight.getSf());
				discount += NumberUtils.getIntValueFromString(flight.getDs());
			}
			mPriceEntity.setBasePrice(baseFair);
			mPriceEntity.setTax(tax);
			mPriceEntity.setDiscount(discount);
			mPriceEntity.update(mPriceEntity);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	private void setUpMealsAndBaggage() {
		String ssr = mPreferencesManager.getSsrResponse();
		// The SSR text is parsed only when it is non-empty and isMealsAndBaggages accepts it;
		// otherwise mealBaggageResponce stays null, the meal and baggage rows are hidden, and
		// their clicks and Continue skip the add-ons.
		if (!TextUtils.isEmpty(ssr) && CleartripUtils.isMealsAndBaggages(ssr)) {
			mealBaggageResponce = CleartripSerializer.deserialize(ssr, MealBaggageResponce.class, "FlightSinglePageItineraryActivity");
		}
		boolean present = mealBaggageResponce != null;
		mealsLayout.setVisibility(present ? View.VISIBLE : View.GONE);
		baggageLayout.setVisibility(present ? View.VISIBLE : View.GONE);
		// The add-on price row starts hidden; updateFareViews shows it once the meal and baggage
		// total is above 0.
		mealsBaggagelyt.setVisibility(View.GONE);
	}

	private void setUpInsurance() {
		// Everything is hidden first, so each early return below leaves no insurance on screen.
		lytTravelInsurance.setVisibility(View.GONE);
		insuranceLytFareBreakup.setVisibility(View.GONE);
		lytLengthOfStay.setVisibility(View.GONE);
		if (!PropertyUtil.isShowInsurance(this)) {
			return;
		}
		InsuranceDetails insuranceOptions = CleartripSerializer.deserialize(mPreferencesManager.getInsuranceDetails(), InsuranceDetails.class, "FlightSinglePageItineraryActivity");
		// A missing offer or a per-day amount of 0 or less shows no insurance and leaves
		// insurancePerDay at 0.
		if (insuranceOptions == null || insuranceOptions.getInsuranceAmountPerDay() <= 0) {
			return;
		}
		insurancePerDay = insuranceOptions.getInsuranceAmountPerDay();
		insuredPassengers = insuranceOptions.getNumberOfPassengersInsured();
		insuranceAmnt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(insurancePerDay)) + getString(R.string.insurance_per_person));
		lytTravelInsurance.setVisibility(View.VISIBLE);
		if (sc.isInternational() && sc.isOneWay()) {
			// One-way international cover is charged per day of the stay, up to 180 days.
			lytLengthOfStay.setVisibility(View.VISIBLE);
			// The stay starts at 1 day, and the picker is capped at 180.
			numberPickerLengthOfStay.setMaxLimit(180);
			numberPickerLengthOfStay.setCount(1);
			numberPickerLengthOfStay.getNumberTxt().setText("1");
			numberPickerLengthOfStay.getNumberTxt().addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit of the stay number reprices, so the insurance total follows the
					// chosen days.
					updateFareViews();
				}
			});
		}
		insuranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Kept in storeData so the later booking steps see the choice; toggling the row in
				// onClick also lands here.
				storeData.insuranceSelected = isChecked;
				updateFareViews();
			}
		});
	}

	/** Days of cover: the whole trip for round trips, the picked stay for one-way international, else 1. */
	private int getInsuranceDays() {
		// Round trips count whole days between the two dates plus the departure day: a return 96
		// hours after departure gives 96 / 24 = 4, plus 1 = 5 days, and part of a day is dropped
		// by integer division.
		if (sc.isRoundTrip() && sc.getReturnDate() != null && sc.getDepartDate() != null) {
			long diff = sc.getReturnDate().getTime() - sc.getDepartDate().getTime();
			return (int) (diff / (1000 * 60 * 60 * 24)) + 1;
		}
		if (sc.isInternational() && sc.isOneWay()) {
			try {
				// Text that is not a number gives 1, and values below 1 become 1.
				return Math.max(1, Integer.parseInt(numberPickerLengthOfStay.getNumberTxt().getText().toString()));
			} catch (NumberFormatException e) {
				return 1;
			}
		}
		return 1;
	}

	private void updateFareViews() {
		double insurance = 0;
		if (storeData.insuranceSelected) {
			int days = getInsuranceDays();
			// The number of insured passengers comes from the insurance details, not from the
			// traveller count; for example 50 per day for 2 passengers over 5 days gives 500.
			insurance = insurancePerDay * insuredPassengers * days;
			// Days are recorded only for international trips; domestic trips record 0.
			storeData.insuranceNumOfDays = sc.isInternational() ? days : 0;
			insuranceLytFareBreakup.setVisibility(View.VISIBLE);
			insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf((int) insurance)));
		} else {
			insuranceLytFareBreakup.setVisibility(View.GONE);
		}
		// With the box off, insurance is set to 0 here, so unchecking removes it from the total.
		mPriceEntity.setTotalInsurance(insurance);
		mPriceEntity.update(mPriceEntity);
		// Saved on every refresh so the later steps read the latest fare.
		FarePreferenceManager.instance().setFligthFareEntity(mPriceEntity);

		baseFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getBasePrice())));
		// The tax row shows tax and service fee together.
		taxFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTax() + mPriceEntity.getServiceFee())));
		if (mPriceEntity.getDiscount() > 0) {
			discountPriceLayout.setVisibility(View.VISIBLE);
			// The minus sign is put in front of the amount before it is formatted.
			discounFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, "-" + mPriceEntity.getDiscount()));
		} else {
			discountPriceLayout.setVisibility(View.GONE);
		}
		// The meal and baggage totals are set only in onActivityResult, and the sum is shown
		// truncated to a whole number.
		double addOns = mPriceEntity.getTotalMeals() + mPriceEntity.getTotalBaggages();
		if (addOns > 0) {
			mealsBaggagelyt.setVisibility(View.VISIBLE);
			mealsBaggageprice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf((int) addOns)));
		} else {
			mealsBaggagelyt.setVisibility(View.GONE);
		}
		totalFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTotalPrice())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showFareBreakup:
			fareBreakupLayout.setVisibility(fareBreakupLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.mealsLyt:
		case R.id.baggageLyt:
			if (mealBaggageResponce != null) {
				Intent intent = new Intent(self, MealsAndBaggageDetailsActivity.class);
				// The same response goes to both rows; only the flag says which kind the chooser
				// edits.
				intent.putExtra("isMeal", v.getId() == R.id.mealsLyt);
				intent.putExtra("responce", mealBaggageResponce);
				startActivityForResult(intent, REQUEST_MEALS_BAGGAGE);
			}
			break;
		case R.id.insuranceLyt:
			insuranceCheckBox.toggle();
			break;
		case R.id.policyLyt:
			Intent policy = new Intent(this, WebViewActivity.class);
			policy.putExtra("webType", "PolicyBenefits");
			// Domestic and international trips use different policy URLs from PropertyUtil.
			policy.putExtra("policyUrl", sc.isDomestic() ? PropertyUtil.getDomPolicyurl(this) : PropertyUtil.getIntlPolicyUrl(this));
			startActivity(policy);
			break;
		case R.id.itryContinueBooking:
			if (mealBaggageResponce != null) {
				// The request list is cleared before addSelectedMealsBaggage rebuilds it from the
				// current response for the adults and children of the search.
				storeData.mealAndBaggageRequests.clear();
				mealBaggageResponce.addSelectedMealsBaggage(sc.getAdults(), sc.getChildren());
			}
			goToActivity(FlightsTravellers.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries a response is used; a cancelled chooser keeps the
		// previous add-on prices.
		if (requestCode == REQUEST_MEALS_BAGGAGE && resultCode == RESULT_OK && data != null && data.getSerializableExtra("responce") != null) {
			// The returned response replaces the kept one, so the next chooser opens with these
			// choices.
			mealBaggageResponce = (MealBaggageResponce) data.getSerializableExtra("responce");
			mPriceEntity.setTotalMeals(mealBaggageResponce.getMealPrice());
			mPriceEntity.setTotalBaggages(mealBaggageResponce.getBaggagePrice());
			updateFareViews();
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// The screen needs only the search criteria to be stored.
		return mPreferencesManager.getSearchCriteria() != null;
	}

	@Override
	public String getScreenName() {
		return this.getClass().getSimpleName();
	}
}
