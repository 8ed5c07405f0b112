package com.quanetia.android.activity.flights.domestic;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.jsonv3.IntlJsonV3SuccessResponse;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAirUtils;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.quanetia.android.widgets.radiotabs.CustomNumberPicker;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener, TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener, CleartripPaymentLayout.PaymentCallback {
    private View view;
    private boolean isInsuranceSelected;
    Map<String, String> airlineNames = new HashMap<String, String>();
    private boolean isExpressWay = false;

    private HashMap<String, Object> attributes = new HashMap<>();
    private Flight clickedDomesticFlightItem;
    private Flight clickedDomesticOnWardFlightItem;
    private Flight clickedDomesticReturnFlightItem;
    private String dob, passport;
    private LinearLayout viewPolicyBenefits;

    private boolean isPartPayAvailable;

    CTBottomSheetDialog ctBottomSheetDialog;

    @Bind(R.id.book_now_rb_lyt)FrameLayout bookNowRBLyt;
    @Bind(R.id.internationalInfoNotifyerLyt)RelativeLayout internationalInfoNotifyerLyt;
    @Bind(R.id.internationalInfoNotifyerTxt)TextView internationalInfoNotifyerTxt;
    @Bind(R.id.lyt_partPay_fare_breakup)LinearLayout lytPartPayFareBreakup;
    @Bind(R.id.booking_option_lyt)RelativeLayout bookingOptionLyt;
    @Bind(R.id.part_pay_fare_lyt)LinearLayout partPayFareLyt;

    @Bind(R.id.itineraryCouponLyt)
    RelativeLayout itineraryCouponLyt;

    private TextView insuranceAmnt, insurance_total_amt;
    private LinearLayout lytTravelInsurance;
    private CheckBox insuranceCheckBox;

    private RelativeLayout insuranceLytFareBreakup;
    @Bind(R.id.insuranceLyt)
    RelativeLayout insuranceLyt;

    private RelativeLayout lytLengthOfStay;
    private ImageView userImage;
    private Spinner spinner ;
    private CustomNumberPicker numberPickerLengthOfStay;
    private FlightPriceEntity mPriceEntity;
    private SearchCriteria sc;
    private JsonV3FlightResponse jsonV3Response;
    private IntlJsonV3SuccessResponse intlJsonV3Response;
    private JSONObject itineraryJsonResponse;

    @Bind(R.id.travellerLyt)
            TravellerLayout travellerLayout;

    @Bind(R.id.itinerary_legs)
    LinearLayout itineraryLayout;

    @Bind(R.id.showFareBreakup)
    TextView showFarebreakup;

    @Bind(R.id.txtTravellerCount)
    TextView txtTravellerCount;

    @Bind(R.id.lytInsurance)
    LinearLayout lytInsurance;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // When a runtime patch exists for this method, it runs in place of the whole body and
        // returns at once, so super.onCreate and all setup below are skipped on that path.
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
            return;
        }
        super.onCreate(savedInstanceState);

        mPriceEntity = new FlightPriceEntity();
        setContentView(R.layout.activity_flights_itinerary);
        ButterKnife.bind(this);
        ctBottomSheetDialog = new CTBottomSheetDialog(this);

        dob = mPreferencesManager.getIsDobRequired();
        passport = mPreferencesManager.getIsPassportRequired();

         // Coupon state, mobile number, traveller data and payment details are reset each time the
         // screen is created, so it starts with no coupon and an empty PaymentDetails.
         mPreferencesManager.setIsCouponCodeApplied(false);


        spinner = (Spinner) findViewById(R.id.spr_title);

        sc = mPreferencesManager.getSearchCriteria();

        // The coupon entry row is shown only for international searches.
        if ( !sc.isInternational()){
            itineraryCouponLyt.setVisibility(View.GONE);
        }
        mPreferencesManager.setAppliedCouponCode("");

        mPreferencesManager.setUserMobileNumber("");
        CleartripFlightUtils.clearTravellerData(storeData,sc);
        commonStoreData.paymentDetails = new PaymentDetails();
        itineraryLayout.setOrientation(LinearLayout.VERTICAL);
        userImage = (ImageView)findViewById(R.id.user_image);

        lytTravelInsurance = (LinearLayout)findViewById(R.id.lytInsurance);
        lytLengthOfStay = (RelativeLayout)findViewById(R.id.length_of_stay);
        insuranceAmnt = (TextView)findViewById(R.id.insuranceAmnt);
        insuranceLytFareBreakup = (RelativeLayout)findViewById(R.id.insuranceLytFareBreakup);
        insuranceCheckBox = (CheckBox)findViewById(R.id.insuranceCheckBox);
        insurance_total_amt = (TextView)findViewById(R.id.insurance_total_amt);
        numberPickerLengthOfStay = (CustomNumberPicker)findViewById(R.id.numberPickerLengthOfStay);
        viewPolicyBenefits = (LinearLayout)findViewById(R.id.policyLyt);
        viewPolicyBenefits.setOnClickListener(this);
        // The length-of-stay picker is capped at 180.
        numberPickerLengthOfStay.setMaxLimit(180);
        lytTravelInsurance.setVisibility(View.GONE);
        lytLengthOfStay.setVisibility(View.GONE);
        insuranceLytFareBreakup.setVisibility(View.GONE);
        isInsuranceSelected = false;


        insuranceLyt.setOnClickListener(this);
        itineraryCouponLyt.setOnClickListener(this);
        showFarebreakup.setOnClickListener(this);

        findViewById(R.id.itineraryLayout).requestFocus();
        setUpClickListeners();

        view = new View(self);

        checkShowInsuranceFlag();
        checkScheduleChanged();

        // Booking-option and part-pay views start hidden. In onCreate only the domestic,
        // non-expressway path reaches checkPartPayToShow.
        bookNowRBLyt.setVisibility(View.GONE);
        partPayFareLyt.setVisibility(View.GONE);
        bookingOptionLyt.setVisibility(View.GONE);
        lytPartPayFareBreakup.setVisibility(View.GONE);// partPay

        if (sc.isDomestic()) {

            try{

                if (sc.isOneWay()) {

                    // If deserializing the stored JSON throws, airlineNames keeps its earlier
                    // value (the empty map on a new instance), checkToGoHomeActivity is called and
                    // onCreate carries on.
                    jsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class,"onCreate");
                    airlineNames = jsonV3Response.getJsons().getAirline_names();
                } else {
                    jsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class, "onCreate");
                    airlineNames = jsonV3Response.getJsons().getAirline_names();
                }
            }
            catch (Exception e) {
                checkToGoHomeActivity();
                // Logging sits in its own try so that a failure while reading preferences for the
                // log cannot stop the original exception from being handled.
                try {
                    Crashlytics.log(Log.ERROR, "sid", mPreferencesManager.getSid()+ " :: "+mPreferencesManager.getItinerary());
                    Crashlytics.log(Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());
                } catch (Exception newE) {
                    CleartripUtils.handleException(newE);
                }
                CleartripUtils.handleException(e);
            }

            if ( isExpressWayBookFlow() )
                setUpActionBarHeader(getString(R.string.expressway),"");
            else
                setUpActionBarHeader(getString(R.string.review_itinerary),"");



            // One try covers these steps, so an exception in any of them skips the rest (layout,
            // fare breakup, baggage check) while onCreate continues.
            try{
                checkUserExpressWay();

                createDomesticItineraryLayout();
                createFareBreakUp();
                setDomesticFareBreakUp();
                if (PropertyUtil.isFareRulesBaggageEnabled(getApplicationContext())) {
                    checkFareRulesAndBaggageInfo(true);
                } else {
                    hideBaggageLayout();
                }

            } catch (Exception e){
                checkToGoHomeActivity();

                Crashlytics.log(Log.ERROR, "sid", mPreferencesManager.getSid()+ " :: "+mPreferencesManager.getItinerary());
                Crashlytics.log(Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());
                CleartripUtils.handleException(e);
            }
            // The expressway flow fills in traveller details here. Otherwise the traveller section
            // is hidden and part pay is checked instead.
            if ( isExpressWayBookFlow() )
                initTravellerDetails();
            else {
                travellerLayout.setVisibility(View.GONE);
                checkPartPayToShow();
            }

        } else {
            try{

                if (sc.isOneWay()) {
                    intlJsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), IntlJsonV3SuccessResponse.class, "onCreate");
                    airlineNames = intlJsonV3Response.getJsons().getAirline_names();
                } else {

                    intlJsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), IntlJsonV3SuccessResponse.class, "onCreate");
                    airlineNames = intlJsonV3Response.getJsons().getAirline_names();
                }
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "res", mPreferencesManager.getEvalJSONString());
                CleartripUtils.handleException(e);
            }
            // Unlike the domestic branch, these steps are not wrapped in a try, so an exception
            // here leaves onCreate.
            createInternationalItineraryLayout();
            createFareBreakUp();
            setUpActionBarHeader(getString(R.string.review_itinerary),"");
            setInternationalFareBreakUp();
            if (PropertyUtil.isFareRulesBaggageEnabled(getApplicationContext())) {
                checkFareRulesAndBaggageInfo(false);
            } else {
                hideBaggageLayout();
            }

            try{
				// The banner is shown only when "nbmsg" is present and non-empty. A null response,
				// a missing key, an empty value or a JSONException all hide it.
				if (itineraryJsonResponse != null && itineraryJsonResponse.has("nbmsg")) {
					if (!TextUtils.isEmpty(itineraryJsonResponse.getString("nbmsg"))) {
						internationalInfoNotifyerTxt.setText(itineraryJsonResponse.getString("nbmsg"));
						internationalInfoNotifyerLyt.setVisibility(View.VISIBLE);
					} else {
						internationalInfoNotifyerLyt.setVisibility(View.GONE);
					}
				} else {
					internationalInfoNotifyerLyt.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
            	CleartripUtils.handleException(e);
				internationalInfoNotifyerLyt.setVisibility(View.GONE);
			}

        }

        String mealBaggageResponse = mPreferencesManager.getSsrResponse();

        try{

            // Expressway always gets the insurance layout. Otherwise insurance is shown here only
            // when the SSR response has no meals or baggage, using the domestic or the
            // international layout.
            if ( isExpressWayBookFlow() ) {
                showInsuranceLayout(sc.isInternational(),sc.isOneWay());
            } else {
                if (sc.isDomestic() && !CleartripUtils.isMealsAndBaggages(mealBaggageResponse))
                    showInsuranceLayout(sc.isInternational(),sc.isOneWay());
                else if(sc.isInternational() && !CleartripUtils.isMealsAndBaggages(mealBaggageResponse))
                    showInternationalInsuranceLyt();
            }
        } catch (Exception e) {
            // On failure the stored insurance details for the current trip type are logged, and
            // all three insurance views are hidden so no partly built insurance section stays on
            // screen.
            if(sc.isDomestic())
                Crashlytics.log(Log.ERROR,"dom",mPreferencesManager.getInsuranceDetails());
            else
                Crashlytics.log(Log.ERROR,"intl",mPreferencesManager.getInsuranceDetailsService());
            lytTravelInsurance.setVisibility(View.GONE);
            insuranceLyt.setVisibility(View.GONE);
            viewPolicyBenefits.setVisibility(View.GONE);
            CleartripUtils.handleException(e);
        }


        String total_price = mPreferencesManager.getItineraryTotalPrice();
        String strExtValue = "";
        if( !strExtValue.equalsIgnoreCase("")){
            int totalAmt = NumberUtils.getIntValueFromString(total_price)+Double.valueOf(strExtValue).intValue();
            total_price = String.valueOf(totalAmt);

        }
        txtTravellerCount.setText("Fare for "+ CleartripUtils.buildTravellerString(sc.getAdults(), sc.getChildren(), sc.getInfants(),self));
        checkPriceChanged();


        // Keys in braces are placeholders. "ITINERARY_ON_{on_fare_type}" takes its suffix from the
        // "{on_fare_type}" entry.
        HashMap<String, Object> rtLogs = new HashMap<String, Object>();
        rtLogs.put("{itinerary_id}", mPreferencesManager.getItinerary());

        try {
            // STEP1 is logged before "{on_fare_type}" is put into the map.
            logToSummary(this,"STEP1",mPreferencesManager,rtLogs);


            if(sc.isDomestic()) {
                // For round trips the onward and return fare types are joined with "_RT_", e.g.
                // "A" and "B" give "A_RT_B". If a flight item is null, the exception is caught and
                // only this logging is lost.
                if (sc.isRoundTrip()) {
                    rtLogs.put("{on_fare_type}", clickedDomesticOnWardFlightItem.getFt() + "_RT_" + clickedDomesticReturnFlightItem.getFt());
                } else {
                    rtLogs.put("{on_fare_type}", clickedDomesticFlightItem.getFt());
                }
                logToSummary(this, "ITINERARY_ON_{on_fare_type}", mPreferencesManager, rtLogs);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        try {
            // STEP3 and STEP4 are logged only for expressway and only after setSpinners succeeds.
            // If it throws, neither step is logged.
            if(isExpressWay) {
                setSpinners();
                logToSummary(this,"STEP3",mPreferencesManager,rtLogs);
                logToSummary(this, "STEP4", mPreferencesManager, rtLogs);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        Bundle logs = CleartripFlightUtils.getFacebookLoggingDefaultBundle(sc);
        CleartripUtils.logEventsToFacebookWithParam(self, "fb_mobile_initiated_checkout", logs);
        checkPriceWatchToShowOrNot();
        try {
            // One log map is shared by the seats-left check and the itinerary-viewed event. The
            // seats-left check runs only when the urgency property is enabled.
            HashMap<String, Object> logMap = getLogMap();
            if (PropertyUtil.isSrpUrgencyEnabled(getApplicationContext())) {
                checkForSeatsLeft(logMap);
            }
            if (!isExpressWay) {// the express way flow does not send these events
                addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_VIEWED,
                        logMap, appRestoryedBySystem);
                HashMap<String, Object> plMap = CleartripFlightUtils.getItineraryPriceLockAnalyticEvents(self,
                        isExpressWayBookFlow(), isPartPayAvailable);
                plMap.put("t", CleartripUtils.appLogResponseTime(self, activityRenderingData, LocalyticsConstants.FLT_SRP_ITRY.getEventName()));
                addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_VIEWED_WITH_PRICE_LOCK,
                        plMap, appRestoryedBySystem);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // The response time is read before stopTrace ends the trace for the same event name.
        attributes.put("t", CleartripUtils.appLogResponseTime(self, activityRenderingData, LocalyticsConstants.FLT_SRP_ITRY.getEventName()));
        stopTrace(this, LocalyticsConstants.FLT_SRP_ITRY.getEventName());

        try
        {
            if(isExpressWay)
            {
                CleverTap_AirPageLoad.addPageLoadEvent(mPreferencesManager.getSearchCriteria(),"flights_expressway",getpageLoadTime(),"n/a","n/a", self);
            }
            else
            {
                // It defaults to false, so the page load event is still sent when the SSR response
                // can't be read.
                boolean meal_baggage = false;

                try {
                    meal_baggage = CleartripUtils.isMealsAndBaggages(mPreferencesManager.getSsrResponse());
                } catch (Exception e)
                {
                    CleartripUtils.handleException(e);
                }

                String airlineInfo = ClevertapAirUtils.getAllAirlineNameForClevertap();
                CleverTap_AirPageLoad.addPageLoadEventATItinerary(mPreferencesManager.getSearchCriteria(),"flights_itinerary",getpageLoadTime(),isPartPayAvailable,true,meal_baggage,airlineInfo, self);
            }
        }
        catch (Exception e)
        {
            CleartripUtils.handleException(e);
        }


    }



    /**
     * Logs a price-lock click. The price-lock event goes out only when flight part pay is enabled,
     * and only after the listed keys are removed from its map. The CleverTap event and the
     * part-pay add-on events are sent either way, and a failure in one does not block the others.
     */
    private void addLocalyticEventsForPLClicked() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "addLocalyticEventsForPLClicked", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {

            if( FlightPrefManager.getInstance().isFlightPartPayEnabled()){
                HashMap<String, Object> mapLocalytics = CleartripFlightUtils
                        .getItineraryPriceLockAnalyticEvents(self, isExpressWayBookFlow(), isPartPayAvailable);
                mapLocalytics.remove("plav");
                mapLocalytics.remove("f1a");
                mapLocalytics.remove("f1dt");
                mapLocalytics.remove("nsdo1");
                mapLocalytics.remove("f2a");
                mapLocalytics.remove("f2dt");
                mapLocalytics.remove("nsdr1");
                mapLocalytics.remove("dl");
                addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_PRICE_LOCK_CLICKED, mapLocalytics, appRestoryedBySystem);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        try {
            Clevertap_AirUIActionEvents.addEventForUIAction("CheckBox","price_lock","flights_itn","check",null,"n/a",null,"n/a","n/a", self);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        addpartPayAddonClickedEvents();
    }


    /**
     * Sends the CleverTap UI event for the price-lock "know more" link. A failure is handled and
     * not rethrown.
     */
    private void addEventsPriceLockKnowMoreClicked() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "addEventsPriceLockKnowMoreClicked", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        try {
            Clevertap_AirUIActionEvents.addEventForUIAction("Link","knwmore_price_lock","flights_itn",null,null,"n/a",null,"n/a","n/a", self);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
}
