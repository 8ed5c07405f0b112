/*
 * Runs the flight itinerary review screen: onCreate reads the chosen domestic or international
 * flight and the search criteria from stored preferences, adds one leg view and one baggage card
 * per direction, and sums the fares into mPriceEntity. That shared price holder is what the
 * insurance, price-lock and payment code all read and update. Optional blocks then attach:
 * insurance selection, price-lock options, price watch, a seats-left banner and an async baggage
 * and fare-rules fetch. A single logged-in domestic adult with saved cards gets the expressway
 * flow, where payment is embedded and makePayment leads to the seat-sell request. All other users
 * continue through proceedtoNext to add-ons or traveller entry.
 */
package com.quanetia.android.activity.flights.domestic;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.mappers.flights.international.IIntlFlightsResultsMapperJsonV2;
import com.quanetia.android.model.common.InsuranceDetailsService;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.FlightsPartPay;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.flights.jsonv3.IntlJsonV3SuccessResponse;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.widgets.radiotabs.CustomNumberPicker;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import butterknife.ButterKnife;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAirUtils;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.crashlytics.android.Crashlytics;
import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import org.json.JSONException;
import android.animation.LayoutTransition;
import android.content.Intent;
import android.view.LayoutInflater;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.model.flights.FlightsItineraryResponse;
import com.quanetia.android.model.flights.Results;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_AddonsEvents;
import com.quanetia.android.utils.date.DateUtils;
import android.text.style.ClickableSpan;
import android.widget.ProgressBar;
import com.quanetia.android.activity.flights.common.FlightsBaggageInfoActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.flights.Baggage;
import com.quanetia.android.model.flights.BaggageInfo;
import com.quanetia.android.model.flights.CancellationInfo;
import com.quanetia.android.model.flights.PriceWatch;
import com.quanetia.android.model.flights.TransitVisaInfo;
import java.util.Iterator;
import java.util.List;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout.LayoutParams;
import com.quanetia.android.activity.common.MoreInfoActivity;
import com.quanetia.android.model.flights.BaggageInfo.BaggageADT;
import com.quanetia.android.model.flights.BaggageInfo.Os;
import com.quanetia.android.utils.LogUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import com.quanetia.android.model.common.InsuranceDetails;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripInsuranceUtils;
import android.view.MenuItem;
import com.quanetia.android.model.users.PhoneNumber;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import java.util.HashSet;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import java.util.LinkedHashMap;
import android.text.Html;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.utils.LclLocalyticsConstants;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.model.flights.domestic.Traveller;
import com.quanetia.android.model.users.People;
import com.quanetia.android.utils.CleartripPaymentUtils;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirBookEvents;
import com.quanetia.android.listeners.OnPriceChangeListener;
import com.quanetia.android.model.common.WalletModel;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import org.json.JSONArray;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
/**
 * Besides handling its own view clicks by id in onClick, the activity serves as the callback for
 * the traveller layout (picked travellers, selected expressway traveller) and for the embedded
 * payment layout, which calls makePayment and setInPreferenceMangaer. Most methods begin by
 * looking up a runtime patch registered under their own name; if one exists, the patch runs
 * instead of the body.
 */
