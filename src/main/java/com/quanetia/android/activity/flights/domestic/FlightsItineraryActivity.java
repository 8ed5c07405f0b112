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


    @Bind(R.id.lytPartPay)
    LinearLayout lytPartPay;

    @Bind(R.id.travellerLyt)
    TravellerLayout travellerLayout;

    @Bind(R.id.itinerary_legs)
    LinearLayout itineraryLayout;

    @Bind(R.id.flexi_pay_head_count)
    TextView flexiPayHeaderTravellerInfo;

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

    @Bind(R.id.booking_option_lyt)
    RelativeLayout bookingOptionLyt;

    @Bind(R.id.book_now_rb_lyt)
    FrameLayout bookNowRBLyt;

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
    private CustomNumberPicker numberPickerLengthOfStay;

    private Spinner spinner;
    private View view;
    CTBottomSheetDialog ctBottomSheetDialog;
    private ImageView userImage;
    private boolean isShowInsuranceEnabledInJson;
    private boolean isInsuranceSelected;
    private boolean isInsuranceTermsAccepted;

    CleartripPaymentLayout cleartripPaymentLayout;

    /**
     * Created together with the activity, so it is never null, even before an express-way
     * traveller has been chosen.
     */
    TravellerData expresswayTravelerData = new TravellerData();


    private SingleChoiceItemAdapter dataAdapterTitle;

    /**
     * Created empty with the activity. A lookup for a key that was never put returns null.
     */
    Map<String, String> airlineNames = new HashMap<String, String>();
    private boolean isAddOn = false;
    private boolean isSameFlight = false;
    private IIntlFlightsResultsMapperJsonV2 intlJsonV2FlightsResults;
    private InternationalJsonV2Solution clickedInternationalJsonV2FlightItem;
    private IntlJsonV3SuccessResponse intlJsonV3Response;
    private PaymentObject paymentObjectReceived;
    private JsonV3FlightResponse jsonV3Response;
    private FlightPriceEntity mPriceEntity;

    InsuranceDetailsService insuranceObj;

    private String passport;

    private String promoLinkUrl;
    /**
     * Static, so all instances share one Handler. It is created when the class is first
     * initialized, using the Looper of that thread. The no-argument constructor throws if that
     * thread has no Looper, so the class must first be loaded on a Looper thread, normally the
     * main thread.
     */
    private static Handler handler = new Handler();

    private String tempFlightToTextChange;
    private String tempFlightFromTextChange;

    private String onwardFlightFromTextChange;
    private String onwardFlightToTextChange;
    private String returnFlightFromTextChange;
    private String returnFlightToTextChange;

    private boolean isExpressWay = false;


    /**
     * These four start as empty strings rather than null, so string methods and concatenation on
     * them work before any value is assigned.
     */
    private String priTitle = "";
    private String priFname = "";
    private String priLname = "";
    private String priPhoneNum = "";
    private LinearLayout viewPolicyBenefits;

    private Flight clickedDomesticOnWardFlightItem;
    private Flight clickedDomesticReturnFlightItem;

    FlightsPartPay partPay;
    private boolean isPartPayAvailable;
    private int x = 0;
    private int y = 0;
    private int numberOfDays = 0;



    /**
     * A double, unlike intlTotalInsuranceAmt, so fractional amounts are kept here.
     */
    private double totalInsuranceAmt;

    /**
     * An int, so storing a double amount here needs a cast, which drops the fraction toward zero:
     * 499.75 becomes 499.
     */
    private int intlTotalInsuranceAmt;

    private boolean insurancePresent;

    /**
     * Created empty with the activity, so it can be added to or cleared without a null check.
     */
    private ArrayList<LinearLayout> baggageLayoutList = new ArrayList<LinearLayout>();


    /**
     * Created empty with the activity, so entries can be put before any other setup.
     */
    private HashMap<String, Object> attributes = new HashMap<String, Object>();

    private String baggageResponce;
    String responceData;
    String seachData;
    private String dob;

    /**
     * Created empty with the activity, so it can be iterated safely before any flights are added.
     */
    private ArrayList<Flight> flightArrayList = new ArrayList<Flight>();
    private SearchCriteria sc;
    private Flight clickedDomesticFlightItem;

    private String legFrom;
    private String legTo;
    private String legReturnFrom;
    private String legReturnTo;

    private JSONObject itineraryJsonResponse;
    private boolean showNoOfDays;
}
