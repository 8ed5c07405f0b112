/*
 * Lets a traveller add optional meals, baggage and travel insurance to a booked fare before the
 * travellers screen, keeping a running fare breakup. onCreate reads the shared fare entity, the
 * search criteria and a stored map of meal and baggage offers, then shows only the sections that
 * apply. Meals and baggage are picked on a details screen started for result with code 100, and
 * its returned price is written into mealTempPrice or baggageTempPrice and into the fare entity.
 * Insurance takes one of two paths: a per-day rate times passengers (showInsuranceLayout), or a
 * premium table by length of stay scaled by passengers (showInternationalInsuranceLyt with
 * addTotalFareandIns), each gated by a terms dialog. Continue or skip writes the final meal,
 * baggage and insurance totals onto the fare entity, calls update on it and opens the travellers
 * screen, while displaySkipOrContinueButton keeps only one of the two buttons visible.
 */
package com.quanetia.android.activity.flights.domestic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.model.common.InsuranceDetails;
import com.quanetia.android.model.common.InsuranceDetailsService;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.FlightsItineraryResponse;
import com.quanetia.android.model.flights.Results;
import com.quanetia.android.model.flights.international.MealsBagggageObject;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripInsuranceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.MealsBaggageResponse;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_AddonsEvents;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAirConstants;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.quanetia.android.widgets.radiotabs.CustomNumberPicker;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class AddOnsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Loaded from preferences in onCreate and read by most branches to choose between the domestic
	 * and international flows and between one-way and round-trip handling.
	 */
	SearchCriteria searchCriteria;
	/**
	 * Copied from the insurance service when an international one-way selection is accepted; on
	 * continue it decides whether the picked day count or 0 is stored as the insurance length of
	 * stay.
	 */
	private boolean showNoOfDays;
	/**
	 * Length-of-stay picker, capped at 180 in onCreate and reset to 1 whenever insurance is set up
	 * or removed; on the international one-way path its maximum becomes the number of days in the
	 * premium table.
	 */
	private CustomNumberPicker numberPickerLengthOfStay;
	/**
	 * Continue and skip are never both visible after displaySkipOrContinueButton runs; continue
	 * keeps the chosen add-ons, while skip clears them.
	 */
	@Bind(R.id.continueBookingButton)
	Button continueBtn;
	@Bind(R.id.skipButton)
	Button skipButton;
	/**
	 * Hidden in onCreate and shown only when an insurance path finds a positive amount to offer.
	 */
	private LinearLayout lytTravelInsurance;
	private TextView txtDiscount;
	/**
	 * Shown only when the launching intent carries a "discount" extra.
	 */
	private RelativeLayout discountLyt;

	@Bind(R.id.base_fare)
	TextView base_fare;
	@Bind(R.id.taxes)
	TextView taxes;
	@Bind(R.id.total_price)
	TextView total_price;
	@Bind(R.id.baggagePrice)
	TextView baggagePrice;
	@Bind(R.id.mealsPrice)
	TextView mealsPrice;
	@Bind(R.id.meals)
	TextView meals;
	@Bind(R.id.mealsHeader)
	TextView mealsHeader;
	@Bind(R.id.baggageHeader)
	TextView baggageHeader;
	@Bind(R.id.lytBaggageWhole)
	RelativeLayout lytBaggageWhole;
	@Bind(R.id.lytMealsWhole)
	RelativeLayout lytMealsWhole;
	@Bind(R.id.mealsBaggageLyt)
	RelativeLayout mealsBaggageLyt;
	@Bind(R.id.insurance_benefits_section)
	LinearLayout insurance_benefits_section;
	/**
	 * Insurance row of the fare breakup, visible while insurance is selected and hidden again
	 * whenever it is removed.
	 */
	private RelativeLayout insuranceLytFareBreakup;
	/**
	 * Part-pay block, made visible only by showFlexiPay.
	 */
	@Bind(R.id.flexi_fare_lyt)
	LinearLayout flexiFareLyt;


	@Bind(R.id.flexi_price)
	TextView flexiPrice;

	@Bind(R.id.flexi_pay_non_refundable)
	TextView flexiPayMsg;
	/**
	 * Also assigned again with findViewById in onCreate; its change listener is attached only by
	 * the two insurance setup methods, so without them toggling it has no effect on prices.
	 */
	@Bind(R.id.insuranceCheckBox)
	CheckBox insuranceCheckBox;
	@Bind(R.id.insuranceAmnt)
	TextView insuranceAmnt;
	/**
	 * Shows the insurance amount currently added to the fare.
	 */
	private TextView insurance_total_amt;
	private RelativeLayout lytLengthOfStay;

	@Bind(R.id.insuranceImage)
	ImageView insuranceImage;

	@Bind(R.id.insuranceLyt)
	RelativeLayout insuranceLyt;
	/**
	 * Message for the terms dialog shown on continue; when null or empty a string resource is used
	 * instead.
	 */
	private String insurancePolyString;

	@Bind(R.id.policyLyt)
	LinearLayout policyLyt;
	private LinearLayout viewPolicyBenefits;
	/**
	 * True while insurance is chosen; it drives the button choice, the totals passed to the
	 * details screen, and is copied into storeData whenever the screen is left.
	 */
	private boolean isInsuranceSelected;
	/**
	 * Shared fare entity from the fare preference manager; every add-on change sets a total on it
	 * and is followed by update(mPriceEntity), and getTotalPrice is read back for the displayed
	 * total.
	 */
	private FlightPriceEntity mPriceEntity;
	/**
	 * Counts summed from storeData per-sector maps by getMealCount and getbaggageCount, used only
	 * to pick the header text.
	 */
	private int mealCount;
	private int baggageCount;
	/**
	 * Insurance length of stay: computed from travel dates on the round-trip branch of
	 * showInsuranceLayout, otherwise taken from the picker; 0 with insurance selected blocks
	 * continue on the international one-way path.
	 */
	private int numberOfDays = 0;
	/**
	 * Set once the terms dialog is accepted; on the domestic path continue shows the dialog first
	 * when insurance is selected but this is still false.
	 */
	private boolean isInsuranceTermsAccepted;
	/**
	 * Date-of-birth and passport requirement values read in onCreate, written back on continue
	 * whenever insurance does not force both to true.
	 */
	private String dob;
	private String passport;

	/**
	 * Set only by showInsuranceLayout; gates the terms dialog and insured totals on the
	 * non-international continue path.
	 */
	private boolean isInsurancePresent = false;
	/**
	 * Set only by showInternationalInsuranceLyt; with an international search it sends continue
	 * down the length-of-stay branch.
	 */
	private boolean insurancePresent;
	/**
	 * Insurance amount in whole units: per-day rate times passengers in showInsuranceLayout, a
	 * table premium or service total in the international path, where addTotalFareandIns then
	 * replaces it with the all-passenger sum.
	 */
	private int intlTotalInsuranceAmt = 0;
	/**
	 * Chosen meal and baggage prices truncated to whole units; both are 0 when nothing is chosen,
	 * which is how continue, analytics and the button choice tell whether an add-on was picked.
	 */
	int baggageTempPrice,mealTempPrice,totalPrice;
	/**
	 * Insurance amount as a double, written to the fare entity by selectInsurance and by continue
	 * on the domestic path.
	 */
	private double insuranceTempPrice;

	/**
	 * Set only by showInsuranceLayout; showInternationalInsuranceLyt uses a local variable of the
	 * same name, and continue reads this field only for domestic searches.
	 */
	InsuranceDetailsService insuranceObj;

	/**
	 * Offers keyed first by "ONWARD" or "RETURN" and then by an inner key; null when the stored
	 * response is absent or fails to deserialise.
	 */
	private HashMap<String, HashMap<String, MealsBagggageObject>> mealsBaggageObject;
	/**
	 * Read from the launching intent and passed unchanged to the details screen.
	 */
	private boolean isSameFlight;


	/**
	 * Order matters here: the fare entity and search criteria are read first, since the fare text,
	 * totalPrice and both insurance paths use them, and saved meal and baggage prices are restored
	 * only after insurance is set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ons);
		ButterKnife.bind(this);
		// Must be read before any price text or totalPrice below, all of which dereference it.
		mPriceEntity = FarePreferenceManager.instance().getFlightFareEntity();
		dob = mPreferencesManager.getIsDobRequired();
		passport = mPreferencesManager.getIsPassportRequired();
		searchCriteria = mPreferencesManager.getSearchCriteria();
		// These views are looked up by hand rather than bound; viewPolicyBenefits and policyLyt
		// refer to the same view id.
		lytTravelInsurance = (LinearLayout) findViewById(R.id.lytInsurance);
		lytLengthOfStay = (RelativeLayout) findViewById(R.id.length_of_stay);
		insuranceAmnt = (TextView) findViewById(R.id.insuranceAmnt);
		insuranceLytFareBreakup = (RelativeLayout) findViewById(R.id.insuranceLytFareBreakup);
		insuranceCheckBox = (CheckBox) findViewById(R.id.insuranceCheckBox);
		insurance_total_amt = (TextView) findViewById(R.id.insurance_total_amt);
		numberPickerLengthOfStay = (CustomNumberPicker) findViewById(R.id.numberPickerLengthOfStay);
		viewPolicyBenefits = (LinearLayout) findViewById(R.id.policyLyt);
		discountLyt = (RelativeLayout) findViewById(R.id.discount_lyt);
		txtDiscount = (TextView) findViewById(R.id.discount_price);
		// All insurance parts start hidden and only the insurance setup methods reveal them, so a
		// search that gets no insurance offer shows none of them.
		discountLyt.setVisibility(View.GONE);
		viewPolicyBenefits.setOnClickListener(this);
		// Upper bound for the day picker; the international one-way path later replaces it with
		// the premium table size.
		numberPickerLengthOfStay.setMaxLimit(180);
		lytTravelInsurance.setVisibility(View.GONE);
		lytLengthOfStay.setVisibility(View.GONE);
		insuranceLytFareBreakup.setVisibility(View.GONE);
		isInsuranceSelected = false;
		insuranceLyt.setOnClickListener(this);
		// A null map and a deserialisation exception both hide the meal and baggage rows, but the
		// checks just below decide their visibility again in every case.
		String ssrResponse = mPreferencesManager.getSsrResponse();
		try {
			mealsBaggageObject = CleartripSerializer.deserialize(ssrResponse,new TypeToken<HashMap<String, HashMap<String, MealsBagggageObject>>>() {}.getType(), "AddOnsActivity");
			if(mealsBaggageObject == null){
				lytBaggageWhole.setVisibility(View.GONE);
				lytMealsWhole.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			lytBaggageWhole.setVisibility(View.GONE);
			lytMealsWhole.setVisibility(View.GONE);
		}
		// isMealPresent returns false on a null map, so the rows become visible only when at least
		// one offer list is non-empty.
		if(isMealPresent()){
			lytMealsWhole.setVisibility(View.VISIBLE);
		}else{
			lytMealsWhole.setVisibility(View.GONE);
		}
		if(isBaggagePresent()){
			lytBaggageWhole.setVisibility(View.VISIBLE);
		}else{
			lytBaggageWhole.setVisibility(View.GONE);
		}
		setClickListeners();
		// Add-on prices start as zero and are replaced by showMealsAndBaggageFromStoreData when
		// earlier choices are stored on the fare entity.
		mealsPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self,"0"));
		baggagePrice.setText(CleartripUtils.getFareWithCurrencySymbol(self,"0"));
		
		base_fare.setText(CleartripUtils.getFareWithCurrencySymbol(self,mPriceEntity.getBasePrice()));
		// The taxes line shows tax plus service fee together.
		taxes.setText(CleartripUtils.getFareWithCurrencySymbol(self,mPriceEntity.getTax() + mPriceEntity.getServiceFee()));
		total_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, mPriceEntity.getTotalPrice()));
		// getExtras() is dereferenced without a check, so the launching intent must carry extras.
		isSameFlight = getIntent().getExtras().getBoolean("isSameFlight");
		// The fare total at creation without its meals and baggage, truncated to whole units. With
		// the other add-on it is sent to the details screen as basePrice, and inside its totals.
		totalPrice = (int) (mPriceEntity.getTotalPrice() - mPriceEntity.getTotalMeals() - mPriceEntity.getTotalBaggages());
		// The discount is only displayed with a leading minus; it is not subtracted from any total
		// here.
		if (getIntent().getExtras().getString("discount") != null) {
			discountLyt.setVisibility(View.VISIBLE);
			txtDiscount.setText("-"+ CleartripUtils.getFareWithCurrencySymbol(self, getIntent().getExtras().getString("discount")));
		}
		// Domestic is tested first, so the international flow runs only for searches that are not
		// domestic; any exception while setting up insurance hides all insurance views.
		try{
			if(searchCriteria.isDomestic())
				showInsuranceLayout(searchCriteria.isInternational() , searchCriteria.isOneWay());
			else if(searchCriteria.isInternational())
				showInternationalInsuranceLyt();

		}catch(Exception e){
			lytTravelInsurance.setVisibility(View.GONE);
			insuranceLyt.setVisibility(View.GONE);
			viewPolicyBenefits.setVisibility(View.GONE);
			CleartripUtils.handleException(e);
		}
		// Runs after insurance setup; it ends with displaySkipOrContinueButton, which recomputes
		// the buttons from the restored prices and isInsuranceSelected.
		showMealsAndBaggageFromStoreData();

		setUpActionBarHeader(getString(R.string.add_ons) , "");

		// Shown after all prices are set, since the part-pay balance is derived from the current
		// total.
		showFlexiPay();

		try {
			// Page-load analytics; a failure is handled and does not stop the screen.
			CleverTap_AirPageLoad.addPageLoadEvent(mPreferencesManager.getSearchCriteria(), "flights_addons", getpageLoadTime(), "n/a", ClevertapAirConstants.getBookingTypeForClevertap(), self);
		}catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Shows the part-pay block only when both the property flag and the preference flag are on and
	 * the stored itinerary response carries part-pay data; it is called again after each price
	 * change so the balance follows the total.
	 */
	private void showFlexiPay() {

			try {
				if (PropertyUtil.isFlightspartPayPayEnabled(self) && FlightPrefManager.getInstance().isFlightPartPayEnabled()) {
					FlightsItineraryResponse flightsItineraryResponse = FlightPrefManager.getInstance().getFlightsItineraryResponse();
					if (flightsItineraryResponse != null && flightsItineraryResponse.getSuccess() != null && flightsItineraryResponse.getSuccess().getPartPay() != null) {
						Results partPayResults = FlightPrefManager.getInstance().getFlightsPartPayObject();
						HashMap<String, String> messagesMap = FlightPrefManager.getInstance().getFlightsPartPayMessages();
						StringBuffer msgString = new StringBuffer();
						String remainingFee = "";
						// The "Add On" message template is filled only when present; otherwise the
						// message stays empty while the price and block are still shown.
						if (messagesMap != null && !TextUtils.isEmpty(messagesMap.get("Add On"))) {
							try {
								double balanceAmount = 0;
								// Balance is the current total minus the hold amount, e.g. 5400
								// total and "500" hold gives "4900.0".
								balanceAmount = mPriceEntity.getTotalPrice() - Double.parseDouble(partPayResults.getHold_amt());
								remainingFee = String.valueOf(balanceAmount);
							}catch (Exception e){
								 // If the hold amount cannot be parsed, the server-provided
								 // balance amount is used instead.
								 remainingFee = partPayResults.getBalance_amt();
								CleartripUtils.handleException(e);
							}
							// Replaces the <LOCK_FEE>, <AMOUNT> and <TIME> placeholders with the
							// formatted hold amount, balance and expiry.
							String totalmsg = messagesMap.get("Add On").replace("<LOCK_FEE>", CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(partPayResults.getHold_amt()))).replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(self, remainingFee)).replace("<TIME>", partPayResults.getExpiry_date());

							msgString.append(totalmsg);
						} else {
							Logger.log("PRICE_LOCK", "Addon messes not present in message block");
						}
						// Substrings to render bold within the message: formatted total, hold
						// amount, expiry and balance.
						String[] partPayArray = {CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTotalPrice())).toString(), CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(partPayResults.getHold_amt())).toString(),partPayResults.getExpiry_date(),CleartripUtils.getFareWithCurrencySymbol(self,remainingFee).toString()};
						flexiPayMsg.setText(CleartripStringUtils.makeSectionOfTextBold(msgString.toString(), partPayArray));
						flexiPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(partPayResults.getHold_amt())));
						flexiFareLyt.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}


	}

	/**
	 * Restores meal and baggage prices already on the fare entity, for example when the user comes
	 * back to this screen; a zero total leaves its price at the initial zero text.
	 */
	private void showMealsAndBaggageFromStoreData() {
		// With both totals zero nothing is restored and only the button choice is refreshed.
		if(mPriceEntity.getTotalMeals() != 0 || mPriceEntity.getTotalBaggages() != 0){
			if(mPriceEntity.getTotalMeals() != 0){
				mealTempPrice = (int) mPriceEntity.getTotalMeals();
				mealsPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self,mPriceEntity.getTotalMeals()));
			}
			if(mPriceEntity.getTotalBaggages() != 0){
				baggageTempPrice = (int) mPriceEntity.getTotalBaggages();
				baggagePrice.setText(CleartripUtils.getFareWithCurrencySymbol(self,mPriceEntity.getTotalBaggages()));
			}
			total_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, mPriceEntity.getTotalPrice()));
			mealsBaggageLyt.setVisibility(View.VISIBLE);
			// Counts come from storeData sector maps, not from the prices, so a stored price with
			// an empty count map still shows the "add" header.
			mealCount = getMealCount();
			baggageCount = getbaggageCount();
			if(mealCount == 0){
				mealsHeader.setText(getString(R.string.add_meals));
			}else{
				// The summary shows meals plus baggage together, e.g. meals 300 and baggage 200
				// display 500.
				meals.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mealTempPrice + baggageTempPrice)));
				if(mealCount == 1){
					mealsHeader.setText(mealCount + getString(R.string.meal));
				}else{
					mealsHeader.setText(mealCount + " " + getString(R.string.meals));
				}
			}
			if(baggageCount == 0){
				baggageHeader.setText(getString(R.string.add_baggage));
			}else{
				meals.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mealTempPrice + baggageTempPrice)));
				if(baggageCount == 1){
					baggageHeader.setText(baggageCount + getString(R.string.baggage));
				}else{
					baggageHeader.setText(baggageCount + getString(R.string.baggages));
				}
			}
		}
		displaySkipOrContinueButton();
	}

	/**
	 * Continue is shown when any add-on price is positive or insurance is selected; with meals 0,
	 * baggage 0 and no insurance only skip is shown.
	 */
	private void displaySkipOrContinueButton(){
		if((mealTempPrice + baggageTempPrice) > 0 || isInsuranceSelected){
			skipButton.setVisibility(View.GONE);
			continueBtn.setVisibility(View.VISIBLE);
		}else{
			continueBtn.setVisibility(View.GONE);
			skipButton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Must run after the views are bound; each listed view routes to onClick by its id.
	 */
	public void setClickListeners(){
		continueBtn.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		lytMealsWhole.setOnClickListener(this);
		lytBaggageWhole.setOnClickListener(this);
		insuranceLyt.setOnClickListener(this);
		policyLyt.setOnClickListener(this);
	}
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Always reports the stored data as consistent.
		return true;
	}

	@Override
	public String getScreenName() {
		return "add_on_screen";
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Keeps the insurance choice in storeData when leaving through the home button.
		storeData.insuranceSelected = isInsuranceSelected;
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Keeps the insurance choice and the fare entity totals chosen so far when going back.
		storeData.insuranceSelected = isInsuranceSelected;
		mPriceEntity.update(mPriceEntity);
		super.onBackPressed();
	}

	/**
	 * Handles the details screen result for code 100; the returned price is parsed as a float and
	 * truncated, so "249.5" becomes 249 in the running totals while the label shows the exact
	 * string.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// With null data nothing is changed, but the fare entity update, button choice and
		// part-pay refresh at the end still run.
		if(data !=null ){
			switch (requestCode) {
			case 100:
				// "isMeal" tells which add-on the result is for, matching the flag the details
				// screen was started with.
				boolean isMeal = data.getExtras().getBoolean("isMeal");
				String price = data.getExtras().get("price").toString();
				// An empty meal price clears the meal total and hides its label.
				if (isMeal) {
					if (!TextUtils.isEmpty(price)) {
						storeData.mealPrice = price;
						mealTempPrice = (int)Float.parseFloat(price); 
						mPriceEntity.setTotalMeals(mealTempPrice);
						mealsPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, price));
						mealsPrice.setVisibility(View.VISIBLE);
					} else {
						mealTempPrice = 0;
						mPriceEntity.setTotalMeals(0);
						mealsPrice.setVisibility(View.INVISIBLE);
					}
				} else {
					// The baggage price goes through parseFloat with no empty check, so the
					// details screen must return a number for baggage.
					storeData.baggagePrice=price;
					baggageTempPrice = (int)Float.parseFloat(price); 
					mPriceEntity.setTotalBaggages(baggageTempPrice);
					baggagePrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, price));
				}
				// The summary is hidden first and shown again only if the meal or baggage count is
				// non-zero.
				mealsBaggageLyt.setVisibility(View.GONE);
				total_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, mPriceEntity.getTotalPrice()));
				mealCount = getMealCount();
				baggageCount = getbaggageCount();
				if(mealCount == 0){
					mealsHeader.setText(getString(R.string.add_meals));
				}else{
					// The meals analytics event is logged only when this result is for meals.
					if(isMeal){
						HashMap<String,String> flightsMap= new HashMap<String,String>();
						flightsMap.put("meals_cost",String.valueOf(mealTempPrice));
						flightsMap.put("airline_name",CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager));
						if (searchCriteria.isRoundTrip()) {
							flightsMap.put("search_type", "rt");
						} else {
							flightsMap.put("search_type", "ow");
						}
						if (searchCriteria.isDomestic()) {
							flightsMap.put("journey_type", "dom");
						} else {
							flightsMap.put("journey_type", "intl");
						}
						flightsMap.put("class", searchCriteria.getTravellClass());
						addEventsToLogs(LocalyticsConstants.FLIGHT_MEALS_SELECTED, flightsMap, appRestoryedBySystem);
					}
					mealsBaggageLyt.setVisibility(View.VISIBLE);
					// The summary always shows the combined meal and baggage total.
					meals.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mealTempPrice + baggageTempPrice)));
					if(mealCount == 1){
						mealsHeader.setText(mealCount + getString(R.string.meal));
					}else{
						mealsHeader.setText(mealCount + " " + getString(R.string.meals));
					}
				}
				if(baggageCount == 0){
					baggageHeader.setText(getString(R.string.add_baggage));
				}else{
					if(!isMeal){
						HashMap<String,String> flightsMap= new HashMap<String,String>();
						flightsMap.put("baggage_cost",String.valueOf(baggageTempPrice));
						flightsMap.put("airline_name",CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager));
						if (searchCriteria.isRoundTrip()) {
							flightsMap.put("search_type", "rt");
						} else {
							flightsMap.put("search_type", "ow");
						}
						if (searchCriteria.isDomestic()) {
							flightsMap.put("journey_type", "dom");
						} else {
							flightsMap.put("journey_type", "intl");
						}
						flightsMap.put("class", searchCriteria.getTravellClass());
						addEventsToLogs(LocalyticsConstants.FLIGHT_BAGGAGE_SELECTED, flightsMap, appRestoryedBySystem);
					}
					mealsBaggageLyt.setVisibility(View.VISIBLE);
					meals.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mealTempPrice + baggageTempPrice)));
					if(baggageCount == 1){
						baggageHeader.setText(baggageCount + getString(R.string.baggage));
					}else{
						baggageHeader.setText(baggageCount + getString(R.string.baggages));
					}
				}
				break;
			default:
				break;
			}
		}
		// Persists whatever totals were set above and refreshes the buttons and the part-pay
		// balance, which depends on the new total.
		mPriceEntity.update(mPriceEntity);
		displaySkipOrContinueButton();
		showFlexiPay();
	}

		/**
		 * Scans every ONWARD entry and looks at RETURN only when ONWARD had no meals; once an
		 * entry has a non-empty meal price list the result stays true, e.g. ONWARD entries with 0
		 * and 2 prices give true and RETURN is skipped.
		 */
		private boolean isMealPresent(){
			boolean mealsPresent = false;
			if(mealsBaggageObject != null){
				if(mealsBaggageObject.containsKey("ONWARD") && mealsBaggageObject.get("ONWARD") != null){
					for(Map.Entry<String, MealsBagggageObject> mealsBaggObj: mealsBaggageObject.get("ONWARD").entrySet()){
						MealsBagggageObject mealsBaggage = mealsBaggObj.getValue();
						mealsPresent = (mealsBaggage.getmPr() != null && mealsBaggage.getmPr().size() >0) ? true : mealsPresent;
					}
				}
			}
			if(mealsBaggageObject != null && !mealsPresent){
				if(mealsBaggageObject.containsKey("RETURN") && mealsBaggageObject.get("RETURN") != null){
					for(Map.Entry<String, MealsBagggageObject> mealsBaggObj: mealsBaggageObject.get("RETURN").entrySet()){
						MealsBagggageObject mealsBaggage = mealsBaggObj.getValue();
						mealsPresent = (mealsBaggage.getmPr() != null && mealsBaggage.getmPr().size() >0) ? true : mealsPresent;
					}
				}
			}
			return mealsPresent;
		}
	
		/**
		 * Same scan as isMealPresent but over the baggage price lists from getbPr.
		 */
		private boolean isBaggagePresent(){
			boolean baggagePresent = false;
			if(mealsBaggageObject != null){
				if(mealsBaggageObject.containsKey("ONWARD") && mealsBaggageObject.get("ONWARD") != null){
					for(Map.Entry<String, MealsBagggageObject> mealsBaggObj: mealsBaggageObject.get("ONWARD").entrySet()){
						MealsBagggageObject mealsBaggage = mealsBaggObj.getValue();
						baggagePresent = (mealsBaggage.getbPr() != null && mealsBaggage.getbPr().size() >0) ? true : baggagePresent;
					}
				}
			}
			if(mealsBaggageObject != null && !baggagePresent){
				if(mealsBaggageObject.containsKey("RETURN") && mealsBaggageObject.get("RETURN") != null){
					for(Map.Entry<String, MealsBagggageObject> mealsBaggObj: mealsBaggageObject.get("RETURN").entrySet()){
						MealsBagggageObject mealsBaggage = mealsBaggObj.getValue();
						baggagePresent = (mealsBaggage.getbPr() != null && mealsBaggage.getbPr().size() >0) ? true : baggagePresent;
					}
				}
			}
			return baggagePresent;
		}

	/**
	 * Routes every click on this screen by view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Re-reads the search criteria from preferences on each click; the field searchCriteria is
		// still used in several branches.
		SearchCriteria criteria = mPreferencesManager.getSearchCriteria();
		switch (id) {
		// Continue builds two callbacks for the insurance benefits dialog: one drops insurance and
		// proceeds, the other runs the same continue flow as the direct path below.
		case R.id.continueBookingButton:
			CleartripInsuranceUtils.OnNoInsuranceClick noInsuranceClick = new CleartripInsuranceUtils.OnNoInsuranceClick() {

				@Override
				public void onclick() {
					// Declining removes the insurance amount, resets the day picker to 1 and
					// updates the displayed total before moving on.
					mPriceEntity.setTotalInsurance(0);
					mPriceEntity.update(mPriceEntity);
					lytLengthOfStay.setVisibility(View.GONE);
					numberPickerLengthOfStay.setCount(1);
					numberPickerLengthOfStay.getNumberTxt().setText("1");
					isInsuranceSelected = false;
					storeData.insuranceSelected = isInsuranceSelected;
					insuranceLytFareBreakup.setVisibility(View.GONE);
					total_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, mPriceEntity.getTotalPrice()));
					proceedToNextActivityScreen();
				}
			};

			CleartripInsuranceUtils.OnAddInsuranceClick addInsuranceClick = new CleartripInsuranceUtils.OnAddInsuranceClick() {

				@Override
				public void onclick() {

					startTrace(LocalyticsConstants.FLT_SRP_TRAVELLER.getEventName());
					HashMap<String, Object> flightsMap = LogUtils.getFlightsMap();
					boolean mealSelected = mealTempPrice != 0;
					boolean baggageSelected = baggageTempPrice != 0;
					flightsMap.put("meal_selected", String.valueOf(mealSelected));
					flightsMap.put("baggage_selected", String.valueOf(baggageSelected));

					// With the international add-ons property on, selected insurance on an
					// international search forces date of birth and passport to be required;
					// otherwise the values read at creation are put back.
					if (PropertyUtil.isIntlAddOns(getApplicationContext())) {
						if (isInsuranceSelected && mPreferencesManager.getSearchCriteria().isInternational()) {
							mPreferencesManager.setIsDobRequired(String.valueOf(true));
							mPreferencesManager.setIsPassportRequired(String.valueOf(true));
						} else {
							mPreferencesManager.setIsDobRequired(dob);
							mPreferencesManager.setIsPassportRequired(passport);
						}
					}

					// The length-of-stay branch applies only when the international insurance path
					// ran and the search is international.
					if (insurancePresent && searchCriteria.isInternational()) {
						storeData.insuranceSelected = isInsuranceSelected;
						if (searchCriteria.isOneWay()) {
							// Selected insurance with 0 days sets an error on the field and does
							// not proceed.
							if (isInsuranceSelected && numberOfDays == 0) {
								((TextView) findViewById(R.id.lengthOfStay)).setError("Length of stay must be greater than 0");
							} else {
								((TextView) findViewById(R.id.lengthOfStay)).setError(null);
								// The picked day count is stored only when the provider asked for
								// a day picker; otherwise 0 is stored.
								if (showNoOfDays) {
									storeData.insuranceNumOfDays = numberOfDays;
								} else {
									storeData.insuranceNumOfDays = 0;
								}
								if (isInsuranceSelected) {
									mPriceEntity.setTotalBaggages(baggageTempPrice);
									mPriceEntity.setTotalMeals(mealTempPrice);
									mPriceEntity.setTotalInsurance(intlTotalInsuranceAmt);
								} else {
									mPriceEntity.setTotalBaggages(baggageTempPrice);
									mPriceEntity.setTotalInsurance(0);
									mPriceEntity.setTotalMeals(mealTempPrice);
								}
								proceedToNextActivityScreen();
							}
						} else {
							// For non-one-way trips the stored day count is 0 and
							// intlTotalInsuranceAmt is used as is; it is 0 unless the checkbox
							// path set it.
							storeData.insuranceNumOfDays = 0;
							mPriceEntity.setTotalInsurance(intlTotalInsuranceAmt);
							mPriceEntity.setTotalMeals(mealTempPrice);
							mPriceEntity.setTotalBaggages(baggageTempPrice);
							proceedToNextActivityScreen();
						}
					} else {

						// Selected insurance whose terms are not yet accepted shows a
						// non-cancellable terms dialog; Accept adds the insurance and proceeds,
						// Cancel unchecks it and proceeds without it.
						if (isInsurancePresent && isInsuranceSelected && !isInsuranceTermsAccepted) {
							AlertDialog.Builder builder = new AlertDialog.Builder(AddOnsActivity.this).setTitle("Terms and Conditions").setPositiveButton("Accept",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									selectInsurance(searchCriteria.isInternational(), searchCriteria.isOneWay());
									isInsuranceSelected = true;
									isInsuranceTermsAccepted = true;
									storeData.insuranceSelected = isInsuranceSelected;
									if (searchCriteria.isInternational() && numberOfDays > 0) {
										storeData.insuranceNumOfDays = numberOfDays;
									}
									mPriceEntity.setTotalMeals(mealTempPrice);
									mPriceEntity.setTotalBaggages(baggageTempPrice);
									mPriceEntity.setTotalInsurance(insuranceTempPrice);
									captureLocalyticsEventForInsuredBooking(criteria);
									proceedToNextActivityScreen();
								}
							});
							builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									isInsuranceSelected = false;
									isInsuranceTermsAccepted = false;
									insuranceCheckBox.setChecked(false);
									storeData.insuranceSelected = isInsuranceSelected;
									mPriceEntity.setTotalMeals(mealTempPrice);
									mPriceEntity.setTotalBaggages(baggageTempPrice);
									mPriceEntity.setTotalInsurance(0);
									proceedToNextActivityScreen();
								}
							});
							if (insurancePolyString != null && !insurancePolyString.isEmpty()) {
								builder.setMessage(insurancePolyString);
							} else {
								builder.setMessage(getString(R.string.accept_policy_terms));
							}
							builder.setCancelable(false);
							builder.create().show();

						} else {
							// Insurance is charged only when present, selected and accepted;
							// otherwise the insurance total is set to 0 before moving on.
							if (isInsurancePresent && isInsuranceSelected && isInsuranceTermsAccepted) {
								storeData.insuranceSelected = isInsuranceSelected;
								captureLocalyticsEventForInsuredBooking(criteria);
								mPriceEntity.setTotalMeals(mealTempPrice);
								mPriceEntity.setTotalBaggages(baggageTempPrice);
								mPriceEntity.setTotalInsurance(insuranceTempPrice);
							} else {
								storeData.insuranceSelected = isInsuranceSelected;
								mPriceEntity.setTotalMeals(mealTempPrice);
								mPriceEntity.setTotalBaggages(baggageTempPrice);
								mPriceEntity.setTotalInsurance(0);
							}
							proceedToNextActivityScreen();
						}
					}
					TypeToken<HashMap<String, HashMap<String, MealsBaggageResponse>>> mealsBaggageResponse = new TypeToken<HashMap<String, HashMap<String, MealsBaggageResponse>>>() {
					};

					// Runs right after the branches, so on the dialog path it runs before the user
					// answers; the dialog buttons set the totals themselves.
					mPriceEntity.update(mPriceEntity);
					showFlexiPay();

				}
			};

			// The benefits dialog appears at most once: only when the box is checked, the search
			// is domestic, the dialog was never launched and coverage data exists, after which the
			// flag makes later continues take the direct path.
			if (insuranceCheckBox.isChecked() && criteria.isDomestic() && !mPreferencesManager.isInsurenceModalLaunched() && insuranceObj.getCoverage() != null) {
				CleartripInsuranceUtils.showInsuranceBenefitsDialog(self,insuranceObj, String.valueOf(searchCriteria.getAdults()),searchCriteria.isDomestic(), insuranceCheckBox, addInsuranceClick, noInsuranceClick);
				mPreferencesManager.setInsurenceModalLaunched(true);
			} else {
				// The same steps as the add-insurance callback, run directly when no benefits
				// dialog is needed.
				startTrace(LocalyticsConstants.FLT_SRP_TRAVELLER.getEventName());
				HashMap<String, Object> flightsMap = LogUtils.getFlightsMap();
				boolean mealSelected = mealTempPrice != 0;
				boolean baggageSelected = baggageTempPrice != 0;
				flightsMap.put("meal_selected", String.valueOf(mealSelected));
				flightsMap.put("baggage_selected", String.valueOf(baggageSelected));

				if (PropertyUtil.isIntlAddOns(getApplicationContext())) {
					if (isInsuranceSelected && mPreferencesManager.getSearchCriteria().isInternational()) {
						mPreferencesManager.setIsDobRequired(String.valueOf(true));
						mPreferencesManager.setIsPassportRequired(String.valueOf(true));
					} else {
						mPreferencesManager.setIsDobRequired(dob);
						mPreferencesManager.setIsPassportRequired(passport);
					}
				}

				// Mirrors the callback: international insurance is charged by length of stay, and
				// a one-way trip with insurance and 0 days stays on this screen.
				if (insurancePresent && searchCriteria.isInternational()) {
					storeData.insuranceSelected = isInsuranceSelected;
					if (searchCriteria.isOneWay()) {
						if (isInsuranceSelected && numberOfDays == 0) {
							((TextView) findViewById(R.id.lengthOfStay)).setError("Length of stay must be greater than 0");
						} else {
							((TextView) findViewById(R.id.lengthOfStay)).setError(null);
							if (showNoOfDays) {
								storeData.insuranceNumOfDays = numberOfDays;
							} else {
								storeData.insuranceNumOfDays = 0;
							}
							if (isInsuranceSelected) {
								mPriceEntity.setTotalBaggages(baggageTempPrice);
								mPriceEntity.setTotalMeals(mealTempPrice);
								mPriceEntity.setTotalInsurance(intlTotalInsuranceAmt);
							} else {
								mPriceEntity.setTotalBaggages(baggageTempPrice);
								mPriceEntity.setTotalInsurance(0);
								mPriceEntity.setTotalMeals(mealTempPrice);
							}
							proceedToNextActivityScreen();
						}
					} else {
						storeData.insuranceNumOfDays = 0;
						mPriceEntity.setTotalInsurance(intlTotalInsuranceAmt);
						mPriceEntity.setTotalMeals(mealTempPrice);
						mPriceEntity.setTotalBaggages(baggageTempPrice);
						proceedToNextActivityScreen();
					}
				} else {

					// Terms dialog for selected but unaccepted insurance; both buttons proceed to
					// the travellers screen.
					if (isInsurancePresent && isInsuranceSelected && !isInsuranceTermsAccepted) {
						AlertDialog.Builder builder = new AlertDialog.Builder(AddOnsActivity.this).setTitle("Terms and Conditions").setPositiveButton("Accept",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								selectInsurance(searchCriteria.isInternational(), searchCriteria.isOneWay());
								isInsuranceSelected = true;
								isInsuranceTermsAccepted = true;
								storeData.insuranceSelected = isInsuranceSelected;
								if (searchCriteria.isInternational() && numberOfDays > 0) {
									storeData.insuranceNumOfDays = numberOfDays;
								}
								mPriceEntity.setTotalMeals(mealTempPrice);
								mPriceEntity.setTotalBaggages(baggageTempPrice);
								mPriceEntity.setTotalInsurance(insuranceTempPrice);
								captureLocalyticsEventForInsuredBooking(criteria);
								proceedToNextActivityScreen();
							}
						});
						builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								isInsuranceSelected = false;
								isInsuranceTermsAccepted = false;
								insuranceCheckBox.setChecked(false);
								storeData.insuranceSelected = isInsuranceSelected;
								mPriceEntity.setTotalMeals(mealTempPrice);
								mPriceEntity.setTotalBaggages(baggageTempPrice);
								mPriceEntity.setTotalInsurance(0);
								proceedToNextActivityScreen();
							}
						});
						if (insurancePolyString != null && !insurancePolyString.isEmpty()) {
							builder.setMessage(insurancePolyString);
						} else {
							builder.setMessage(getString(R.string.accept_policy_terms));
						}
						builder.setCancelable(false);
						builder.create().show();

					} else {
						if (isInsurancePresent && isInsuranceSelected && isInsuranceTermsAccepted) {
							storeData.insuranceSelected = isInsuranceSelected;
							captureLocalyticsEventForInsuredBooking(criteria);
							mPriceEntity.setTotalMeals(mealTempPrice);
							mPriceEntity.setTotalBaggages(baggageTempPrice);
							mPriceEntity.setTotalInsurance(insuranceTempPrice);
						} else {
							storeData.insuranceSelected = isInsuranceSelected;
							mPriceEntity.setTotalMeals(mealTempPrice);
							mPriceEntity.setTotalBaggages(baggageTempPrice);
							mPriceEntity.setTotalInsurance(0);
						}
						proceedToNextActivityScreen();
					}
				}
				TypeToken<HashMap<String, HashMap<String, MealsBaggageResponse>>> mealsBaggageResponse = new TypeToken<HashMap<String, HashMap<String, MealsBaggageResponse>>>() {
				};

				mPriceEntity.update(mPriceEntity);
			}
			break;
		// Skip discards every add-on, including any already chosen, zeroes all three totals and
		// proceeds.
		case  R.id.skipButton:
			startTrace(LocalyticsConstants.FLT_SRP_TRAVELLER.getEventName());
			storeData.insuranceSelected = false;
			mPriceEntity.setTotalBaggages(0);
			mPriceEntity.setTotalInsurance(0);
			mPriceEntity.setTotalMeals(0);
			mPriceEntity.update(mPriceEntity);
			proceedToNextActivityScreen();

			// The skip analytics event is logged after the travellers screen has been started.
			HashMap<String, String> flightsMap = new HashMap<String, String>();

			flightsMap.put("class", criteria.getTravellClass());
			if (criteria.isRoundTrip()) {
				flightsMap.put("search_type", "rt");
			} else {
				flightsMap.put("search_type", "ow");
			}
			if (criteria.isInternational()) {
				flightsMap.put("journey_type", "intl");
			} else {
				flightsMap.put("journey_type", "dom");
			}
			addEventsToLogs(LocalyticsConstants.FLIGHT_ADDONS_SKIP, flightsMap,appRestoryedBySystem);
			break;
		
		// Opens the details screen for meals with request code 100, answered in onActivityResult.
		case R.id.lytMealsWhole:
			Intent intent = new Intent(self, AddOnsDetailsActivity.class);
			intent.putExtra("isMeal", true);
			if(isInsuranceSelected){
				// totalPrice is the fare without add-ons, truncated at creation. The insurance here
				// is already the all-passenger amount.
				intent.putExtra("total", totalPrice + mealTempPrice + baggageTempPrice + intlTotalInsuranceAmt);
				if(intlTotalInsuranceAmt != 0){
					intent.putExtra("Insurance", intlTotalInsuranceAmt);
				}
			}else{
				intent.putExtra("total", totalPrice + mealTempPrice + baggageTempPrice);
			}
			// basePrice leaves out the add-on being edited: with totalPrice 5000, meals 300 and
			// baggage 200, "total" is 5500 and "basePrice" is 5200.
			intent.putExtra("basePrice", totalPrice + baggageTempPrice);
			intent.putExtra("isSameFlight", isSameFlight);
			// "mTotal" carries the current meal price only when one is chosen.
			if(mealTempPrice != 0){
				intent.putExtra("mTotal", mealTempPrice);
			}
			startActivityForResult(intent, 100);
			// Analytics for the meals tap, with origin and destination and a trip type of "ow",
			// "rt" or "multi-city"; failures are handled without affecting navigation.
			try{
				String mealType = "";
				String oAndDstation = searchCriteria.getFrom()+","+ searchCriteria.getTo();
				if(searchCriteria!=null)
				{
					if(searchCriteria.isOneWay())
						mealType="ow";
					else if(searchCriteria.isRoundTrip())
						mealType="rt";
					else if(searchCriteria.isMulticity())
						mealType="multi-city";
				}
				Clevertap_AirUIActionEvents.addEventForUIAction("Button","add_meals","flights_itn",oAndDstation,"n/a","n/a",mealType,"n/a","n/a",self);
			}catch (Exception e){
				CleartripUtils.handleException(e);
			}
			break;
		// Baggage mirror of the meals branch: same totals, with basePrice leaving out baggage
		// instead of meals.
		case R.id.lytBaggageWhole:
			intent = new Intent(self, AddOnsDetailsActivity.class);
			intent.putExtra("isMeal", false);
			if(isInsuranceSelected){
				intent.putExtra("total", totalPrice + mealTempPrice + baggageTempPrice + intlTotalInsuranceAmt);
				if(intlTotalInsuranceAmt != 0){
					intent.putExtra("Insurance", intlTotalInsuranceAmt);
				}
			}else{
				intent.putExtra("total", totalPrice + mealTempPrice + baggageTempPrice);
			}
			intent.putExtra("isSameFlight", isSameFlight);
			// With totalPrice 5000, meals 300 and baggage 200 this gives 5300.
			intent.putExtra("basePrice", totalPrice + mealTempPrice);
			if(baggageTempPrice != 0){
				intent.putExtra("mTotal", baggageTempPrice);
			}
			startActivityForResult(intent, 100);
			break;
		// Tapping the row toggles the checkbox, which fires the checkbox listener set by the
		// insurance setup methods.
		case R.id.insuranceLyt:
			insuranceCheckBox.toggle();
			break;
		// Opens the policy page, choosing the domestic or international policy URL from the search
		// type.
		case R.id.policyLyt:
			intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("webType", "PolicyBenefits");
			if (searchCriteria.isDomestic()) {
				intent.putExtra("policyUrl", PropertyUtil.getDomPolicyurl(this));
			} else {
				intent.putExtra("policyUrl", PropertyUtil.getIntlPolicyUrl(this));
			}
			startActivity(intent); 
			try{
				Clevertap_AirUIActionEvents.addEventForUIAction("Link","view_insurance_benefits","flights_itn",null,null,"n/a",null,"n/a","n/a",self);
			}catch (Exception e){
				CleartripUtils.handleException(e);
			}
			break;
		}
	}

	/**
	 * Continue, skip and every dialog branch leave the screen through this one call.
	 */
	private void proceedToNextActivityScreen() {
		goToActivity(FlightsTravellers.class);
	}

	/**
	 * Logs the continue event for an insured booking, with trip type, cabin class and whether
	 * meals and baggage were chosen.
	 */
	private void captureLocalyticsEventForInsuredBooking(SearchCriteria searchCriteria) {
		HashMap<String, String> flightsMap = new HashMap<String, String>();
		flightsMap.put("insurance_selected", "yes");
		flightsMap.put("class", searchCriteria.getTravellClass());
		if (searchCriteria.isRoundTrip()) {
			flightsMap.put("search_type", "rt");
		} else {
			flightsMap.put("search_type", "ow");
		}
		if (searchCriteria.isInternational()) {
			flightsMap.put("journey_type", "intl");
		} else {
			flightsMap.put("journey_type", "dom");
		}
		// "Chosen" here means a non-zero truncated price.
		if (mealTempPrice == 0) {
			flightsMap.put("meals_selected", "no");
		} else {
			flightsMap.put("meals_selected", "yes");
		}
		if (baggageTempPrice == 0) {
			flightsMap.put("baggage_selected", "no");
		} else {
			flightsMap.put("baggage_selected", "yes");
		}
		addEventsToLogs(LocalyticsConstants.FLIGHT_ADDONS_CONTINUE, flightsMap,appRestoryedBySystem);
	}
	/**
	 * Sums the per-sector baggage counts in storeData and also stores the result in the field; an
	 * empty map gives 0, and {"A":1,"B":2} gives 3.
	 */
	private int getbaggageCount() {
		baggageCount = 0;
		for (Map.Entry<String, Integer> baggageDesc : storeData.storeSectorBaggageDescMap.entrySet()) {
			baggageCount = baggageCount + baggageDesc.getValue();
		}
		return baggageCount;

	}

	/**
	 * Sums the per-sector meal counts in storeData the same way and also stores the result in the
	 * field.
	 */
	private int getMealCount() {
		mealCount = 0;
		for (Map.Entry<String, Integer> mealDesc : storeData.storeSectorMealMap.entrySet()) {
			mealCount = mealCount + mealDesc.getValue();
		}
		return mealCount;
	}

	/**
	 * Sets up per-day insurance; it runs only when the insurance property is on and the itinerary
	 * response allows insurance, and marks insurance as present before checking the amount.
	 */
	public void showInsuranceLayout(boolean isInternational,boolean isOneWay) {
		if (PropertyUtil.isShowInsurance(this) && checkShowInsuranceFlag()) {
			isInsurancePresent = true;
			InsuranceDetails insuranceOptions = CleartripSerializer.deserialize(mPreferencesManager.getInsuranceDetails(), InsuranceDetails.class, "showInsuranceLayout");
			viewPolicyBenefits.setVisibility(View.VISIBLE);
			insuranceObj = CleartripSerializer.deserialize(mPreferencesManager.getInsuranceDetailsService(), InsuranceDetailsService.class, "showInternationalInsuranceLyt");

			// The offer is shown only when both insurance details are available and the service
			// reports a positive total amount.
			if (insuranceOptions != null && insuranceObj.getTotalAmt() > 0) {
				// For one provider type the age message becomes the terms text and a provider
				// image is loaded.
				if(insuranceObj!=null && insuranceObj.getType().equalsIgnoreCase("ICICI Lombard")){
					if(insuranceObj!=null && insuranceObj.getAgeMsg() != null){
						insurancePolyString = insuranceObj.getAgeMsg();
					}
					CleartripImageLoader.loadImageWithoutPlaceHolder(this,"https://www.travelco.example/images/insurance/domestic-iciciLombard.png",insuranceImage);
				}
				// Amount is the per-day rate times passengers insured, e.g. 199 for 2 passengers
				// gives 398; the label shows only the per-person rate.
				double amnt = insuranceOptions.getInsuranceAmountPerDay() * insuranceOptions.getNumberOfPassengersInsured();
				String amount = CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(insuranceOptions.getInsuranceAmountPerDay())).toString()+getString(R.string.insurance_per_person);
				insuranceAmnt.setText(amount);
				lytTravelInsurance.setVisibility(View.VISIBLE);
				insuranceTempPrice = amnt;
				intlTotalInsuranceAmt = (int) insuranceTempPrice;
				numberPickerLengthOfStay.setCount(1);
				numberPickerLengthOfStay.getNumberTxt().setText("1");
				// For international round trips the stay is the whole days between return and
				// departure plus one, so both travel days count: 4 days apart gives 5 days and 5 ×
				// 398 = 1990.
				if(isInternational && !isOneWay){
					lytLengthOfStay.setVisibility(View.GONE);
					long diff = searchCriteria.getReturnDate().getTime() - searchCriteria.getDepartDate().getTime();
					numberOfDays = Math.round(diff / (1000 * 60 * 60 * 24));
					numberOfDays++;
					insuranceTempPrice = numberOfDays * amnt;
					intlTotalInsuranceAmt = (int) insuranceTempPrice;
				}
				// A choice stored earlier or the default-checked property preselects insurance,
				// but terms are left unaccepted, so continue will ask for them.
				if (storeData.insuranceSelected || PropertyUtil.isInsuranceChecked(this)) {
					insuranceCheckBox.setChecked(true);
					isInsuranceSelected = true;
					isInsuranceTermsAccepted = false;
					selectInsurance(searchCriteria.isInternational(),searchCriteria.isOneWay());
					continueBtn.setVisibility(View.VISIBLE);
					skipButton.setVisibility(View.GONE);
				} 
				// When the benefits dialog was never launched, or the user chose insurance before,
				// it is checked and treated as accepted; this runs before the listener below is
				// attached, so no terms dialog or analytics fire here.
				if(!mPreferencesManager.isInsurenceModalLaunched() || mPreferencesManager.isUserSelectedInsurence()){
					insuranceCheckBox.setChecked(true);
					selectInsurance(isInternational, isOneWay);
					isInsuranceTermsAccepted = true;
					storeData.insuranceSelected = true;
				}
				// Checking logs the selection and asks for the terms; unchecking removes the
				// insurance from the fare at once.
				insuranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						// Accept applies the amount through selectInsurance; Cancel zeroes it and
						// unchecks the box, which runs this listener again with false.
						if (isChecked) {
							
							HashMap<String, String> flightsMap = new HashMap<String, String>();
							SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
							flightsMap.put("class", searchCriteria.getTravellClass());
							if (searchCriteria.isRoundTrip()) {
								flightsMap.put("search_type", "rt");
							} else {
								flightsMap.put("search_type", "ow");
							}
							if (searchCriteria.isInternational()) {
								flightsMap.put("journey_type", "intl");
							} else {
								flightsMap.put("journey_type", "dom");
							}
							flightsMap.put("insurance_cost", String.valueOf(insuranceTempPrice));
							flightsMap.put("airline_name", CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager));
							addEventsToLogs(LocalyticsConstants.FLIGHT_INSURANCE_SELECTED, flightsMap, appRestoryedBySystem);
							// Not cancellable, so one of the two buttons always decides the
							// outcome.
							AlertDialog.Builder builder = new AlertDialog.Builder(AddOnsActivity.this).setTitle("Terms and Conditions").setPositiveButton("Accept",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									selectInsurance(isInternational, isOneWay);
									isInsuranceTermsAccepted = true;
									addEventsToLogs(LocalyticsConstants.FLIGHT_INSURANCE_TNC_ACCEPTED, flightsMap, appRestoryedBySystem);
								}
							});
							builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									mPriceEntity.setTotalInsurance(0);
									mPriceEntity.update(mPriceEntity);
									isInsuranceSelected = false;
									isInsuranceTermsAccepted = false;
									insuranceCheckBox.setChecked(false);
								}
							});
							if (insuranceObj != null && insuranceObj.getAgeMsg() != null) {
								builder.setMessage(insuranceObj.getAgeMsg());
							} else {
								builder.setMessage(getString(R.string.accept_policy_terms));
							}
							builder.setCancelable(false);
							builder.create().show();

						} else {
						
							// A first uncheck before the benefits dialog was ever launched marks
							// it as launched and records that the user declined, so the
							// preselection above does not repeat on a later visit.
							if(!mPreferencesManager.isInsurenceModalLaunched()) {
								mPreferencesManager.setInsurenceModalLaunched(true);
								mPreferencesManager.setUserSelectedInsurence(false);
							}
							//Reset Price when insurance is not selected
							mPriceEntity.setTotalInsurance(0);
							mPriceEntity.update(mPriceEntity);
							lytLengthOfStay.setVisibility(View.GONE);
							numberPickerLengthOfStay.setCount(1);
							numberPickerLengthOfStay.getNumberTxt().setText("1");
							isInsuranceSelected = false;
							storeData.insuranceSelected = isInsuranceSelected;
							insuranceLytFareBreakup.setVisibility(View.GONE);
							total_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, mPriceEntity.getTotalPrice()));
							displaySkipOrContinueButton();
						}

						//insurance clevertap event
						try
						{
							// Add-ons analytics with the insurance amount, fare total and day
							// count; failures are handled.
							CleverTap_Air_AddonsEvents.addAddonsEvents("insurance","flights_itinerary", isChecked,"", insuranceOptions.getTotalInsuranceAmount()+"", mPriceEntity.getTotalPrice()+"", insuranceOptions.getNumberOfDays()+"", CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager),self);
						}
						catch (Exception e)
						{
							CleartripUtils.handleException(e);
						}

					}
				});
				// Picking a day count recharges insurance as per-day amount times days, e.g. 398 ×
				// 3 = 1194, and refreshes the totals.
				numberPickerLengthOfStay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						numberOfDays = numberPickerLengthOfStay.getCount();
						insuranceTempPrice = amnt * numberOfDays;
						mPriceEntity.setTotalInsurance(insuranceTempPrice);
						mPriceEntity.update(mPriceEntity);
						insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(insuranceTempPrice)));
						total_price.setText(CleartripUtils
								.getFareWithCurrencySymbol(self,mPriceEntity.getTotalPrice()));
					}
				});
			}
		}
	}

	/**
	 * Sets up length-of-stay insurance; round trips get one fixed total, while one-way trips price
	 * by days from a premium table chosen on the picker.
	 */
	public void showInternationalInsuranceLyt() {
		if (PropertyUtil.isShowInternationalInsurance(this) && checkShowInsuranceFlag()) {
			// Maps a day count as a string to its premium, filled only for one-way trips.
			HashMap<String, Object> premHashMap = new HashMap<String, Object>();
			String compare;
			InsuranceDetailsService insuranceObj = CleartripSerializer.deserialize(mPreferencesManager.getInsuranceDetailsService(), InsuranceDetailsService.class, "showInternationalInsuranceLyt");
			// The offer appears only when the service says to show it and reports a positive
			// total.
			if (insuranceObj != null && insuranceObj.isShowIns() && insuranceObj.getTotalAmt() > 0) {
				if(insuranceObj!=null && insuranceObj.getAgeMsg() != null){
					insurancePolyString = insuranceObj.getAgeMsg();
				}
				insurancePresent = true;
				lytTravelInsurance.setVisibility(View.VISIBLE);
				insuranceLyt.setVisibility(View.VISIBLE);
				viewPolicyBenefits.setVisibility(View.VISIBLE);
				// The amount starts at zero until the checkbox is accepted.
				intlTotalInsuranceAmt = 0;
				numberPickerLengthOfStay.setCount(1);
				numberPickerLengthOfStay.setMinLimit(1);
				numberPickerLengthOfStay.getNumberTxt().setText("1");
				if(insuranceObj!=null && insuranceObj.getType().equalsIgnoreCase("ICICI Lombard")){
					CleartripImageLoader.loadImageWithoutPlaceHolder(this,"https://www.travelco.example/images/insurance/domestic-iciciLombard.png",insuranceImage);
				}else{
					CleartripImageLoader.loadImageWithoutPlaceHolder(this,"https://www.travelco.example/images/insurance/intl-other.png",insuranceImage);
				}
				// Round trips show the service total with the passenger count, e.g. "for 2 Adults,
				// 1 Child".
				if (searchCriteria.isRoundTrip()) {
					String amount = CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(insuranceObj.getTotalAmt())) + " for " + searchCriteria.getAdults() + (searchCriteria.getAdults() == 1 ? " Adult" : " Adults") + (searchCriteria.getChildren() != 0 ? (searchCriteria.getChildren() == 1 ? ", " + searchCriteria.getChildren() + " Child" : ", " + searchCriteria.getChildren() + " Children") : "");
					insuranceAmnt.setText(amount);
				} else { 
					// Expand day-range keys such as "1-7" into one entry per day
					Iterator premList = insuranceObj.getPremList().keySet().iterator();
					// A key "1-7" gives entries "1" to "7" with that range's premium; keys without
					// "-" are copied unless they contain "default".
					while (premList.hasNext()) {
						compare = (String) premList.next();
						if (compare.contains("-")) {
							String temp[] = compare.split("-");
							if (temp.length >= 2) {
								for (int i = NumberUtils.getIntValueFromString(temp[0]); 
										i <= NumberUtils.getIntValueFromString(temp[1]);
										i++) {
									premHashMap.put(String.valueOf(i),
											insuranceObj.getPremList().get(temp[0] + "-" + temp[1]));
								}
							} else if (temp.length == 1) {
								// A key such as "8-" splits into one part, giving a single entry
								// "8".
								premHashMap.put(String.valueOf(NumberUtils.getIntValueFromString(temp[0])),
										insuranceObj.getPremList().get(compare));
							}
						} else if (!compare.contains("default")) {
							premHashMap.put(compare, insuranceObj.getPremList().get(compare));
						}
					}
					numberPickerLengthOfStay.setCount(1);
					numberPickerLengthOfStay.getNumberTxt().setText("1");
					numberOfDays = numberPickerLengthOfStay.getCount();
					// The label starts with the one-day premium.
					String amount = CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(premHashMap.get("1"))) + " per passenger";
					// The picker can go up to the number of expanded entries, e.g. 14 when ranges
					// "1-7" and "8-14" are present.
					numberPickerLengthOfStay.setMaxLimit(premHashMap.size());
					insuranceAmnt.setText(amount);
				}
				// Checking asks for the terms first; only Accept applies a price, and unchecking
				// zeroes the insurance.
				insuranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							AlertDialog.Builder builder = new AlertDialog.Builder(AddOnsActivity.this).setTitle("Terms and Conditions").setPositiveButton("Accept",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									// Round trips charge the service total as is, without
									// passenger scaling.
									if (searchCriteria.isRoundTrip()) {
										isInsuranceSelected = true;
										isInsuranceTermsAccepted = true;
										lytLengthOfStay.setVisibility(View.GONE);
										insuranceLytFareBreakup.setVisibility(View.VISIBLE);
										intlTotalInsuranceAmt = insuranceObj.getTotalAmt();
										insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(intlTotalInsuranceAmt)));
										mPriceEntity.setTotalInsurance(intlTotalInsuranceAmt);
										mPriceEntity.update(mPriceEntity);
										total_price.setText(CleartripUtils.getFareWithCurrencySymbol(AddOnsActivity.this, mPriceEntity.getTotalPrice()));
									} else {
										// With a day picker, the premium for the current count is
										// looked up and then scaled by addTotalFareandIns; e.g.
										// 450 for 3 days with 2 adults and 1 child becomes 1350.
										showNoOfDays = insuranceObj.isShowNoOfDays();
										if (insuranceObj.isShowNoOfDays()) {
											isInsuranceTermsAccepted = true;   
											isInsuranceSelected = true;
											lytLengthOfStay.setVisibility(View.VISIBLE);
											numberPickerLengthOfStay.getNumberTxt().setText(numberPickerLengthOfStay.getCount() + "");
											numberPickerLengthOfStay.setCount(numberPickerLengthOfStay.getCount());
											insuranceLytFareBreakup.setVisibility(View.VISIBLE);
											// A count without a table entry yields whatever
											// getIntValueFromString gives for "null", and a parse
											// exception is handled, leaving the previous amount.
											if (numberPickerLengthOfStay.getCount() >= 1) {
												try {
													intlTotalInsuranceAmt = NumberUtils.getIntValueFromString(String.valueOf(premHashMap.get(String.valueOf(numberPickerLengthOfStay.getCount()))));
												} catch (Exception e) {
													CleartripUtils.handleException(e);
												}
											} else if (numberPickerLengthOfStay.getCount() == 0) {
												intlTotalInsuranceAmt = 0;
											}
											addTotalFareandIns();
										} else {
											isInsuranceTermsAccepted = true;
											isInsuranceSelected = true;
											lytLengthOfStay.setVisibility(View.GONE);
											numberPickerLengthOfStay.getNumberTxt().setText(numberPickerLengthOfStay.getCount() + "");
											numberPickerLengthOfStay.setCount(numberPickerLengthOfStay.getCount());
											insuranceLytFareBreakup.setVisibility(View.VISIBLE);
											// Without a day picker the service total is used and
											// is still scaled by passengers.
											intlTotalInsuranceAmt = insuranceObj.getTotalAmt();
											addTotalFareandIns();
										}
									}
									displaySkipOrContinueButton();

								}
							});
							// Cancel unchecks the box, which runs the unchecked branch below and
							// zeroes the insurance.
							builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									isInsuranceTermsAccepted = false;
									isInsuranceSelected = false;
									insuranceCheckBox.setChecked(false);
									displaySkipOrContinueButton();
								}
							});
							if (insuranceObj != null && insuranceObj.getAgeMsg() != null) {
								builder.setMessage(insuranceObj.getAgeMsg());
							} else {
								builder.setMessage(getResources().getString(R.string.accept_policy_terms));
							}
							builder.setCancelable(false);
							builder.create().show();
						} else {
							// Unchecking zeroes the amount and runs addTotalFareandIns so the fare
							// entity and displayed total drop the insurance.
							lytLengthOfStay.setVisibility(View.GONE);
							insuranceLytFareBreakup.setVisibility(View.GONE);
							isInsuranceSelected = false;
							intlTotalInsuranceAmt = 0;
							addTotalFareandIns();
						}
						// Checkbox analytics; failures are handled.
						try
						{
							if(isChecked)
								Clevertap_AirUIActionEvents.addEventForUIAction("CheckBox","insurance_checkbox","flights_itn","checked","n/a","n/a",null,"n/a","n/a",self);
							else
								Clevertap_AirUIActionEvents.addEventForUIAction("CheckBox","insurance_checkbox","flights_itn","unchecked","n/a","n/a",null,"n/a","n/a",self);
						}catch (Exception e){
							CleartripUtils.handleException(e);
						}
						// Re-attached on every checkbox change, replacing the previous picker
						// listener; each pick looks up that day's premium, shows it per passenger
						// and rescales it through addTotalFareandIns.
						numberPickerLengthOfStay.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int count = numberPickerLengthOfStay.getCount();
								numberOfDays = count;
								if (count >= 1) {
									intlTotalInsuranceAmt = NumberUtils.getIntValueFromString(String.valueOf(premHashMap.get(String.valueOf(count))));
								} else if (count == 0) {
									intlTotalInsuranceAmt = 0;
								}
								String amount = CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(intlTotalInsuranceAmt)) + " per passenger";
								insuranceAmnt.setText(amount);
								addTotalFareandIns();
							}
						});

					}
				});
			}
		}
	}

	private void addTotalFareandIns() {
		// Scale the per-passenger premium by the number of adults and children
		int totalInsuranceAmnt = intlTotalInsuranceAmt*searchCriteria.getAdults();
		// With a premium of 450, 2 adults and 1 child: 900 + 450 = 1350; with no children the
		// adult sum stands.
		totalInsuranceAmnt = searchCriteria.getChildren() != 0 ? totalInsuranceAmnt + (intlTotalInsuranceAmt*searchCriteria.getChildren()) : totalInsuranceAmnt;
		// The all-passenger result replaces the field, so after this call intlTotalInsuranceAmt
		// holds the total that continue and the details screen use.
		intlTotalInsuranceAmt = totalInsuranceAmnt;
		insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(intlTotalInsuranceAmt)));
		mPriceEntity.setTotalInsurance(intlTotalInsuranceAmt);
		mPriceEntity.update(mPriceEntity);
		total_price.setText(CleartripUtils.getFareWithCurrencySymbol(this,mPriceEntity.getTotalPrice()));
		displaySkipOrContinueButton();
	}

	/**
	 * Applies insuranceTempPrice to the fare entity, shows the insurance row and refreshes the
	 * total, buttons and part-pay balance.
	 */
	private void selectInsurance(boolean isInternational, boolean isOneWay) {
		mPriceEntity.setTotalInsurance(insuranceTempPrice);
		mPriceEntity.update(mPriceEntity);
		// The length-of-stay row is shown only for international one-way trips.
		if (isInternational && isOneWay) {
			lytLengthOfStay.setVisibility(View.VISIBLE);
		}
		insuranceLytFareBreakup.setVisibility(View.VISIBLE);
		insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(insuranceTempPrice)));
		isInsuranceSelected = true;
		total_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, mPriceEntity.getTotalPrice()));
		displaySkipOrContinueButton();
		showFlexiPay();
	}

	/**
	 * Reads "showInsuranceFlag" from the "success" object of the stored itinerary response; it is
	 * false when the key is missing, not true, or the JSON cannot be read.
	 */
	private boolean checkShowInsuranceFlag() {
		boolean showInsuranceFlag = false;
		try {
			JSONObject apiRes = new JSONObject(mPreferencesManager.getItineraryResponse());
			if (apiRes.has("success")) {
				JSONObject success = apiRes.getJSONObject("success");
				// getBoolean throws when the value is not a boolean, and the catch then leaves the
				// flag false.
				if (success.has("showInsuranceFlag")
						&& success.getBoolean("showInsuranceFlag")) {
					showInsuranceFlag = true;
				}
			}
		} catch (JSONException e) {
			CleartripUtils.handleException(e);
		}
		return showInsuranceFlag;
	}
}
