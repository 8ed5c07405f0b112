package com.quanetia.android.activity.flights.domestic;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.travellers.TravellerData;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.users.PhoneNumber;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.json.JSONObject;

/**
 * Flights itinerary screen. Builds the domestic and international itinerary
 * views, wires up click handling, manages the express way traveller section,
 * validates traveller input and applies fare breakups.
 */
@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener,
		TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener,
		CleartripPaymentLayout.PaymentCallback {

	/**
	 * The same map is passed to every itinerary layout built on this screen.
	 */
	Map<String,String> airlineNames = new HashMap<String,String>();
	private boolean isSameFlight = false;
	private String priTitle="";
	private String priFname="";
	private String priLname="";
	private String priPhoneNum="";
	private boolean isExpressWay =false;
	private int x=0;
	private int y=0;
	private ArrayList<Flight> flightArrayList = new ArrayList<Flight>();
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When a patch is returned it runs in place of this method and its result is returned; the
		// body below runs only without a patch. The same guard opens every method here.
		Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onOptionsItemSelected", MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{item}).toPatchJoinPoint()));
		}

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

		@Bind(R.id.itinerary_legs)	LinearLayout itineraryLayout;
	
		@Bind(R.id.base_fare)						TextView baseFare;
	 	@Bind(R.id.taxes)							TextView taxFare;
	 	@Bind(R.id.discount_lyt)					RelativeLayout discountPriceLayout;
	 	@Bind(R.id.discount_price)					TextView discounFare;
	 	@Bind(R.id.itryContinueBooking)				public Button continueBooking;
	 	
		@Bind(R.id.itineraryCouponLyt)				RelativeLayout itineraryCouponLyt;
		@Bind(R.id.txtSaving)							TextView txtSaving;
		@Bind(R.id.travellerLyt)					TravellerLayout travellerLayout;
		@Bind(R.id.itryFname)             EditText itryFname;
		@Bind(R.id.itryLname)             EditText itryLname;
		@Bind(R.id.itryPhoneNum)           EditText itryPhoneNum;
		@Bind(R.id.express_itinerary)      LinearLayout expressLayoutPayment;
		@Bind(R.id.express_primary_traveller_blank)   LinearLayout expressPrimaryTravellerBlank;
		@Bind(R.id.express_primary_traveller_filled)   RelativeLayout expressPrimaryTravellerFilled;
		@Bind(R.id.express_user_name)	 TextView expressUserName;
		@Bind(R.id.express_phone_number)    TextView expresPhoneNo;
		
		@Bind(R.id.lytTraveller)			RelativeLayout lytTraveller;
	
		
		private   Spinner spinner;
		private   ImageView userImage;
		
		private String promoLinkUrl;
		
		private FlightPriceEntity mPriceEntity;
		
		private InternationalJsonV2Solution clickedInternationalJsonV2FlightItem;
		
		private Flight clickedDomesticFlightItem;
		private Flight clickedDomesticOnWardFlightItem;
		private Flight clickedDomesticReturnFlightItem;
		
		/**
		 * @category DOMESTIC
		 * 
		 * Creates the itinerary layouts for the clicked domestic flight(s).
		 * 
		 * The clicked flight is deserialized from the preferences: one flight for
		 * one way, an onward and a return flight for round trip. For round trip
		 * the flight is marked as the same flight when only one airline is involved.
		 */
		private void createDomesticItineraryLayout() {
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "createDomesticItineraryLayout", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
				return;
			}
			
			// isSameFlight reads this set's size after both round trip layouts are added. A fresh
			// set here keeps that count to the current build.
			checkListOfAirlines = new HashSet<String>();
			
			if(mPreferencesManager.getSearchCriteria().isOneWay()){
			
				clickedDomesticFlightItem = CleartripSerializer.deserialize(mPreferencesManager.getClickedFlight(),Flight.class,"FlightsItineraryActivity_OneWay");			
				itineraryLayout.addView(itineraryLayout(clickedDomesticFlightItem,"O",airlineNames,false,false));
				checkAirportMisMatch(clickedDomesticFlightItem.getLegs(),false);
				itineraryLayout.addView(getBaggageLayut());
				flightArrayList.add(clickedDomesticFlightItem);

			} else if(mPreferencesManager.getSearchCriteria().isRoundTrip()){
					clickedDomesticOnWardFlightItem = CleartripSerializer.deserialize(mPreferencesManager.getOnWardClickedFlight(),Flight.class,"FlightsItineraryActivity_OnWard");
					clickedDomesticReturnFlightItem = CleartripSerializer.deserialize(mPreferencesManager.getReturnClickedFlight(),Flight.class,"FlightsItineraryActivity_Return");
					// For round trip the list holds the onward flight first and the return flight
					// second.
					flightArrayList.add(clickedDomesticOnWardFlightItem);
					flightArrayList.add(clickedDomesticReturnFlightItem);
					// The second argument is false for the onward legs and true for the return
					// legs.
					checkAirportMisMatch(clickedDomesticOnWardFlightItem.getLegs(),false);
					checkAirportMisMatch(clickedDomesticReturnFlightItem.getLegs(),true);
					itineraryLayout.addView(itineraryLayout(clickedDomesticOnWardFlightItem,"O",airlineNames,false,false));
					itineraryLayout.addView(getBaggageLayut());
					itineraryLayout.addView(itineraryLayout(clickedDomesticReturnFlightItem,"R",airlineNames,false,false));
					itineraryLayout.addView(getBaggageLayut());
					// True only for exactly one airline; an empty set gives false as well as
					// several airlines.
					isSameFlight = (checkListOfAirlines.size() == 1) ? true:false;
			}
			
		}
		
		/**
		 * @category INTERNATIONAL
		 * 
		 * Creates the itinerary layout for the clicked international flight.
		 *  
		 * All information of the clicked flight is bundled in an {@link InternationalJsonV2Solution}
		 * object deserialized from the preferences. For round trip the return flight layout is
		 * added as well.
		 * 
		 * When the clicked flight has a promo text it is shown, otherwise the coupon layout is hidden.
		 * If no clicked flight is available the user is sent home and the failure is logged.
		 */
		private void createInternationalItineraryLayout() {
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "createInternationalItineraryLayout", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
				return;
			}
			
			clickedInternationalJsonV2FlightItem = CleartripSerializer.deserialize(mPreferencesManager.getClickedFlight(),InternationalJsonV2Solution.class,"createInternationalItineraryLayout");
			
			// Both the deserialized solution and its clicked flight must be non-null. Otherwise
			// the user is sent home and the failure is logged.
			if(clickedInternationalJsonV2FlightItem != null && clickedInternationalJsonV2FlightItem.getClickedFlight() != null){
				itineraryLayout.addView(internationalItineraryLayoutJsonV2(clickedInternationalJsonV2FlightItem.getClickedFlightDetails(),airlineNames,"O",false,false));
				itineraryLayout.addView(getBaggageLayut());
				checkAirportMisMatch(clickedInternationalJsonV2FlightItem.getClickedFlightDetails(),false);
				if(mPreferencesManager.getSearchCriteria().isRoundTrip()){
					itineraryLayout.addView(internationalItineraryLayoutJsonV2(clickedInternationalJsonV2FlightItem.getReturnClickedFlightDetails(),airlineNames,"R",false,false));
					checkAirportMisMatch(clickedInternationalJsonV2FlightItem.getReturnClickedFlightDetails(),true);
					itineraryLayout.addView(getBaggageLayut());
				}
				// Only a null promo text hides the coupon layout; the promo link is stored only
				// alongside a shown promo text.
				if(clickedInternationalJsonV2FlightItem.getClickedFlight().getPromoText() != null){
					txtSaving.setText(clickedInternationalJsonV2FlightItem.getClickedFlight().getPromoText());
					promoLinkUrl = clickedInternationalJsonV2FlightItem.getClickedFlight().getPromoLink();
				}else{
					itineraryCouponLyt.setVisibility(View.GONE);	
				}
				flightArrayList.add(clickedInternationalJsonV2FlightItem.getClickedFlight());
			}else{
				checkToGoHomeActivity();
				// Any exception while building or sending the log is passed to handleException, so
				// the redirect above still stands.
				try {
					HashMap<String, Object> logs = new HashMap<String, Object>();
					logs.put("sid", mPreferencesManager.getSid() + " :: "
							+ mPreferencesManager.getItinerary());
					logs.put("sc", mPreferencesManager.getSearchCriteria()
							.toString());
					
					addEventsToLogs(LocalyticsConstants.EXCEPTION_INTL_RESPONE,
							logs, appRestoryedBySystem);

				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		}
		
		/**
		 * Registers this activity as click listener of the booking button and the traveller views.
		 */
		private void setUpClickListeners() {
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "setUpClickListeners", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
				return;
			}
		
				continueBooking.setOnClickListener(this);
				expressPrimaryTravellerFilled.setOnClickListener(this);
				lytTraveller.setOnClickListener(this);
		}
		
		
		/**************    EXPRESS WAY CHECK STARTS **************/
		
		TravellerData expresswayTravelerData = new TravellerData();

		private void checkUserExpressWay(){
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "checkUserExpressWay", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
				return;
			}
			
			if(isExpressWayBookFlow()){
				
				continueBooking.setVisibility(View.GONE);
				expressLayoutPayment.setVisibility(View.VISIBLE);
				
				mPreferencesManager.setExpressway(true);
				
				// The name is prefilled only when title, first and last name are all present and
				// prefill is enabled. Otherwise the empty defaults and the initial TravellerData
				// remain.
				if(mUserManager.primaryTravellerPersonalData() != null && mUserManager.primaryTravellerPersonalData().getTitle() != null && mUserManager.primaryTravellerPersonalData().getFirst_name() != null && mUserManager.primaryTravellerPersonalData().getLast_name() !=null
						&& mUserManager.isPrefillTravellerInfoEnabled()){
					priTitle = mUserManager.primaryTravellerPersonalData().getTitle();
					priFname = mUserManager.primaryTravellerPersonalData().getFirst_name();
					priLname = mUserManager.primaryTravellerPersonalData().getLast_name();
					
					expresswayTravelerData = new TravellerData();
					expresswayTravelerData.setTitle(priTitle);
					expresswayTravelerData.setFirstName(priFname);
					expresswayTravelerData.setLastName(priLname);
					
				}
				if(mUserManager.primaryTravellerContactData() != null && mUserManager.primaryTravellerContactData().getPhone_numbers() != null && mUserManager.isPrefillTravellerInfoEnabled()){
					// The loop does not stop at a match, so the last entry with the mobile
					// category, compared case-insensitively, wins.
					for(PhoneNumber phobj :mUserManager.primaryTravellerContactData().getPhone_numbers()){
						if(phobj != null && phobj.getCategory() != null && phobj.getCategory().equalsIgnoreCase("mobile")){
								priPhoneNum  =phobj.getPhone_number_value();
						}
					}
				}
				
				// isExpressWay is set only after the primary traveller view and the log event, and
				// isTravellerInfoValid and setPriceChangeFareBreakUp branch on it.
				setUpPrimaryTraveller();
				addEventsToLogs(LocalyticsConstants.FLIGHT_EXPRESSWAY_VIEWED, getLogMap(), appRestoryedBySystem);
				
				isExpressWay =true;
				
			}
		}
		
		
		private void setUpPrimaryTraveller(){
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "setUpPrimaryTraveller", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
				return;
			}
			
			// The filled traveller is shown only for a logged-in user with prefill enabled.
			// Otherwise all travellers are unselected and placeholder hints and icon are shown.
			if(mPreferencesManager.getUserLoggedStatus() && mUserManager.isPrefillTravellerInfoEnabled())
			{
				expressPrimaryTravellerFilled.setVisibility(View.VISIBLE);
				travellerLayout.makeExpressWayTravellerSelected(priFname,priLname);
				
				if(priFname != null && priLname != null)
				expressUserName.setText(priFname +" "+priLname);
				
				expresPhoneNo.setText(priPhoneNum);
				
				// priTitle is never null here. Mrs and Ms get the woman icon and every other title
				// gets the man icon.
				if(priTitle.equalsIgnoreCase("Mrs") || priTitle.equalsIgnoreCase("Ms")){
					userImage.setImageResource(R.drawable.icon_woman);
				}
				else{
					userImage.setImageResource(R.drawable.icon_man);
				}
			}
			else{
				travellerLayout.makeAllTravellersUnselected();
				expressUserName.setHint(R.string.adult);
				expresPhoneNo.setHint(R.string.phone_number);
				userImage.setImageResource(R.drawable.icon_adult_unselected);
				expressPrimaryTravellerBlank.setVisibility(View.GONE);
				expressPrimaryTravellerFilled.setVisibility(View.VISIBLE);
			}
		}
		
		
		public boolean isTravellerInfoValid(){
			
			// Stays false on every early return; it becomes true only after all checks of the
			// active branch pass.
			boolean valid = false;
			// With a patch, its result replaces all checks below.
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "isTravellerInfoValid", null);
			if (patch != null) {
				valid = Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
						.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
						.setArguments(new Object[0]).toPatchJoinPoint()));
				return valid;
			}
			View view ;
			
			if(isExpressWay){
				view = expressPrimaryTravellerFilled;
				
				// Each express way field fails only when it is non-null and blank after trimming.
				// The first failing check shows a toast and returns false.
				if ((priFname!=null && priFname.trim().equalsIgnoreCase("")) || (priLname != null && priLname.trim().equalsIgnoreCase("")) || (priTitle != null && priTitle.trim().equalsIgnoreCase("")) || (priPhoneNum != null && priPhoneNum.trim().equalsIgnoreCase("")))
				{
					CleartripUtils.showToast(self, getString(R.string.please_enter_valid_traveller_details));
					
					// The scroll position is recorded only while both x and y are zero, so the
					// first position taken is kept across later failed checks.
					if(x==0 && y ==0){
						x = view.getScrollX();
						y=  view.getScrollY();
						
					}
					return valid;
				}
				else if(CleartripUtils.isGds(mPreferencesManager) && priLname.length()==1){
					CleartripUtils.showToast(self, getString(R.string.traveller_s_last_name_should_contain_atleast_2_characters));
					
					if(x==0 && y ==0){
						x = view.getScrollX();
						y=  view.getScrollY();
						
					}
					return valid;
				}
			
				valid= true;
			}
			else{
				view = spinner;
				
			if (itryFname.getText().toString().trim().equalsIgnoreCase("") // No firstname
					|| itryLname.getText().toString().trim().equalsIgnoreCase("") // no last name
					|| itryPhoneNum.getText().toString().trim().equalsIgnoreCase("") //no phone number
					|| spinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.title))) // no Title 
			{

					
					CleartripUtils.showToast(self, getString(R.string.please_enter_valid_traveller_details));
					
					if(x==0 && y ==0){
						x = view.getScrollX();
						y=  view.getScrollY();
						
					}
					return valid;
				}
				else if(CleartripUtils.isGds(mPreferencesManager) && itryLname.length()==1){
					CleartripUtils.showToast(self, getString(R.string.traveller_s_last_name_should_contain_atleast_2_characters));
					
					if(x==0 && y ==0){
						x = expressPrimaryTravellerFilled.getScrollX();
						y=  expressPrimaryTravellerFilled.getScrollY();
						
					}
					
					return valid;
				}
				
				valid= true;
			}

			return valid;
		
		}
		
		/**************   EXPRESS WAY CHECK ENDS  *****************/

		
		/**********************************************************
		 * 
		 * @category DOMESTIC AND INTERNATIONAL
		 * @param fareJson - An object of fare details in json format.
		 * @return -- NO_RETURN
		 * 
		 * Parses the revised price json, shows the revised base, tax and discount fares,
		 * updates the price entity and the total fare using updateTotalFare method.
		 * 
		 */

		public void setPriceChangeFareBreakUp(String fareJson){
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "setPriceChangeFareBreakUp", String.class);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{fareJson})
						.toPatchJoinPoint());
				return;
			}

			try{
				JSONObject jsonResponse = new JSONObject(fareJson);
				// The price container is read from success, then failure, then pr, and every key
				// below is a string parsed as a number. A missing level, a missing key or a
				// non-numeric value throws into the catch below. Any fields set before the failing
				// line keep their new values.
				JSONObject priceContainer = jsonResponse.getJSONObject("success").getJSONObject("failure").getJSONObject("pr");
				
				/** Revised fare for base fare */
				JSONObject ro =  priceContainer.getJSONObject("pro");
				// Base fare is the sum of the three revised parts, e.g. adtt 3000 + chdt 1500 +
				// inft 300 = 4800.0.
				Double basefare = Double.parseDouble(ro.getString("adtt")) + Double.parseDouble(ro.getString("chdt"))+Double.parseDouble(ro.getString("inft"));
				baseFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, basefare.toString()));
				mPriceEntity.setBasePrice(basefare);
				
				/** Revised fare for TAX Fare */
				Double taxfare = Double.parseDouble(ro.getString("totc")) + Double.parseDouble(ro.getString("svcf"));
				taxFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, taxfare.toString()));
				
				mPriceEntity.setTax(taxfare);
				
				/** Revised fare for Discount Fare */
				Double discountfare =  Double.parseDouble(ro.getString("ds"));
				// The entity always stores the discount as a positive amount. The discount row is
				// shown only when ds is above zero, and then prefixed with a minus sign.
				mPriceEntity.setDiscount(Math.abs(discountfare));
				
				if(discountfare.compareTo(0.0) > 0){
					discountPriceLayout.setVisibility(View.VISIBLE);	
					discounFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, "-"+Double.toString(discountfare)));		
				}
				
				// Net fare comes from the price container itself, not from the pro object, so it
				// is not recomputed from the parts above.
				Double netFare = Double.parseDouble(priceContainer.getString("ntf")); 
				
				updateTotalFare(netFare);
				
				mPriceEntity.update(mPriceEntity);
				
				 // cleartripPaymentLayout is assigned only in the express way branches of
				 // setDomesticFareBreakUp, so that method must have run before a price change
				 // arrives in the express way flow.
				 if(isExpressWay){
					 cleartripPaymentLayout.onPriceChanged();
				 }

			}catch(Exception e)
			{
				// The raw fare json is logged before the exception is handled, so the failing
				// payload can be traced.
				Crashlytics.log(Log.ERROR, "string", fareJson);
				CleartripUtils.handleException(e);
			}
		}
		
	
		/**
		 * @category DOMESTIC AND INTERNATIONAL
		 * @param -- NO_PARAM
		 * @result --NO_RETURN
		 * Here we are setting the fare breakup, along with total price for book flow.
		 * 
		 *  We are using different views and values for one way and round trip result separately.
		 *  
		 *  For the express way book flow the payment module is set up afterwards.
		 */
		
		CleartripPaymentLayout cleartripPaymentLayout; 
		
		private void	setDomesticFareBreakUp(){
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "setDomesticFareBreakUp", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
				return;
			}
			 if(!mPreferencesManager.getSearchCriteria().isRoundTrip()){
				
				baseFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getBasePrice())));
				// Tax shown is the entity's tax plus its service fee, e.g. 800.0 + 150.0 = 950.0.
				taxFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTax()+mPriceEntity.getServiceFee())));
				
				/*
				 * showing discount price layout if discount is greater than 0
				 */
				if(Double.valueOf(clickedDomesticFlightItem.getDs()).compareTo(0.0) >0 ){
					discountPriceLayout.setVisibility(View.VISIBLE);
					discounFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, "-"+mPriceEntity.getDiscount()));
				}
				
				// Both branches take the total from the price entity, not from the flights' own
				// prices.
				updateTotalFare(mPriceEntity.getTotalPrice());
				
			}else {
				baseFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getBasePrice())));
				
				Double roundTripTax = Double.valueOf(Double.parseDouble(clickedDomesticOnWardFlightItem.getT())+Double.parseDouble(clickedDomesticReturnFlightItem.getT()));
				Double roundTripServiceFee = Double.valueOf(Double.parseDouble(clickedDomesticOnWardFlightItem.getSf())+Double.parseDouble(clickedDomesticReturnFlightItem.getSf()));
				
				Double totalTaxFare = Double.valueOf(mPriceEntity.getTax()+mPriceEntity.getServiceFee());
				
				taxFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(totalTaxFare)));
				
				// Round trip discount is the sum of both legs, e.g. 150 + 100 = 250.0. The row is
				// shown only when that sum is above zero.
				Double discFare = Double.valueOf(Double.parseDouble(clickedDomesticOnWardFlightItem.getDs())+Double.parseDouble(clickedDomesticReturnFlightItem.getDs()));
				
				if(discFare.compareTo(0.0) >0 ){
					discountPriceLayout.setVisibility(View.VISIBLE);
					discounFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, "-"+discFare));
				}
				
				
				Double totFare = Double.valueOf(Double.parseDouble(clickedDomesticOnWardFlightItem.getPr())+Double.parseDouble(clickedDomesticReturnFlightItem.getPr()));
				
				updateTotalFare(mPriceEntity.getTotalPrice());
				
			}
			
			/*
			 * one way: set up the payment module for the express way book flow
			 */
				if(mPreferencesManager.getSearchCriteria().isOneWay()){
					
						if(isExpressWayBookFlow())
						{
							// The payment layout is looked up only in the express way book flow
							// and stays null otherwise.
							cleartripPaymentLayout = (CleartripPaymentLayout) findViewById(R.id.payment_layout);
							setUpPaymentModule();
						}
				}
				/*
				 * else it is for round trip
				 */
				else
				{
					Double totFare = Double.valueOf(Double.parseDouble(clickedDomesticOnWardFlightItem.getPr())+Double.parseDouble(clickedDomesticReturnFlightItem.getPr()));
					
				
					if(isExpressWayBookFlow())
					{
						cleartripPaymentLayout = (CleartripPaymentLayout) findViewById(R.id.payment_layout);
						setUpPaymentModule();
					}
			
				}

		}
		
}