@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener,
        TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener,
        CleartripPaymentLayout.PaymentCallback {

    private static final String GOOGLE_CONVERSION_ID_FLIGHTS_ITINERARY = "YOUR_GOOGLE_CONVERSION_LABEL";

    @Bind(R.id.travellerHeaderHolder)
    RelativeLayout travellerHeaderHolder;

    @Bind(R.id.totalAmmount)
    TextView totalAmmount;

    @Bind(R.id.itineraryLayout)
    RelativeLayout itLayout;

    @Bind(R.id.itryFname)
    EditText itryFname;

    @Bind(R.id.itryLname)
    EditText itryLname;

    @Bind(R.id.itryPhoneNum)
    EditText itryPhoneNum;

    @Bind(R.id.txtTravellerCount)
    TextView txtTravellerCount;

    @Bind(R.id.lytTraveller)
    RelativeLayout lytTraveller;

    @Bind(R.id.lytInsurance)
    LinearLayout lytInsurance;


    /**
     * Holds one inflated row per price-lock option. Each row's tag is its Results object, which
     * uncheckOthers, updatePartPayMessagePrices and the row listener rely on to identify and
     * update rows.
     */
    @Bind(R.id.lytPartPay)
    LinearLayout lytPartPay;

    /**
     * Used only in the expressway flow: initTravellerDetails shows and initializes it, and
     * onCreate hides it in every other flow.
     */
    @Bind(R.id.travellerLyt)
    TravellerLayout travellerLayout;

    /**
     * Filled in pairs, a leg view followed by its baggage card, onward first and then return.
     * Baggage card order therefore matches the positions in baggageLayoutList. onResume empties
     * and refills it after an accepted schedule change.
     */
    @Bind(R.id.itinerary_legs)
    LinearLayout itineraryLayout;

    /**
     * Shows the traveller count summary once checkPartPayToShow finds price-lock results.
     */
    @Bind(R.id.flexi_pay_head_count)
    TextView flexiPayHeaderTravellerInfo;

    /**
     * In the expressway flow, setUpPaymentModule moves this view and showFarebreakup out of
     * fareLayout into the payment layout's fare area.
     */
    @Bind(R.id.layoutFarebreakup)
    LinearLayout fareBreakupLayout;

    @Bind(R.id.fare_breakup_header_lyt)
    RelativeLayout fareBreakupHeaderLyt;

    @Bind(R.id.lytInsurance_header_lyt)
    RelativeLayout insuranceHeaderLyt;

    @Bind(R.id.insurance_benefits_items_section)
    LinearLayout insurance_benefits_items_section;

    @Bind(R.id.insurance_benefits_section)
    LinearLayout insurance_benefits_section;

    @Bind(R.id.insuranceLyt)
    RelativeLayout insuranceLyt;

    /**
     * Hidden by checkUserExpressWay in the expressway flow, where booking goes through the
     * embedded payment layout instead.
     */
    @Bind(R.id.itryContinueBooking)
    public Button continueBooking;

    @Bind(R.id.itineraryCouponLyt)
    RelativeLayout itineraryCouponLyt;

    @Bind(R.id.part_pay_fare_lyt)
    LinearLayout partPayFareLyt;

    @Bind(R.id.lyt_partPay_fare_breakup)
    LinearLayout lytPartPayFareBreakup;

    @Bind(R.id.txtSeatsLeft)
    TextView txtSeatsLeft;

    @Bind(R.id.discount_lyt)
    RelativeLayout discountPriceLayout;

    @Bind(R.id.convfee_lyt)
    RelativeLayout convFeelyt;

    @Bind(R.id.internationalInfoNotifyerLyt)
    RelativeLayout internationalInfoNotifyerLyt;

    @Bind(R.id.internationalInfoNotifyerTxt)
    TextView internationalInfoNotifyerTxt;

    @Bind(R.id.partPayLockFee)
    TextView partPayLockFee;

    @Bind(R.id.convfeeTxt)
    TextView convFare;

    @Bind(R.id.partPay_price)
    TextView partPayPrice;

    @Bind(R.id.taxes)
    TextView taxFare;

    @Bind(R.id.base_fare)
    TextView baseFare;

    /**
     * Container for the full-payment and price-lock choice. checkPartPayToShow shows it only when
     * the stored itinerary response offers price-lock results.
     */
    @Bind(R.id.booking_option_lyt)
    RelativeLayout bookingOptionLyt;

    @Bind(R.id.book_now_rb_lyt)
    FrameLayout bookNowRBLyt;

    /**
     * Its checked state tells whether full payment is chosen. updateTotalFare refreshes a
     * price-lock breakdown only while it is unchecked, and the displayed event reports the inverse
     * of it.
     */
    @Bind(R.id.book_now_rb)
    CheckedTextView bookNowRB;

    @Bind(R.id.book_now_rb_value)
    TextView bookNowRBPrice;

    @Bind(R.id.discount_price)
    TextView discounFare;

    @Bind(R.id.insuranceImage)
    ImageView insuranceImage;

    @Bind(R.id.total_price)
    TextView totalFare;

    @Bind(R.id.txt_remaining_amt)
    TextView txtRemainingAmt;

    /**
     * onClick toggles fareBreakupLayout with this view, and the label follows the visibility.
     * setUpPaymentModule also sets the label when it moves the view.
     */
    @Bind(R.id.showFareBreakup)
    TextView showFarebreakup;

    @Bind(R.id.express_user_name)
    TextView expressUserName;

    @Bind(R.id.express_phone_number)
    TextView expresPhoneNo;

    @Bind(R.id.express_primary_traveller_filled)
    RelativeLayout expressPrimaryTravellerFilled;

    @Bind(R.id.express_itinerary)
    LinearLayout expressLayoutPayment;

    @Bind(R.id.express_primary_traveller_blank)
    LinearLayout expressPrimaryTravellerBlank;

    @Bind(R.id.traveller_details_expressway_lyt)
    RelativeLayout travellerDetailsExpresswayLyt;

    @Bind(R.id.price_watch_subheading)
    TextView priceWatchSubHeading;

    @Bind(R.id.price_watch_heading)
    TextView priceWatchHeading;

    @Bind(R.id.price_watch_seal)
    ImageView priceWatchSeal;

    /**
     * Shows the promo text of an international flight. The coupon row around it opens promoLinkUrl
     * when tapped.
     */
    @Bind(R.id.txtSaving)
    TextView txtSaving;

    @Bind(R.id.txtPartPayPayBefore)
    TextView txtPartPayPayBefore;

    @Bind(R.id.price_watch_lyt)
    RelativeLayout priceWatchLyt;

    @Bind(R.id.fareLayout)
    LinearLayout fareLayout;

    @Bind(R.id.fareAdultsLayout)
    LinearLayout fareAdultsLayout;

    @Bind(R.id.air_trasit_msg_layout)
    LinearLayout airTrasitMsgLayout;

    @Bind(R.id.air_trasit_msg)
    TextView airTransitMsg;


    /**
     * Set by checkAirportMisMatch. The From and To pair covers the onward flight and the Return
     * pair covers the return flight. Each flag is true when that end of the flight is a known
     * airport that differs from the searched code.
     */
    private boolean isShowMismatchReturnFromDialogue;
    private boolean isShowMismatchReturnToDialogue;
    private boolean isShowMismatchFromDialogue;
    private boolean isShowMismatchToDialogue;


    private TextView insuranceAmnt;
    private CheckBox insuranceCheckBox;
    private TextView insurance_total_amt;
    private RelativeLayout insuranceLytFareBreakup;
    private LinearLayout lytTravelInsurance;
    private RelativeLayout lytLengthOfStay;
    /**
     * Length-of-stay picker. onCreate caps it at 180, and the international one-way flow lowers
     * the cap to the number of days in the premium table.
     */
    private CustomNumberPicker numberPickerLengthOfStay;

    private Spinner spinner;
    private View view;
    CTBottomSheetDialog ctBottomSheetDialog;
    private ImageView userImage;
    /**
     * Read from the itinerary response's success object by checkShowInsuranceFlag. Both insurance
     * builders require it before offering anything.
     */
    private boolean isShowInsuranceEnabledInJson;
    /**
     * Selection and terms acceptance are tracked separately. proceedtoNext and makePayment show a
     * terms dialog when insurance is selected but its terms are not yet accepted.
     */
    private boolean isInsuranceSelected;
    private boolean isInsuranceTermsAccepted;

    /**
     * Bound only in setDomesticFareBreakUp when the expressway flow applies, so in other flows it
     * stays null.
     */
    CleartripPaymentLayout cleartripPaymentLayout;

    /**
     * Returned by getSelectedTraveller. checkUserExpressWay and onExpressWayTravellerPicked
     * replace it with the primary traveller's title, names and, for a picked traveller, type and
     * id.
     */
    TravellerData expresswayTravelerData = new TravellerData();


    private SingleChoiceItemAdapter dataAdapterTitle;

    /**
     * Filled in onCreate from the deserialized search response and passed to every leg view
     * builder.
     */
    Map<String, String> airlineNames = new HashMap<String, String>();
    /**
     * Set by proceedtoNext when the stored SSR response reports meals or baggage; it routes the
     * continue flow to the add-ons branch.
     */
    private boolean isAddOn = false;
    /**
     * Passed to the add-ons screen as isSameFlight; it is derived from the airline set after a
     * domestic round trip is built.
     */
    private boolean isSameFlight = false;
    private IIntlFlightsResultsMapperJsonV2 intlJsonV2FlightsResults;
    private InternationalJsonV2Solution clickedInternationalJsonV2FlightItem;
    private IntlJsonV3SuccessResponse intlJsonV3Response;
    /**
     * Stored by sendPaymentRequest just before triggerPrePayment reads it to build the seat-sell
     * request.
     */
    private PaymentObject paymentObjectReceived;
    private JsonV3FlightResponse jsonV3Response;
    /**
     * Shared price holder for base, tax, discount, service fee, insurance and total. Fare breakup
     * methods write into it, and every total shown or sent is read from it.
     */
    private FlightPriceEntity mPriceEntity;

    /**
     * Domestic insurance service object deserialized in showInsuranceLayout. The continue click
     * reads its coverage to decide on the benefits dialog.
     */
    InsuranceDetailsService insuranceObj;

    /**
     * Passport requirement captured at creation so proceedtoNext can restore it after forcing it
     * on for international insurance.
     */
    private String passport;

    /**
     * Set from the international clicked flight's promo link. The coupon row click does nothing
     * while it is null.
     */
    private String promoLinkUrl;
    /**
     * Static handler that hides the seats-left label 1500 ms after its animation ends.
     */
    private static Handler handler = new Handler();

    /**
     * Written by returnAirportMismatchString for the direction just built.
     * showAirportmismatchDialog copies them into the onward or return fields because the next call
     * overwrites them.
     */
    private String tempFlightToTextChange;
    private String tempFlightFromTextChange;

    /**
     * Onward and return search and selection codes kept for the mismatch-accepted log and the
     * per-direction summaries.
     */
    private String onwardFlightFromTextChange;
    private String onwardFlightToTextChange;
    private String returnFlightFromTextChange;
    private String returnFlightToTextChange;

    /**
     * Overwritten by every isExpressWayBookFlow call and set by checkUserExpressWay. Many
     * insurance and payment branches read it.
     */
    private boolean isExpressWay = false;


    /**
     * Primary traveller values start as empty strings so the title comparisons and validation have
     * a value before any profile or editor data arrives.
     */
    private String priTitle = "";
    private String priFname = "";
    private String priLname = "";
    private String priPhoneNum = "";
    private LinearLayout viewPolicyBenefits;

    private Flight clickedDomesticOnWardFlightItem;
    private Flight clickedDomesticReturnFlightItem;

    /**
     * Part-pay block from the stored itinerary response. Its templates and results drive the
     * price-lock rows and their events.
     */
    FlightsPartPay partPay;
    /**
     * True only after checkPartPayToShow finds at least one result. A failure while building a row
     * sets it back to false.
     */
    private boolean isPartPayAvailable;
    /**
     * Scroll offsets recorded on the first failed traveller validation while both are still zero;
     * makePayment scrolls itLayout back to them.
     */
    private int x = 0;
    private int y = 0;
    /**
     * Insurance day count shared by both insurance flows. triggerPrePayment sends it for
     * international trips when positive, and proceedtoNext stores it for traveller entry.
     */
    private int numberOfDays = 0;



    /**
     * Domestic insurance amount for the trip as a double: per-trip amount, multiplied by the day
     * count where one is applied.
     */
    private double totalInsuranceAmt;

    /**
     * International insurance amount as an int. It holds a per-passenger premium until
     * addTotalFareandIns replaces it with the traveller total.
     */
    private int intlTotalInsuranceAmt;

    /**
     * Set when either insurance builder actually offered insurance. proceedtoNext and makePayment
     * only consider terms or day checks when it is true.
     */
    private boolean insurancePresent;

    /**
     * Baggage cards in creation order. Baggage and fare-rule data are applied to them by index,
     * and hideBaggageLayout walks all of them.
     */
    private ArrayList<LinearLayout> baggageLayoutList = new ArrayList<LinearLayout>();


    /**
     * Replaced by getLogMap with the shared flights map, so it refers to whatever map that call
     * last returned.
     */
    private HashMap<String, Object> attributes = new HashMap<String, Object>();
    private HashMap<String, String> analyticsParams = new HashMap<String, String>();

    /**
     * Raw fare-rules and baggage response body, passed unchanged to the baggage info screen
     * together with a card position.
     */
    private String baggageResponce;
    /**
     * Search and response codes from the last single-end mismatch string. The mismatch Cancel log
     * reads them.
     */
    String responceData;
    String seachData;
    /**
     * Date-of-birth requirement captured at creation; proceedtoNext restores it when international
     * insurance does not force the requirement.
     */
    private String dob;

    /**
     * Flights whose fares createFareBreakUp sums. The itinerary builders fill it, so they must run
     * first.
     */
    private ArrayList<Flight> flightArrayList = new ArrayList<Flight>();
    private SearchCriteria sc;
    private Flight clickedDomesticFlightItem;

    /**
     * Departure code of the first leg and arrival code of the last leg, for onward and return,
     * recorded by checkAirportMisMatch for the mismatch text.
     */
    private String legFrom;
    private String legTo;
    private String legReturnFrom;
    private String legReturnTo;

    /**
     * After checkShowInsuranceFlag it holds the response's success object rather than the whole
     * response; onCreate reads nbmsg from it.
     */
    private JSONObject itineraryJsonResponse;
    /**
     * Copied from the international service when insurance terms are accepted on a one-way trip.
     * proceedtoNext stores the day count only when it is true.
     */
    private boolean showNoOfDays;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // When a runtime patch is registered for onCreate, it runs in place of the whole body,
        // including the super call, and the method returns. The same guard heads most methods in
        // this class.
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
            return;
        }
        super.onCreate(savedInstanceState);

        // Created before any fare method runs. createFareBreakUp, the insurance code and the
        // price-lock rows all write into or read from this one instance.
        mPriceEntity = new FlightPriceEntity();
        setContentView(R.layout.activity_flights_itinerary);
        // Binding must follow setContentView: every annotated view field is null until then, and
        // the code below uses them at once.
        ButterKnife.bind(this);
        ctBottomSheetDialog = new CTBottomSheetDialog(this);

        // Captured now because proceedtoNext may overwrite the stored requirement for
        // international insurance, and restores these captured values otherwise.
        dob = mPreferencesManager.getIsDobRequired();
        passport = mPreferencesManager.getIsPassportRequired();

         // Coupon flag, applied code and stored mobile number are reset each time the screen is
         // created, so no coupon state from an earlier visit stays applied.
         mPreferencesManager.setIsCouponCodeApplied(false);


        spinner = (Spinner) findViewById(R.id.spr_title);

        sc = mPreferencesManager.getSearchCriteria();

        // Domestic searches hide the coupon row. For international ones,
        // createInternationalItineraryLayout keeps it only when the clicked flight has promo text.
        if ( !sc.isInternational()){
            itineraryCouponLyt.setVisibility(View.GONE);
        }
        mPreferencesManager.setAppliedCouponCode("");

        mPreferencesManager.setUserMobileNumber("");
        CleartripFlightUtilsJsonV3.clearTravellerData(storeData,sc);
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
        // The domestic flow keeps this 180 cap. showInternationalInsuranceLyt lowers it to the
        // number of expanded premium days on one-way trips.
        numberPickerLengthOfStay.setMaxLimit(180);
        // All insurance rows start hidden. An insurance builder makes them visible later only when
        // the response flag, the app property and a positive premium allow it.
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

        // Must run before the international notice block below: it replaces itineraryJsonResponse
        // with the success object, where nbmsg is read. It also sets the flag both insurance
        // builders check.
        checkShowInsuranceFlag();
        // Opens the schedule-change prompt only for a stored change that is not the empty object
        // string and not yet accepted.
        checkScheduleChanged();

        // Price-lock views start hidden. checkPartPayToShow reveals them for domestic
        // non-expressway trips when options exist.
        bookNowRBLyt.setVisibility(View.GONE);
        partPayFareLyt.setVisibility(View.GONE);
        bookingOptionLyt.setVisibility(View.GONE);
        lytPartPayFareBreakup.setVisibility(View.GONE);// partPay

        // Domestic and international search results are stored in different JSON shapes. Each
        // branch deserializes its own response type to get the airline name map the leg views use.
        if (sc.isDomestic()) {

            try{

                if (sc.isOneWay()) {

                    jsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class,"onCreate");
                    airlineNames = jsonV3Response.getJsons().getAirline_names();
                } else {
                    jsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class, "onCreate");
                    airlineNames = jsonV3Response.getJsons().getAirline_names();
                }
            }
            catch (Exception e) {
                // A response that cannot be read leaves nothing to show. checkToGoHomeActivity is
                // called, and the session, itinerary and search criteria are written to the crash
                // log.
                checkToGoHomeActivity();
                try {
                    Crashlytics.log(Log.ERROR, "sid", mPreferencesManager.getSid()+ " :: "+mPreferencesManager.getItinerary());
                    Crashlytics.log(Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());
                } catch (Exception newE) {
                    CleartripUtils.handleException(newE);
                }
                CleartripUtils.handleException(e);
            }

            // The header depends on whether the expressway flow applies. isExpressWayBookFlow also
            // sets isExpressWay as a side effect.
            if ( isExpressWayBookFlow() )
                setUpActionBarHeader(getString(R.string.expressway),"");
            else
                setUpActionBarHeader(getString(R.string.review_itinerary),"");



            try{
                // Order matters here. checkUserExpressWay loads the primary traveller, the layout
                // builder fills flightArrayList, and createFareBreakUp sums that list into
                // mPriceEntity. setDomesticFareBreakUp then shows the sums and, in expressway,
                // binds the payment layout later steps use.
                checkUserExpressWay();

                createDomesticItineraryLayout();
                createFareBreakUp();
                setDomesticFareBreakUp();
                if (PropertyUtil.isFareRulesBaggageEnabled(getApplicationContext())) {
                    // The true argument keeps the request type at mr,bi; the international call
                    // passes false, which adds tv.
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
            // Expressway shows the inline traveller picker. Other flows hide it and may offer
            // price-lock options, which read the totals computed above.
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
            // International trips have no expressway branch here, because isExpressWayBookFlow
            // requires a domestic search; the standard review header is set.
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
				// nbmsg is read from the success object that checkShowInsuranceFlag left in
				// itineraryJsonResponse. A missing key, an empty value or a JSON error all hide
				// the notice.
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

        // The stored SSR response decides where insurance is offered. When isMealsAndBaggages
        // reports meals or baggage for it, non-expressway flows build no insurance block here.
        String mealBaggageResponse = mPreferencesManager.getSsrResponse();

        try{

            // Expressway always builds the domestic insurance block. Otherwise, domestic and
            // international searches each use their own builder, but only without meals or
            // baggage. showInsuranceLayout receives isInternational and isOneWay as its two flags.
            if ( isExpressWayBookFlow() ) {
                showInsuranceLayout(sc.isInternational(),sc.isOneWay());
            } else {
                if (sc.isDomestic() && !CleartripUtils.isMealsAndBaggages(mealBaggageResponse))
                    showInsuranceLayout(sc.isInternational(),sc.isOneWay());
                else if(sc.isInternational() && !CleartripUtils.isMealsAndBaggages(mealBaggageResponse))
                    showInternationalInsuranceLyt();
            }
        } catch (Exception e) {
            // Any failure while building insurance logs the stored insurance JSON for the region,
            // then hides every insurance row so no half-built offer stays on screen.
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
        // The label is built from the adult, child and infant counts of the search criteria.
        txtTravellerCount.setText("Fare for "+ CleartripUtils.buildTravellerString(sc.getAdults(), sc.getChildren(), sc.getInfants(),self));
        // Runs after the fare breakup is shown, so an accepted price change can overwrite the
        // displayed figures through setPriceChangeFareBreakUp.
        checkPriceChanged();


        // Keys use the brace form found in the event-name templates passed to logToSummary, such
        // as ITINERARY_ON_{on_fare_type}.
        HashMap<String, Object> rtLogs = new HashMap<String, Object>();
        rtLogs.put("{itinerary_id}", mPreferencesManager.getItinerary());

        try {
            logToSummary(this,"STEP1",mPreferencesManager,rtLogs);


            if(sc.isDomestic()) {
                if (sc.isRoundTrip()) {
                    // For round trips the value joins both flights' ft values, for example A and B
                    // give A_RT_B; one-way uses the single flight's ft.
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
            // Title spinner setup and the STEP3 and STEP4 summary logs happen only when the checks
            // above set isExpressWay.
            if(isExpressWay) {
                setSpinners();
                logToSummary(this,"STEP3",mPreferencesManager,rtLogs);
                logToSummary(this, "STEP4", mPreferencesManager, rtLogs);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        // A checkout-initiated event with the default flight bundle for this search is sent to the
        // social analytics logger.
        Bundle logs = CleartripFlightUtils.getFacebookLoggingDefaultBundle(sc);
        CleartripUtils.logEventsToFacebookWithParam(self, "fb_mobile_initiated_checkout", logs);
        // Runs after the insurance block because, in the expressway flow, it checks whether
        // lytTravelInsurance is visible to decide which header to resize.
        checkPriceWatchToShowOrNot();
        try {
            HashMap<String, Object> logMap = getLogMap();
            // The seats-left banner runs only when the urgency property is on. checkForSeatsLeft
            // also adds per-leg seat counts to the map that the itinerary-viewed event then sends.
            if (PropertyUtil.isSrpUrgencyEnabled(getApplicationContext())) {
                checkForSeatsLeft(logMap);
            }
            if (!isExpressWay) {// the express way flow does not send these events
                addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_VIEWED,
                        logMap, appRestoryedBySystem);
                HashMap<String, Object> plMap = CleartripFlightUtils.getItineraryPriceLockAnalyticEvents(self,
                        isExpressWayBookFlow(), isPartPayAvailable);
                // Response time is measured from activityRenderingData under the itinerary trace
                // name and attached as t.
                plMap.put("t", CleartripUtils.appLogResponseTime(self, activityRenderingData, LocalyticsConstants.FLT_SRP_ITRY.getEventName()));
                addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_VIEWED_WITH_PRICE_LOCK,
                        plMap, appRestoryedBySystem);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // attributes now refers to the map getLogMap returned, so the response time is written
        // into that map before the trace is stopped.
        attributes.put("t", CleartripUtils.appLogResponseTime(self, activityRenderingData, LocalyticsConstants.FLT_SRP_ITRY.getEventName()));
        stopTrace(this, LocalyticsConstants.FLT_SRP_ITRY.getEventName());

        try
        {
            if(isExpressWay)
            {
                // Expressway logs its own page-load event. Other flows also report price-lock
                // availability, whether meals or baggage exist, and the airline names.
                CleverTap_AirPageLoad.addPageLoadEvent(mPreferencesManager.getSearchCriteria(),"flights_expressway",getpageLoadTime(),"n/a","n/a", self);
            }
            else
            {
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
     * Sends the UI-action event for the price-lock know-more link. The link listener in
     * addPartPayLayout calls it after starting the terms page.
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

	/**
	 * Decides whether price-lock options are offered, and builds them. Returns true when the
	 * options stay hidden: not domestic, property off, no part-pay in the stored response, no
	 * results, or an error. Returns false when they were shown.
	 */
	private boolean checkPartPayToShow() {
		try {
			if (sc!=null && sc.isDomestic() && PropertyUtil.isFlightspartPayPayEnabled(this)) {
				FlightsItineraryResponse itineraryResponse= FlightPrefManager.getInstance().getFlightsItineraryResponse();
				// The part-pay object comes from the itinerary response kept in FlightPrefManager.
				// Without it the method hides the choice and stops.
				if(itineraryResponse!=null && itineraryResponse.getSuccess() != null && itineraryResponse.getSuccess().getPartPay()!=null) {
					partPay = itineraryResponse.getSuccess().getPartPay();
				}else {
					isPartPayAvailable = false;
					bookNowRBLyt.setVisibility(View.GONE);
					bookingOptionLyt.setVisibility(View.GONE);
					partPayFareLyt.setVisibility(View.GONE);
					return true;
				}
				isPartPayAvailable = true;
				try {
					// A part-pay object with an empty or missing result list still counts as
					// unavailable.
					if( partPay!=null && partPay.getResults()!=null && partPay.getResults().size()>0){
						isPartPayAvailable = true;
					}else {
						isPartPayAvailable = false;
					}
				}catch (Exception e){
					CleartripUtils.handleException(e);
				}

				if (isPartPayAvailable) {
					// One row is inflated per non-null result and appended to lytPartPay in
					// response order.
					for (Results results : partPay.getResults()) {
						if(results!=null)
							addPartPayLayout(results);
					}
				}

				if (isPartPayAvailable) {
					// Reads mPriceEntity, so the fare breakup must already be computed; onCreate
					// calls this after setDomesticFareBreakUp.
					bookNowRBPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTotalPrice())));
					flexiPayHeaderTravellerInfo.setText(CleartripUtils.buildTravellerString(sc.getAdults(), sc.getChildren(), sc.getInfants(), self));
					bookNowRBLyt.setVisibility(View.VISIBLE);
					partPayFareLyt.setVisibility(View.VISIBLE);
					bookingOptionLyt.setVisibility(View.VISIBLE);
					bookNowRBLyt.setOnClickListener(this);
					bookNowRB.setOnClickListener(this);
					// The simulated click runs the book-now branch of onClick. The screen
					// therefore opens with full payment selected, every price-lock row unchecked,
					// and any part-pay choice left in FlightPrefManager cleared.
					bookNowRB.performClick();
					addpartPayShownEvents();
					return false;
				} else {
					bookNowRBLyt.setVisibility(View.GONE);
					bookingOptionLyt.setVisibility(View.GONE);
					partPayFareLyt.setVisibility(View.GONE);
					return true;
				}

			} else {
				isPartPayAvailable = false;
				bookNowRBLyt.setVisibility(View.GONE);
				bookingOptionLyt.setVisibility(View.GONE);
				partPayFareLyt.setVisibility(View.GONE);
				return true;
			}

		} catch (Exception e) {
			// On any error the whole price-lock block is hidden, and the stored itinerary response
			// goes to the crash log.
			isPartPayAvailable = false;
			bookNowRBLyt.setVisibility(View.GONE);
			bookingOptionLyt.setVisibility(View.GONE);
			partPayFareLyt.setVisibility(View.GONE);
			Crashlytics.log(6, "res", PreferencesManager.instance().getItineraryResponse());
			CleartripUtils.handleException(e);
			return true;
		}
	}

	/**
	 * Logs the price-lock-displayed event. Its selection value is the inverse of the book-now
	 * check, so right after the simulated click it reports false.
	 */
	private void addpartPayShownEvents() {
		try {
			if( isPartPayAvailable)
				CleverTap_Air_AddonsEvents.addAddonsEvents("price_lock_displayed","flights_itinerary",!bookNowRB.isChecked(),"yes",CleverTap_Air_AddonsEvents.getLockFee(partPay),CleverTap_Air_AddonsEvents.getLockFee(partPay),CleverTap_Air_AddonsEvents.getPriceLockDuration(partPay), CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager),self);
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}
	/**
	 * Logs a price-lock click with the current total and the lock fee and duration taken from
	 * partPay. The row listener calls it.
	 */
	private void addpartPayAddonClickedEvents() {
		try {
			if( isPartPayAvailable)
				CleverTap_Air_AddonsEvents.addAddonsEvents("price_lock_clicked","flights_itinerary",!bookNowRB.isChecked(),""+mPriceEntity.getTotalPrice(),CleverTap_Air_AddonsEvents.getLockFee(partPay),CleverTap_Air_AddonsEvents.getLockFee(partPay),CleverTap_Air_AddonsEvents.getPriceLockDuration(partPay), CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager),self);
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Fills the breakdown for one option: the pay-before date converted from ddMMMyyyyhhmma to
	 * ddMMM, the lock fee, the remaining amount and the total. A total of 10000 with a hold amount
	 * of 500 gives a remaining value of 9500.0.
	 */
	private void showPartPayMgsLayout(Results results) {
		try {
			lytPartPayFareBreakup.setVisibility(View.VISIBLE);
			if(results!=null && !TextUtils.isEmpty(results.getExpiry_date()))
				txtPartPayPayBefore.setText("Pay before " + DateUtils.convertStringToString(DateUtils.ddMMMyyyyhhmma, DateUtils.ddMMM, results.getExpiry_date()));
			if(results!=null && results.getHold_amt()!=null){
				partPayLockFee.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt())));
				String remainingAmount;
				try{
					// The remaining amount uses the current total rather than the response, so it
					// follows insurance or price changes. If the hold amount does not parse, the
					// response's balance amount is used.
					remainingAmount = String.valueOf(mPriceEntity.getTotalPrice() - Double.parseDouble(results.getHold_amt()));
				}catch (Exception e){
					remainingAmount = results.getBalance_amt();
					CleartripUtils.handleException(e);
				}
				txtRemainingAmt.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(remainingAmount)));
			}
			totalAmmount.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(mPriceEntity.getTotalPrice())));
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Inflates one price-lock row for a result, wires its selection and terms link, fills its
	 * messages from partPay's templates, and appends it to lytPartPay. Any failure disables and
	 * hides price lock entirely.
	 */
	private void addPartPayLayout(final Results results) {
		LayoutInflater inflater = self.getLayoutInflater();
		try{
			View view = inflater.inflate(R.layout.layout_flights_partpay_leg, null);
			final LinearLayout partPayMessageLyt = (LinearLayout) view.findViewById(R.id.part_pay_message_lyt);
			final TextView partPayMessage2 = (TextView) view.findViewById(R.id.partPayMessage2);

			final CheckedTextView partPayRb = (CheckedTextView) view.findViewById(R.id.partpay_rb);
			final TextView partPayMessage1 = (TextView) view.findViewById(R.id.partPayMessage1);
			final TextView partPayRbValue = (TextView) view.findViewById(R.id.partpay_rb_rb_value);
			LinearLayout partPayKnowMore = (LinearLayout) view.findViewById(R.id.partpay_knowmore_lyt);

			// A lock_duration of 1 gives the lock text followed by 1 day; 3 gives the lock text
			// followed by 3 days.
			if(results.getLock_duration() == 1)
				partPayRb.setText(getString(R.string.lock_this_fare_for)+results.getLock_duration()+" day");
			else
				partPayRb.setText(getString(R.string.lock_this_fare_for)+results.getLock_duration()+" days");

			// The result is stored as the row's tag; uncheckOthers, updatePartPayMessagePrices and
			// the selection logic all identify rows through it.
			view.setTag(results);
			// Selecting a row checks it, then unchecks book-now and every row with a different
			// lock id. It swaps the fare block for the price-lock fare block and records the
			// choice in FlightPrefManager, where proceedtoNext and later screens read it.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					partPayRb.setChecked(true);
					uncheckOthers(results.getLock_id(), true);
					partPayMessageLyt.setVisibility(View.VISIBLE);
					partPayMessageLyt.setLayoutTransition(new LayoutTransition());

					//Set Layout
					showPartPayMgsLayout(results);

					partPayPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self,results.getHold_amt()));
					fareLayout.setVisibility(View.GONE);
					partPayFareLyt.setVisibility(View.VISIBLE);
					FlightPrefManager.getInstance().setFlightPartPayEnabled(true);
					FlightPrefManager.getInstance().setFlightsPartPayObject(results);
					FlightPrefManager.getInstance().setFlightsPartPayMessages(partPay.getPriceLockMessages());
					addpartPayAddonClickedEvents();
				}
			});

			// The know-more link opens the price-lock terms page in the web view screen, then logs
			// the link event.
			partPayKnowMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(self, WebViewActivity.class);
					intent.putExtra("webType", "other");
					intent.putExtra("heading", getString(R.string.terms_amp_conditions));
					intent.putExtra("url", CleartripUtils.buildUrl("flt_partpay_tnc", self));
					self.startActivity(intent);
					addEventsPriceLockKnowMoreClicked();
				}
			});

			// Same rule as showPartPayMgsLayout: total minus hold amount, with the response's
			// balance amount used when parsing fails.
			String remainingAmount;
			try{
				remainingAmount = String.valueOf(mPriceEntity.getTotalPrice() - Double.parseDouble(results.getHold_amt()));
			}catch (Exception e){
				remainingAmount = results.getBalance_amt();
				CleartripUtils.handleException(e);
			}

			// The Itinerary1 template's <LOCK_FEE>, <AMOUNT> and <TIME> placeholders receive the
			// formatted hold amount, the remaining amount and the expiry date. A missing template
			// throws, and the catch below then disables price lock.
			String mktAirlineMsg = partPay.getPriceLockMessages().get("Itinerary1")
					.replace("<LOCK_FEE>", CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt())))
					.replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(remainingAmount)))
					.replace("<TIME>", results.getExpiry_date());

			// Every formatted figure that may appear in the message is passed as a fragment to
			// bold: total, hold amount, response balance, expiry date and computed remaining
			// amount.
			String [] tobold = new String []{ CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(mPriceEntity.getTotalPrice())).toString(),
					CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt())).toString(),
					CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getBalance_amt())).toString(), results.getExpiry_date(),
					CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(remainingAmount)).toString()};
			partPayMessage1.setText(CleartripStringUtils.makeSectionOfTextBold(mktAirlineMsg.toString(),  tobold));

			partPayRbValue.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt())));

			// The second message is optional. When the Itinerary2 template exists, its <AMOUNT>
			// and <LOCK_FEE> placeholders both receive the hold amount.
			if( partPay != null && partPay.getPriceLockMessages() != null && partPay.getPriceLockMessages().get("Itinerary2") != null ) {
				partPayMessage2.setText( CleartripStringUtils.makeSectionOfTextBold(partPay.getPriceLockMessages().get("Itinerary2")
		            .replace("<AMOUNT>",CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt())))
		            .replace("<TIME>", results.getExpiry_date())
		            .replace("<LOCK_FEE>", CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt()))),
					tobold ) );
				partPayMessage2.setVisibility(View.VISIBLE);

			}else {
				partPayMessage2.setVisibility(View.GONE);
			}
			lytPartPay.addView(view);
		}catch (Exception e){
			Crashlytics.log(6, "res", PreferencesManager.instance().getItineraryResponse());
			CleartripUtils.handleException(e);
			isPartPayAvailable = false;
			bookNowRBLyt.setVisibility(View.GONE);
			bookingOptionLyt.setVisibility(View.GONE);
			partPayFareLyt.setVisibility(View.GONE);
		}
	}

	/**
	 * Unchecks every price-lock row whose lock id differs from cType, ignoring case, and hides
	 * that row's message. Rows with the same id, no tag or no lock id are left as they are. When
	 * flag is true, book-now is unchecked as well.
	 */
	private void uncheckOthers(String cType, boolean flag) {
		if(flag){
			bookNowRB.setChecked(false);
		}
		if(lytPartPay!=null)
			for (int i = 0; i < lytPartPay.getChildCount(); i++) {
				try {
					if(lytPartPay.getChildAt(i).getTag()!=null){
						if(lytPartPay.getChildAt(i).getTag()!=null && lytPartPay.getChildAt(i).getTag() instanceof Results
								&& ((Results)lytPartPay.getChildAt(i).getTag()).getLock_id()!=null
						&&!((Results)lytPartPay.getChildAt(i).getTag()).getLock_id().equalsIgnoreCase(cType)) {
							((CheckedTextView) lytPartPay.getChildAt(i).findViewById(R.id.partpay_rb)).setChecked(false);
							lytPartPay.getChildAt(i).findViewById(R.id.part_pay_message_lyt).setVisibility(View.GONE);
						}
					}
				} catch (Exception e){
					CleartripUtils.handleException(e);
				}
			}
	}

	/**
	 * Shows the price-watch banner only when the app property is on and the stored response sets
	 * showPriceWatch. It then sets one header block to the two_item_height_minus_16 height, chosen
	 * by flow. Expressway uses the insurance header when insurance is visible, else the traveller
	 * headers. Other flows use the booking-option block when domestic flexi pay is shown, and the
	 * fare breakup header otherwise.
	 */
	private void checkPriceWatchToShowOrNot(){
		try{
			if(PropertyUtil.isPriceWatchEnabled(self)){
				FlightsItineraryResponse flightsItineraryResponse = FlightPrefManager.getInstance().getFlightsItineraryResponse();
				if(flightsItineraryResponse != null&&flightsItineraryResponse.getSuccess()!=null&&flightsItineraryResponse.getSuccess().getPriceWatch()!=null&&flightsItineraryResponse.getSuccess().getPriceWatch().isShowPriceWatch()){
					final PriceWatch priceWatch = flightsItineraryResponse.getSuccess().getPriceWatch();
					priceWatchLyt.setVisibility(View.VISIBLE);
					priceWatchHeading.setText(CleartripStringUtils.makeSectionOfTextBold(getString(R.string.price_watch_guaranteed),getString(R.string.price_watch)));
					// The know-more text is appended to the watch message and only that part is
					// made clickable; it opens the web view screen.
					CleartripStringUtils.clickableLink(priceWatchSubHeading,priceWatch.getMessage()+getString(R.string.know_more), getString(R.string.know_more), new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							Intent expressWayInfoIntent=new Intent(self, WebViewActivity.class);
							expressWayInfoIntent.putExtra("webType", "other");
							expressWayInfoIntent.putExtra("url","");
							self.startActivity(expressWayInfoIntent);
						}
					});

					if(isExpressWayBookFlow()){
						if(lytTravelInsurance.getVisibility()==View.VISIBLE)
						{
							insuranceHeaderLyt.getLayoutParams().height= getResources().getDimensionPixelSize(R.dimen.two_item_height_minus_16);
						}
						else {
							travellerDetailsExpresswayLyt.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.two_item_height_minus_16);
							travellerHeaderHolder.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.two_item_height_minus_16);
						}
					}else{
						if(sc.isDomestic()
								&&PropertyUtil.isFlightspartPayPayEnabled(self)&&flightsItineraryResponse.getSuccess().getFlexiPay()!=null&&flightsItineraryResponse.getSuccess().getFlexiPay().isShowFlexiPay()){
							bookingOptionLyt.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.two_item_height_minus_16);
						}else{
							fareBreakupHeaderLyt.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.two_item_height_minus_16);
						}
					}


				}else{
					priceWatchLyt.setVisibility(View.GONE);
				}
			}else{
				priceWatchLyt.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			priceWatchLyt.setVisibility(View.GONE);
			Crashlytics.log(Log.ERROR, "res", PreferencesManager.instance().getItineraryResponse());
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Switches the shared traveller layout into expressway mode for the searched passenger counts
	 * and hides the separate traveller header. This activity is registered for both traveller
	 * callbacks.
	 */
	private void initTravellerDetails() {
		travellerLayout.setIsExpressWay(true);
		travellerLayout.setVisibility(View.VISIBLE);
		travellerHeaderHolder.setVisibility(View.GONE);
		travellerLayout.initialize(ctBottomSheetDialog, mPreferencesManager.getSearchCriteria().getAdults(), mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria().getInfants(), TravellerLayout.PRODUCT_FLIGHT);
		travellerLayout.setTravllerListener(this);
		travellerLayout.setExpresswayTravellerAddedListener(this);
	}

	/**
	 * Sums the fares of every flight in flightArrayList into mPriceEntity: base from abp for
	 * domestic or bp for international, tax as t plus sf, and discount from ds. Two domestic
	 * flights with abp 3000 and 3500, t 400 and 500, and sf 50 each give base 6500 and tax 1000.
	 * An empty list leaves all three at zero.
	 */
	private void createFareBreakUp() {
		try {
			int baseFair = 0;
			int tax = 0;
			int discount = 0;
			for (Flight flight : flightArrayList) {
				if (sc.isDomestic()) {
					baseFair += NumberUtils.getIntValueFromString(flight.getAbp()); // ABP
				}
				else {
					baseFair += NumberUtils.getIntValueFromString(flight.getBp());
				}

				tax += NumberUtils.getIntValueFromString(flight.getT()) + NumberUtils.getIntValueFromString(flight.getSf());
				discount += NumberUtils.getIntValueFromString(flight.getDs());// Discount
			}
			mPriceEntity.setBasePrice(baseFair);
			mPriceEntity.setTax(tax);
			mPriceEntity.setDiscount(discount);

			mPriceEntity.update(mPriceEntity);

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Fetches fare rules and baggage for the current itinerary from the flt_info endpoint and
	 * fills the baggage cards by position. When isTransitVisaRequest is false the request type
	 * becomes mr,bi,tv; otherwise it stays mr,bi.
	 */
	private void checkFareRulesAndBaggageInfo(boolean isTransitVisaRequest) {
		try {
			HashMap<String, String> path = new HashMap<String, String>();
			path.put("{itinerary_id}", mPreferencesManager.getItinerary());
			path.put("{request_type}", "mr,bi");
			if (!isTransitVisaRequest) {
				path.put("{request_type}", "mr,bi,tv");
			}
			HashMap<String, String> params = new HashMap<String, String>();
			CleartripHttpResponseHandler responseHandler = new CleartripHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String response) {
					super.onSuccess(statusCode, response);
					// Only a 200 response whose body is non-empty and does not start with null is
					// parsed; anything else hides every baggage card.
					if (statusCode == 200 && response != null && !response.equalsIgnoreCase("null") && !response.equalsIgnoreCase("") && !response.startsWith("null")) {

						// The raw body is kept so each fare-rules link can hand it, with its
						// position, to the baggage info screen.
						baggageResponce = response;
						Baggage baggage = CleartripSerializer.deserialize(response, Baggage.class, "flt_info");
						if (baggage == null) {
							hideBaggageLayout();
						} else {
							List<BaggageInfo> baggageList = baggage.getBI();

							if (baggageList != null && baggageList.size() > 0) {

								// An international round trip may return one baggage entry for
								// both directions. A second entry is then built from its
								// return-segment data and the same availability flag, so the
								// return card at position 1 gets content.
								if (sc.isInternational() && sc.isRoundTrip() && baggageList.size() == 1) {
									BaggageInfo baggageInfo = baggageList.get(0);
									BaggageInfo onwardBaggageInfo = new BaggageInfo();
									onwardBaggageInfo.setOs(baggageInfo.getRs());
									onwardBaggageInfo.setBI(baggageInfo.getBI());
									baggageList.add(onwardBaggageInfo);
								}

								// Entries are applied by index: entry 0 to the onward card and
								// entry 1 to the return card. setBaggageData ignores indexes
								// beyond the number of cards.
								for (int i = 0; i < baggageList.size(); i++) {
									setBaggageData(baggageList.get(i), i);
								}

							} else {

								// no baggage info avilable
								for (int i = 0; i < baggageLayoutList.size(); i++) {
									// With no baggage list, each card's progress spinner is
									// replaced by the not-available text.
									LinearLayout ll = baggageLayoutList.get(i);
									((ProgressBar) ll.findViewById(R.id.progress)).setVisibility(View.GONE);
									((TextView) ll.findViewById(R.id.baggaegAvailability)).setVisibility(View.VISIBLE);
								}
							}

							List<CancellationInfo> cancellationList = baggage.getMR();
							if (cancellationList != null) {
								// Same duplication for fare rules: a single cancellation entry on
								// an international round trip is copied so the return card is
								// filled too.
								if (sc.isInternational() && sc.isRoundTrip() && cancellationList.size() == 1) {
									CancellationInfo cancellationInfo = cancellationList.get(0);
									cancellationList.add(getCancellationCopy(cancellationInfo));
								}

								for (int i = 0; i < cancellationList.size(); i++) {
									setFareRulesData(cancellationList, cancellationList.get(i), i);
								}
							}

							// show tranit visa message on first screen
							try {
								// The transit-visa banner appears when the tv text is non-empty
								// and not N. Its own try block keeps a bad tv section from undoing
								// the baggage and fare rules already shown.
								TransitVisaInfo mTranisitVisaInfo = baggage.getTV();
								if (mTranisitVisaInfo != null && mTranisitVisaInfo.getTv() != null && mTranisitVisaInfo.getTv().length() > 0 && !mTranisitVisaInfo.getTv().equalsIgnoreCase("N") )
								{
									airTrasitMsgLayout.setVisibility(View.VISIBLE);
									airTransitMsg.setText(mTranisitVisaInfo.getTv());
								} else {
									airTrasitMsgLayout.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								CleartripUtils.handleException(e);
							}
						}
					} else {
						hideBaggageLayout();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A failed request hides all baggage cards rather than leaving their spinners
					// running.
					hideBaggageLayout();
				}
			};
			asyncHttpClient.get(self, "flt_info", path, params, responseHandler);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Builds a separate cancellation entry from the given one's fields so the duplicated return
	 * slot has its own object. If copying throws, the partly filled copy is returned.
	 */
	private CancellationInfo getCancellationCopy(CancellationInfo before) {
		CancellationInfo cancellationInfo = new CancellationInfo();
		try {
			cancellationInfo.setADT(before.getADT());
			cancellationInfo.setCta(before.getCta());
			cancellationInfo.setCtc(before.getCtc());
			cancellationInfo.setMR(before.getMR());
			cancellationInfo.setNote(before.getRefund());
			cancellationInfo.setRefund(before.getRefund());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return cancellationInfo;
	}

	/**
	 * Hides each registered baggage card. It runs when the feature is off, the response is
	 * unusable or the request fails.
	 */
	private void hideBaggageLayout() {
		try {
			Iterator<LinearLayout> iterator = baggageLayoutList.iterator();
			while (iterator.hasNext()) {
				iterator.next().setVisibility(View.GONE);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Fills the refund label and fare-rules link of the baggage card at position, and does nothing
	 * when no card exists there. The fare-rules link is shown only when the entry's MR is Y. When
	 * the entry has no refund flag, the label comes from the ft of the flight for that position:
	 * the one-way flight, onward for 0, return otherwise, or the international clicked flight.
	 */
	private void setFareRulesData(List<CancellationInfo> cancellationList, CancellationInfo remainingList, int position) {
		try {
			if (baggageLayoutList.size() > position) {
				LinearLayout ll = baggageLayoutList.get(position);
				ll.findViewById(R.id.refundlayout).setVisibility(View.VISIBLE);
				TextView refundTxt = ((TextView) ll.findViewById(R.id.refundTxt));
				TextView fareRules = ((TextView) ll.findViewById(R.id.fareRules));
				if ("Y".equalsIgnoreCase(remainingList.getMR())) {
					if (cancellationList.size() > 0) {
						fareRules.setVisibility(View.VISIBLE);
					}
				}
				if (remainingList.getRefund() != null) {

					// A refund flag of Y shows Refundable in green; any other non-null value shows
					// Non Refundable in grey.
					if ("Y".equalsIgnoreCase(remainingList.getRefund())) {
						refundTxt.setText("Refundable");
						refundTxt.setTextColor(getResources().getColor(R.color.primary_green));
					}

					else {
						refundTxt.setText("Non Refundable");
						refundTxt.setTextColor(getResources().getColor(R.color.grey_text));
					}
				} else {

					SearchCriteria sc = mPreferencesManager.getSearchCriteria();
					Flight item = null;
					if (sc.isDomestic()) {
						if (sc.isOneWay()) {
							item = clickedDomesticFlightItem;
						} else if (position == 0) {
							item = clickedDomesticOnWardFlightItem;
						} else {
							item = clickedDomesticReturnFlightItem;
						}
					} else {
						item = clickedInternationalJsonV2FlightItem.getClickedFlight();
					}
					if (item != null) {
						// An ft of N counts as non refundable; any other value counts as
						// refundable.
						if (item.getFt().equalsIgnoreCase("N")) {
							refundTxt.setText("Non Refundable");
							refundTxt.setTextColor(getResources().getColor(R.color.grey_text));
						} else {
							refundTxt.setText("Refundable");
							refundTxt.setTextColor(getResources().getColor(R.color.primary_green));
						}
					} else {
						// No matching flight leaves the label as Unavailable.
						refundTxt.setText("Unavailable");
					}
				}
				// The position is captured for the click, which passes the raw fare-rules response
				// and this index to the baggage info screen.
				final int pos = position;
				fareRules.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), FlightsBaggageInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", baggageResponce);
						bundle.putInt("position", pos);
						intent.putExtras(bundle);
						startActivity(intent);
						try {
							Clevertap_AirUIActionEvents.addEventForUIAction("Button", "itn_farerules_view", "flights_itn", ClevertapAirUtils.getAllAirlineNameForClevertap(),"", "n/a","show", "n/a", "n/a", self);
						}catch (Exception e){
							CleartripUtils.handleException(e);
						}
					}
				});
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

    /**
     * Renders the baggage card at position from one response entry, and does nothing when no card
     * exists there. The spinner is hidden first. When BI is not Y, the not-available text appears;
     * otherwise one segment view is added per entry of the segment list, with widths scaled from
     * the screen width.
     */
    private void setBaggageData(final BaggageInfo baggageInfo, int position) {
        try {
            if (baggageLayoutList.size() > position) {
                LinearLayout baggageLayout = baggageLayoutList.get(position);
                ((ProgressBar) baggageLayout.findViewById(R.id.progress)).setVisibility(View.GONE);
                if ("Y".equalsIgnoreCase(baggageInfo.getBI())) {
                    List<Os> os_list = baggageInfo.getOs();

                    LinearLayout leglayout = (LinearLayout) baggageLayout.findViewById(R.id.baggageLegLayout);
                    HorizontalScrollView scrollview = (HorizontalScrollView) baggageLayout.findViewById(R.id.scrollview);

                    if (os_list != null && !os_list.isEmpty()) {
                        int os_size = os_list.size();
                        // A single segment fills the row with text width screen/1.1, which is 981
                        // pixels on a 1080 pixel screen.
                        if (os_size == 1) {
                            for (int i = 0; i < os_size; i++) {
                                Os os = os_list.get(i);
                                LinearLayout legLayoutData = getLegLayoutData(os);
                                leglayout.addView(legLayoutData, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                TextView textView = (TextView) legLayoutData.findViewById(R.id.checkinText);
                                LayoutParams linearlayoutParam = (LayoutParams) textView.getLayoutParams();
                                linearlayoutParam.width = (int) (getWidth() / 1.1);
                                textView.setLayoutParams(linearlayoutParam);
                            }
                        } else if (os_size == 2) {
                            // Two segments share the row with equal weight and text width
                            // screen/2.3, which is 469 pixels on a 1080 pixel screen. One divider
                            // is added after the first.
                            for (int i = 0; i < os_size; i++) {
                                Os os = os_list.get(i);
                                LinearLayout legLayoutData = getLegLayoutData(os);

                                leglayout.addView(legLayoutData, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.f));
                                TextView textView = (TextView) legLayoutData.findViewById(R.id.checkinText);
                                LayoutParams linearlayoutParam = (LayoutParams) textView.getLayoutParams();
                                linearlayoutParam.width = (int) (getWidth() / 2.3);
                                textView.setLayoutParams(linearlayoutParam);
                                if (i == 0) {
                                    leglayout.addView(getDivider());
                                }

                            }
                        } else {
                            // Three or more segments scroll sideways. On a 1080 pixel screen each
                            // view is 400 pixels wide with 432 pixel text. A divider follows every
                            // view but the last, which gets 16 pixels of right padding instead.
                            for (int i = 0; i < os_size; i++) {
                                Os os = os_list.get(i);
                                LinearLayout legLayoutData = getLegLayoutData(os);
                                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT);
                                layoutParams.width = (int) (getWidth() / 2.7);
                                TextView textView = (TextView) legLayoutData.findViewById(R.id.checkinText);
                                LayoutParams linearlayoutParam = (LayoutParams) textView.getLayoutParams();
                                linearlayoutParam.width = (int) (getWidth() / 2.5);
                                textView.setLayoutParams(linearlayoutParam);
                                leglayout.addView(legLayoutData, layoutParams);
                                if (i != os_size - 1) {
                                    leglayout.addView(getDivider());
                                } else {
                                    legLayoutData.setPadding(legLayoutData.getPaddingLeft(),
                                            legLayoutData.getPaddingTop(), 16, legLayoutData.getPaddingBottom());
                                }
                                scrollview.setPadding(scrollview.getPaddingLeft(), scrollview.getPaddingTop(), 0,
                                        scrollview.getPaddingBottom());
                            }

                        }
                    }

                } else {
                    // Baggage Info Not Available
                    ((TextView) baggageLayout.findViewById(R.id.baggaegAvailability)).setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Returns the display width in pixels from the display metrics, falling back to the display's
     * own width getter if reading metrics throws. The baggage cards derive every segment width
     * from it.
     */
    public float getWidth() {

        Display display = getWindowManager().getDefaultDisplay();
        int width;
        DisplayMetrics displayMetrics = null;
        try{
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }catch (Exception e){
            CleartripUtils.handleException(e);
            width=display.getWidth();
        }
        return width;
    }

    /**
     * Inflates one baggage segment view. When the adult baggage entry has a cabin or check-in
     * value, both are shown. Otherwise the free text is shown instead, clipped to three lines with
     * a more-info link that opens the full text. If any step throws, the view is returned as far
     * as it was filled.
     */
    private LinearLayout getLegLayoutData(Os os) {

        LinearLayout legLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.baggage_leg, null);

        try {
            final BaggageADT bagInfo = os.getBg().getADT();
            TextView addrtextview = (TextView) legLayout.findViewById(R.id.addrTxt);
            // The sector's underscore becomes an arrow, so AAA_BBB shows as AAA → BBB; the same
            // text is the subheader of the more-info screen.
            final String Sector = os.getSec().replace("_", " \u2192 ");
            addrtextview.setText(Sector);

            if (bagInfo.getCab() != null || bagInfo.getCib() != null) {
                TextView checkintxt = (TextView) legLayout.findViewById(R.id.checkintxt);
                TextView cabintxt = (TextView) legLayout.findViewById(R.id.cabintxt);
                checkintxt.setText(bagInfo.getCib());
                cabintxt.setText(bagInfo.getCab());

            } else {
                final LinearLayout checkinlayout = (LinearLayout) legLayout.findViewById(R.id.checkinTxtLayout);
                LinearLayout checkInData = (LinearLayout) legLayout.findViewById(R.id.checkinLayout);
                checkInData.setVisibility(View.GONE);

                checkinlayout.setVisibility(View.VISIBLE);
                final TextView moreinfo = (TextView) legLayout.findViewById(R.id.moreInfo);
                final TextView checkinTxt = (TextView) legLayout.findViewById(R.id.checkinText);
                // Line count is only known after layout, so the three-line check is posted to run
                // once the text view is laid out. The setText below still happens before that
                // runnable runs.
                checkinTxt.post(new Runnable() {

                    @Override
                    public void run() {

                        if (checkinTxt.getLineCount() > 3) {
                            moreinfo.setVisibility(View.VISIBLE);
                            checkinTxt.setMaxLines(3);
                        } else {
                            moreinfo.setVisibility(View.GONE);
                        }

                    }
                });

                checkinTxt.setText(bagInfo.getFreeText());
                moreinfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent moreinfo = new Intent(getApplicationContext(), MoreInfoActivity.class);
                        moreinfo.putExtra("header", "Baggage info");
                        moreinfo.putExtra("subheader", Sector);
                        moreinfo.putExtra("data", bagInfo.getFreeText());
                        startActivity(moreinfo);
                    }

                });
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        return legLayout;

    }

    /**
     * Inflates a new baggage card and appends it to baggageLayoutList, so a card's index is its
     * call order. The builders call it once per direction, matching the positions baggage data is
     * applied to.
     */
    public LinearLayout getBaggageLayut() {
        LinearLayout baggageLayout;
        baggageLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.baggage_layout, null);
        baggageLayoutList.add(baggageLayout);
        return baggageLayout;
    }

    /**
     * Builds a 2 pixel wide, full-height dotted separator with 20 pixel margins on every side,
     * placed between baggage segments.
     */
    public View getDivider() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
        lp.setMargins(20, 20, 20, 20);
        TextView view = new TextView(this);
        view.setLayoutParams(lp);
        view.setBackgroundResource(R.drawable.dotted_line);
        return view;
    }

    /**
     * Replaces attributes with the shared flights map from LogUtils, sets ibf to NA, drops the ac,
     * cc, ic and dl keys, and returns the map. Callers that add keys, such as proceedtoNext,
     * change the map attributes now refers to.
     */
    private HashMap<String, Object> getLogMap() {
        attributes = LogUtils.getFlightsMap();
        try {
            SearchCriteria preferenceData = mPreferencesManager.getSearchCriteria();
            if (preferenceData.isOneWay()) {
                if (preferenceData.isInternational()) {
                    attributes.put("ibf", "NA");
                } else {
                    attributes.put("ibf", "NA");
                }
            } else {
                attributes.put("ibf", "NA");
            }

            try {
                attributes.remove("ac");
                attributes.remove("cc");
                attributes.remove("ic");
                attributes.remove("dl");
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return attributes;
    }

    /**
     * Parses the stored itinerary response. When it has a success object, that object is kept in
     * itineraryJsonResponse and showInsuranceFlag is read from it, defaulting to false when
     * absent. Without a success key the field keeps the whole response and the flag is unchanged.
     * A parse error leaves the field as it was.
     */
    private void checkShowInsuranceFlag() {
        try {
            itineraryJsonResponse = new JSONObject(mPreferencesManager.getItineraryResponse());
            if (itineraryJsonResponse.has("success")) {
                itineraryJsonResponse = itineraryJsonResponse.getJSONObject("success");
                if (itineraryJsonResponse.has("showInsuranceFlag")) {
                    isShowInsuranceEnabledInJson = itineraryJsonResponse
                    .getBoolean("showInsuranceFlag");
                } else {
                    isShowInsuranceEnabledInJson = false;
                }
            }
        } catch (JSONException e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Builds the domestic insurance offer. onCreate passes sc.isInternational() and sc.isOneWay()
     * as the two flags, and they are forwarded to selectInsurance. The offer appears only with the
     * response flag, the app property, both stored insurance objects and a positive service total.
     * The initial selection is set before the checkbox and length-of-stay listeners are attached.
     */
    public void showInsuranceLayout(final boolean isRoundTrip, final boolean isReturnDisabled) {

        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "showInsuranceLayout", boolean.class, boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isRoundTrip), new Boolean(isReturnDisabled)}).toPatchJoinPoint());
            return;
        }


        if (isShowInsuranceEnabledInJson && PropertyUtil.isShowInsurance(this)) {
            insurancePresent = true;
            viewPolicyBenefits.setVisibility(View.VISIBLE);

            final InsuranceDetails insuranceDetails = CleartripSerializer.deserialize(mPreferencesManager.getInsuranceDetails(), InsuranceDetails.class, "showInsuranceLayout");
            insuranceObj = CleartripSerializer.deserialize(mPreferencesManager.getInsuranceDetailsService(), InsuranceDetailsService.class, "showInternationalInsuranceLyt");
            if (insuranceDetails != null && insuranceObj != null && insuranceObj.getTotalAmt() > 0) {
                // For a matching insurer type string, the benefit items and that insurer's image
                // are loaded into the offer.
                if (insuranceObj != null && insuranceObj.getType().equalsIgnoreCase("ICICI Lombard")) {
                    CleartripInsuranceUtils.setInsurenceBenefits(self, insuranceObj, lytInsurance, sc.isDomestic(), sc.getAdults());
                    CleartripImageLoader.loadImageWithoutPlaceHolder(this, "https://images.example/images/insurance/domestic-iciciLombard.png", insuranceImage);
                }
                // The per-trip amount is the per-day price times insured passengers, so 199 for 2
                // passengers gives 398. The label shows only the per-day price per person.
                final double totalAmt = insuranceDetails.getInsuranceAmountPerDay() * insuranceDetails.getNumberOfPassengersInsured();
                String temp = CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(insuranceDetails.getInsuranceAmountPerDay())).toString() + getString(R.string.insurance_per_person);
                insuranceAmnt.setText(temp);
                lytTravelInsurance.setVisibility(View.VISIBLE);
                totalInsuranceAmt = totalAmt;

                    numberPickerLengthOfStay.setCount(1);

                    numberPickerLengthOfStay.getNumberTxt().setText("1");

                    // With the first flag true and the second false, the day count is the gap
                    // between return and departure in whole days, plus one. A departure on the
                    // 10th and return on the 13th give 3 + 1 = 4 days and four times the per-trip
                    // amount. The long division drops partial days.
                    if (isRoundTrip && !isReturnDisabled) {
                        lytLengthOfStay.setVisibility(View.GONE);
                        numberOfDays = Math.round((this.sc.getReturnDate().getTime() - this.sc.getDepartDate().getTime()) / (1000 * 60 * 60 * 24));
                        numberOfDays++;

                        totalInsuranceAmt = numberOfDays * totalAmt;
                    }
                // Both this preset and the block below can run; the block below sets the final
                // checked state because it runs last.
                if (PropertyUtil.isInsuranceChecked(this)) {
                    insuranceCheckBox.setChecked(true);
                    selectInsurance(isRoundTrip, isReturnDisabled);
                    this.isInsuranceTermsAccepted = false;
                }
                // Evaluated as (modal launched and user declined) or expressway. Those cases start
                // unselected; every other case starts selected with terms already accepted. The
                // checkbox listener is attached only after this point, so these setChecked calls
                // open no terms dialog.
                if (mPreferencesManager.isInsurenceModalLaunched() && !mPreferencesManager.isUserSelectedInsurence() || isExpressWay) {
                    unselectInsurance();
                    this.isInsuranceTermsAccepted = false;
                    storeData.insuranceSelected = false;
                    insuranceCheckBox.setChecked(false);
                } else {
                    insuranceCheckBox.setChecked(true);
                    selectInsurance(isRoundTrip, isReturnDisabled);
                    this.isInsuranceTermsAccepted = true;
                    storeData.insuranceSelected = true;
                }

                // Checking the box opens a terms dialog and logs the selection. Accept applies the
                // amount through selectInsurance. Cancel calls unselectInsurance, whose
                // setChecked(false) re-enters this listener's unchecked branch and hides the
                // insurance rows.
                insuranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onCheckedChanged", CompoundButton.class, boolean.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{compoundButton, new Boolean(isChecked)}).toPatchJoinPoint());
                            return;
                        }
                        if (isChecked) {

                            // Set before the dialog is answered. The unchecked branch reached
                            // after Cancel therefore finds it true and clears the rows.
                            FlightsItineraryActivity.this.isInsuranceSelected = true;
                           HashMap<String, String> map = FlightsItineraryActivity.this.analyticsParams;
                            // The analytics map is this activity's analyticsParams, so the cost
                            // and airline are kept for the terms-accepted event sent from the
                            // dialog.
                            map.put("insurance_cost", String.valueOf(totalInsuranceAmt));
                            map.put("airline_name",CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager));
                            LocalyticsConstants localyticsConstants = LocalyticsConstants.FLIGHT_INSURANCE_SELECTED;
                            if (isExpressWay) {
                                localyticsConstants = LocalyticsConstants.FLIGHT_EXPRESSWAY_INSURANCE_SELECTED;
                            }
                            addEventsToLogs(localyticsConstants, map, appRestoryedBySystem);
                            try{
                                CleverTap_Air_AddonsEvents.addAddonsEvents("insurance","flights_itinerary",isChecked,"",totalInsuranceAmt+"",mPriceEntity.getTotalPrice()+"",numberOfDays+"",CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager),self);
                            }catch (Exception e){
                                CleartripUtils.handleException(e);
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(FlightsItineraryActivity.this).setTitle("Terms and Conditions").setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialogInterface, new Integer(i)}).toPatchJoinPoint());
                                        return;
                                    }
                                    selectInsurance(isRoundTrip, isReturnDisabled);
                                    FlightsItineraryActivity.this.isInsuranceTermsAccepted = true;
                                    storeData.insuranceSelected = true;
                                    LocalyticsConstants localyticsConstants = LocalyticsConstants.FLIGHT_INSURANCE_TNC_ACCEPTED;
                                    if (isExpressWay) {
                                        localyticsConstants = LocalyticsConstants.FLIGHT_EXPRESSWAY_INSURANCE_TNC_ACCEPTED;
                                    }
                                    addEventsToLogs(localyticsConstants, map, appRestoryedBySystem);
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialogInterface, new Integer(i)}).toPatchJoinPoint());
                                        return;
                                    }
                                    unselectInsurance();
                                    FlightsItineraryActivity.this.isInsuranceTermsAccepted = false;
                                    storeData.insuranceSelected = false;

                                }
                            });

                            // The service's age message replaces the default terms text when
                            // present.
                            if (insuranceObj != null && insuranceObj.getAgeMsg() != null) {
                                builder.setMessage(insuranceObj.getAgeMsg());
                            } else {
                                String message = getResources().getString(R.string.accept_policy_terms);
                                builder.setMessage(message);
                            }
                            // The dialog cannot be dismissed without a button, so one of the two
                            // choices sets the state.
                            builder.setCancelable(false);
                            builder.create().show();
                        } else {

                            // The first uncheck records that the insurance modal was seen and the
                            // user declined. showInsuranceLayout reads these flags on the next
                            // build to start unselected.
                            if (!mPreferencesManager.isInsurenceModalLaunched()) {
                                mPreferencesManager.setInsurenceModalLaunched(true);
                                mPreferencesManager.setUserSelectedInsurence(false);
                            }
                            // Rows are cleared only if insurance was selected. In expressway the
                            // amount is also removed from the payment layout.
                            if (FlightsItineraryActivity.this.isInsuranceSelected) {
                                lytLengthOfStay.setVisibility(View.GONE);
                                insuranceLytFareBreakup.setVisibility(View.GONE);
                                unselectInsurance();
                                if(isExpressWay){
                                    cleartripPaymentLayout.removeInsuranceAmount();
                                }
                                storeData.insuranceSelected = false;
                                FlightsItineraryActivity.this.isInsuranceSelected = false;
                            }
                            try{
                                Clevertap_AirUIActionEvents.addEventForUIAction("CheckBox","insurance_checkbox","flights_itn",isChecked ? "checked":"unchecked","n/a","n/a",null,"n/a","n/a",FlightsItineraryActivity.this.self);
                            }catch (Exception e){
                                CleartripUtils.handleException(e);
                            }

                        }
                    }
                });

                // A length-of-stay change recomputes the domestic amount as per-trip amount times
                // the picker count, so 398 times 5 gives 1990. It then updates the price entity
                // and total and pushes the amount into the payment layout.
                numberPickerLengthOfStay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
                            return;
                        }
                        numberOfDays = numberPickerLengthOfStay.getCount();

                        totalInsuranceAmt = totalAmt * numberOfDays;
                        mPriceEntity.setTotalInsurance((totalAmt * numberOfDays));
                        insuranceAmnt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTotalInsurance())));
                        updateTotalFare(mPriceEntity.getTotalPrice());
                        cleartripPaymentLayout.addInsurance();
                    }
                });
            }
        }
    }


    /**
     * Shows value as the total fare. For a domestic search with the part-pay property and part-pay
     * in the stored response, it also refreshes three things: the book-now price from mPriceEntity
     * rather than value, the chosen option's hold amount, and the option breakdown and row
     * messages.
     */
    private void updateTotalFare(double value) {

        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "updateTotalFare", double.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Double(value)}).toPatchJoinPoint());
            return;
        }
        totalFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(value)));
        if (sc != null&&sc.isDomestic()&& PropertyUtil.isFlightspartPayPayEnabled(this)) {
            final FlightsItineraryResponse flightsItineraryResponse = FlightPrefManager.getInstance().getFlightsItineraryResponse();
            if (flightsItineraryResponse != null && flightsItineraryResponse.getSuccess() != null && flightsItineraryResponse.getSuccess().getPartPay() != null) {
                bookNowRBPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTotalPrice())));
                if (FlightPrefManager.getInstance().getFlightsPartPayObject() != null) {
                    partPayPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(FlightPrefManager.getInstance().getFlightsPartPayObject().getHold_amt())));
                }
                try {
                    if (isPartPayAvailable && bookNowRB != null && !bookNowRB.isChecked()) {
                        // The breakdown is refreshed only while a price-lock option is chosen,
                        // that is while book-now is unchecked.
                        showPartPayMgsLayout(FlightPrefManager.getInstance().getFlightsPartPayObject());
                    }
                    if(isPartPayAvailable){
                        updatePartPayMessagePrices();
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        }
    }

    /**
     * Rebuilds the Itinerary1 message of every price-lock row from its tagged result and the
     * current total, so the remaining amount follows total changes. That amount is total minus
     * hold amount, or the response balance when parsing fails. Each row's failure is handled on
     * its own without stopping the others.
     */
    private void updatePartPayMessagePrices() {

        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "updatePartPayMessagePrices", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try{
            if(lytPartPay!=null) {
                for (int i = 0; i < lytPartPay.getChildCount(); i++) {
                    try {
                        if (lytPartPay.getChildAt(i).getTag() != null && lytPartPay.getChildAt(i).getTag() instanceof Results) {
                            final Results results = (Results) lytPartPay.getChildAt(i).getTag();
                            String balanceAmount = "";
                            try {
                                double balanceAmountValue = mPriceEntity.getTotalPrice() - Double.parseDouble(results.getHold_amt());
                                balanceAmount = String.valueOf(balanceAmountValue);
                            } catch (Exception e) {
                                balanceAmount = results.getBalance_amt();
                                CleartripUtils.handleException(e);
                            }
                            String message =partPay.getPriceLockMessages().get("Itinerary1").replace("<LOCK_FEE>", CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(results.getHold_amt()))).replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(balanceAmount))).replace("<TIME>", results.getExpiry_date());
                            String[] values = {CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTotalPrice())).toString(), CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(results.getHold_amt())).toString(), CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(results.getBalance_amt())).toString(), results.getExpiry_date(), CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(balanceAmount)).toString()};
                            TextView partPayMessageTV = (TextView) lytPartPay.getChildAt(i).findViewById(R.id.partPayMessage1);
                            if (partPayMessageTV != null) {
                                partPayMessageTV.setText(CleartripStringUtils.makeSectionOfTextBold(message.toString(), values));
                            }
                        }
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }
                }
            }
        }catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Builds the international insurance offer when the app property and response flag allow, and
     * the service object shows insurance with a positive total. Round trips show a fixed total for
     * the travellers; one-way trips get a per-day premium table that drives the length-of-stay
     * picker. The checkbox listener applies the choice after a terms dialog.
     */
    public void showInternationalInsuranceLyt() {

        if (PropertyUtil.isShowInternationalInsurance(this) && isShowInsuranceEnabledInJson) {
            InsuranceDetailsService insuranceDetailsService = CleartripSerializer.deserialize(mPreferencesManager.getInsuranceDetailsService(), InsuranceDetailsService.class, "showInternationalInsuranceLyt");
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            if (insuranceDetailsService != null && insuranceDetailsService.isShowIns() && insuranceDetailsService.getTotalAmt() > 0) {
                insurancePresent = true;
                lytTravelInsurance.setVisibility(View.VISIBLE);
                insuranceLyt.setVisibility(View.VISIBLE);
                viewPolicyBenefits.setVisibility(View.VISIBLE);
                // Starts from no insurance amount and a one-day stay with a minimum of 1.
                intlTotalInsuranceAmt = 0;
                numberPickerLengthOfStay.setCount(1);
                numberPickerLengthOfStay.setMinLimit(1);
                numberPickerLengthOfStay.getNumberTxt().setText("1");

                // A matching insurer type string picks that insurer's image; every other type uses
                // a generic image.
                if (insuranceDetailsService.getType().equalsIgnoreCase("ICICI Lombard")) {
                    CleartripImageLoader.loadImageWithoutPlaceHolder(this, "https://www.travelsite.example/images/insurance/domestic-iciciLombard.png", insuranceImage);
                } else {
                    CleartripImageLoader.loadImageWithoutPlaceHolder(this, "https://www.travelsite.example/images/insurance/intl-other.png", insuranceImage);
                }
                // A total of 1200 for 2 adults and 1 child reads as the formatted 1200 for 2
                // Adults, 1 Child. With no children the child part is left out.
                if (sc.isRoundTrip()) {
                    String fareAndTravellers = CleartripUtils.getFareWithCurrencySymbol(self,"" + insuranceDetailsService.getTotalAmt())
                            + " for "
                            + sc.getAdults()
                            + (sc.getAdults() == 1 ? " Adult" : " Adults")
                            + (sc.getChildren() != 0 ? (sc.getChildren() == 1) ? ", " + sc.getChildren() + " Child" : ", "
                            + sc.getChildren() + " Children" : "");
                    insuranceAmnt.setText(fareAndTravellers);
                } else {
                    // Expand "from-to" day ranges into one premium entry per day
                    for (String key : insuranceDetailsService.getPremList().keySet()) {
                        // With keys 1-3 and 4-7, each of days 1 to 7 gets its range's premium.
                        // Single-day keys are copied as they are, and keys containing default are
                        // skipped.
                        if (key.contains("-")) {
                            String[] strings = key.split("-");
                            for (int i = NumberUtils.getIntValueFromString(strings[0]); i <= NumberUtils.getIntValueFromString(strings[1]); i++)
                                map.put(String.valueOf(i), insuranceDetailsService.getPremList().get(strings[0] + "-" + strings[1]));
                        } else if (!key.contains("default")) {
                            map.put(key, insuranceDetailsService.getPremList().get(key));
                        }
                    }
                    numberPickerLengthOfStay.setCount(1);

                    numberOfDays = numberPickerLengthOfStay.getCount();
                    numberPickerLengthOfStay.getNumberTxt().setText("1");
                    // The label shows the day-1 premium per passenger, before any scaling by
                    // travellers.
                    String fareAndNoOfDays = CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(map.get("1")))+ " per passenger";
                    // The picker's upper limit is the number of expanded days, 7 in the example
                    // above.
                    numberPickerLengthOfStay.setMaxLimit(map.size());
                    insuranceAmnt.setText(fareAndNoOfDays);
                }

                // Final copies let the listeners below read the premium table and the service
                // object.
                final HashMap<String, Integer> finalMap = map;

                final InsuranceDetailsService finalInsuranceDetailsService = insuranceDetailsService;
                insuranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FlightsItineraryActivity.this)
                                    .setTitle("Terms and Conditions")
                                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // On Accept for a round trip, the service total is
                                            // used directly and not multiplied by travellers,
                                            // unlike the one-way paths that go through
                                            // addTotalFareandIns.
                                            if (sc.isRoundTrip()) {
                                                isInsuranceSelected = true;
                                                isInsuranceTermsAccepted = true;
                                                lytLengthOfStay.setVisibility(View.GONE);
                                                insuranceLytFareBreakup.setVisibility(View.VISIBLE);
                                                intlTotalInsuranceAmt = finalInsuranceDetailsService.getTotalAmt();
                                                mPriceEntity.setTotalInsurance(intlTotalInsuranceAmt);
                                                insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self,(String.valueOf(mPriceEntity.getTotalInsurance()))));
                                                updateTotalFare(mPriceEntity.getTotalPrice());
                                                mPriceEntity.update(mPriceEntity);
                                            } else {
                                                // For one-way trips, showNoOfDays is stored for
                                                // proceedtoNext, which passes the day count on only
                                                // when it is true.
                                                showNoOfDays = finalInsuranceDetailsService.isShowNoOfDays();
                                                if (finalInsuranceDetailsService.isShowNoOfDays()) {
                                                    isInsuranceTermsAccepted = true;
                                                    isInsuranceSelected = true;
                                                    lytLengthOfStay.setVisibility(View.VISIBLE);
                                                    numberPickerLengthOfStay.getNumberTxt().setText(numberPickerLengthOfStay.getCount() + "");
                                                    numberPickerLengthOfStay.setCount(numberPickerLengthOfStay.getCount());
                                                    insuranceLytFareBreakup.setVisibility(View.VISIBLE);

                                                    // With the day picker shown, the premium is looked
                                                    // up for the current count in the expanded table;
                                                    // count 5 gives the 4-7 range's premium.
                                                    // addTotalFareandIns then scales it by travellers.
                                                    if (numberPickerLengthOfStay.getCount() >= 1) {
                                                        try {
                                                            intlTotalInsuranceAmt = NumberUtils.getIntValueFromString(String.valueOf(finalMap.get(String.valueOf(numberPickerLengthOfStay.getCount()))));
                                                        } catch (Exception e) {
                                                            CleartripUtils.handleException(e);
                                                        }

                                                    } else if (numberPickerLengthOfStay.getCount() == 0) {
                                                        intlTotalInsuranceAmt = 0;
                                                    }
                                                    addTotalFareandIns();
                                                } else {
                                                    // Without a day picker, the service total is treated
                                                    // as the per-passenger amount and scaled by
                                                    // addTotalFareandIns.
                                                    isInsuranceTermsAccepted = true;
                                                    isInsuranceSelected = true;
                                                    lytLengthOfStay.setVisibility(View.GONE);
                                                    numberPickerLengthOfStay.getNumberTxt().setText(numberPickerLengthOfStay.getCount() + "");
                                                    numberPickerLengthOfStay.setCount(numberPickerLengthOfStay.getCount());
                                                    insuranceLytFareBreakup.setVisibility(View.VISIBLE);
                                                    intlTotalInsuranceAmt = finalInsuranceDetailsService.getTotalAmt();
                                                    addTotalFareandIns();
                                                }
                                            }
                                        }
                                    });
                            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel unchecks the box, which re-enters this listener's
                                    // unchecked branch and zeroes the amount.
                                    isInsuranceTermsAccepted = false;
                                    isInsuranceSelected = false;
                                    insuranceCheckBox.setChecked(false);
                                }
                            });

                            if (finalInsuranceDetailsService != null && finalInsuranceDetailsService.getAgeMsg() != null)
                                alertDialogBuilder.setMessage(finalInsuranceDetailsService.getAgeMsg());
                            else
                                alertDialogBuilder.setMessage(getResources().getString(R.string.accept_policy_terms));
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.create().show();

                        } else {
                            // Unchecking hides the length-of-stay and insurance fare rows and
                            // zeroes insurance in the price entity and total.
                            lytLengthOfStay.setVisibility(View.GONE);
                            insuranceLytFareBreakup.setVisibility(View.GONE);
                            intlTotalInsuranceAmt = 0;
                            isInsuranceSelected = false;
                            addTotalFareandIns();
                        }
                        // The picker listener is attached on every checkbox change, so until the
                        // box is first toggled the picker has no listener from this method.
                        numberPickerLengthOfStay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                numberOfDays = numberPickerLengthOfStay.getCount();
                                if (numberOfDays >= 1) {
                                    intlTotalInsuranceAmt = NumberUtils.getIntValueFromString(String.valueOf(finalMap.get(String.valueOf(numberOfDays))));
                                } else if (numberOfDays == 0) {
                                    intlTotalInsuranceAmt = 0;
                                }
                                // The label is set to the per-passenger premium before
                                // addTotalFareandIns replaces the field with the traveller total.
                                String fareAndNoOfDays = CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(intlTotalInsuranceAmt)) + " per passenger";
                                insuranceAmnt.setText(fareAndNoOfDays);
                                addTotalFareandIns();
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Turns the per-passenger amount in intlTotalInsuranceAmt into a total for adults plus
     * children; infants are not counted. The result is written back into the same field and into
     * the price entity, and the totals are refreshed. A premium of 500 with 2 adults and 1 child
     * gives 500*2 + 500*1 = 1500.
     */
    private void addTotalFareandIns() {
        if(sc.getChildren()!=0){
            intlTotalInsuranceAmt = (intlTotalInsuranceAmt * sc.getAdults()) + (intlTotalInsuranceAmt * sc.getChildren());
        } else {
            intlTotalInsuranceAmt = intlTotalInsuranceAmt * sc.getAdults();
        }
        mPriceEntity.setTotalInsurance(intlTotalInsuranceAmt);
        insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self,(String.valueOf(mPriceEntity.getTotalInsurance()))));
        updateTotalFare(mPriceEntity.getTotalPrice());
        mPriceEntity.update(mPriceEntity);
    }

    /**
     * Applies totalInsuranceAmt to the price entity, shows the insurance fare row and refreshes
     * the total. The first parameter shadows the field of the same name, and the field itself is
     * set to true here. The length-of-stay row is shown only when both parameters are true. In
     * expressway the amount is also added to the embedded payment layout.
     */
    private void selectInsurance(boolean isInsuranceSelected, boolean calculateForInternational) {
        mPriceEntity.setTotalInsurance(totalInsuranceAmt);
        if (isInsuranceSelected && calculateForInternational) {
            lytLengthOfStay.setVisibility(View.VISIBLE);
        }
        insuranceLytFareBreakup.setVisibility(View.VISIBLE);
        insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self,(String.valueOf(mPriceEntity.getTotalInsurance()))));
        this.isInsuranceSelected = true;

        updateTotalFare(mPriceEntity.getTotalPrice());

        if(isExpressWayBookFlow())
        {
            mPriceEntity.setTotalInsurance(totalInsuranceAmt);
            cleartripPaymentLayout.addInsurance();
        }

        mPriceEntity.update(mPriceEntity);
    }

    /**
     * Zeroes insurance in the price entity, unchecks the box if needed (running whichever listener
     * is attached), refreshes the total and marks terms as not accepted. It does not reset
     * isInsuranceSelected itself; the checkbox listeners do that when unchecking.
     */
    private void unselectInsurance() {
        mPriceEntity.setTotalInsurance(0.0);
        if(insuranceCheckBox.isChecked()){
            insuranceCheckBox.setChecked(false);
        }
        mPriceEntity.update(mPriceEntity);
        updateTotalFare(mPriceEntity.getTotalPrice());

        isInsuranceTermsAccepted = false;
    }
    /**
     * Fills the title spinner from the adult_titles array, with its first item acting as a hint.
     * isTravellerInfoValid compares the selection against the title string to detect that no title
     * was chosen.
     */
    public void setSpinners() {
        String[] titles = getResources().getStringArray(R.array.adult_titles);
        dataAdapterTitle = new SingleChoiceItemAdapter(this, R.layout.list_item_single_choice, titles, spinner);
        dataAdapterTitle.setIsFirstItemHint(true);
        spinner.setAdapter(dataAdapterTitle);
        spinner.setPrompt(getString(R.string.pick_a_title));
    }

    @Override
    public void onBackPressed() {
        // A pending payment retry keeps the screen open under the discard dialog.
        if(!mPreferencesManager.getIsPaymentRetry()) {
            super.onBackPressed();
        }
        if(mPreferencesManager.getIsPaymentRetry()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setTitle(getString(R.string.discard_itinerary_));
            builder.setMessage(getString(R.string.you_will_have_to_start_over_are_you_sure_)).setCancelable(false)
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    goToHomeActivity(true);
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                }
                            }
                    );
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Regardless of which branch ran above, a pending price-change flag is cleared and the
        // user is sent home.
        if(mPreferencesManager.getPriceChangeHappened()){
            mPreferencesManager.setPriceChangeHappened(false);
            goToHomeActivity(true);
        }
    }
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onOptionsItemSelected", MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{item}).toPatchJoinPoint()));
		}

        // The action bar's home button goes through the same back handling, and then the default
        // handling still runs.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
		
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
			
			// The airline set is reset before the leg views are built; isSameFlight is read from
			// its size afterwards.
			checkListOfAirlines = new HashSet<String>();
			
			if(mPreferencesManager.getSearchCriteria().isOneWay()){
			
				clickedDomesticFlightItem = CleartripSerializer.deserialize(mPreferencesManager.getClickedFlight(),Flight.class,"FlightsItineraryActivity_OneWay");			
				itineraryLayout.addView(itineraryLayout(clickedDomesticFlightItem,"O",airlineNames,false,false));
				checkAirportMisMatch(clickedDomesticFlightItem.getLegs(),false);
				// Leg view first, then baggage card, so the one-way card sits at position 0 of
				// baggageLayoutList.
				itineraryLayout.addView(getBaggageLayut());
				flightArrayList.add(clickedDomesticFlightItem);

			} else if(mPreferencesManager.getSearchCriteria().isRoundTrip()){
					clickedDomesticOnWardFlightItem = CleartripSerializer.deserialize(mPreferencesManager.getOnWardClickedFlight(),Flight.class,"FlightsItineraryActivity_OnWard");
					clickedDomesticReturnFlightItem = CleartripSerializer.deserialize(mPreferencesManager.getReturnClickedFlight(),Flight.class,"FlightsItineraryActivity_Return");
					// Both flights go into flightArrayList before createFareBreakUp sums them. The
					// onward and return baggage cards become positions 0 and 1.
					flightArrayList.add(clickedDomesticOnWardFlightItem);
					flightArrayList.add(clickedDomesticReturnFlightItem);
					// The onward check compares against the searched from and to codes; the return
					// check compares against them swapped.
					checkAirportMisMatch(clickedDomesticOnWardFlightItem.getLegs(),false);
					checkAirportMisMatch(clickedDomesticReturnFlightItem.getLegs(),true);
					itineraryLayout.addView(itineraryLayout(clickedDomesticOnWardFlightItem,"O",airlineNames,false,false));
					itineraryLayout.addView(getBaggageLayut());
					itineraryLayout.addView(itineraryLayout(clickedDomesticReturnFlightItem,"R",airlineNames,false,false));
					itineraryLayout.addView(getBaggageLayut());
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
			
			if(clickedInternationalJsonV2FlightItem != null && clickedInternationalJsonV2FlightItem.getClickedFlight() != null){
				itineraryLayout.addView(internationalItineraryLayoutJsonV2(clickedInternationalJsonV2FlightItem.getClickedFlightDetails(),airlineNames,"O",false,false));
				// Baggage card 0 belongs to the onward leg and card 1 to the return leg, matching
				// the positions used when the baggage response is applied.
				itineraryLayout.addView(getBaggageLayut());
				checkAirportMisMatch(clickedInternationalJsonV2FlightItem.getClickedFlightDetails(),false);
				if(mPreferencesManager.getSearchCriteria().isRoundTrip()){
					itineraryLayout.addView(internationalItineraryLayoutJsonV2(clickedInternationalJsonV2FlightItem.getReturnClickedFlightDetails(),airlineNames,"R",false,false));
					checkAirportMisMatch(clickedInternationalJsonV2FlightItem.getReturnClickedFlightDetails(),true);
					itineraryLayout.addView(getBaggageLayut());
				}
				if(clickedInternationalJsonV2FlightItem.getClickedFlight().getPromoText() != null){
					txtSaving.setText(clickedInternationalJsonV2FlightItem.getClickedFlight().getPromoText());
					promoLinkUrl = clickedInternationalJsonV2FlightItem.getClickedFlight().getPromoLink();
				}else{
					itineraryCouponLyt.setVisibility(View.GONE);	
				}
				// Only the clicked flight goes into flightArrayList, so createFareBreakUp takes
				// one entry's base, tax and discount for the whole international trip.
				flightArrayList.add(clickedInternationalJsonV2FlightItem.getClickedFlight());
			}else{
				checkToGoHomeActivity();
				try {
					HashMap<String, Object> logs = new HashMap<String, Object>();
					logs.put("sid", mPreferencesManager.getSid() + " :: "
							+ mPreferencesManager.getItinerary());
					logs.put("sc", mPreferencesManager.getSearchCriteria()
							.toString());
					
					// The failure is also reported as an analytics event carrying the session,
					// itinerary and search criteria.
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

		/**
		 * For the expressway flow, hides the continue button, shows the embedded payment area and
		 * marks expressway in preferences. When prefill is enabled, it loads the primary
		 * traveller's title, names and mobile number from the user profile, then sets up the
		 * traveller card and logs the expressway-viewed event.
		 */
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
				
				// The name triple is taken only when title, first and last name are all present
				// and prefill is enabled.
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
					// Every phone number with category mobile overwrites priPhoneNum, so the last
					// mobile number in the list wins.
					for(PhoneNumber phobj :mUserManager.primaryTravellerContactData().getPhone_numbers()){
						if(phobj != null && phobj.getCategory() != null && phobj.getCategory().equalsIgnoreCase("mobile")){
								priPhoneNum  =phobj.getPhone_number_value();
						}
					}
				}
				
				setUpPrimaryTraveller();
				addEventsToLogs(LocalyticsConstants.FLIGHT_EXPRESSWAY_VIEWED, getLogMap(), appRestoryedBySystem);
				
				isExpressWay =true;
				
			}
		}
		
		
		/**
		 * A logged-in user with prefill sees the filled traveller card with names, phone and a
		 * title-based icon. Otherwise the card shows hints, and every traveller in the layout is
		 * unselected.
		 */
		private void setUpPrimaryTraveller(){
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "setUpPrimaryTraveller", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
				return;
			}
			
			if(mPreferencesManager.getUserLoggedStatus() && mUserManager.isPrefillTravellerInfoEnabled())
			{
				expressPrimaryTravellerFilled.setVisibility(View.VISIBLE);
				travellerLayout.makeExpressWayTravellerSelected(priFname,priLname);
				
				if(priFname != null && priLname != null)
				expressUserName.setText(priFname +" "+priLname);
				
				expresPhoneNo.setText(priPhoneNum);
				
				// Mrs and Ms pick the woman icon; any other title, including the empty default,
				// picks the man icon.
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
		
		
		/**
		 * Checks the traveller fields before payment and shows a toast on the first failure. In
		 * expressway the stored primary traveller values are checked: a blank value fails, while a
		 * null one passes this first check. Otherwise the form fields and the title spinner are
		 * checked. When isGds is true, a one-letter last name also fails.
		 */
		public boolean isTravellerInfoValid(){
			
			boolean valid = false;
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
				
				if ((priFname!=null && priFname.trim().equalsIgnoreCase("")) || (priLname != null && priLname.trim().equalsIgnoreCase("")) || (priTitle != null && priTitle.trim().equalsIgnoreCase("")) || (priPhoneNum != null && priPhoneNum.trim().equalsIgnoreCase("")))
				{
					CleartripUtils.showToast(self, getString(R.string.please_enter_valid_traveller_details));
					
					// The position is recorded only while both offsets are zero, so the first
					// failure's offsets are kept for makePayment.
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
				
			// The spinner counts as unset when its selection equals the title string, which is the
			// hint item shown first.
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
				// The revised prices sit under success, failure, pr. Any missing key or unparsable
				// number throws, and then the whole update is skipped and the JSON logged.
				JSONObject priceContainer = jsonResponse.getJSONObject("success").getJSONObject("failure").getJSONObject("pr");
				
				/** Revised fare for base fare */
				JSONObject ro =  priceContainer.getJSONObject("pro");
				// The base fare is adtt plus chdt plus inft in pro, and tax is totc plus svcf.
				// Values 5000, 2000 and 500 give base 7500; 1200 and 100 give tax 1300.
				Double basefare = Double.parseDouble(ro.getString("adtt")) + Double.parseDouble(ro.getString("chdt"))+Double.parseDouble(ro.getString("inft"));
				baseFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, basefare.toString()));
				mPriceEntity.setBasePrice(basefare);
				
				/** Revised fare for TAX Fare */
				Double taxfare = Double.parseDouble(ro.getString("totc")) + Double.parseDouble(ro.getString("svcf"));
				taxFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, taxfare.toString()));
				
				mPriceEntity.setTax(taxfare);
				
				/** Revised fare for Discount Fare */
				Double discountfare =  Double.parseDouble(ro.getString("ds"));
				// The entity stores the absolute discount, but the discount row is shown only when
				// ds is positive; ds 300 shows -300.0.
				mPriceEntity.setDiscount(Math.abs(discountfare));
				
				if(discountfare.compareTo(0.0) > 0){
					discountPriceLayout.setVisibility(View.VISIBLE);	
					discounFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, "-"+Double.toString(discountfare)));		
				}
				
				// The displayed total is ntf from pr, not a sum of the revised parts above.
				Double netFare = Double.parseDouble(priceContainer.getString("ntf")); 
				
				updateTotalFare(netFare);
				
				mPriceEntity.update(mPriceEntity);
				
				 // The embedded payment layout is told about the change only in the expressway
				 // flow.
				 if(isExpressWay){
					 cleartripPaymentLayout.onPriceChanged();
				 }

			}catch(Exception e)
			{
				Crashlytics.log(Log.ERROR, "string", fareJson);
				CleartripUtils.handleException(e);
			}
		} 
		
		/**
		 * Shows the domestic base fare, tax plus service fee, discount and total from
		 * mPriceEntity. One-way takes its discount check from the clicked flight's ds; round trip
		 * adds both flights' ds. In expressway it then binds and initializes the payment layout.
		 */
		private void	setDomesticFareBreakUp(){
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "setDomesticFareBreakUp", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
				return;
			}
			 if(!mPreferencesManager.getSearchCriteria().isRoundTrip()){
				
				baseFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getBasePrice())));
				taxFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTax()+mPriceEntity.getServiceFee())));
				
				/*
				 * showing discount price layout if discount is greater than 0
				 */
				if(Double.valueOf(clickedDomesticFlightItem.getDs()).compareTo(0.0) >0 ){
					discountPriceLayout.setVisibility(View.VISIBLE);
					discounFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, "-"+mPriceEntity.getDiscount()));
				}
				
				updateTotalFare(mPriceEntity.getTotalPrice());
				
			}else {
				baseFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getBasePrice())));
				
				Double roundTripTax = Double.valueOf(Double.parseDouble(clickedDomesticOnWardFlightItem.getT())+Double.parseDouble(clickedDomesticReturnFlightItem.getT()));
				Double roundTripServiceFee = Double.valueOf(Double.parseDouble(clickedDomesticOnWardFlightItem.getSf())+Double.parseDouble(clickedDomesticReturnFlightItem.getSf()));
				
				Double totalTaxFare = Double.valueOf(mPriceEntity.getTax()+mPriceEntity.getServiceFee());
				
				taxFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(totalTaxFare)));
				
				Double discFare = Double.valueOf(Double.parseDouble(clickedDomesticOnWardFlightItem.getDs())+Double.parseDouble(clickedDomesticReturnFlightItem.getDs()));
				
				// The round-trip discount row uses both flights' ds, so 100 and 150 show as
				// -250.0.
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
							// Binding here is what makes the payment layout non-null for later
							// expressway calls such as selectInsurance and
							// setPriceChangeFareBreakUp.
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

    /**
     * Prepares the embedded payment layout for the expressway flow. It builds a request with the
     * itinerary, cards, countries, currency, wallet data, per-mode convenience fees and messages,
     * net-banking banks and third-party wallets. Then it initializes the layout with mPriceEntity,
     * moves the fare breakup into it and fetches the booking policy text.
     */
    void setUpPaymentModule() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "setUpPaymentModule", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        LinkedHashMap<String, String> netBankingBanks = null;
        PaymentRequestObject paymentRequestObject = new PaymentRequestObject();

        paymentRequestObject.setCouponUrl("flt_check_savings");
        paymentRequestObject.setItineraryId(mPreferencesManager.getItinerary());
        paymentRequestObject.setCards(mUserManager.getCards());
        paymentRequestObject.setCountries(commonStoreData.getAllCountries());
        paymentRequestObject.setCountryPreference(mPreferencesManager.getCountryPreference());
        paymentRequestObject.setIsUpdateConvFeeOnCardChangeEnable(false);
        paymentRequestObject.setSellCurrency(mPreferencesManager.getSellCurrency());
        paymentRequestObject.setCurrencyPreference(mPreferencesManager.getCurrencyPreference());
        HashMap<String, String> tripConvFee = new HashMap<String, String>();
        // Fees and messages are precomputed for the four payment codes C, NB, WT and TW, which
        // fillExpressPaymentParams reports as credit card, net banking, wallet and third-party
        // wallet.
        tripConvFee.put("C", getTripConvFee("C"));
        tripConvFee.put("NB", getTripConvFee("NB"));
        tripConvFee.put("WT", getTripConvFee("WT"));
        tripConvFee.put("TW", getTripConvFee("TW"));
        paymentRequestObject.setTripConvFee(tripConvFee);
        paymentRequestObject.setUserLoggedStatus(mPreferencesManager.getUserLoggedStatus());
        paymentRequestObject.setUserWalletData(mPreferencesManager.getUserWalletData());
        HashMap<String, String> tripConvFeeMessage = new HashMap<String, String>();
        tripConvFeeMessage.put("C", getTripConvFeeMessage("C"));
        tripConvFeeMessage.put("NB", getTripConvFeeMessage("NB"));
        tripConvFeeMessage.put("WT", getTripConvFeeMessage("WT"));
        tripConvFeeMessage.put("TW", getTripConvFeeMessage("TW"));
        paymentRequestObject.setTripConvFeeMessage(tripConvFeeMessage);
        try {
            netBankingBanks = getNetBankingBanks();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        paymentRequestObject.setNetBankingBanks(netBankingBanks);
        paymentRequestObject.setWalletType(getWalletType());

        try {
            if (sc.isDomestic()) {
                paymentRequestObject.setProductType(Product.TRAVEL_AIR_DOMESTIC);
            } else {
                paymentRequestObject.setProductType(Product.TRAVEL_AIR_INTERNATIONAL);
            }

            cleartripPaymentLayout.initialize(paymentRequestObject, this, mPriceEntity);
            // Move the fare breakup into the payment layout
            fareLayout.removeView(fareBreakupLayout);
            // Both views are detached before being added to the payment layout below, because an
            // Android view can have only one parent and adding an attached view throws.
            fareLayout.removeView(showFarebreakup);
            fareAdultsLayout.setVisibility(View.GONE);
            if (fareBreakupLayout.getVisibility() == View.VISIBLE){
                showFarebreakup.setText(getString(R.string.hide_fare_breakup));
            }else{
                showFarebreakup.setText(getString(R.string.show_fare_breakup));
            }

            LinearLayout expressLayout = (LinearLayout) cleartripPaymentLayout.findViewById(R.id.exprss_fareLayout);
            String paymentMethod = cleartripPaymentLayout.getPaymentMode();
            // The convenience fee row is filled for the payment mode the layout starts with.
            String convFeeCharge = getTripConvFee(paymentMethod);

            convFeelyt.setVisibility(View.VISIBLE);
            convFare.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), convFeeCharge));
            expressLayout.addView(fareBreakupLayout);
            expressLayout.addView(showFarebreakup);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        HashMap<String, String> rules_param = new HashMap<String, String>();
        // The current time fills the {timestamp} placeholder of the policy endpoint; src is sent
        // as a plain parameter.
        rules_param.put("{timestamp}", String.valueOf(System.currentTimeMillis()));
        rules_param.put("src", "androidApp");

        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
        client.addHeader("Accept", "text/html");

        final BookingPolicy bookingPolicy = new BookingPolicy();
        String api_url;
        // Domestic and international searches use different policy endpoints and product types.
        if (mPreferencesManager.getSearchCriteria().isDomestic()) {
            bookingPolicy.setProduct(Product.TRAVEL_AIR_DOMESTIC);
            api_url = "flt_booking_policy";
        } else {
            bookingPolicy.setProduct(Product.TRAVEL_AIR_INTERNATIONAL);
            api_url = "flt_int_booking_policy";
        }

        client.get(FlightsItineraryActivity.this, api_url, rules_param, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{result}).toPatchJoinPoint());
                    return;
                }
                super.onSuccess(result);

                // Strip the page headings from the policy HTML
                if (result.contains("<h1>Cleartrip flight booking policy</h1>")) {
                    result = result.replace("<h1>Cleartrip flight booking policy</h1>", "");
                }
                final String rules_data;
                if (result.contains("<h3>Flight booking policy</h3>")) {
                    rules_data = result.replace("<h3>Flight booking policy</h3>", "");
                } else {
                    rules_data = result;
                }

                // The cleaned HTML and the country preference go to the payment layout; a failed
                // request passes null instead.
                bookingPolicy.setBookingPolicy(rules_data);
                bookingPolicy.setDomain(mPreferencesManager.getCountryPreference());
                cleartripPaymentLayout.setBookingPolicyData(bookingPolicy);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                    return;
                }
                super.onFailure(error, content);
                cleartripPaymentLayout.setBookingPolicyData(null);
            }
        });
    }

    /**
     * Shows the international base fare, a discount only when positive, the tax and the total from
     * mPriceEntity. Unlike the domestic version, tax is shown without adding a service fee.
     */
    private void setInternationalFareBreakUp() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "setInternationalFareBreakUp", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        baseFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getBasePrice())));
        if (Double.valueOf(mPriceEntity.getDiscount()).compareTo((double) 0) > 0) {
            discountPriceLayout.setVisibility(View.VISIBLE);
            discounFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, "-" + String.valueOf(mPriceEntity.getDiscount())));
        }
        taxFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, mPriceEntity.getTax()));
        updateTotalFare(mPriceEntity.getTotalPrice());
    }

    /**
     * True only for a logged-in user with expressway enabled, exactly one adult, no children or
     * infants, at least one saved card, a date-of-birth requirement other than true, and a
     * domestic search. Each call also overwrites isExpressWay with the result.
     */
    private boolean isExpressWayBookFlow() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "isExpressWayBookFlow", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }
        if (mPreferencesManager.getUserLoggedStatus() && mUserManager != null && mUserManager.isExpressWayEnabled() && sc.getAdults() == 1
                && sc.getChildren() == 0 && sc.getInfants() == 0 && mUserManager.getCards() != null
                && mUserManager.getCards().size() > 0 && !mPreferencesManager.getIsDobRequired().equalsIgnoreCase("true")
                && sc.isDomestic()) {
            isExpressWay = true;
            return true;
        }
        isExpressWay = false;
        return false;
    }

    /**
     * Opens the FlightsTravellers screen, unless a patch replaces the call.
     */
    private void gotoFlightsLogin() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "gotoFlightsLogin", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            goToActivity(FlightsTravellers.class);
        }
    }


    /**
     * Dispatches clicks by view id: insurance row, policy link, coupon row, fare breakup toggle,
     * book-now option, traveller card and continue button.
     */
    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
            return;
        }
        switch (v.getId()) {

            case R.id.insuranceLyt:
                // Toggling runs whichever insurance listener is attached, so a row tap behaves
                // like a checkbox tap.
                insuranceCheckBox.toggle();
                break;
            case R.id.policyLyt:
                CleartripInsuranceUtils.launchPolicyBenefitsWebView(self, sc.isDomestic());
                break;
            case R.id.itineraryCouponLyt:
                // The coupon row does nothing without a promo link from an international flight.
                if (promoLinkUrl != null) {
                    Intent intent = new Intent(self, WebViewActivity.class);
                    intent.putExtra("url", promoLinkUrl);
                    intent.putExtra("webType", "offers");
                    startActivity(intent);
                }
                break;

            case R.id.showFareBreakup:
                if (fareBreakupLayout.getVisibility() == View.VISIBLE) {
                    fareBreakupLayout.setVisibility(View.GONE);
                    showFarebreakup.setText(getString(R.string.show_fare_breakup));
                } else {
                    // The convenience fee row is refreshed from the price entity each time the
                    // breakup is opened.
                    convFare.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), mPriceEntity.getConvFee()));
                    fareBreakupLayout.setVisibility(View.VISIBLE);
                    showFarebreakup.setText(getString(R.string.hide_fare_breakup));
                }


                try {
                    Clevertap_AirUIActionEvents.addEventForUIAction("Button",
                            "fare_breakup_itn", "flights_itn",
                            "", "", "n/a", "n/a", "n/a", "n/a", self);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                break;
            case R.id.book_now_rb_lyt:
            case R.id.book_now_rb:

                // Choosing full payment clears the price-lock flag, object and messages in
                // FlightPrefManager, which updateTotalFare and proceedtoNext read, and unchecks
                // every price-lock row.
                bookNowRB.setChecked(true);

                fareLayout.setVisibility(View.VISIBLE);
                partPayFareLyt.setVisibility(View.GONE);
                lytPartPayFareBreakup.setVisibility(View.GONE);
                FlightPrefManager.getInstance().setFlightPartPayEnabled(false);
                FlightPrefManager.getInstance().setFlightsPartPayObject(null);
                FlightPrefManager.getInstance().setFlightsPartPayMessages(null);
                try {
                    if (isPartPayAvailable) {
                        lytPartPayFareBreakup.setVisibility(View.GONE);
                        unCheckAllPartPayOption();
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }




                break;
            case R.id.lytTraveller:
            case R.id.express_primary_traveller_filled:
                // The traveller editor's result returns under request code 333, which
                // onActivityResult handles. The title goes out as an empty string when unset.
                Intent i = new Intent(this, ExpressWayTravellerEditActivity.class);
                if (priTitle != null && !priTitle.equalsIgnoreCase("")) {
                    i.putExtra("ExpressUserTitle", priTitle);
                } else {
                    i.putExtra("ExpressUserTitle", "");
                }

                i.putExtra("ExpressUserName", expressUserName.getText().toString());
                i.putExtra("ExpresPhoneNo", expresPhoneNo.getText().toString());
                startActivityForResult(i, 333);
                break;

            case R.id.itryContinueBooking:

                // Two callbacks for the insurance benefits dialog: declining unselects insurance
                // and then continues, adding keeps it and continues. Both open the mismatch dialog
                // when an onward mismatch flag is set, go straight to proceedtoNext otherwise, and
                // log the continue event.
                CleartripInsuranceUtils.OnNoInsuranceClick insuranceClick = new CleartripInsuranceUtils.OnNoInsuranceClick() {
                    @Override
                    public void onclick() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onclick", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                            return;
                        }
                        FlightsItineraryActivity.this.unselectInsurance();
                        FlightsItineraryActivity.this.isInsuranceTermsAccepted = false;
                        storeData.insuranceSelected = false;
                        if (!isShowMismatchToDialogue && !isShowMismatchFromDialogue) {

                            proceedtoNext();

                        } else {
                            showAirportmismatchDialog();
                        }

                        try {
                            // The continue event carries trip type ow, rt or multi-city, and the
                            // from and to codes joined by a comma.
                            final String KEY_SPLIT = ",";
                            String itinerary = "";
                            final String sourceDestination;
                            final SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
                            if (searchCriteria != null) {
                                if (searchCriteria.isOneWay()) {
                                    itinerary = "ow";
                                } else if (searchCriteria.isRoundTrip()) {
                                    itinerary = "rt";
                                } else if (searchCriteria.isMulticity()) {
                                    itinerary = "multi-city";
                                }
                            }
                            sourceDestination = searchCriteria.getFrom() + KEY_SPLIT + searchCriteria.getTo();
                            Clevertap_AirUIActionEvents
                                    .addEventForUIAction(
                                            "Button",
                                            "flights_itn_continue",
                                            "flights_itn",
                                            sourceDestination, "n/a", "n/a",
                                            itinerary, "n/a", "n/a", self);
                        } catch (Exception exception) {
                            CleartripUtils.handleException(exception);
                        }
                    }
                };

                CleartripInsuranceUtils.OnAddInsuranceClick insuranceAddClick = new CleartripInsuranceUtils.OnAddInsuranceClick() {
                    @Override
                    public void onclick() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onclick", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                            return;
                        }
                        if (!isShowMismatchToDialogue && !isShowMismatchFromDialogue) {

                            proceedtoNext();

                        } else {
                            showAirportmismatchDialog();
                        }
                        try {
                            final String KEY_SPLIT = ",";
                            String itinerary = "";
                            final String sourceDestination;
                            final SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
                            if (searchCriteria != null) {
                                if (searchCriteria.isOneWay()) {
                                    itinerary = "ow";
                                } else if (searchCriteria.isRoundTrip()) {
                                    itinerary = "rt";
                                } else if (searchCriteria.isMulticity()) {
                                    itinerary = "multi-city";
                                }
                            }
                            sourceDestination = searchCriteria.getFrom() + KEY_SPLIT + searchCriteria.getTo();
                            Clevertap_AirUIActionEvents
                                    .addEventForUIAction(
                                            "Button",
                                            "flights_itn_continue",
                                            "flights_itn",
                                            sourceDestination, "n/a", "n/a",
                                            itinerary, "n/a", "n/a", self);
                        } catch (Exception exception) {
                            CleartripUtils.handleException(exception);
                        }
                    }
                };
                // The benefits dialog appears for a checked domestic insurance with coverage data
                // when the modal has not been launched yet; the modal flag is then stored.
                // Otherwise the flow goes on directly.
                if (insuranceCheckBox.isChecked() && sc.isDomestic() &&
                        !mPreferencesManager.isInsurenceModalLaunched() && insuranceObj.getCoverage() != null) {
                    CleartripInsuranceUtils.showInsuranceBenefitsDialog(self, insuranceObj, String.valueOf(sc.getAdults()), sc.isDomestic(), insuranceCheckBox, insuranceAddClick, insuranceClick);
                    mPreferencesManager.setInsurenceModalLaunched(true);
                } else {

                    // An onward mismatch opens the dialog, which continues only after the user
                    // confirms.
                    if (isShowMismatchToDialogue || isShowMismatchFromDialogue) {
                        showAirportmismatchDialog();
                    } else {
                        proceedtoNext();
                    }
                    try {
                        final String KEY_SPLIT = ",";
                        String itinerary = "";
                        final String sourceDestination;
                        final SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
                        if (searchCriteria != null) {
                            if (searchCriteria.isOneWay()) {
                                itinerary = "ow";
                            } else if (searchCriteria.isRoundTrip()) {
                                itinerary = "rt";
                            } else if (searchCriteria.isMulticity()) {
                                itinerary = "multi-city";
                            }
                        }
                        sourceDestination = searchCriteria.getFrom() + KEY_SPLIT + searchCriteria.getTo();
                        Clevertap_AirUIActionEvents
                                .addEventForUIAction(
                                        "Button",
                                        "flights_itn_continue",
                                        "flights_itn",
                                        sourceDestination, "n/a", "n/a",
                                        itinerary, "n/a", "n/a", self);
                    } catch (Exception exception) {
                        CleartripUtils.handleException(exception);
                    }
                }

                break;
            default:
                break;
        }

    }
		/**
		 * Unchecks every price-lock row that has a radio view and hides its message, regardless of
		 * lock id. Each row's failure is handled on its own.
		 */
		private void unCheckAllPartPayOption()
		{

			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "unCheckAllPartPayOption",null);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		}).toPatchJoinPoint());
				} else {
				try
					{
						if (lytPartPay != null)
						{
							for (int i = 0; i < lytPartPay.getChildCount(); i++)
							{
								try
								{
									if (lytPartPay.getChildAt(i) != null && lytPartPay.getChildAt(i).findViewById(R.id.partpay_rb) != null)
									{
										CheckedTextView cb = (CheckedTextView) lytPartPay.getChildAt(i).findViewById(R.id.partpay_rb);
										cb.setChecked(false);
										lytPartPay.getChildAt(i).findViewById(R.id.part_pay_message_lyt)
										        .setVisibility(View.GONE);
									}
								}
								catch (Exception e)
								{
									CleartripUtils.handleException(e);
								}
							}
						}
					}
					catch (Exception e)
					{
						CleartripUtils.handleException(e);
					}
				}
		}
		/**
		 * Continues from the itinerary after logging the continue and price-lock events and
		 * adjusting the stored document requirements. Branches: international with insurance
		 * offered and no add-ons goes to traveller entry with the day count. Domestic insurance
		 * selected but not accepted opens a terms dialog and re-enters. Add-ons go to the add-ons
		 * screen, or may drop add-ons first under price lock. Anything else goes to traveller
		 * entry.
		 */
		private void proceedtoNext()
		{

			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "proceedtoNext",null);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		}).toPatchJoinPoint());
				} else {
				 startTrace(LocalyticsConstants.FLT_SRP_TRAVELLER.getEventName());
				// Meals or baggage in the stored SSR response mark the trip as having add-ons.
				if(CleartripUtils.isMealsAndBaggages(mPreferencesManager.getSsrResponse())) {
					isAddOn = true;
				}
				try {
					// The continue event gets ins t or f from the current selection, and the map
					// is stored back as the shared flights map.
					HashMap<String, Object> itineraryContinueClickMap = getLogMap();
					if(isInsuranceSelected){
						itineraryContinueClickMap.put("ins", "t");
					}else {
						itineraryContinueClickMap.put("ins", "f");
					}

					addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_CONTINUE, itineraryContinueClickMap,appRestoryedBySystem);
					LogUtils.setFlightsMap(itineraryContinueClickMap);
				} catch (Exception ex)
				{
					CleartripUtils.handleException(ex);
				}
				try {
					// The price-lock continue event carries the chosen option's hold amount and
					// expiry, or -1 and a no-date constant, plus the total and bt hold or full.
					// Those keys and the ones listed below are removed before the confirm event
					// goes out with the same map.
					HashMap<String, Object> priceLockAnalyticEvents = CleartripFlightUtils.getItineraryPriceLockAnalyticEvents(self, isExpressWayBookFlow(), isPartPayAvailable);
					if(FlightPrefManager.getInstance().getFlightsPartPayObject() != null){
						priceLockAnalyticEvents.put("amt", FlightPrefManager.getInstance().getFlightsPartPayObject().getHold_amt());
						priceLockAnalyticEvents.put("texp", FlightPrefManager.getInstance().getFlightsPartPayObject().getExpiry_date());
					}else {
						priceLockAnalyticEvents.put("amt", -1);
						priceLockAnalyticEvents.put("texp", LclLocalyticsConstants.NO_DATE_CONSTANT);
					}
					priceLockAnalyticEvents.put("fbp", mPriceEntity.getTotalPrice());
					if(FlightPrefManager.getInstance().isFlightPartPayEnabled()){
						priceLockAnalyticEvents.put("bt", "hold");
					}else {
						priceLockAnalyticEvents.put("bt", "full");
					}
					addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_PRICE_LOCK_CONTINUE, priceLockAnalyticEvents, appRestoryedBySystem);
					priceLockAnalyticEvents.remove("bt");
					priceLockAnalyticEvents.remove("plav");
					priceLockAnalyticEvents.remove("f1a");
					priceLockAnalyticEvents.remove("f1dt");
					priceLockAnalyticEvents.remove("nsdo1");
					priceLockAnalyticEvents.remove("f2a");
					priceLockAnalyticEvents.remove("f2dt");
					priceLockAnalyticEvents.remove("nsdr1");
					priceLockAnalyticEvents.remove("dl");

					addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_PRICE_LOCK_CONFIRM, priceLockAnalyticEvents, appRestoryedBySystem);
				}catch (Exception ex){
					CleartripUtils.handleException(ex);
				}

				try {

					// The price-lock continue UI event is sent only when options exist and one was
					// chosen, with its hold amount and lock duration.
					if (isPartPayAvailable){
						if(FlightPrefManager.getInstance().getFlightsPartPayObject() != null) {
							Clevertap_AirUIActionEvents.addEventForUIAction("Button", "price_lock_continue", "flights_itn", FlightPrefManager.getInstance().getFlightsPartPayObject().getHold_amt(), "", "n/a", "" + FlightPrefManager.getInstance().getFlightsPartPayObject().getLock_duration(), "n/a", "hold", self);
						}

					}
				}
				catch (Exception e)
				{
					CleartripUtils.handleException(e);
				}

				// With international add-ons enabled, selected international insurance makes date
				// of birth and passport required. Otherwise the values captured in onCreate are
				// restored.
				if(PropertyUtil.isIntlAddOns(getApplicationContext()))
				{
					if (isInsuranceSelected && mPreferencesManager.getSearchCriteria().isInternational()){
						mPreferencesManager.setIsDobRequired(String.valueOf(true));
						mPreferencesManager.setIsPassportRequired(String.valueOf(true));
					} else {
						mPreferencesManager.setIsDobRequired(dob);
						mPreferencesManager.setIsPassportRequired(passport);
					}
				}
				// International insurance without add-ons records the selection in storeData
				// before traveller entry. A one-way trip with insurance but zero days shows an
				// error on the length-of-stay field and stays on this screen.
				if (!isAddOn && insurancePresent && sc.isInternational()) {
					storeData.insuranceSelected = isInsuranceSelected;
					if (sc.isOneWay()) {
						//For one-way trips the chosen length of stay is passed on to the login flow.
							if(isInsuranceSelected && numberOfDays == 0){
								((TextView)findViewById(R.id.lengthOfStay)).setError("Length of stay must be greater than 0");
							}else {
								((TextView)findViewById(R.id.lengthOfStay)).setError(null);
								// The day count goes on only when the accepted service asked for
								// days; otherwise 0 is stored.
								if(showNoOfDays){
									storeData.insuranceNumOfDays = numberOfDays;
								}else{
									storeData.insuranceNumOfDays = 0;
								}
								gotoFlightsLogin();
							}
					} else {
						//For round trips the length of stay is 0.
						storeData.insuranceNumOfDays = 0;
						gotoFlightsLogin();
					}
				}else if(insurancePresent && sc.isDomestic() && isInsuranceSelected && !isInsuranceTermsAccepted){

					// Shown when domestic insurance is selected but its terms are not accepted.
					// Accept marks them accepted and re-enters proceedtoNext, which then passes
					// this branch. Cancel unselects insurance and re-enters.
					AlertDialog.Builder builder = new AlertDialog.Builder(this)
							.setTitle("Terms and Conditions")
							.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
									if (patch != null) {
										patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
									} else {
									isInsuranceTermsAccepted = true;
									storeData.insuranceSelected = true;
									proceedtoNext();
									}
								}
							});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
									if (patch != null) {
										patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
									} else {
									unselectInsurance();
									isInsuranceTermsAccepted = false;
									storeData.insuranceSelected = false;
									proceedtoNext();
									}
								}
							});
					builder.setMessage(Html.fromHtml("<font color='#B0B0B0' size='10'>"
									+ getString(R.string.accept_policy_terms) + "</font>"));
					builder.setCancelable(false);
					AlertDialog dialog = builder.create();
					dialog.show();

				}else if(isAddOn){

				// When the skip property is on and a price-lock option is chosen, stored
				// insurance, baggage or meal amounts open a dialog. Proceeding clears meals,
				// baggage and insurance from storeData and the stored fare entity, then re-enters
				// proceedtoNext. Keeping them closes the dialog and stays here.
				if(PropertyUtil.skipAddonForFlexiPay(self) && FlightPrefManager.getInstance().isFlightPartPayEnabled() ){

					final FlightPriceEntity fareEntity = FarePreferenceManager.instance().getFlightFareEntity();
					if(fareEntity != null && ((fareEntity.getTotalInsurance() > 0 && isAddOn) || fareEntity.getTotalBaggages() > 0 ||
									fareEntity.getTotalMeals() > 0 )) {
						CleartripDeviceUtils.showErrorDialogBox(self,true, getString(R.string.proceed), getString(R.string.keep_add_ons), getString(R.string.price_lock_dialog_heading), getString(R.string.price_lock_dialog_subheading), new IStatusListener() {
							@Override
							public void okListener() {

								Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
									if (patch != null) {
										patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		}).toPatchJoinPoint());
									} else {
									storeData.mealAndBaggageRequests.clear();
									storeData.storeSectorMealMap.clear();
									storeData.storeSectorBaggageDescMap.clear();
									storeData.insuranceSelected = false;
									fareEntity.setTotalInsurance(0.0);
									fareEntity.setTotalMeals(0.0);
									fareEntity.setTotalBaggages(0.0);
									FarePreferenceManager.instance().setFligthFareEntity(fareEntity);
									proceedtoNext();
									}
							}

							@Override
							public void cancelListener() {

								Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
									if (patch != null) {
										patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		}).toPatchJoinPoint());
									}
							}
						});
					}else{
						gotoFlightsLogin();
					}
				}else {

				self.startTrace(LocalyticsConstants.FLT_SRP_ADD_ON.getEventName());
				// The add-ons screen gets the total, base price, tax plus service fee and
				// isSameFlight. The discount extra is added, as a string, only when non-zero.
				Intent intent = new Intent(self, AddOnsActivity.class);
				intent.putExtra("total", mPriceEntity.getTotalPrice());
				intent.putExtra("basePrice", mPriceEntity.getBasePrice());
				intent.putExtra("taxes", mPriceEntity.getTax() + mPriceEntity.getServiceFee());
				intent.putExtra("isSameFlight", isSameFlight);
				if (mPriceEntity.getDiscount() != 0)
				{
					intent.putExtra("discount", String.valueOf(mPriceEntity.getDiscount()));
				}
			    startActivity(intent);
			    }
				}else{
					gotoFlightsLogin();
				}
				}
		}
		/**
		 * Records the first leg's departure and last leg's arrival codes and flags each against
		 * the search. Onward compares them with the searched from and to; return compares them
		 * with to and from. An empty or null leg list leaves all flags unchanged.
		 */
		private void checkAirportMisMatch(List<Leg> legs, boolean isGetReturnLeg)
		{

			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "checkAirportMisMatch", List.class, boolean.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		legs, new Boolean(isGetReturnLeg)}).toPatchJoinPoint());
				} else {
				try
				{
					if (legs != null && legs.size() > 0)
					{
						Leg leg = legs.get(0);
						if (isGetReturnLeg)
						{
							legReturnFrom = leg.getFr();
							isShowMismatchReturnFromDialogue = checkFlightMismatchOrNot(sc.getTo(), legReturnFrom);
						}
						else
						{
							legFrom = leg.getFr();
							isShowMismatchFromDialogue = checkFlightMismatchOrNot(sc.getFrom(), legFrom);
						}
						leg = legs.get(legs.size() - 1);
						if (isGetReturnLeg)
						{
							legReturnTo = leg.getTo();
							isShowMismatchReturnToDialogue = checkFlightMismatchOrNot(sc.getFrom(), legReturnTo);
						}
						else
						{
							legTo = leg.getTo();
							isShowMismatchToDialogue = checkFlightMismatchOrNot(sc.getTo(), legTo);
						}
					}

				}
				catch (Exception e)
				{
					CleartripUtils.handleException(e);
				}
				}
		}
		/**
		 * True only when both codes are present, the leg airport is known in storeData.airportMap
		 * and the codes differ ignoring case. An airport missing from the map is not counted as a
		 * mismatch.
		 */
		private boolean checkFlightMismatchOrNot(String sectorAirportCode, String legAirportCode)
		{

			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "checkFlightMismatchOrNot", String.class, String.class);
				if (patch != null) {return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		sectorAirportCode, legAirportCode}).toPatchJoinPoint()));} else {
				boolean isShowMisMatchDialogue = false;
				if(sectorAirportCode != null && legAirportCode != null){

					Airport airport =  storeData.airportMap.get(legAirportCode);
					if(airport != null && !legAirportCode.equalsIgnoreCase(sectorAirportCode)) {
						isShowMisMatchDialogue = true;
					}
				}
				return isShowMisMatchDialogue;
				}
		}

    /**
     * Builds the mismatch sentence for one direction and adds each place name to mismatchText so
     * the dialog can bold them. A code is put before the city only when searched and chosen
     * airports share a city. It also sets tempFlightFromTextChange and tempFlightToTextChange,
     * plus responceData and seachData for single-end changes, all read after each call.
     */
    private String returnAirportMismatchString(String selFrom, String selTo, String respFrom, String respTo, List<String> mismatchText, boolean fromChange, boolean toChange) {

        StringBuilder mismatchSb = new StringBuilder();

        if (fromChange && toChange) {
            Airport resp = storeData.airportMap.get(selFrom);
            Airport respFromAp = storeData.airportMap.get(respFrom);
            Airport selToAp = storeData.airportMap.get(selTo);
            Airport respToAp = storeData.airportMap.get(respTo);


            mismatchSb.append("You searched for a flight from ");

            StringBuffer selFromBuffer = new StringBuffer();
            if (resp != null && respFromAp != null) {
                if (resp.getCity().equalsIgnoreCase(respFromAp.getCity())) {
                    selFromBuffer.append(selFrom + ", ");
                }
                selFromBuffer.append(resp.getCity());
            } else {
                selFromBuffer.append(selFrom);
            }
            mismatchText.add(selFromBuffer.toString());
            mismatchSb.append(selFromBuffer.toString());

            mismatchSb.append(" - ");

            StringBuffer selToBuffer = new StringBuffer();
            if (selToAp != null && respToAp != null) {
                if (selToAp.getCity().equalsIgnoreCase(respToAp.getCity())) {
                    selToBuffer.append(selTo + ", ");
                }
                selToBuffer.append(selToAp.getCity());
            } else {
                selToBuffer.append(selTo);
            }
            tempFlightFromTextChange = selFrom + "-" + selTo;

            mismatchText.add(selToBuffer.toString());
            mismatchSb.append(selToBuffer.toString());
            mismatchSb.append(" but picked a flight from ");

            StringBuffer resBuffer = new StringBuffer();
            if (resp != null && respFromAp != null) {
                if (resp.getCity().equalsIgnoreCase(respFromAp.getCity())) {
                    resBuffer.append(selFrom + ", ");
                }
                resBuffer.append(respFromAp.getCity());
            } else {
                resBuffer.append(selFrom);
            }

            mismatchText.add(resBuffer.toString());
            mismatchSb.append(resBuffer.toString());

            mismatchSb.append(" - ");

            StringBuffer respToBuffer = new StringBuffer();
            if (selToAp != null && respToAp != null) {
                if (selToAp.getCity().equalsIgnoreCase(respToAp.getCity())) {
                    respToBuffer.append(selTo + ", ");
                }
                respToBuffer.append(respToAp.getCity());
            } else {
                respToBuffer.append(selTo);
            }
            mismatchText.add(respToBuffer.toString());
            tempFlightToTextChange = respFrom + "-" + respTo;
            mismatchSb.append(respToBuffer.toString());
            mismatchSb.append(".");

        } else if (fromChange) {
            // A from-only change, where searched AAA is in city X and picked AAB in city Y, reads:
            // You searched for flight from X but selected a flight starting at Y. If both were in
            // X, the parts would read AAA, X and AAB, X.
            responceData = respFrom;
            mismatchSb.append("You searched for flight from ");
            Airport resp = storeData.airportMap.get(selFrom);
            Airport respAir = storeData.airportMap.get(respFrom);

            StringBuffer frombuffer = new StringBuffer();
            if (resp != null) {
                if (respAir != null && resp.getCity().equalsIgnoreCase(respAir.getCity())) {
                    frombuffer.append(selFrom + ", ");
                }
                frombuffer.append(resp.getCity());
            } else {
                frombuffer.append(selFrom);
            }

            mismatchText.add(frombuffer.toString());
            mismatchSb.append(frombuffer.toString());

            mismatchSb.append(" but selected a flight starting at ");

            StringBuffer tobuffer = new StringBuffer();
            if (respAir != null) {
                if (resp != null && resp.getCity().equalsIgnoreCase(respAir.getCity())) {
                    tobuffer.append(responceData + ", ");
                }
                tobuffer.append(respAir.getCity());
            } else {
                tobuffer.append(responceData);
            }

            mismatchText.add(tobuffer.toString());
            tempFlightFromTextChange = selFrom;
            tempFlightToTextChange = responceData;

            mismatchSb.append(tobuffer.toString());
            mismatchSb.append(".");
        } else if (toChange) {
            // The to-only case mirrors the from case with arrival wording, and also records the
            // searched code in seachData.
            seachData = selTo;
            responceData = respTo;
            mismatchSb.append("You searched for flight to ");
            Airport resp = storeData.airportMap.get(seachData);
            Airport respAir = storeData.airportMap.get(responceData);

            StringBuffer frombuffer = new StringBuffer();
            if (resp != null) {
                if (respAir != null && resp.getCity().equalsIgnoreCase(respAir.getCity())) {
                    frombuffer.append(seachData + ", ");
                }
                frombuffer.append(resp.getCity());
            } else {
                frombuffer.append(seachData);
            }
            mismatchText.add(frombuffer.toString());
            mismatchSb.append(frombuffer.toString());

            mismatchSb.append(" but selected a flight arriving at ");

            StringBuffer tobuffer = new StringBuffer();
            if (respAir != null) {
                if (resp != null && resp.getCity().equalsIgnoreCase(respAir.getCity())) {
                    tobuffer.append(responceData + ", ");
                }
                tobuffer.append(respAir.getCity());
            } else {
                tobuffer.append(responceData);
            }

            mismatchText.add(tobuffer.toString());
            tempFlightFromTextChange = seachData;
            tempFlightToTextChange = responceData;

            mismatchSb.append(tobuffer.toString());
            mismatchSb.append(".");
        }
        return mismatchSb.toString();

    }

    //AIRPORT MISMATCH FOR ONWARD AND RETURN SAME FUNCTION SHARED
    private void showAirportmismatchDialog() {
        try {
            seachData = "";
            responceData = "";
            final StringBuffer mismatchSb = new StringBuffer();
            List<String> mismatchText = new ArrayList<String>();
            // With no flag set there is nothing to confirm: the accepted flag is cleared and the
            // flow continues.
            if (!(isShowMismatchFromDialogue || isShowMismatchToDialogue || isShowMismatchReturnFromDialogue || isShowMismatchReturnToDialogue)) {
                try {
                    FlightPrefManager.getInstance().setIsAirportMismatchAccepted(false);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                proceedtoNext();
            } else {
                // Onward text comes first, followed by a line break, then return text. The temp
                // fields are copied after each call because the next call overwrites them.
                if (isShowMismatchFromDialogue || isShowMismatchToDialogue) {
                    mismatchSb.append(returnAirportMismatchString(sc.getFrom(), sc.getTo(), legFrom, legTo, mismatchText, isShowMismatchFromDialogue, isShowMismatchToDialogue));
                    mismatchSb.append("\n");
                    onwardFlightFromTextChange = new String(tempFlightFromTextChange);
                    onwardFlightToTextChange = new String(tempFlightToTextChange);

                }

                // Resetting between directions keeps onward values out of the return part; after
                // both calls these fields hold the last direction's codes.
                seachData = "";
                responceData = "";
                if (isShowMismatchReturnFromDialogue || isShowMismatchReturnToDialogue) {
                    mismatchSb.append(returnAirportMismatchString(sc.getTo(), sc.getFrom(), legReturnFrom, legReturnTo, mismatchText, isShowMismatchReturnFromDialogue, isShowMismatchReturnToDialogue));
                    returnFlightFromTextChange = new String(tempFlightFromTextChange);
                    returnFlightToTextChange = new String(tempFlightToTextChange);

                }
                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                builder.setTitle("Airport mismatch");
                // Cancelable, so dismissing without a button leaves the flow on this screen with
                // the accepted flag unchanged.
                builder.setMessage(CleartripStringUtils.makeSectionOfTextBold(mismatchSb.toString(), mismatchText.toArray(new String[mismatchText.size()]))).setCancelable(true)
                        .setPositiveButton(getString(R.string.continue_), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Continue proceeds first, then marks the mismatch as accepted and
                                // logs one combined event plus a summary event per mismatched
                                // direction.
                                proceedtoNext();
                                try {
                                    FlightPrefManager.getInstance().setIsAirportMismatchAccepted(true);
                                } catch (Exception e) {
                                    CleartripUtils.handleException(e);
                                }
                                try {

                                    HashMap params = new HashMap<String, String>();
                                    params.put("itinerary_id", mPreferencesManager.getItinerary());
                                    params.put("search_airline", onwardFlightFromTextChange + "-" + returnFlightFromTextChange);
                                    params.put("selected_airline", onwardFlightToTextChange + "-" + returnFlightToTextChange);
                                    params.put("step", "ITINERARY");
                                    params.put("msg", mismatchSb.toString());
                                    params.put("st", "yes");
                                    params.put("sc", mPreferencesManager.getSearchCriteria().toString());
                                    addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_AIRPORT_MISMATCH, params, appRestoryedBySystem);


                                    if (isShowMismatchFromDialogue || isShowMismatchToDialogue) {

                                        HashMap<String, String> paramsOnward = new HashMap<String, String>();
                                        paramsOnward.put("{itinerary_id}", mPreferencesManager.getItinerary());
                                        paramsOnward.put("{search_airline}", onwardFlightFromTextChange);
                                        paramsOnward.put("{selected_airline}", onwardFlightToTextChange);
                                        paramsOnward.put("{step}", "ITINERARY");
                                        paramsOnward.put("{type}", "ONWARD");
                                        String paramsOnwardKey = "{step}_AIRPORT_MISMATCH_{search_airline}_TO_{selected_airline}_{type}";
                                        logToSummary(self, paramsOnwardKey, mPreferencesManager, paramsOnward);
                                    }

                                    if (isShowMismatchReturnFromDialogue || isShowMismatchReturnToDialogue) {
                                        HashMap<String, String> paramsReturn = new HashMap<String, String>();
                                        paramsReturn.put("{itinerary_id}", mPreferencesManager.getItinerary());
                                        paramsReturn.put("{search_airline}", returnFlightFromTextChange);
                                        paramsReturn.put("{selected_airline}", returnFlightToTextChange);
                                        paramsReturn.put("{step}", "ITINERARY");
                                        paramsReturn.put("{type}", "RETURN");
                                        String paramsReturnKey = "{step}_AIRPORT_MISMATCH_{search_airline}_TO_{selected_airline}_{type}";
                                        logToSummary(self, paramsReturnKey, mPreferencesManager, paramsReturn);
                                    }

                                } catch (Exception e) {
                                    if (mismatchSb != null)
                                        Crashlytics.log(Log.ERROR, "msg", mismatchSb.toString());
                                    CleartripUtils.handleException(e);
                                }

                            }
                        })
                        .setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        try {
                                            // Cancel marks the mismatch as not accepted and logs
                                            // the codes that the last single-end string left in
                                            // seachData and responceData.
                                            FlightPrefManager.getInstance().setIsAirportMismatchAccepted(false);
                                        } catch (Exception e) {
                                            CleartripUtils.handleException(e);
                                        }
                                        try {
                                            HashMap params = new HashMap<String, String>();
                                            params.put("itinerary_id", mPreferencesManager.getItinerary());
                                            params.put("search_airline", FlightsItineraryActivity.this.seachData);
                                            params.put("selected_airline", FlightsItineraryActivity.this.responceData);
                                            params.put("step", "ITINERARY");
                                            params.put("msg", mismatchSb.toString());
                                            params.put("st", "no");
                                            params.put("sc", mPreferencesManager.getSearchCriteria().toString());
                                            addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_AIRPORT_MISMATCH, params, appRestoryedBySystem);
                                        } catch (Exception e) {
                                            if (mismatchSb != null)
                                                Crashlytics.log(Log.ERROR, "msg", mismatchSb.toString());
                                            CleartripUtils.handleException(e);
                                        }
                                    }
                                });
                builder.create().show();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    // Handles results of started screens, wallet payments included
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party wallet results go through the shared wallet handler before the
        // request-specific cases below.
        CleartripUtils.CommonPayMentHandlerForWallets(requestCode, resultCode, data, self, Product.TRAVEL_FLIGHTS);

        if (data != null) {
            switch (requestCode) {
                case NETBANK_PICK:
                    String bankName = (String) data.getExtras().get("bank_name");
                    String bankID = (String) data.getExtras().get("bank_id");
                    // The picked bank's name and id are passed to the payment layout.
                    cleartripPaymentLayout.setIssuingBank(bankName, bankID);
                    break;

                case 100:
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    String status_message = data.getStringExtra("status");
                    // A status of success serializes the wallet payment response and opens the
                    // payment interstitial. Any other status puts the payment layout into retry
                    // mode and shows the retry dialog. The status is logged in both cases.
                    if (status_message != null && status_message.equalsIgnoreCase("success")) {
                        String responseData = CleartripSerializer.serialize(ThirdPartyWalletUtils.getPaymentResponseModel(data), "onActivityResult", FlightsItineraryActivity.class.getSimpleName());
                        Intent i = new Intent(this, PaymentInterstitial.class);
                        i.putExtra("PaymentParams", responseData);
                        i.putExtra("product", Product.TRAVEL_FLIGHTS);
                        startActivity(i);
                        eventParams.put("txn_ref", data.getStringExtra("paymentTxnRef"));
                        eventParams.put("statuscode", data.getStringExtra("responseCode"));
                        eventParams.put("product_type","flights");
                    } else {
                        eventParams.put("payment_retry", "true");
                        if (cleartripPaymentLayout != null) {
                            cleartripPaymentLayout.setPaymentRetryView();
                        }
                        CleartripUtils.showPaymentRetryDialog(self, true);
                    }
                    try {
                        eventParams.put("statusmessage", status_message);
                        addEventsToLogs(LocalyticsConstants.HDFC_RESPONSE_RECEIVED, eventParams, appRestoryedBySystem);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;

                case 333:
                    // Result of the traveller editor: the edited title, names and phone replace
                    // the primary traveller fields and the card, with the icon chosen by title.
                    priTitle = data.getStringExtra("title");
                    priFname = data.getStringExtra("Fname");
                    priLname = data.getStringExtra("Lname");
                    priPhoneNum = data.getStringExtra("Phone");

                    expressUserName.setText(priFname + " " + priLname);
                    expresPhoneNo.setText(priPhoneNum);
                    if (priTitle.equalsIgnoreCase("Mrs") || priTitle.equalsIgnoreCase("Ms")) {
                        userImage.setImageResource(R.drawable.icon_woman);
                    } else {
                        userImage.setImageResource(R.drawable.icon_man);
                    }
                    break;
            }
        }
    }
	/**
	 * Fills the one-adult booking fields of the payment request map. They come from the primary
	 * traveller when prefill or expressway applies, else from the form, and storeData's traveller
	 * lists are replaced with that single adult. It also adds fixed booking flags and the payment
	 * mode, sets the wallet flag, records payment details in commonStoreData, and logs the wallet
	 * and pay-clicked events.
	 */
	private HashMap<String, String> fillExpressPaymentParams(PaymentObject paymentObject){
		HashMap<String, String> paymentParams = paymentObject.getRequestParams();

		if(mUserManager.isPrefillTravellerInfoEnabled() || isExpressWay) {
			paymentParams.put("AdultTitle1", priTitle);
			paymentParams.put("AdultFname1", priFname);
			paymentParams.put("AdultLname1", priLname);
			paymentParams.put("contact1", priPhoneNum);
			paymentParams.put("AdultId1", CleartripUtils.SendUserIdParametertsCtEmp(priFname, priLname, mUserManager));
		}else {
			paymentParams.put("AdultTitle1", spinner.getSelectedItem().toString());
			paymentParams.put("AdultFname1", itryFname.getText().toString());
			paymentParams.put("AdultLname1", itryLname.getText().toString());
			paymentParams.put("contact1", itryPhoneNum.getText().toString());
			paymentParams.put("AdultId1", CleartripUtils.SendUserIdParametertsCtEmp(itryFname.getText().toString(), itryLname.getText().toString(), mUserManager));
		}

		Traveller traveller = new Traveller(paymentParams.get("AdultFname1"), paymentParams.get("AdultLname1"), paymentParams.get("AdultTitle1"), "", "Adult", "1");
		storeData.adultTravellersList.clear();
		storeData.childTravellersList.clear();
		storeData.infantTravellersList.clear();
		storeData.adultTravellersList.add(traveller);
		paymentParams.put("contactType1", "mobile");
		paymentParams.put("username", mUserManager.getUserName());
		paymentParams.put("isSinglePageBooking", "Y");
		paymentParams.put("payment_mode", paymentObject.getPaymentMode());
		paymentParams.put("responseType", "json");
		paymentParams.put("mobileApp", "true");

		// expressway pay wallet event
        HashMap<String, String> event_pay_wallet = new HashMap<String, String>();
        event_pay_wallet.put("class", sc.getTravellClass());

        if (sc.isRoundTrip()) {
            event_pay_wallet.put("search_type", "rt");
        } else {
            event_pay_wallet.put("search_type", "ow");
        }

        if (sc.isInternational()) {
            event_pay_wallet.put("journey_type", "intl");
        } else {
            event_pay_wallet.put("journey_type", "dom");
        }

		// The pay-wallet event goes out only when the in-app wallet is checked, with full for mode
		// WT and partial otherwise. Only then does wallet_payment exist in the map for the next
		// step.
		if(paymentObject.isClearTripWalletChecked()) {
			paymentParams.put("ct_user_wallet_enabled", "true");
            if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")){
            	 event_pay_wallet.put("wallet_payment", "full");
            }else{
            	 event_pay_wallet.put("wallet_payment", "partial");
            }
            addEventsToLogs(LocalyticsConstants.FLIGHT_EXPRESSWAY_PAY_WALLET, event_pay_wallet,appRestoryedBySystem);
		} else {
			paymentParams.put("ct_user_wallet_enabled", "false");
		}

		// wallet_payment is swapped for wallet_used after the pay-wallet event, so the pay-clicked
		// event carries wallet_used yes or no instead.
		if (event_pay_wallet.containsKey("wallet_payment")) {
			event_pay_wallet.remove("wallet_payment");
	    	 event_pay_wallet.put("wallet_used","yes");
	    	 commonStoreData.paymentDetails.setIsWalletUsed("yes");
	    } else {
	   	 event_pay_wallet.put("wallet_used","no");
	   	 commonStoreData.paymentDetails.setIsWalletUsed("no");
	    }

        // expressway payment clicked event
        if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {
            // A stored card reports its user_card_id. A new card maps card_type codes 1, 2, 3 and
            // 5 to brand names; any other code leaves card_type out of the event.
            if (paymentObject.isStoredCard()) {
                event_pay_wallet.put("card_type", paymentParams.get("user_card_id"));
            } else {
                if(paymentParams.get("card_type").equalsIgnoreCase("1")){
                    event_pay_wallet.put("card_type","Visa");
                }else if(paymentParams.get("card_type").equalsIgnoreCase("2")){
                    event_pay_wallet.put("card_type","Master");
                }else if(paymentParams.get("card_type").equalsIgnoreCase("3")) {
                    event_pay_wallet.put("card_type","Amex");
                }else if(paymentParams.get("card_type").equalsIgnoreCase("5")){
                    event_pay_wallet.put("card_type","Maestro");
                }
            }
            event_pay_wallet.put("payment_mode", "credit_card");
            commonStoreData.paymentDetails.setPaymentMode("credit_card");
            commonStoreData.paymentDetails.setCardType(event_pay_wallet.get("card_type"));
        } else if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {
            event_pay_wallet.put("bank_name", paymentParams.get("issuing_bank"));
            event_pay_wallet.put("payment_mode", "netbanking");
            commonStoreData.paymentDetails.setPaymentMode("netbanking");
            commonStoreData.paymentDetails.setBankName(paymentParams.get("issuing_bank"));
        } else if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")) {
            event_pay_wallet.put("payment_mode", "wallet");
            commonStoreData.paymentDetails.setPaymentMode("wallet");
        }else if (paymentObject.getPaymentMode().equalsIgnoreCase("TW")) {
            event_pay_wallet.put("payment_mode", "third_party_wallet");
            // For a third-party wallet, the sub type is the value of the wallet model kept in
            // preferences.
            event_pay_wallet.put("wallet_sub_type", mPreferencesManager.getWalletModel().getValue());
            commonStoreData.paymentDetails.setPaymentMode("third_party_wallet");
            commonStoreData.paymentDetails.setThirdPartyWallet(mPreferencesManager.getWalletModel().getValue());
        }
        addEventsToLogs(LocalyticsConstants.FLIGHT_EXPRESSWAY_PAY_CLICKED, event_pay_wallet,appRestoryedBySystem);

		return paymentParams;
	}

	/*
	 * Returns the logged-in user's id when the first name matches the user, otherwise the id of the
	 * matching saved traveller, or an empty string when none matches.
	 */
	private String SendUserIdParameterts(String fname, String lname){
		String userId = "";
		List<People> travellers = mUserManager.getUser().getPeople();
		String userfname = mUserManager.getUser().getPersonal_data().getFirst_name().trim();
		String userlname= mUserManager.getUser().getPersonal_data().getFirst_name().trim();
		if(fname.equalsIgnoreCase(userfname)&& userfname.equalsIgnoreCase(userlname)){
			userId = mUserManager.getUserId();
		}else{
			for (int i = 0; i < travellers.size(); i++) {
				if(fname.equalsIgnoreCase(travellers.get(i).getPersonal_data().getFirst_name()) && lname.equalsIgnoreCase(travellers.get(i).getPersonal_data().getLast_name())){
					userId = travellers.get(i).getPersonal_data().getPerson_id();
					break;
				}

			}

		}
		return userId;
	}

	/**
	 * Starts the confirmation traces and triggers the pre-payment request
	 * for the selected payment option.
	 */
	public void sendPaymentRequest(PaymentObject paymentObjectReceived) {
		startTrace(LocalyticsConstants.FLT_CONFIRMATION.getEventName());
		startTrace(LocalyticsConstants.FLT_CONFIRMATION_RETRY.getEventName());
		startTrace(LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
		// The object is stored before triggerPrePayment, which reads it from the field rather than
		// from a parameter.
		this.paymentObjectReceived = paymentObjectReceived;
		triggerPrePayment();
	}

	/**
	 * Builds the itinerary and payment parameters and posts them to the seat sell
	 * endpoint, then hands the response on to the payment flow.
	 */
	public void triggerPrePayment() {
		// The map from fillExpressPaymentParams is extended below and posted as the request body.
		final HashMap<String, String> paymentParams = fillExpressPaymentParams(paymentObjectReceived);
		String couponCode = paymentObjectReceived.getCouponCode();
		final String paymentMode = paymentObjectReceived.getPaymentMode();
        // A new attempt starts with the retry flag cleared; onBackPressed and onResume read it.
        mPreferencesManager.setIsPaymentRetry(false);
		// An empty coupon removes any coupon key, so none is sent.
		if(!(TextUtils.isEmpty(couponCode))){
			paymentParams.put("coupon", couponCode);
		}else{
			paymentParams.remove("coupon");
		}

		// Insurance is flagged when selected. number_of_days is added only for international trips
		// with a positive day count.
		if(isInsuranceSelected){
			paymentParams.put("insurance", "true");
			if(sc.isInternational() && numberOfDays > 0){
				paymentParams.put("number_of_days", numberOfDays+"");
			}
		}

		boolean isStoredCard = false;
		if(paymentParams.get("store_card") != null && paymentParams.get("store_card").equals("true")){
			isStoredCard = true;
		}
		// Saves the total and the base price, the latter as the without-cashback price that
		// onDestroy restores as the total, together with coupon and stored-card state.
		setInPreferenceMangaer(String.valueOf(mPriceEntity.getTotalPrice()), String.valueOf(mPriceEntity.getBasePrice()),paymentObjectReceived.isCouponSuccess(), paymentObjectReceived.getCouponAppliedAmount(),isStoredCard);

		// start checkout event
		LogUtils.triggerStartCheckoutEvent("travel","flights");

		final String url = "flt_seat_sell2";

		// Posts to the flt_seat_sell2 endpoint. The response goes to
		// checkSuccessAndSendResponseToWebView. A failure only hides the progress dialog and,
		// without a connection, opens the services-unavailable notice.
		asyncHttpClient.post(self, url, paymentParams, new CleartripHttpResponseHandler(){


			@Override
			public void onSuccess(String response) {
				view = new View(self);
				CleartripUtils.hideProgressDialog(self);
				checkSuccessAndSendResponseToWebView(paymentMode, response);
			}
			@Override
			public void onFailure(Throwable error, String response) {
				super.onFailure(error, response);
				view = new View(self);
				CleartripUtils.hideProgressDialog(self);

				if(!checkGlobalInternetConnection()) {
					Intent serviceUnavailableIntent = new Intent(self, NotificationActivity.class);
					serviceUnavailableIntent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
					self.startActivity(serviceUnavailableIntent);
				}
			}
		});

		try {
			SearchCriteria sc = mPreferencesManager.getSearchCriteria();
			// The book event data is saved together with the convenience fee for the chosen
			// payment mode.
			CleverTap_AirBookEvents.saveClevertapEventToPreferences(sc, paymentObjectReceived, mPriceEntity, getTripConvFee(paymentMode));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Routes the seat-sell response. An error message is logged and shown for 2000 ms. A tripId
	 * without redirectionParams stores the trip id and goes straight to trip confirmation.
	 * Anything else stores the trip id and starts payment: through the third-party wallet call for
	 * mode TW, or the payment interstitial otherwise.
	 */
	private void checkSuccessAndSendResponseToWebView(String paymentMode, String response){
		String errorMsg = CleartripUtils.checkErrorMsgInFailure(self, response);
		if(errorMsg.trim().length() > 0){
			CleartripFlightUtils.logErrorEventFlight(self, "flt_seat_sell2", errorMsg);
			CleartripUtils.errorAnimation(self, errorMsg, 2000);
		}else if (response.contains("tripId") && !response.contains("redirectionParams")) {
			CleartripUtils.hideProgressDialog(self);
			setTripId(response);
			CleartripPaymentUtils.callTripConfirmation(self, response, Product.TRAVEL_FLIGHTS);
		}else{
			setTripId(response);
			if (paymentMode.equalsIgnoreCase("TW")) {
				ThirdPartyWalletUtils.thirdPartyWalletPayCall(self, response, mPreferencesManager, Product.TRAVEL_FLIGHTS);
			} else {
				Intent paymentInterstitialIntent = new Intent(this, PaymentInterstitial.class);
				paymentInterstitialIntent.putExtra("PaymentParams", response);
				paymentInterstitialIntent.putExtra("product", Product.TRAVEL_FLIGHTS);
				startActivity(paymentInterstitialIntent);
			}
		}
	}

	/**
	 * Stores success.tripId in preferences. A missing field or bad JSON logs the response and
	 * leaves the stored id unchanged.
	 */
	protected void setTripId(String response) {
		try {
			JSONObject json = new JSONObject(response).getJSONObject("success");
			mPreferencesManager.setTripId(json.get("tripId").toString());
		} catch (JSONException e) {
			Crashlytics.log(Log.ERROR,"response",response);
			CleartripUtils.handleException(e);
		}
	}
	
	public void setUpAmexCard(boolean isAmexCard){
		LinearLayout walletLayout = (LinearLayout)findViewById(R.id.lytAmexCard);
		if(isAmexCard){
			walletLayout.setVisibility(View.VISIBLE);
		}else{
			walletLayout.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		CleartripUtils.hideProgressDialog(self);

		// Returning in expressway with a payment retry pending opens FlightsPaymentActivity.
		if(isExpressWayBookFlow() && mPreferencesManager.getIsPaymentRetry()){
			view = new View(self);
			goToActivity(FlightsPaymentActivity.class);
		}

		// the price changed again and the user accepted it
        if(mPreferencesManager.getPriceChangeHappened() && mPreferencesManager.getPriceChangeAccepted()){
            // A price change accepted on another screen is re-applied to the fare breakup.
            setPriceChangeFareBreakUp(mPreferencesManager.getPriceChangeString());
        }
        
     // the schedule changed again and the user accepted it
        if(mPreferencesManager.getScheduleChangedHappened() && mPreferencesManager.getScheduleChangeAccepted()){
        	// Cleared first, so the rebuilt legs and baggage cards are not added beside the old ones.
        	itineraryLayout.removeAllViews();
        	// The card list is emptied along with the views: baggage data is applied by list
        	// position, and stale cards would otherwise keep positions 0 and 1.
        	baggageLayoutList.clear();
        	if(sc.isDomestic()){
        		createDomesticItineraryLayout();
        	} else {
        		createInternationalItineraryLayout();
        	}
        	
        	if(PropertyUtil.isFareRulesBaggageEnabled(getApplicationContext())) {
        		checkFareRulesAndBaggageInfo(true);
        	} else {
        		hideBaggageLayout();
        	}
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CleartripUtils.hideProgressDialog(this);
	}

	/**
	 * Reports whether stored state can rebuild this screen. It needs preferences, a non-empty
	 * search response string, valid search criteria, and the clicked flight strings the trip type
	 * uses: onward and return for domestic round trips, one clicked flight for domestic one-way
	 * and international.
	 */
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		if(mPreferencesManager != null) {
			if(!TextUtils.isEmpty(mPreferencesManager.getEvalJSONString())){
				SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
				if(searchCriteria.isValid()){
					if (searchCriteria.isDomestic()) {
						if (searchCriteria.isRoundTrip()) {
							if (TextUtils.isEmpty(mPreferencesManager.getOnWardClickedFlight())
									|| TextUtils.isEmpty(mPreferencesManager.getReturnClickedFlight())) {
								return false;
							}
						}
						if (searchCriteria.isOneWay()) {
							if(TextUtils.isEmpty(mPreferencesManager.getClickedFlight()))
								return false;
						}
					} else {
						if(searchCriteria.isInternational()){
							if(TextUtils.isEmpty(mPreferencesManager.getClickedFlight()))
								return false;
						}
					}

				}else{
					return false;
				}
			}else{
				return false;
			}

		}else{
			return false;
		}
		return true;
	}

	/**
	 * Returns the expressway screen name for a domestic single adult with no children or infants
	 * when expressway is enabled. Unlike isExpressWayBookFlow, it does not check login, saved
	 * cards or the date-of-birth requirement.
	 */
	@Override
	public String getScreenName() {
		SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
		return (mUserManager != null && mUserManager.isExpressWayEnabled()
				&& searchCriteria != null && searchCriteria.isDomestic() && searchCriteria.getAdults() == 1
				&& searchCriteria.getChildren() == 0 && searchCriteria.getInfants() == 0) ? LocalyticsConstants.FLIGHTS_EXPRESSWAY.getEventName()
				: LocalyticsConstants.FLIGHTS_ITINERARY.getEventName();
	}



	@Override
	protected String getConversionLablel() {
		return "YOUR_CONVERSION_LABEL";
	}
	
	
	/**
	 * On leaving, the stored total is reset to the value saved as the without-cashback price, and
	 * the coupon flag is cleared.
	 */
	@Override
	protected void onDestroy() {
		mPreferencesManager.setItineraryTotalPrice(mPreferencesManager.getItineraryTotalPriceWithOutCashBack());
		mPreferencesManager.setIsCouponCodeApplied(false);
		super.onDestroy();
	}


	/**
	 * Returns the convenience fee string for a payment code from the top-level rate rules,
	 * defaulting to 0 for unknown codes or missing rules. C, NB and WT check only their first
	 * level for null. A null deeper down throws, which is caught, logged as a rate-rule error
	 * event, and leaves 0. TW checks every level.
	 */
	public String getTripConvFee(String paymentType) {

		String fee = "0";

		try {

			if (mPreferencesManager.getTopLevelRateRules() != null) {
				if (paymentType.equalsIgnoreCase("C") && mPreferencesManager.getTopLevelRateRules().getCc() != null) {

					fee = mPreferencesManager.getTopLevelRateRules().getCc().getDf().getPg().getF();
				} else if (paymentType.equalsIgnoreCase("NB") && mPreferencesManager.getTopLevelRateRules().getNb() != null) {

					fee = mPreferencesManager.getTopLevelRateRules().getNb().getDf().getPg().getF();


				} else if (paymentType.equalsIgnoreCase("WT") && mPreferencesManager.getTopLevelRateRules().getWt() != null) {

					fee = mPreferencesManager.getTopLevelRateRules().getWt().getDf().getPg().getF();


				}else if(paymentType.equalsIgnoreCase("TW") && mPreferencesManager.getTopLevelRateRules().getTw()!= null 
						&&mPreferencesManager.getTopLevelRateRules().getTw().getDf()!= null
						&&mPreferencesManager.getTopLevelRateRules().getTw().getDf().getPg()!= null
						&&mPreferencesManager.getTopLevelRateRules().getTw().getDf().getPg().getF() != null ){
					fee = mPreferencesManager.getTopLevelRateRules().getTw().getDf().getPg().getF();
				}

			}
		} catch (Exception e) {
			HashMap events = new HashMap();

			events.put("payment mode", paymentType);

			addEventsToLogs(LocalyticsConstants.FLIGHT_RATERULE_ERROR, events, appRestoryedBySystem);
		}


		return fee;
	}

	/**
	 * Reads the stored bank list JSON into a name-to-id map in list order. An unparsable list
	 * gives an empty map, and a bad entry is skipped. A repeated name keeps its first position but
	 * takes the later id.
	 */
	public LinkedHashMap<String, String> getNetBankingBanks() throws JSONException {


		JSONArray banks = null;

		try {
			banks = new JSONArray(mPreferencesManager.getNetBankingBanks());
		} catch (JSONException e) {

			CleartripUtils.handleException(e);

		}

		LinkedHashMap<String, String> bankNames = new LinkedHashMap<String, String>();


		// The index runs from 1 to the length and reads entry i - 1, so each entry is read once,
		// from first to last.
		for (int i = 1; banks != null && i < banks.length() + 1; i++) {
			try {
				bankNames.put(banks.getJSONObject(i - 1).getString("name"), banks.getJSONObject(i - 1).getString("id"));
			} catch (JSONException e) {

				CleartripUtils.handleException(e);
			}
		}

		return bankNames;
	}

	/**
	 * Deserializes the thirdpartywallets array from the stored itinerary response's success
	 * object. Without success, without the array, or with invalid JSON, the empty list is
	 * returned.
	 */
	public ArrayList<WalletModel> getWalletType(){
		ArrayList<WalletModel> mWallet = new ArrayList<WalletModel>();
		JSONObject itineraryObjJsonObject;
		try {
			itineraryObjJsonObject = new JSONObject(mPreferencesManager.getItineraryResponse());
			if(itineraryObjJsonObject.has("success")){
				Type mType = new TypeToken<ArrayList<WalletModel>>(){}.getType();
				mWallet = (ArrayList<WalletModel>) CleartripSerializer.deserialize((itineraryObjJsonObject.getJSONObject("success").getString("thirdpartywallets")), mType, "getWalletType");
			}
		} catch (JSONException e) {
			CleartripUtils.handleException(e);
		}
		return mWallet;
	}

	/**
	 * Payment entry from the embedded payment layout. Valid traveller data opens a confirmation
	 * dialog naming the traveller. Proceed sends the payment request, first asking for insurance
	 * terms if insurance is selected but not accepted (Accept keeps it, Cancel removes it, both
	 * then pay). Change reopens the traveller editor with code 333. Invalid data scrolls back to
	 * the recorded position.
	 */
	@Override
	public void makePayment(final PaymentObject paymentObjectReceived) {

		if (isTravellerInfoValid()) {

				// create a popup before initiating payment
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setTitle("Confirm booking").setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						if(insurancePresent && isInsuranceSelected && !isInsuranceTermsAccepted){
							AlertDialog.Builder alertDialogBuilderInsurance = new AlertDialog.Builder(FlightsItineraryActivity.this).setTitle("Terms and Conditions").setPositiveButton("Accept", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									isInsuranceTermsAccepted = true;
									isInsuranceSelected = true;
									storeData.insuranceSelected = true;
									HashMap eventDetails = getLogMap();
									addEventsToLogs(LocalyticsConstants.FLIGHT_EXPRESSWAY_INSURANCE_TNC_ACCEPTED, eventDetails, appRestoryedBySystem);
									CleartripUtils.showProgressDialogWithoutCancel(self, "Initiating payment...");
									mPriceEntity.update(mPriceEntity);
									sendPaymentRequest(paymentObjectReceived);
								}
							});
							alertDialogBuilderInsurance.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									unselectInsurance();
									isInsuranceTermsAccepted = false;
									storeData.insuranceSelected = false;
									isInsuranceSelected = false;
									CleartripUtils.showProgressDialogWithoutCancel(self, "Initiating payment...");
									fillExpressPaymentParams(paymentObjectReceived);
									mPriceEntity.update(mPriceEntity);
									sendPaymentRequest(paymentObjectReceived);
								}
							});
							String message = getString(R.string.accept_policy_terms);
							alertDialogBuilderInsurance.setMessage(Html.fromHtml("<font color='#B0B0B0' size='10'>"+message+"</font>"));
							alertDialogBuilderInsurance.setCancelable(false);
							AlertDialog alertDialog = alertDialogBuilderInsurance.create();
							alertDialog.show();
						}else{
							CleartripUtils.showProgressDialogWithoutCancel(self, "Initiating payment...");
							fillExpressPaymentParams(paymentObjectReceived);
							mPriceEntity.update(mPriceEntity);
							sendPaymentRequest(paymentObjectReceived);
						}


					}
				});

				alertDialogBuilder.setNegativeButton("Change", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						Intent i = new Intent(FlightsItineraryActivity.this, ExpressWayTravellerEditActivity.class);

						if(mUserManager.isPrefillTravellerInfoEnabled() || isExpressWay){
							if(priTitle!=null && !priTitle.equalsIgnoreCase("")){
								i.putExtra("ExpressUserTitle", priTitle);
							}else{
								i.putExtra("ExpressUserTitle", "");
							}
							i.putExtra("ExpressUserName", expressUserName.getText().toString());
							i.putExtra("ExpresPhoneNo", expresPhoneNo.getText().toString());
						}else{
							i.putExtra("ExpressUserTitle", spinner.getSelectedItem().toString());
							i.putExtra("ExpressUserName", itryFname.getText().toString() + " " + itryLname.getText().toString());
							i.putExtra("ExpresPhoneNo", itryPhoneNum.getText().toString());
						}

						startActivityForResult(i, 333);
					}
				});
				
				String title ="";
				String fName ="";
				String lName="";
				String number="";
				// The confirmation text uses the primary traveller fields for prefill or
				// expressway and the form otherwise, the same rule fillExpressPaymentParams
				// follows.
				if(mUserManager.isPrefillTravellerInfoEnabled() || isExpressWay){
					fName=priFname;
					lName=priLname;
					title = priTitle;
					number = priPhoneNum;
				}
				else{
					fName=itryFname.getText().toString();
					lName=itryLname.getText().toString();
					title = spinner.getSelectedItem().toString().trim();
					number = itryPhoneNum.getText().toString();
				}
				alertDialogBuilder.setMessage("You are booking for " + title +" " + fName + " " + lName +  " with contact number " + number + ". Do you wish to proceed?");

				alertDialogBuilder.setCancelable(false);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

		} else {

			itLayout.scrollTo(x, y);
			view = new View(self);
		

		}

	}

	/**
	 * Builds the per-passenger convenience fee message. The fee is truncated to an int and
	 * divided, with integer division, by passengers excluding infants, so a fee of 350 for 3
	 * non-infant passengers gives 116. An empty fee gives an empty string.
	 */
	public String getTripConvFeeMessage(String paymentMode) {
		String message = null;

		String totalTripConvFee = getTripConvFee(paymentMode);

		if (!TextUtils.isEmpty(totalTripConvFee)) {
			String convFeePerPax = String.valueOf(((int) (Double.parseDouble(totalTripConvFee)) / (mPreferencesManager.getSearchCriteria().getPaxCount() - mPreferencesManager.getSearchCriteria().getInfants())));
			message = CleartripUtils.getConvienceFeeeMsg(convFeePerPax, self);
		}

		return message == null ? "" : message;

	}

	/**
	 * Prompts for a stored price change that is not the empty object string and not yet accepted.
	 * Accepting re-applies the revised fare breakup, rejecting does nothing here, and a
	 * fare-changed event is logged.
	 */
	public void checkPriceChanged() {

		if (mPreferencesManager.getPriceChangeHappened() && !mPreferencesManager.getPriceChangeString().equalsIgnoreCase("{}") && !mPreferencesManager.getPriceChangeAccepted()) {

			//Hides the progress dialog
			CleartripUtils.hideProgressDialog(self);
			CleartripUtils.isPriceChanged(self, mPreferencesManager.getPriceChangeString(), asyncHttpClient, false, "ITINERARY", new OnPriceChangeListener() {

				@Override
				public void onPriceChangeAccepted() {
					setPriceChangeFareBreakUp(mPreferencesManager.getPriceChangeString());

				}

				@Override
				public void onPriceChangeRejected() {

				}
			});

			HashMap events = new HashMap();
			events.put("itinerary_id", mPreferencesManager.getItinerary());
			addEventsToLogs(LocalyticsConstants.FLIGHT_FARE_CHANGED, events, appRestoryedBySystem);
		}

	}

	/**
	 * Same pattern for schedule changes, without a listener; an accepted schedule change is
	 * rebuilt in onResume.
	 */
	public void checkScheduleChanged() {
		try {
			if (mPreferencesManager.getScheduleChangedHappened() && !mPreferencesManager.getScheduleChangedString().equalsIgnoreCase("{}") && !mPreferencesManager.getScheduleChangeAccepted()) {

				CleartripUtils.isScheduleChanged(self, mPreferencesManager.getScheduleChangedString(), asyncHttpClient, false, "ITINERARY");
				HashMap events = new HashMap();
				events.put("itinerary_id", mPreferencesManager.getItinerary());
				addEventsToLogs(LocalyticsConstants.FLIGHT_SCHEDULE_CHANGED, events, appRestoryedBySystem);

			}
		} catch (Exception e) {

			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Called by triggerPrePayment and the payment layout. The coupon amount is stored only when a
	 * coupon was applied.
	 */
	@Override
	public void setInPreferenceMangaer(String totalPrice, String priceWithoutCashBack, boolean isCouponApplied, String couponAmount, boolean isSaveCardChecked) {
		mPreferencesManager.setItineraryTotalPrice(totalPrice);
		mPreferencesManager.setItineraryTotalPriceWithOutCashBack(priceWithoutCashBack);
		mPreferencesManager.setIsCouponCodeApplied(isCouponApplied);
		mPreferencesManager.setIsSaveCardChecked(isSaveCardChecked);
		if (isCouponApplied)
			mPreferencesManager.setCouponApliedAmount(couponAmount);

	}

    /**
     * Computes seats left for domestic trips only; international leaves it at 0 and shows nothing.
     * One-way uses the onward legs, and round trip takes the smaller of onward and return, so 7
     * and 3 give 3. The counts also go into the analytics map. The banner shows when the result is
     * above 0 and at most the urgency count.
     */
    private void checkForSeatsLeft(HashMap<String, Object> userPropsMap){
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "checkForSeatsLeft", HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{userPropsMap})
                    .toPatchJoinPoint());
            return;
        }

        try {

            int seatsLeft = 0;
            if (sc.isDomestic()) {

                if (sc.isOneWay()) {
                    List<Leg> onWardLegList = clickedDomesticFlightItem.getLegs();
                    seatsLeft = CleartripFlightUtils
                            .getNumberOfSeatsLeft(onWardLegList);

                    if (userPropsMap != null) {
                        userPropsMap.put("nsdo1", seatsLeft);

                        int noOfLegs = onWardLegList.size();
                        for (int counter = 0; counter < noOfLegs; counter++) {
                            Leg leg = onWardLegList.get(counter);
                            userPropsMap.put("nsdo"+counter, NumberUtils.getIntValueFromString(leg.getSa()));
                        }
                    }

                } else {
                    List<Leg> onWardLegList = clickedDomesticOnWardFlightItem
                            .getLegs();

                    List<Leg> returnLegList = clickedDomesticReturnFlightItem
                            .getLegs();

                    seatsLeft = CleartripFlightUtils.getNumberOfSeatsLeft(onWardLegList);
                    int returnSeatsLeftInt = CleartripFlightUtils.getNumberOfSeatsLeft(returnLegList);

                    if (userPropsMap != null) {
                        userPropsMap.put("nsdo1", seatsLeft);
                        userPropsMap.put("nsdr1", returnSeatsLeftInt);

                        int onwNoOfLegs = onWardLegList.size();
                        for (int counter = 0; counter < onwNoOfLegs; counter++) {
                            Leg leg = onWardLegList.get(counter);
                            userPropsMap.put("nsdo"+counter, NumberUtils.getIntValueFromString(leg.getSa()));
                        }

                        int returnNoOfLegs = returnLegList.size();
                        for (int counter = 0; counter < returnNoOfLegs; counter++) {
                            Leg leg = returnLegList.get(counter);
                            userPropsMap.put("nsdr"+counter, NumberUtils.getIntValueFromString(leg.getSa()));
                        }
                    }

                    if(seatsLeft>=returnSeatsLeftInt){
                        seatsLeft = returnSeatsLeftInt;
                    }
                }

            }

            int srpUrgencyCount = PropertyUtil.getSrpUrgencyCount(getApplicationContext());

            // With an urgency count of 5, a result of 3 shows the banner while 0 or 6 do not.
            if(seatsLeft>0 && seatsLeft<=srpUrgencyCount){
                showAnimation(seatsLeft);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }


    /**
     * Shows "1 seat left" or "N seats left" with a bounce animation; 1500 ms after the animation
     * ends, the static handler hides the label.
     */
    private void showAnimation(int seatsLeft){
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "showAnimation", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Integer.valueOf(seatsLeft)})
                    .toPatchJoinPoint());
            return;
        }

        if(seatsLeft == 1)
            txtSeatsLeft.setText(seatsLeft+" seat left");
        else
            txtSeatsLeft.setText(seatsLeft+" seats left");

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bounce_down);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationStart", Animation.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{animation}).toPatchJoinPoint());
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationEnd", Animation.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{animation}).toPatchJoinPoint());
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                                    .setArguments(new Object[0]).toPatchJoinPoint());
                        } else {
                            txtSeatsLeft.setVisibility(View.GONE);
                        }
                    }
                }, 1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationRepeat", Animation.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{animation}).toPatchJoinPoint());
                }
            }
        });
        txtSeatsLeft.startAnimation(anim);
        txtSeatsLeft.setVisibility(View.VISIBLE);
        txtSeatsLeft.bringToFront();
    }

    @Override
    protected void onPause() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onPause", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.onPause();
        }
    }

    @Override
    public void onTravellerPicked() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onTravellerPicked", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
    }

    // for expressway
    @Override
	public void onExpressWayTravellerPicked(ArrayList<TravellerData> travelerList) {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onExpressWayTravellerPicked",
                ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{travelerList})
                    .toPatchJoinPoint());
            return;
        }
    	// Copies the first picked traveller into the primary traveller fields, the card and
    	// expresswayTravelerData, which getSelectedTraveller returns. An empty list or a null
    	// first entry changes nothing.
    	try{
    		
    		if ((travelerList == null) || (travelerList.size() == 0)) {
				return;
			}

    		
    		else {
    		if(travelerList !=null && travelerList.size() > 0 && travelerList.get(0) !=null){
		this.priTitle = travelerList.get(0).getTitle();
    		this.priFname = travelerList.get(0).getFirstName();
    		this.priLname  = travelerList.get(0).getLastName();
    		expressUserName.setText(priFname + " " + priLname);

    		if ("Mrs".equalsIgnoreCase(priTitle)
					|| "Ms".equalsIgnoreCase(priTitle))
				userImage.setImageResource(R.drawable.icon_woman);
			else
				userImage.setImageResource(R.drawable.icon_man);

    		

			// For Express way  payment traveler details required parameters
			expresswayTravelerData = new TravellerData();
			expresswayTravelerData.setTitle(priTitle);
			expresswayTravelerData.setFirstName(priFname);
			expresswayTravelerData.setLastName(priLname);
			expresswayTravelerData.setType(travelerList.get(0).getType());
			expresswayTravelerData.setId(travelerList.get(0).getId());
    		
    		}
    		}

	}
   catch (Exception e) {
       CleartripUtils.handleException(e);
   }

	}

    @Override
    public TravellerData getSelectedTraveller() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "getSelectedTraveller", null);
        if (patch != null) {
            return (TravellerData) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
		// Returns the traveller last set by checkUserExpressWay or onExpressWayTravellerPicked, or
		// the empty TravellerData created with the field if neither has run.
		return expresswayTravelerData;
	}
}
