package com.quanetia.android.activity.hotels;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.travellers.HotelTraveller;
import com.quanetia.android.activity.travellers.ITravellerListener;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.animations.parallax.ScrollParallaxListener;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.custom.headers.CoupanHeader;
import com.quanetia.android.custom.headers.TwoLineHeader;
import com.quanetia.android.custom.layout.OtpLayout;
import com.quanetia.android.customview.CheckSavingsListener;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.db.AnalyticsUtils;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.flights.domestic.Df;
import com.quanetia.android.model.flights.domestic.PaymentTypeDetails;
import com.quanetia.android.model.flights.domestic.Pg;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.model.hotels.HotelPartPayPreference;
import com.quanetia.android.model.hotels.HotelPriceEntity;
import com.quanetia.android.model.hotels.details.Bank;
import com.quanetia.android.model.hotels.details.HotelImage;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.details.HotelOtherInformation;
import com.quanetia.android.model.hotels.details.RateDetail;
import com.quanetia.android.model.hotels.pah.PahDateModel;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.payment.CoupanSavings;
import com.quanetia.android.model.payment.OtpListener;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.model.trips.hotels.HotelBookResponse;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.model.trips.hotels.RedirectionParams;
import com.quanetia.android.model.trips.hotels.paymentoptions.HotelPaymentOptionsObject;
import com.quanetia.android.model.trips.hotels.paymentoptions.PartPay;
import com.quanetia.android.model.trips.hotels.paymentoptions.Pay;
import com.quanetia.android.model.trips.hotels.paymentoptions.PayAtHotel;
import com.quanetia.android.model.trips.hotels.paymentoptions.PayNow;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripLocalyticsUtils;
import com.quanetia.android.utils.CleartripPaymentUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.EmailValidator;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.multistickyheader.HeaderView;
import com.quanetia.multistickyheader.MultiStickyHeader;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several callback interfaces so the embedded widgets can call back into it:
 * View.OnClickListener for the fare break-up, back button and booking details links,
 * ITravellerListener for TravellerLayout, CheckSavingsListener and PaymentCallback for
 * CleartripPaymentLayout, and OtpListener for OtpLayout. Most fields are ButterKnife bindings and
 * are only usable after ButterKnife.bind in onCreate.
 */
@HanselInclude
public class HotelsVBFActivity extends HotelsBaseActivity implements
        View.OnClickListener, ITravellerListener, CheckSavingsListener, CleartripPaymentLayout.PaymentCallback, OtpListener {
    /**
     * Request code for the login screen. The bank list of the payment layout returns under 111,
     * so login uses its own code.
     */
    public static int VERTICAL_BOOKFLOW_LOGIN = 112;

    @Bind(R.id.imgDod)
    ImageView imgDod;

    /**
     * Static, so the value computed in onCreate is shared by every instance of this activity.
     * setCollapsingHeaders reads it to decide whether the traveller and hotel detail headers
     * become sticky.
     */
    private static boolean isDeviceSupport = false;

    /**
     * Minimum display height in pixels used by checkWhetherDeviceSupportOrNot. The comparison is
     * strict, so a display exactly 900 pixels tall does not count as supported.
     */
    private static double SUPPORTED_HEIGHT_SCREEN_SIZE = 900;

    @Bind(R.id.appbar_text)
    LinearLayout appbar_text;


    @Bind(R.id.appbar)
    LinearLayout appbar;

    @Bind(R.id.multi_sticky_header)
    MultiStickyHeader multiStickyHeader;
    @Bind(R.id.backBtn)
    ImageView backBtn;

    @Bind(R.id.otpLyt)
    OtpLayout otpLayout;

    /**
     * onCreate rebuilds this group from paymentOptionsList. It removes every child and adds the
     * part pay, pay at hotel and full amount sections back in list order, or it hides the whole
     * group when no real choice applies.
     */
    @Bind(R.id.hotelPaymentOptionsRadioGroup)
    RadioGroup hotelPaymentOptionsRadioGroup;

    @Bind(R.id.partPayRadioSection)
    LinearLayout partPayRadioSection;

    @Bind(R.id.pay_at_hotel_radio)
    RadioButton pay_at_hotel_radio;

    @Bind(R.id.pay_full_amount_radio)
    RadioButton pay_full_amount_radio;

    @Bind(R.id.part_pay_radio)
    RadioButton part_pay_radio;

    @Bind(R.id.partPayAmount)
    TextView partPayAmount;

    @Bind(R.id.payAtHotelRadioSection)
    LinearLayout payAtHotelRadioSection;

    @Bind(R.id.payFullAmount)
    TextView payFullAmount;

    @Bind(R.id.payAtHotelAmount)
    TextView payAtHotelAmount;

    @Bind(R.id.payFullRadioSection)
    LinearLayout payFullRadioSection;

    @Bind(R.id.partPayItineraryDisclaimer)
    LinearLayout partPayItineraryDisclaimer;

    @Bind(R.id.partPayDisclaimer_1)
    TextView partPayDisclaimer_1;

    @Bind(R.id.partPayDisclaimer_2)
    TextView partPayDisclaimer_2;

    @Bind(R.id.partPayDisclaimer_3)
    TextView partPayDisclaimer_3;

    /**
     * Handles card, netbanking and wallet entry. togglePaymentType switches it between the
     * fullAmount, partPayment and pahcc modes and the mode used in the isBookingComEnabled case.
     * setUpPaymentModule initializes it with this activity as its callback.
     */
    @Bind(R.id.payment_layout)
    CleartripPaymentLayout cleartripPaymentLayout;

    @Bind(R.id.hotelName)
    TextView hotelName;
    @Bind(R.id.hotelArea)
    TextView hotelArea;

    @Bind(R.id.roomType)
    TextView roomType;
    @Bind(R.id.startImage)
    RatingBar startImage;
    @Bind(R.id.itineraryLayout)
    LinearLayout itineraryLayout;
    @Bind(R.id.fareBreakUp)
    View fareBreakUp;
    @Bind(R.id.total_amount_for_total_rooms)
    TextView total_amount_for_total_rooms;

    @Bind(R.id.hvb_booking_details)
    TextView hvb_booking_details;



    @Bind(R.id.hvbf_deals_layout)
    LinearLayout dealsParent;



    @Bind(R.id.deals_text_view)
    TextView dealsTextView;

    /**
     * Holds the single hotel traveller. setValidTraveller copies its first entry into
     * hotelTraveller, and the header, OTP and request code read that copy.
     */
    @Bind(R.id.travellerLyt)
    TravellerLayout travellerLayout;
    /**
     * Created in setCollapsingHeaders. initViews later updates its deals count, so
     * setCollapsingHeaders has to run first in onCreate.
     */
    TwoLineHeader hotelDetailsHeader;
    TwoLineHeader hotelTravellerHeader;
    /**
     * Created in setCollapsingHeaders and written by setDealsString and selectPayAtHotel. Both of
     * those run only after onCreate has called setCollapsingHeaders.
     */
    CoupanHeader hotelCouponHeader;
    private HeaderView hotelTravellerHeaderHelper;
    private HeaderView hotelDetailsHeaderHelper;
    /**
     * Refreshed from the first entry of travellerLayout on every setValidTraveller call. Code that
     * reads its fields calls setValidTraveller first, so it sees the current entry rather than an
     * earlier one.
     */
    HotelTraveller hotelTraveller;
    /**
     * initActivity and showFareBreakUpDialog each choose between the itinerary's pay-at-hotel rate
     * detail and its regular rate detail.
     */
    private RateDetail rateDetail;
    /**
     * Stays null until checkSuccessAndSendResponseToWebView handles a coupon error response.
     * buildFareLayout adds the coupon service tax and shows the cashback row only while it is
     * non-null.
     */
    private CoupanSavings savings;
    /**
     * HTML from the htl_booking_policy request that initActivity starts. It is empty until that
     * asynchronous call succeeds and is reset to empty on failure. showBookinDetailsDialog appends
     * it below the inclusions and cancellation policy.
     */
    private String booking_policy_data = "";
    CTBottomSheetDialog ctBottomSheetDialog;

    @Bind(R.id.sbfh_header)
    ImageView sbfh_header;

    private ArrayList<HotelImage> hotelImageList;

    private Hotel hotel;
    private HotelSearchCriteria hsc;
    /**
     * True when initViews found at least one offer id for the room or hotel, even if none of those
     * ids produced HTML text.
     */
    boolean isDealsApplicable;
    /**
     * True only while pay at hotel is the selected option. selectPayAtHotel sets it, and the part
     * pay and full amount selections clear it. addTravellerRequestParams sends isPah only when it
     * is true.
     */
    boolean isPayAtHotel;
    /**
     * Set in initActivity from the room rate. onCreate offers the pay at hotel section only when
     * it is true, and the analytics events report it as pah t or f.
     */
    boolean isPayAtHotelApplicable;
    /**
     * Placeholder map for the htl_payment URL in triggerPrePayment. initActivity fills it once
     * with the itinerary id under {itinerary_id}.
     */
    HashMap<String, String> urlParamsItineraryId;
    boolean isCouponSuccess = false;
    /**
     * Counts the offers for which initViews found HTML text. Offer ids without text are not
     * counted. setDealsString and the hotel details header use it.
     */
    int noOfDeals = 0;

    /**
     * Read once in onCreate from FarePreferenceManager. Totals, coupon values, analytics figures
     * and the convenience fee base all come from this entity, and getPriceEntity hands the same
     * instance to the payment layout.
     */
    private HotelPriceEntity mHotelPriceEntity;
    /**
     * Instance from HotelPartPayPreference.instance(). It holds whether the hotel is part payable,
     * whether part pay is selected, and the amount, fee and deadline. selectPartPay,
     * buildFareLayout and both request builders read those values.
     */
    private HotelPartPayPreference hotelPartPayPreference = HotelPartPayPreference.instance();
    private HotelPriceEntity mPartPayPriceEntity;
    /**
     * Options left after setUpPaymentoptions has filtered, trimmed and ordered the remote-config
     * list. onCreate turns each surviving entry into one radio section.
     */
    private List<Pay> paymentOptionsList = new ArrayList<>();
    /**
     * Number of options to keep, read from the remote-config object. It stays 0 when that object
     * is missing.
     */
    private int paymentOptionsShown;
    private HotelPaymentOptionsObject hotelPaymentOptionsObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters. Views must be bound before any setup, hsc and
        // hotel must be resolved before the headers and initActivity use them, and the headers
        // must exist before initViews writes deal counts into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels_vbf);
        ButterKnife.bind(this);


        ctBottomSheetDialog = new CTBottomSheetDialog(this);
        // Computed before setCollapsingHeaders, which reads isDeviceSupport to decide whether to
        // register the sticky headers.
        isDeviceSupport = checkWhetherDeviceSupportOrNot();
        // The search criteria supply the room count, dates and location to setCollapsingHeaders,
        // initActivity and the analytics attributes.
        hsc = getHotelsSearchCriteria();
        CleartripUtils.hideProgressDialog(this);

        // The fare entity is read before setUpPaymentModule, which passes it to the payment
        // layout, and before the analytics step, which reads its total.
        mHotelPriceEntity = FarePreferenceManager.instance().getHotelFareEntity();

        // Takes the selected hotel from the in-memory store and falls back to the preference
        // cache. The cached hotel is also written back to the store, so later reads of
        // hotelStoreData.selectedHotel see it. onStart repeats this lookup.
        hotel = hotelStoreData.selectedHotel;
        if (null == hotel) {
            hotel = HtlPrefCacheManager.instance().getSelectedHotel();
            hotelStoreData.selectedHotel = HtlPrefCacheManager.instance().getSelectedHotel();
        }

        // Runs first because it fills hotelRoomRate, isPayAtHotelApplicable and
        // urlParamsItineraryId, which the later steps read.
        initActivity();

        // initialize Collapsing function
        setCollapsingHeaders();
        // Needs the headers from setCollapsingHeaders, because its call to setDealsString writes
        // hotelCouponHeader and its deal count goes into hotelDetailsHeader.
        initViews();
        initTravellerDetails();
        // Clears any applied coupon code left from an earlier booking before the payment layout is
        // set up.
        PreferencesManager.instance().setAppliedCouponCode("");
        setUpPaymentModule();
        // Part pay is possible only when the feature flag is on and the itinerary marks the hotel
        // part payable. The result is kept on the shared preference object that the request
        // builders and fare break-up read.
        hotelPartPayPreference.setThisHotelPartPayable(PropertyUtil.isPartPayEnabled(self) && hotelStoreData.hotelItinerary.getPartPayable());
        paymentOptionsList = setUpPaymentoptions();
         // In the isBookingComEnabled case the payment choice is fixed. The options group and the
         // OTP layout are hidden and the payment layout is switched to its dedicated mode, as
         // setUpPaymentModule also does.
         boolean isBookingComEnabled = PropertyUtil.isBookingComEnabled(self) && CleartripHotelUtils.isBookingDotComHotel(hotelStoreData.hotelRoomRate.getRtc());
                if (isBookingComEnabled) {
            hotelPaymentOptionsRadioGroup.setVisibility(View.GONE);
            cleartripPaymentLayout.togglePaymentType("bookingdotcom");
            otpLayout.setVisibility(View.GONE);
        } else {
            try {
                // The group is shown only when at least two options survived setUpPaymentoptions
                // and part pay or pay at hotel actually applies. Otherwise the full amount is
                // selected without showing a choice.
                if (paymentOptionsList.size() > 1 && (hotelPartPayPreference.isThisHotelPartPayable() || isPayAtHotelApplicable)) {
                    // viewId is the next free child index, so a skipped option leaves no gap. The
                    // section added at index 0 is clicked so it starts selected. For example, with
                    // the list PayNow, PartPay and a hotel that is not part payable, only the full
                    // amount section is added, at index 0, and it starts selected.
                    int viewId = 0;
                    hotelPaymentOptionsRadioGroup.removeAllViews();
                    for (int i = 0; i < paymentOptionsList.size(); i++) {
                        Pay pay = paymentOptionsList.get(i);
                        // A PartPay entry is skipped when the hotel is not part payable, and a
                        // PayAtHotel entry is skipped when pay at hotel is not applicable. A
                        // PayNow entry is always added.
                        if (pay instanceof PartPay && hotelPartPayPreference.isThisHotelPartPayable()) {
                            hotelPaymentOptionsRadioGroup.addView(partPayRadioSection, viewId);
                            // Copies the part pay amount, fee and deadline into the shared
                            // preference before any part pay selection reads them.
                            isEnablePartPay(true);
                            if (viewId == 0) part_pay_radio.performClick();
                            viewId++;
                        } else if (pay instanceof PayAtHotel && isPayAtHotelApplicable) {
                            hotelPaymentOptionsRadioGroup.addView(payAtHotelRadioSection, viewId);
                            isEnablePayAtHotel(true);
                            if (viewId == 0) pay_at_hotel_radio.performClick();
                            viewId++;
                        } else if (pay instanceof PayNow) {
                            hotelPaymentOptionsRadioGroup.addView(payFullRadioSection, viewId);
                             if (viewId ==0) pay_full_amount_radio.performClick();
                            viewId++;
                        }
                    }
                } else {
                    hotelPaymentOptionsRadioGroup.setVisibility(View.GONE);
                    selectPayFullAmount();
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
                hotelPaymentOptionsRadioGroup.setVisibility(View.GONE);
                selectPayFullAmount();
            }
        }
        try {
            CleartripDeviceUtils.hideKeyBoard(self, hvb_booking_details);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // Sends the page-viewed analytics after isPayAtHotelApplicable and the itinerary are
        // known.
        logEventsToLogs();
    }

    /**
     * Builds the option list from the remote-config HotelPaymentOptionsObject. PayNow is always
     * added, and PartPay and PayAtHotel are added only when their enabled flag is set. Items are
     * appended to the existing paymentOptionsList field, and that same list, or its trimmed copy,
     * is returned.
     */
    private List<Pay> setUpPaymentoptions() {
        try {
            hotelPaymentOptionsObject = fetchFirebaseHotelPaymentOptionsObject();
            if (hotelPaymentOptionsObject != null) {
                paymentOptionsShown = hotelPaymentOptionsObject.getOptionsShown();
            }
            // If the remote-config object is missing, this read throws. The exception is handled
            // and the list comes back unchanged, which is empty on the onCreate path, so onCreate
            // falls back to the full amount.
            paymentOptionsList.add(hotelPaymentOptionsObject.getHotelPaymentOptions().getPayNow());

            if ((hotelPaymentOptionsObject.getHotelPaymentOptions().getPartPay().getEnabled())) {
                paymentOptionsList.add(hotelPaymentOptionsObject.getHotelPaymentOptions().getPartPay());
            }
            if ((hotelPaymentOptionsObject.getHotelPaymentOptions().getPayAtHotel().getEnabled())) {
                paymentOptionsList.add(hotelPaymentOptionsObject.getHotelPaymentOptions().getPayAtHotel());
            }
            // Trims only when more options are enabled than optionsShown allows. The list is
            // sorted by preference and the first optionsShown entries are kept. For example, with
            // all three enabled, optionsShown 2, and preferences ranking PartPay, then PayAtHotel,
            // then PayNow, PayNow is dropped.
            if (paymentOptionsShown < paymentOptionsList.size()) {
                Collections.sort(paymentOptionsList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return comparePreference((Pay) o1, (Pay) o2);
                    }

                    public int comparePreference(Pay pp1, Pay pp2) {
                        return pp1.getPreference().compareTo(pp2.getPreference());
                    }
                });
                paymentOptionsList = new ArrayList<>(paymentOptionsList.subList(0, paymentOptionsShown));
            }
            // The survivors are then sorted by their order values, which sets the order of the
            // radio sections in onCreate, independently of how they were ranked for trimming.
            Collections.sort(paymentOptionsList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareOrder((Pay) o1, (Pay) o2);
                }

                public int compareOrder(Pay pp1, Pay pp2) {
                    return pp1.getOrder().compareTo(pp2.getOrder());
                }
            });
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return paymentOptionsList;
    }

    /**
     * Restores the itinerary from hotelPreferencesManager when the store has lost it or its id. It
     * then reports the data as consistent only when the store, the selected hotel, its static
     * data, the itinerary and the itinerary id are all present.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        try {
            if (hotelStoreData != null && (null == hotelStoreData.hotelItinerary || null == hotelStoreData.hotelItinerary.getItineraryId())) {
                hotelStoreData.hotelItinerary = hotelPreferencesManager.getItineraryResponse();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return (null != hotelStoreData && null != hotelStoreData.selectedHotel && null != hotelStoreData.selectedHotel.getStaticData() && null != hotelStoreData.hotelItinerary && null != hotelStoreData.hotelItinerary.getItineraryId());
    }

    /**
     * Sends the book-page-viewed analytics event. It uses the hotel attributes from LogUtils plus
     * the total price as bvo, pah and pahCC as t or f, and hotelType 360 when VTS images are
     * enabled and the hotel's getVts() value is Y in any case. Any failure, such as a missing
     * itinerary, only drops the event.
     */
    public void logEventsToLogs() {
        try {
            // The hotel's static data id is sent with the initiated-checkout event.
            logFbEvent("fb_mobile_initiated_checkout", hotelStoreData.selectedHotel.getStaticData().getId());
            HashMap<String, String> localyticsData = new HashMap<String, String>();
            HashMap<String, Object> attributes = LogUtils.getHotelData(hsc, LogUtils.HotelLevel.AFTER_DETAILS);
            attributes.put("bvo", mHotelPriceEntity.getTotalPrice());
            if (isPayAtHotelApplicable) {
                attributes.put("pah", "t");
            } else {
                attributes.put("pah", "f");
            }
            if (hotelStoreData.hotelItinerary.isPahcc()) {
                attributes.put("pahCC", "t");
            } else {
                attributes.put("pahCC", "f");
            }
            if (PropertyUtil.isHotelVtsImagesEnabled(self) && hotelStoreData.selectedHotel != null && hotel.getStaticData() != null && ("Y").equalsIgnoreCase(hotel.getStaticData().getVts())) {
                attributes.put("hotelType", "360");
            }
            addEventsToLogs(LocalyticsConstants.HOTEL_BOOK_PAGE_VIEWED, attributes, appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    private void initSavingDetails() {
    }

    private void initTravellerDetails() {
        // Registers this activity as the layout's listener and then initializes the layout for the
        // hotel product with the shared bottom sheet dialog.
        travellerLayout.setITravellerListener(this);
        travellerLayout.initialize(ctBottomSheetDialog,1,0,0, TravellerLayout.PRODUCT_HOTEL);
    }

    /**
     * Fills the deals block, the full and pay-at-hotel amounts, the OTP layout and the deal-of-day
     * badge. A failure inside the deals block hides only that block. Any other failure is handled
     * and leaves the remaining views unfilled.
     */
    private void initViews() {
        try {
            HotelItemDetails mHotelItemDetails = CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class, getScreenName());
            otpLayout.setListener(this);
            backBtn.setOnClickListener(this);
            ArrayList<String> removeOfrs = new ArrayList<>();
            // Offer ids come from the selected room rate's getOi() list. When the room rate has
            // none, the hotel's single getOi() value is used instead.
            if (null != hotelStoreData.hotelRoomRate && null != hotelStoreData.hotelRoomRate.getOi()) {
                removeOfrs = hotelStoreData.hotelRoomRate.getOi();
            } else if (null != hotel.getOi()) {
                removeOfrs.add(hotel.getOi());
            }
            // With no offer ids there is no deals section, and isDealsApplicable is false.
            if (removeOfrs.size() <= 0) {
                dealsParent.setVisibility(View.GONE);
                isDealsApplicable = false;
            } else {
                try {
                    dealsParent.setVisibility(View.VISIBLE);
                    isDealsApplicable = true;
                    StringBuilder dealsTextBuilder = new StringBuilder();
                    for (int i = 0; i < removeOfrs.size(); i++) {
                        String html = null;
                        if (null != getHotelResults() && null != getHotelResults().getOffers()) {
                            // Each id is looked up in the search results' offers map. An id
                            // missing from that map makes getHd() throw, and the catch around the
                            // loop then hides the deals section.
                            html = getHotelResults().getOffers().get(removeOfrs.get(i)).getHd();
                            if (null != html) {
                                // Html.fromHtml parses the markup, but appending it to a
                                // StringBuilder keeps only its plain text. A blank line separates
                                // entries except after the last index.
                                dealsTextBuilder.append(Html.fromHtml(html));
                                if (i != (removeOfrs.size() - 1)) dealsTextBuilder.append("\n\n");
                                noOfDeals++;
                            }
                        } else {
                            try {
                                // When search results are unavailable, the clicked hotel details
                                // are read instead. This map is keyed by the loop index as a
                                // string, such as "0" and "1", not by the offer id. Any failure
                                // here skips only that entry.
                                if (null != mHotelItemDetails && null != mHotelItemDetails.getRi() && null != mHotelItemDetails.getRi().getRc() && null != mHotelItemDetails.getRi().getRc().getD0() && null != mHotelItemDetails.getRi().getRc().getD0().getOf() && null != mHotelItemDetails.getRi().getRc().getD0().getOf().get("" + i) && null != mHotelItemDetails.getRi().getRc().getD0().getOf().get("" + i).getHd()) {
                                    html = mHotelItemDetails.getRi().getRc().getD0().getOf().get("" + i).getHd();
                                }
                            } catch (Exception e) {
                                html = null;
                                CleartripUtils.handleException(e);
                            }
                            if (null != html) {
                                dealsTextBuilder.append(Html.fromHtml(html));
                                if (i != (removeOfrs.size() - 1)) dealsTextBuilder.append("\n\n");
                                noOfDeals++;
                            }
                        }

                    }
                    dealsTextView.setText(dealsTextBuilder.toString());
                    // hotelDetailsHeader already exists because setCollapsingHeaders ran earlier
                    // in onCreate. Its deal count is updated only when at least one offer had
                    // text.
                    if (null != hotelDetailsHeader && noOfDeals > 0) {
                        hotelDetailsHeader.updateDealsText(noOfDeals);
                    }
                } catch (Exception e) {
                    dealsParent.setVisibility(View.GONE);
                    CleartripUtils.handleException(e);
                }
            }
            setDealsString();
            payFullAmount.setText(CleartripUtils.getFareWithCurrencySymbol(this,
                    hotelStoreData.hotelItinerary.getRateDetail().getTotal()));
            // Copies the itinerary's pay-at-hotel card details into the model that
            // OtpLayout.initialize receives. The reconfirmation start and end times are formatted
            // from milliseconds with the GMT day-month format from DateUtils.
            PahDateModel data = new PahDateModel();
            data.setIspahCC(hotelStoreData.hotelItinerary.isPahcc());
            data.setPahccReconfirmationStartDate(DateUtils.getDateFromMilliSeconds(hotelStoreData.hotelItinerary.getPahccReconfirmationStartDate(), DateUtils.getGMT_DDMMMdateFormat()));
            data.setPahCcDeadlineRemaingDays(hotelStoreData.hotelItinerary.getPahCcDeadlineRemaingDays());
            data.setShowReconfirmationStartDate(hotelStoreData.hotelItinerary.isShowReconfirmationStartDate());
            data.setReconfirmationStartDate(hotelStoreData.hotelItinerary.getReconfirmationStartDate());
            data.setPahccReconfirmationEndDate(DateUtils.getDateFromMilliSeconds(hotelStoreData.hotelItinerary.getPahccReconfirmationEndDate(), DateUtils.getGMT_DDMMMdateFormat()));
            // The booking fee is the pay-at-hotel total with commas removed before currency
            // formatting, so "1,250" becomes "1250". It stays unset when the itinerary has no
            // pay-at-hotel rate detail.
            if (hotelStoreData.hotelItinerary.getPahRateDetail() != null)
                data.setBookingFee(CleartripUtils.getFareWithCurrencySymbol(self, hotelStoreData.hotelItinerary.getPahRateDetail().getTotal().replaceAll(",", "")).toString());
            otpLayout.initialize(hotelStoreData.hotelItinerary.getItineraryId(), data);
            if (hotelStoreData.hotelItinerary.getPahRateDetail() != null)
                payAtHotelAmount.setText(CleartripUtils.getFareWithCurrencySymbol(this,
                        hotelStoreData.hotelItinerary.getPahRateDetail().getTotal()));
            try {
                // The deal-of-day badge shows only when the feature flag is on and the room rate
                // reports isDod. An error leaves the badge's visibility unchanged.
                if (PropertyUtil.isDodHotelEnabled(self)) {
                    if (hotelStoreData.hotelRoomRate.isDod()) {
                        imgDod.setVisibility(View.VISIBLE);
                    } else {
                        imgDod.setVisibility(View.GONE);
                    }
                } else {
                    imgDod.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Builds the coupon header text from noOfDeals. One deal gives "1 Deal Available for this
     * booking." and three give "3 Deals Available for this booking.". Zero shows "No Deals
     * Available" and hides the header.
     */
    public void setDealsString() {
        if (noOfDeals > 0) {
            hotelCouponHeader.setHeaderText(noOfDeals + (noOfDeals == 1 ? " Deal" : " Deals") + " Available for this booking.");
        } else {
            hotelCouponHeader.setHeaderText("No Deals Available");
            hotelCouponHeader.hide();
        }
    }

    /**
     * Switches to pay at hotel. It marks both the itinerary and this activity as pay at hotel and
     * clears the part pay selection.
     */
    private void selectPayAtHotel() {
        isPayAtHotel = true;
        HotelStoreData.getInstance().hotelItinerary.setPayAtHotelSelected(true);
        hotelPartPayPreference.setPartPayableSelectedForPayment(false);
        if (partPayItineraryDisclaimer != null)
            partPayItineraryDisclaimer.setVisibility(View.GONE);
        // When the itinerary requires a card in the book flow, card entry stays in the payment
        // layout's pahcc mode. Otherwise the payment layout is hidden and OTP verification
        // replaces it.
        if (hotelStoreData.hotelItinerary.isPahccRequiredInBookFlow()) {
            // only pahcc
            cleartripPaymentLayout.togglePaymentType("pahcc");
            otpLayout.setVisibility(View.GONE);
        } else {
            cleartripPaymentLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.VISIBLE);
            // Prefills the OTP layout with the traveller's phone only when the traveller passes
            // validation, because setValidTraveller also refreshes hotelTraveller.
            if (null != otpLayout && setValidTraveller() && null != hotelTraveller)
                otpLayout.setPhnNum(hotelTraveller.getPhoneNum());
        }
        // An applied coupon shown in the header gets an error note, because deals do not apply to
        // pay at hotel.
        if (hotelCouponHeader.titleTextView.getVisibility() == View.VISIBLE
                && hotelCouponHeader.isCoupon()) {
            hotelCouponHeader.showCoupanError("Deals not applicable in Pay@hotel");
        }
        if (null != otpLayout && setValidTraveller() && null != hotelTraveller)
            otpLayout.setPhnNum(hotelTraveller.getPhoneNum());
    }

    /**
     * Switches to part payment and fills three disclaimers from the values isEnablePartPay stored:
     * the amount paid now, the deferred amount with its deadline, and the part pay fee note. It
     * then shows the payment layout in partPayment mode and hides OTP.
     */
    private void selectPartPay() {
        isPayAtHotel = false;
        hotelPartPayPreference.setPartPayableSelectedForPayment(true);
        partPayItineraryDisclaimer.setVisibility(View.VISIBLE);
        String partPayDisclaimer_1Text = getString(R.string.part_pay_itnerary_discalimer_text_1).replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(self, hotelPartPayPreference.getPartPayAmount()));
        partPayDisclaimer_1.setText(partPayDisclaimer_1Text);
        // The deadline is turned into a Date from its millisecond value and shown with
        // DateUtils.ddMMM.
        Date time = new Date(hotelPartPayPreference.getPartPayDeadlineTime());
        // The deferred amount is the total minus the part pay amount plus the fee, and the sum is
        // a double. For example, total 5000, part pay 1000 and fee 50 give "4050.0".
        String partPayAmountDeferred = String.valueOf(mHotelPriceEntity.getTotalPrice() - hotelPartPayPreference.getPartPayAmount() + hotelPartPayPreference.getPartPayFee());
        String partPayDisclaimer_2Text = getString(R.string.part_pay_itnerary_discalimer_text_2).replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(self, partPayAmountDeferred)).replace("<DATE>", DateUtils.ddMMM.format(time));

        partPayDisclaimer_2.setText(partPayDisclaimer_2Text);

        String partPayDisclaimer_3Text = getString(R.string.part_pay_itnerary_discalimer_note).replace("<PARTPAYFEE>", CleartripUtils.getFareWithCurrencySymbol(self, hotelPartPayPreference.getPartPayFee()));
        partPayDisclaimer_3.setText(partPayDisclaimer_3Text);
        // The fee note is hidden when the fee is exactly zero.
        if (null == hotelPartPayPreference || hotelPartPayPreference.getPartPayFee() == 0f) {
            partPayDisclaimer_3.setVisibility(View.GONE);
        } else {
            partPayDisclaimer_3.setVisibility(View.VISIBLE);
        }
        cleartripPaymentLayout.setVisibility(View.VISIBLE);
        otpLayout.setVisibility(View.GONE);
        cleartripPaymentLayout.togglePaymentType("partPayment");

    }

    /**
     * Switches to paying the full amount, with neither part pay nor pay at hotel flagged. onCreate
     * also uses this as its fallback when no choice is shown.
     */
    private void selectPayFullAmount() {
        hotelPartPayPreference.setPartPayableSelectedForPayment(false);
        if (partPayItineraryDisclaimer != null)
            partPayItineraryDisclaimer.setVisibility(View.GONE);
        cleartripPaymentLayout.togglePaymentType("fullAmount");
        HotelStoreData.getInstance().hotelItinerary.setPayAtHotelSelected(false);
        hotelPartPayPreference.setPartPayableSelectedForPayment(false);
        isPayAtHotel = false;
        cleartripPaymentLayout.setVisibility(View.VISIBLE);
        otpLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the hotel details, traveller and coupon headers and attaches the first two to their
     * HeaderView helpers. It also registers the app bar, its text and the back button with a
     * parallax scroll listener, each with its own factor.
     */
    private void setCollapsingHeaders() {
        hotelDetailsHeaderHelper = (HeaderView) findViewById(R.id.hotel_details_header);
        hotelTravellerHeaderHelper = (HeaderView) findViewById(R.id.hotel_traveller_header);

        // Nights are counted from the check-in and check-out dates, and the count chooses the
        // singular or plural nights string.
        int nights = CleartripHotelUtils.getNumberOfNights(hsc.getCheckinDate(), hsc.getCheckoutDate());
        SimpleDateFormat dateFormat = DateUtils.EEEddMMMSpaceSeparated;
        // The subheader joins the room count, the room word, " for ", the nights, " | " and the
        // two dates in EEEddMMM form. For example, one room for two nights gives "1" plus the
        // lowercased singular room string, then " for 2" plus the plural nights string, then the
        // dates joined by " to ".
        String subHeaderTxt = "".concat(Integer.toString(hsc.getRoom())).concat((hsc.getRoom() == 1) ? self.getString(R.string._room).toLowerCase() : self.getString(R.string._rooms).toLowerCase())
                .concat(" for ").concat(Integer.toString(nights)).concat((nights) == 1 ? self.getString(R.string._night) : self.getString(R.string._nights)).concat(" | ")
                .concat(dateFormat.format(hsc.getCheckinDate())).concat(" to ").concat(dateFormat.format(hsc.getCheckoutDate()));
        hotelDetailsHeader = new TwoLineHeader(this, hotel.getStaticData().getNm(), subHeaderTxt);
        // getHeader rebuilds the traveller header on every call. A valid traveller shows the
        // title, name, email and phone in blue. Otherwise the header shows a red "Contact Details
        // Missing" with the prompt from getTravellerSubHeader.
        hotelTravellerHeader = new TwoLineHeader(this, "Contact Details Missing", "Please add all the details to book") {
            @Override
            public View getHeader() {
                if (setValidTraveller()) {
                    titleTextView.setTextColor(HotelsVBFActivity.this.getResources().getColor(R.color.primary_blue));
                    titleTextView.setText(hotelTraveller.getTitle() + ". " + hotelTraveller.getName());
                    subTitleTextView.setText(hotelTraveller.getMailId() + ", " + hotelTraveller.getPhoneNum());
                } else {
                    titleTextView.setTextColor(HotelsVBFActivity.this.getResources().getColor(R.color.ta_red));
                    titleTextView.setText("Contact Details Missing");
                    subTitleTextView.setText(getTravellerSubHeader());
                }
                return super.getHeader();
            }
        };
        // noOfDeals is still 0 at this point in onCreate, so the title starts as " Deal Applied".
        // setDealsString replaces the header text after initViews has counted the deals.
        String title = noOfDeals > 1 ? " Deals" : " Deal Applied";
        hotelCouponHeader = new CoupanHeader(this, title);

        hotelDetailsHeaderHelper.setHeaders(hotelDetailsHeader);
        hotelTravellerHeaderHelper.setHeaders(hotelTravellerHeader);

        ScrollParallaxListener scrollParallaxListener = new ScrollParallaxListener();
        scrollParallaxListener.addParallaxView(appbar, 0.5f);
        scrollParallaxListener.addParallaxView(appbar_text, 0.12f);
        scrollParallaxListener.addParallaxView(backBtn, 0.375f);
        multiStickyHeader.setScrollListener(scrollParallaxListener);
        // Only displays taller than SUPPORTED_HEIGHT_SCREEN_SIZE register the two helpers with the
        // sticky header container.
        if(isDeviceSupport) {
            multiStickyHeader.addHeader(hotelTravellerHeaderHelper).addHeader(hotelDetailsHeaderHelper);
        }
    }

    /*
    * Creates Specific Traveller Title Please add name and email
    * */
    private String getTravellerSubHeader() {
        int count = 0;
        String subTitle;
        // A missing traveller gets the generic prompt. Every validator below reads hotelTraveller,
        // so this check has to come first.
        if (null == hotelTraveller) {
            subTitle = "Please add all the details to book";
        } else {
            // Each missing field is appended, with " and" before every field after the first. For
            // example, a traveller missing the name and phone gets "Please add Name and Phone
            // number". With all three missing, count reaches 3 and the generic prompt is used
            // instead.
            subTitle = "Please add";
            if (!validateName()) {
                subTitle += ((count >= 1) ? " and" : "");
                count++;
                subTitle += " Name";
            }
            if (!validateEmail()) {
                subTitle += ((count >= 1) ? " and" : "");
                count++;
                subTitle += " email address";
            }
            if (!validatePhoneNumber()) {
                subTitle += ((count >= 1) ? " and" : "");
                count++;
                subTitle += " Phone number";
            }
            if (count > 2) {
                subTitle = "Please add all the details to book";
            }
        }
        return subTitle;
    }

    /**
     * Loads the rest of the booking context and fills the static views. It restores the store and
     * room rate, derives isPayAtHotelApplicable, resets the retry flag, prepares
     * urlParamsItineraryId, starts the booking policy request, and sets the banner, names, room
     * type, rating and total. Failures are handled so the screen still opens with whatever has
     * been filled.
     */
    private void initActivity() {
        try {

            if (null == hotelStoreData) {
                hotelStoreData = HotelStoreData.getInstance();
            }
            if (null == hotelStoreData.hotelRoomRate) {
                hotelStoreData.hotelRoomRate = HtlPrefCacheManager.instance().getSelectedHotelRoomRate();
            }
            // Pay at hotel applies only when the room rate's getPp() equals the string "1". A null
            // value means it does not apply.
            isPayAtHotelApplicable = null != hotelStoreData.hotelRoomRate.getPp() && hotelStoreData.hotelRoomRate.getPp().equals("1");
            // The screen starts with no pending payment retry. BookHotelResponseHandler sets the
            // flag when a booking must be retried.
            mPreferencesManager.setIsPaymentRetry(false);
            urlParamsItineraryId = new HashMap<String, String>();
            urlParamsItineraryId.put("{itinerary_id}", hotelStoreData.hotelItinerary.getItineraryId());
            // The booking details link is shown and wired only when the intent carries a non-empty
            // cancellationPolicy extra. showBookinDetailsDialog reads that extra again.
            if (getIntent().getExtras() != null && getIntent().getExtras().get("cancellationPolicy") != null) {
                if (getIntent().getExtras().get("cancellationPolicy").toString().length() > 0) {
                    hvb_booking_details.setVisibility(View.VISIBLE);
                    hvb_booking_details.setOnClickListener(this);
                } else {
                    hvb_booking_details.setVisibility(View.GONE);
                }
            } else {
                hvb_booking_details.setVisibility(View.GONE);
            }
            try {
                HashMap<String, String> urlParams = new HashMap<String, String>();
                urlParams.put("{itinerary_id}",
                        hotelStoreData.hotelItinerary.getItineraryId());
                // is_pah carries the itinerary's pay-at-hotel flag as it stands when the screen
                // opens.
                urlParams.put("{is_pah}", String.valueOf(hotelStoreData.hotelItinerary.isPayAtHotelSelected()));
                urlParams.put("{timestamp}",String.valueOf(System.currentTimeMillis()));
                CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
                client.addHeader("Accept","text/html");
                client.get(
                        self,
                        "htl_booking_policy",
                        urlParams,
                        null,
                        new CleartripHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);


                                // The policy's exact level-one heading is replaced by a bold
                                // label. The policy is then handed to the payment layout and saved
                                // in preferences.
                                String ss = response.replace("<h1>Cleartrip hotel booking policy</h1>", "<b>Booking Policy:</b>");
                                booking_policy_data = ss;

                                try {
                                    BookingPolicy bookingPolicy = new BookingPolicy();
                                    bookingPolicy.setBookingPolicy(booking_policy_data);
                                    bookingPolicy.setDomain(mPreferencesManager.getCountryPreference());
                                    bookingPolicy.setProduct(Product.TRAVEL_HOTELS);
                                    cleartripPaymentLayout.setBookingPolicyData(bookingPolicy);

                                    mPreferencesManager.setHotelBookingPolicy(booking_policy_data);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }


                            @Override
                            public void onFailure(Throwable error, String content) {
                                super.onFailure(error, content);
                                booking_policy_data = "";
                            }
                        });
                // Image info is read from the oi entry of the clicked hotel details JSON. If that
                // entry is missing, getString throws and the banner, name and area updates below
                // are skipped.
                HotelOtherInformation resultsHotelDetailsItemDetails = CleartripSerializer
                        .deserialize(new JSONObject(hotelPreferencesManager
                                        .getClickedHotelDetailsResponse())
                                .getString("oi"),
                                HotelOtherInformation.class, getScreenName());
                boolean areImagesAvailable = resultsHotelDetailsItemDetails != null && resultsHotelDetailsItemDetails.getImginfo() != null && resultsHotelDetailsItemDetails.getImginfo().getImg() != null && !resultsHotelDetailsItemDetails.getImginfo().getImg().isEmpty();
                if (areImagesAvailable) {
                    //setting hotel banner image
                    hotelImageList = CleartripHotelUtils.resultsViewOrderedImages(resultsHotelDetailsItemDetails.getImginfo().getImg());
                    // The banner URL is the hotel image base URL followed by getWd() of the first
                    // image after resultsViewOrderedImages has ordered the list.
                    String banner_url = CleartripHotelUtils.getHotelBaseUrl() + hotelImageList.get(0).getWd();
                    try {
                        View overlay = findViewById(R.id.overlay);
                        overlay.setBackgroundColor(0x87000000);
                        overlay.invalidate();
                        CleartripImageLoader.loadImageToCenterCenter(this, banner_url, R.drawable.default_banner, sbfh_header);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
                if (null != hotel.getStaticData().getNm()) {
                    hotelName.setText(hotel.getStaticData().getNm());
                }
                if (null != hotel.getStaticData().getAr()) {
                    hotelArea.setText(hotel.getStaticData().getAr() + ", " + hsc.getLocationObject().getCy());
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
                HashMap<String,String> crashlyticsKeys = new HashMap<>();
                if(null != hsc){
                    crashlyticsKeys.put("sc",hsc.toString());
                }
                if(null != hotelStoreData.hotelItinerary) {
                    crashlyticsKeys.put("itinerary_id",hotelStoreData.hotelItinerary.getItineraryId());
                }
                CleartripUtils.logKeysToCrashlytics(crashlyticsKeys);
            }
            if (hotelStoreData.hotelRoomRate != null) {
                // An empty room name leaves the label blank and calls logErrorLocalyticsEvent.
                if (TextUtils.isEmpty(hotelStoreData.hotelRoomRate.getRm())) {
                    roomType.setText("");
                    logErrorLocalyticsEvent();
                } else {
                    roomType.setText(hotelStoreData.hotelRoomRate.getRm());
                }
                itineraryLayout.setOrientation(LinearLayout.VERTICAL);
                itineraryLayout.addView(CleartripHotelUtils
                        .createHotelItineraryLayout(hotelPreferencesManager,
                                self));
            } else {
                logErrorLocalyticsEvent();
            }

            // getSr() is parsed with Integer.parseInt. A non-numeric value throws, and the outer
            // catch then skips the total line below.
            if (null != hotel.getStaticData().getSr()) {
                startImage.setRating(Integer.parseInt(hotel.getStaticData()
                        .getSr()));
            }
            // isPayAtHotel is still false when onCreate reaches this point, so the first total
            // shown always comes from the regular rate detail.
            if (isPayAtHotel) {
                rateDetail = hotelStoreData.hotelItinerary
                        .getPahRateDetail();
            } else {
                rateDetail = hotelStoreData.hotelItinerary
                        .getRateDetail();
            }
            // Commas are removed from the total before currency formatting, and the room count is
            // appended, giving for example "... for 2 Rooms".
            total_amount_for_total_rooms
                    .setText(CleartripUtils
                            .getFareWithCurrencySymbol(
                                    self,
                                    rateDetail.getTotal().replaceAll(",", ""))
                            + " for " + hsc.getRoom() + ((hsc.getRoom() == 1) ? " Room" : " Rooms"));

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public String getScreenName() {
        return "HotelsVerticalBookFlow";
    }

    /**
     * Records only a successful coupon, as the applied coupon amount. The other arguments are not
     * used here.
     */
    @Override
    public void setInPreferenceMangaer(String amount, String total,
                                       boolean successCoupan, String couponAmount, boolean saveCC) {
        if (successCoupan) {
            mPreferencesManager.setCouponApliedAmount(couponAmount);
        }
    }

    /**
     * The criteria come from hotelPreferencesManager rather than the in-memory store, so they are
     * still available after the store is cleared.
     */
    @Override
    public HotelSearchCriteria getHotelsSearchCriteria() {
        return hotelPreferencesManager.getHotelSearchCriteria();
    }

    /**
     * Builds the PaymentRequestObject and initializes the payment layout with it and the fare
     * entity. The object carries the product, coupon endpoint and itinerary id, saved cards and
     * wallet data when the user manager reports a login, countries and currency preferences, fee
     * values and messages per mode, netbanking banks and third-party wallets. It runs in onCreate
     * and again after a successful login.
     */
    void setUpPaymentModule() {
        fareBreakUp.setOnClickListener(this);
        PaymentRequestObject paymentRequestObject = new PaymentRequestObject();
        paymentRequestObject.setProductType(Product.TRAVEL_HOTELS);
        paymentRequestObject.setCouponUrl("htl_coupon_sp");
        paymentRequestObject.setItineraryId(hotelStoreData.hotelItinerary.getItineraryId());
        if (mUserManager.isUserLoggedIn()) {
            paymentRequestObject.setCards(mUserManager.getCards());
            paymentRequestObject.setUserWalletData(mPreferencesManager.getUserWalletData());
        }
        paymentRequestObject.setCountries(commonStoreData.getAllCountries());
        paymentRequestObject.setCountryPreference(mPreferencesManager.getCountryPreference());
        paymentRequestObject.setIsUpdateConvFeeOnCardChangeEnable(false);
        paymentRequestObject.setSellCurrency(mPreferencesManager.getSellCurrency());
        paymentRequestObject.setCurrencyPreference(mPreferencesManager.getCurrencyPreference());
        // Fee values and their messages are computed for the C, NB, WT and TW modes, each through
        // getTripConvFee, so every mode defaults to "0" when there is no rule for it.
        HashMap<String, String> tripConveFeee = new HashMap<>();
        tripConveFeee.put("C", getTripConvFee("C"));
        tripConveFeee.put("NB", getTripConvFee("NB"));
        tripConveFeee.put("WT", getTripConvFee("WT"));
        tripConveFeee.put("TW", getTripConvFee("TW"));
        paymentRequestObject.setTripConvFee(tripConveFeee);
        boolean isUserLoggedIn =mPreferencesManager.getUserLoggedStatus();
        paymentRequestObject.setUserLoggedStatus(isUserLoggedIn);
        HashMap<String, String> tripConvFeeTxt = new HashMap<>();
        tripConvFeeTxt.put("C", getTripConvFeeMessage("C"));
        tripConvFeeTxt.put("NB", getTripConvFeeMessage("NB"));
        tripConvFeeTxt.put("WT", getTripConvFeeMessage("WT"));
        tripConvFeeTxt.put("TW", getTripConvFeeMessage("TW"));
        paymentRequestObject.setTripConvFeeMessage(tripConvFeeTxt);
        // Stays null when netbanking is off for the current country or the lookup fails, and null
        // is then passed to the payment layout as it is.
        LinkedHashMap<String, String> netbankingBanks = null;
        try {
           netbankingBanks = getNetBankingBanks();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        paymentRequestObject.setNetBankingBanks(netbankingBanks);
        paymentRequestObject.setWalletType(getWalletType());
        // Vertical book flow mode is turned on exactly when the preferences report the user as not
        // logged in.
        cleartripPaymentLayout.setIsVerticalBookFlow(!isUserLoggedIn);
        cleartripPaymentLayout.setCheckSavingsListener(this);
        cleartripPaymentLayout.initialize(paymentRequestObject, this,mHotelPriceEntity);
        // Repeats the isBookingComEnabled check after initialize, so a re-run after login keeps
        // the dedicated payment mode.
        boolean isBookingComEnabled = PropertyUtil.isBookingComEnabled(self) && CleartripHotelUtils.isBookingDotComHotel(hotelStoreData.hotelRoomRate.getRtc());
        if (isBookingComEnabled) {
            cleartripPaymentLayout.togglePaymentType("bookingdotcom");
        }
    }
    public ArrayList<WalletModel> getWalletType() {
        // Returns the itinerary's third-party wallet list as it is.
        return hotelStoreData.hotelItinerary.getThirdPartyWallets();
    }
    /**
     * Maps each netbanking bank's name to its id, in the itinerary's list order. It builds the map
     * only when the list is non-empty and PropertyUtil's netbanking map holds true for the current
     * country, and returns null otherwise. A repeated bank name keeps its last id. A failure
     * returns whatever had been built by then.
     */
    public LinkedHashMap<String,String> getNetBankingBanks() throws JSONException {
        LinkedHashMap<String, String> bankName_Id_Map = null;
        boolean isHotelNetbankingEnable = false;
        try {
            ArrayList<Bank> currentNetBankingBanks = hotelStoreData.hotelItinerary.getNetBankingBanks();
            if (currentNetBankingBanks.size() > 0
                    && PropertyUtil
                    .isNetbankingEnabled(self)
                    .containsKey(
                            PreferencesManager
                                    .instance()
                                    .getCountryPreference())) {
                isHotelNetbankingEnable = PropertyUtil
                        .isNetbankingEnabled(self)
                        .get(PreferencesManager
                                .instance()
                                .getCountryPreference())
                        .booleanValue();
            }
            if (isHotelNetbankingEnable) {
                bankName_Id_Map = new LinkedHashMap<String, String>();
                for (int i = 0; i < currentNetBankingBanks.size(); i++) {
                    bankName_Id_Map.put(currentNetBankingBanks.get(i)
                            .getName(), String.valueOf(currentNetBankingBanks.get(i).getId()));
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return bankName_Id_Map;
    }

    /**
     * Shows the inclusions, the cancellation policy from the intent and the booking policy HTML in
     * a WebView dialog with JavaScript disabled. If the policy request has not finished, the
     * dialog opens without that part.
     */
    public void showBookinDetailsDialog() {
        try {
            WebView webview = new WebView(this);
            final AlertDialog dialog = new AlertDialog.Builder(this,
                    R.style.RateAppDialog)
                    .setTitle(getString(R.string.booking_details_))
                    .setView(webview)
                    .setPositiveButton(getString(R.string.close_),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setCancelable(true).create();
            String d = getIntent().getExtras().getString("cancellationPolicy");
            String data = "<b>Inclusions:</b><br>"
                    + hotelStoreData.hotelRoomRate.getI()
                    + "<br><br><b>Cancellation Policy:</b><br>" + d;
            webview.getSettings().setJavaScriptEnabled(false);
            webview.setBackgroundColor(Color.TRANSPARENT);
            webview.loadData(data + "<br><br>" + booking_policy_data,
                    "text/html", "UTF-8");
            dialog.show();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the three clickable views. The booking details case fires only when initActivity
        // attached the listener.
        switch (v.getId()) {
            case R.id.fareBreakUp: {
                showFareBreakUpDialog();
                break;
            }
            case R.id.backBtn: {
                checkPaymentRetryAndFinish();
                break;
            }
            case R.id.hvb_booking_details: {
                showBookinDetailsDialog();
                break;
            }
        }
    }

    /**
     * When a payment retry is pending, resets the payment details. Unless StoreData reports the
     * retry dialog as already shown, it then switches the payment layout to its retry view and
     * shows the retry dialog.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mPreferencesManager.getIsPaymentRetry()) {
                StoreData storeData = StoreData.getInstance();
                commonStoreData.paymentDetails = new PaymentDetails();
                if (!storeData.isPaymentRetryDialogDisplayed) {

                    try {
                        cleartripPaymentLayout.setPaymentRetryView();
                        boolean isRetry = true;
                        // A stored third-party wallet error message is shown once in the retry
                        // dialog and then cleared, so the next resume shows the plain dialog.
                        if (TextUtils.isEmpty(mPreferencesManager.getThirdPartyWalletErrorMessage())) {
                            CleartripUtils.showPaymentRetryDialog(self, isRetry);
                        } else {
                            CleartripUtils.showPaymentRetryDialog(self, mPreferencesManager.getThirdPartyWalletErrorMessage(), isRetry);
                            mPreferencesManager.setThirdPartyWalletErrorMessage("");
                        }
                    } catch (Exception e) {
                        CleartripUtils.showPaymentRetryDialog(self, true);
                        CleartripUtils.handleException(e);
                    }

                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the shared wallet handler first, before the request-specific
        // handling below.
        CleartripUtils.CommonPayMentHandlerForWallets(requestCode,resultCode,data,self,Product.TRAVEL_HOTELS);
        if (null != data) {
            HashMap<String, String> map = new HashMap<String, String>();
            // 111 is the bank pick of the payment layout.
            if (requestCode == NETBANK_PICK) {
                String bankName = (String) data.getExtras().get("bank_name");
                String bankId = (String) data.getExtras().get("bank_id");
                cleartripPaymentLayout.setIssuingBank(bankName, bankId);
            } else if (requestCode == 100) {
                String errorMessage = data.getStringExtra("status");
                if (null == errorMessage || !errorMessage.equalsIgnoreCase("success")) {
                    map.put("payment_retry", "true");
                    cleartripPaymentLayout.setPaymentRetryView();
                    CleartripUtils.showPaymentRetryDialog(self, true);
                } else {
                    PaymentResponseModel paymentResponseModel = ThirdPartyWalletUtils.getPaymentResponseModel(data);
                    String json = CleartripSerializer.serialize(paymentResponseModel, PaymentResponseModel.class, "onActivityResult", getScreenName());

                    Intent i = new Intent(this, PaymentInterstitial.class);
                    i.putExtra("PaymentParams", json);
                    i.putExtra("product", Product.TRAVEL_HOTELS);
                    startActivity(i);
                    map.put("txn_ref", data.getStringExtra("paymentTxnRef"));
                    map.put("statuscode", data.getStringExtra("responseCode"));
                    map.put("product_type", "hotels");

                }
                try {
                    map.put("statusmessage", data.getStringExtra("status"));

                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            }


        }
        // A login result is handled even without data. On RESULT_OK the payment module is rebuilt
        // with the logged-in user's cards and wallet, and the traveller details are refreshed.
        if (requestCode == VERTICAL_BOOKFLOW_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                setUpPaymentModule();
                travellerLayout.refreshSingleTravellerData();
            }
        }
    }

    /**
     * Receives a payment submitted from the payment layout. With a connection it starts both
     * confirmation traces, keeps the PaymentObject and calls triggerPrePayment. Without one it
     * offers a retry, which calls this method again only if the object and its payment mode are
     * present.
     */
    @Override
    public void makePayment(PaymentObject paymentObject) {
        if (CleartripUtils.CheckInternetConnection(self)) {
            startTrace(LocalyticsConstants.HTL_CONFIRMATION.getEventName());
            startTrace(LocalyticsConstants.HTL_CONFIRMATION_FAILED.getEventName());
            paymentObjectReceived = paymentObject;
            triggerPrePayment();

        } else {
            CleartripDeviceUtils.showNoInternetDialog(this, true, getString(R.string.try_again), new IStatusListener() {
                @Override
                public void okListener() {
                    if (paymentObject != null && paymentObject.getPaymentMode() != null)
                        makePayment(paymentObject);
                }

                @Override
                public void cancelListener() {
                    //Do nothing


                }
            });
        }
    }

    /**
     * Last PaymentObject received. triggerPrePayment, fillPaymentParams and
     * sendEventForConvenienceFee all read it, so makePayment must set it before they run.
     */
    PaymentObject paymentObjectReceived;

    /**
     * Posts htl_payment for the itinerary once the traveller is valid and the device is online.
     * Parameters start from fillPaymentParams, then the coupon, the isBookingComEnabled card
     * overrides, the part pay flags and the traveller fields are added in that order, so later
     * puts win. Without a connection a retry dialog calls this method again.
     */
    public void triggerPrePayment() {
        if (CleartripUtils.CheckInternetConnection(self)) {

            if (setValidTraveller()) {
                CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.initiating_payment_));
                HashMap<String, String> requestParams = fillPaymentParams(paymentObjectReceived);
                String couponCode = paymentObjectReceived.getCouponCode();
                String selectedPaymentMode = paymentObjectReceived.getPaymentMode();
                // An empty coupon code removes any coupon key left in the map, so no stale code is
                // sent.
                if (!TextUtils.isEmpty(couponCode)) {
                    requestParams.put("coupon", couponCode);
                } else {
                    requestParams.remove("coupon");
                }
                mPreferencesManager.setIsPaymentRetry(false);
                // Records whether this payment is netbanking in preferences before the request
                // goes out.
                if (selectedPaymentMode.equalsIgnoreCase("NB")) {
                    mPreferencesManager.setIsPaymentNetbanking(true);
                } else {
                    mPreferencesManager.setIsPaymentNetbanking(false);
                }
                if (CleartripHotelUtils.isBookingDotComHotel(hotelStoreData.hotelRoomRate.getRtc()) && PropertyUtil.isBookingComEnabled(self)) {
                    //booking.com
                    requestParams.put("original_payment_mode", "C");
                    requestParams.put("payment_mode", "C");
                    requestParams.put("card_type", "2");
                    requestParams.put("callPrepayment", "Y");
                    requestParams.put("store_card", "false");

                }
                // Part pay sends partpay true and forces store_card false, as the
                // isBookingComEnabled overrides do.
                if (hotelPartPayPreference.isThisHotelPartPayable() && hotelPartPayPreference.isPartPayableSelectedForPayment()) {
                    requestParams.put("partpay", "true");
                    requestParams.put("store_card", "false");
                }
                boolean isstoreCardChecked;
                // Read after the overrides above, so part pay and isBookingComEnabled payments
                // always report the card as not stored.
                if (null != requestParams.get("store_card")) {
                    isstoreCardChecked = requestParams.get("store_card").equals("true") ? true : false;
                } else {
                    isstoreCardChecked = false;
                }
                // hotelTraveller was just refreshed by the setValidTraveller call that passed
                // above, so its details belong to the current first traveller.
                addTravellerRequestParams(requestParams);
                mPreferencesManager.setUserNameLogin(hotelTraveller.getMailId());
                try {
                    AnalyticsUtils.updateEmailToCleverTapUnsigned(this);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                setInPreferenceMangaer(paymentObjectReceived.getItineraryTotalPrice(), String.valueOf(mHotelPriceEntity.getTotalPrice()), isCouponSuccess, String.valueOf(mHotelPriceEntity.getTotalPrice()), isstoreCardChecked);
                LogUtils.triggerStartCheckoutEvent("travel",
                        "hotels");
                mHotelAsyncHttpClient.post(this, "htl_payment", urlParamsItineraryId,
                        requestParams, new CleartripHttpResponseHandler() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onSuccess(String content) {
                                CleartripUtils.hideProgressDialog(self);
                                // The payment mode passed on was captured before the request, so a
                                // later change in the payment layout does not affect this
                                // response.
                                checkSuccessAndSendResponseToWebView(content, selectedPaymentMode);
                            }

                            @SuppressWarnings("deprecation")
                            @Override
                            public void onFailure(Throwable error, String content) {
                                // Logs an itinerary failure, then shows a no-internet dialog when
                                // offline or the services-unavailable notification otherwise.
                                super.onFailure(error, content);
                                CleartripLocalyticsUtils.addHotelFailureEventsToLocalytics(self,
                                        hotelPreferencesManager,
                                        "itinerary_failed",
                                        CleartripLocalyticsUtils.ITINERARYSTAUTS.HOTELS_PRE_PAYMENT);
                                CleartripUtils.hideProgressDialog(self);
                                if (!CleartripUtils
                                        .CheckInternetConnection(self)) {
                                    CleartripDeviceUtils.showNoInternetDialog(self, true, getString(R.string.close_), new IStatusListener() {
                                        @Override
                                        public void okListener() {
                                            //not doing anything
                                        }

                                        @Override
                                        public void cancelListener() {
                                            //on cancel not doing anything
                                        }
                                    });
                                } else {
                                    //Code to Display Dialog for Global Error Code
                                    Intent i = new Intent(self,
                                            NotificationActivity.class);
                                    i.putExtra("notifications",
                                            NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
                                    i.putExtra("isHotel", "true");
                                    self.startActivity(i);
                                }
                            }
                        });
            } else {
                //display message to add all the fields
                try {
                    // The traveller header vibrates when it is on screen. Otherwise the traveller
                    // layout is brought into view by requesting focus from its parent.
                    if (hotelTravellerHeaderHelper.getHeaderVisibility()) {
                        hotelTravellerHeader.vibrate();
                    } else {
                        travellerLayout.getParent().requestChildFocus(travellerLayout, travellerLayout);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        } else {


            CleartripDeviceUtils.showNoInternetDialog(self, true, getString(R.string.try_again), new IStatusListener() {
                @Override
                public void okListener() {
                    triggerPrePayment();
                }

                @Override
                public void cancelListener() {
                    //do nothing
                }
            });
        }
    }

    /**
     * Copies the validated traveller into hotelStoreData.hotelFinalTraveller and saves the mobile
     * number. It then adds the name, special request, username, traveller info, user id and mobile
     * contact to the given map. Callers must run setValidTraveller first so hotelTraveller is
     * current.
     */
    public void addTravellerRequestParams(HashMap<String, String> requestParams) {
        hotelStoreData.hotelFinalTraveller.setFirstName(hotelTraveller.getFirstName());
        hotelStoreData.hotelFinalTraveller.setLastName(hotelTraveller.getLastName());
        hotelStoreData.hotelFinalTraveller.setTitle(hotelTraveller.getTitle());
        hotelStoreData.hotelFinalTraveller.setMobile(hotelTraveller.getPhoneNum());
        mPreferencesManager.setUserEnteredMobileNumber(hotelTraveller.getPhoneNum());
        hotelStoreData.hotelFinalTraveller.setEmail(hotelTraveller.getMailId());
        requestParams.put("title", hotelStoreData.hotelFinalTraveller.getTitle());
        requestParams.put("firstName",
                hotelStoreData.hotelFinalTraveller.getFirstName());
        requestParams.put("lastName",
                hotelStoreData.hotelFinalTraveller.getLastName());
        if (hotelStoreData.hotelFinalTraveller.getSplRequest() != null) {
            requestParams.put("specialRequest",
                    hotelStoreData.hotelFinalTraveller.getSplRequest());
        } else {
            requestParams.put("specialRequest", "");
        }
        // Guests also get isRegistered no. The username is the traveller's email in both cases.
        if (!mPreferencesManager.getUserLoggedStatus()) {
            requestParams.put("isRegistered", "no");
            requestParams.put("username", hotelTraveller.getMailId());
        } else {
            requestParams.put("username", hotelTraveller.getMailId());
        }
        requestParams.put("travellerInfo",
                CleartripUtils
                        .SendUserIdParametertsCtEmp(hotelStoreData.hotelFinalTraveller.getFirstName(),
                                hotelStoreData.hotelFinalTraveller.getLastName(), mUserManager));
        requestParams.put("userid", hotelTraveller.getId());
        requestParams.put("contactType1", "mobile");
        requestParams.put("contact1", hotelTraveller.getPhoneNum());
        // isPah is added only while pay at hotel is selected; otherwise the key is simply absent.
        if (isPayAtHotel) {
            requestParams.put("isPah", "true");
        }
    }

    /**
     * Starts from the PaymentObject's request map, adds product HOTEL and the special request, and
     * blanks ShipAddress2 for a new card. It records the payment mode, card type or bank in
     * commonStoreData.paymentDetails and sends the payment-continue analytics event. A failure
     * only cuts the analytics short: the map is still returned and the fee event is still sent.
     */
    private HashMap<String, String> fillPaymentParams(
            PaymentObject paymentObject) {
        HashMap<String, String> fillPaymentParams = paymentObject.getRequestParams();
        try {
            if (paymentObject.getPaymentMode().equalsIgnoreCase("C") && !paymentObject.isStoredCard()) {
                fillPaymentParams.put("ShipAddress2", "");
            }
            fillPaymentParams.put("product","HOTEL");
            if (hotelStoreData.hotelFinalTraveller.getSplRequest() != null) {
                fillPaymentParams.put("specialRequest",
                        hotelStoreData.hotelFinalTraveller.getSplRequest());
            } else {
                fillPaymentParams.put("specialRequest", "");
            }
            HashMap<String, Object> props = LogUtils.getHotelData(
                    getHotelsSearchCriteria(),
                    LogUtils.HotelLevel.AFTER_DETAILS);
            // With the wallet checked, wallet_payment is full for WT mode and partial for any
            // other mode.
            if (paymentObject.isClearTripWalletChecked()) {
                props.put("ctw", "y");
                if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")) {
                    props.put("wallet_payment", "full");
                } else {
                    props.put("wallet_payment", "partial");
                }
            } else {
                props.put("ctw", "n");
            }
            props.put("nbn", "na");
            if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {
                if (paymentObject.isStoredCard()) {
                    props.put("pt", "credit_card");
                } else {
                    // For a new card, the card_type string selects one of four pt values. Any
                    // other card_type leaves pt unset.
                    if (fillPaymentParams.get("card_type").equalsIgnoreCase("1")) {
                        props.put("pt", "vc");
                    } else if (fillPaymentParams.get("card_type").equalsIgnoreCase("2")) {
                        props.put("pt", "mc");
                    } else if (fillPaymentParams.get("card_type").equalsIgnoreCase("3")) {
                        props.put("pt", "ax");
                    } else if (fillPaymentParams.get("card_type").equalsIgnoreCase("5")) {
                        props.put("pt", "ms");
                    }
                }
                commonStoreData.paymentDetails.setPaymentMode("credit_card");
                commonStoreData.paymentDetails.setCardType(fillPaymentParams.get("card_type"));
            } else if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {
                props.put("nbn",
                        paymentObject.getIssuingBank());
                props.put("pt", "nb");
                commonStoreData.paymentDetails.setPaymentMode("netbanking");
                commonStoreData.paymentDetails.setBankName(paymentObject.getIssuingBank());
            } else if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")) {
                props.put("pt", "cw");
                commonStoreData.paymentDetails.setPaymentMode("wallet");
            }else if (paymentObject.getPaymentMode().equalsIgnoreCase("TW")) {
                // For TW the pt attribute and the recorded wallet both come from the wallet model
                // stored in preferences.
                props.put("pt", mPreferencesManager.getWalletModel().getValue());
                commonStoreData.paymentDetails.setPaymentMode("third_party_wallet");
                commonStoreData.paymentDetails.setThirdPartyWallet(mPreferencesManager.getWalletModel().getValue());

            }
            // cpna is the coupon code, or n when no code was entered.
            props.put("cpna",
                    (TextUtils.isEmpty(paymentObjectReceived.getCouponCode())) ? "n" : paymentObjectReceived.getCouponCode());
            props.put("cpns", mHotelPriceEntity.getCouponDiscount());
            try {
                if (!TextUtils.isEmpty(mPreferencesManager.getUserMobileNumber().toString())) {
                    props.put("cp", mPreferencesManager
                            .getUserMobileNumber().toString());
                }
                if (!TextUtils.isEmpty(mPreferencesManager.getUserNameLogin())) {
                    props.put("ce", mPreferencesManager
                            .getUserNameLogin().toString());
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            props.put("bvo", mHotelPriceEntity.getTotalPrice());
            if(isPayAtHotelApplicable) {
                props.put("pah","t");
            }else {
                props.put("pah", "f");
            }

            if(null != hotelStoreData.hotelItinerary && hotelStoreData.hotelItinerary.isPahcc()) {
                props.put("pahCC", "t");
            }else{
                props.put("pahCC", "f");
            }

            if (PropertyUtil.isHotelVtsImagesEnabled(self) && hotelStoreData.selectedHotel != null && hotel.getStaticData() != null && ("Y").equalsIgnoreCase(hotel.getStaticData().getVts())) {
                props.put("hotelType", "360");
            }
            addEventsToLogs(LocalyticsConstants.HOTEL_PAYMENT_CONTINUE, props, appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        sendEventForConvenienceFee();
        return fillPaymentParams;
    }

    /**
     * Sends the fee-viewed analytics event. It carries the itinerary id, coupon, contact details,
     * and the tax, conv fee, total, coupon service tax, booking fee and base price from
     * mHotelPriceEntity. A failure only drops the event.
     */
    private void sendEventForConvenienceFee() {
        try {
            HashMap<String, Object> confrimationLocalyticsData = new HashMap<>();
            confrimationLocalyticsData.put("itn", hotelStoreData.hotelItinerary.getItineraryId());
            confrimationLocalyticsData.put("cpna", (TextUtils.isEmpty(paymentObjectReceived.getCouponCode())) ? "n" : paymentObjectReceived.getCouponCode());
            confrimationLocalyticsData.put("cpns", mHotelPriceEntity.getCouponDiscount());
            try {
                if (!TextUtils.isEmpty(mPreferencesManager.getUserMobileNumber())) {
                    confrimationLocalyticsData.put("cp", mPreferencesManager
                            .getUserMobileNumber().toString());
                }
                if (!TextUtils.isEmpty(mPreferencesManager.getUserNameLogin())) {
                    confrimationLocalyticsData.put("ce", mPreferencesManager
                            .getUserNameLogin().toString());
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            confrimationLocalyticsData.put("tax", mHotelPriceEntity.getTax());
            confrimationLocalyticsData.put("cfee", mHotelPriceEntity.getConvFee());
            confrimationLocalyticsData.put("total", mHotelPriceEntity.getTotalPrice());
            confrimationLocalyticsData.put("cstax", mHotelPriceEntity.getCouponServiceTax());
            confrimationLocalyticsData.put("bfee", mHotelPriceEntity.getBookingFee());
            confrimationLocalyticsData.put("bp", mHotelPriceEntity.getBasePrice());

            addEventsToLogs(LocalyticsConstants.HOTEL_CONVENIANCE_FEE_VIEWED, confrimationLocalyticsData, appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Sets hotelTraveller to the first traveller in the layout and returns whether that traveller
     * passes validation. With a null or empty list it returns false and leaves hotelTraveller
     * unchanged.
     */
    private boolean setValidTraveller() {
        boolean validTraveller = false;
        ArrayList<HotelTraveller> travellerList = getTravellerDetails();
        if (null != travellerList && travellerList.size() > 0) {
            hotelTraveller = travellerList.get(0);
            validTraveller = validateTravellerDetails();
        }
        return validTraveller;
    }

    private ArrayList<HotelTraveller> getTravellerDetails() {
        return travellerLayout.getHotelTravellerList();
    }

    /**
     * Checks the email, then the phone, then the name, and stops at the first failure. A valid
     * email is also passed to LogUtils.updateEmailAddress as a side effect.
     */
    public boolean validateTravellerDetails() {
        boolean isValidTraveller = false;
        if (validateEmail()) {
            if (validatePhoneNumber()) {
                if (validateName()) {
                    isValidTraveller = true;
                }
            }
        }
        return isValidTraveller;
    }

    public boolean validateEmail() {
        boolean bRet = false;
        EmailValidator emailValidator = new EmailValidator();
        if (!TextUtils.isEmpty(hotelTraveller.getMailId())
                && emailValidator.validate(hotelTraveller.getMailId())) {
            bRet = true;
            LogUtils.updateEmailAddress(this, hotelTraveller.getMailId());
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Only checks that the phone is non-empty. The ten-character rule applies only in
     * phoneNumberUpdated for the OTP flow.
     */
    public boolean validatePhoneNumber() {
        boolean bRet = false;
        if (!TextUtils.isEmpty(hotelTraveller.getPhoneNum())) {
            bRet = true;
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Only the first name is required; the last name is not checked.
     */
    public boolean validateName() {
        boolean bRet = false;
        if (!TextUtils.isEmpty(hotelTraveller.getFirstName())) {
            bRet = true;
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Handles the htl_payment response for card, netbanking and wallet payments. A non-blank error
     * message is shown with a two-second error animation. Otherwise the trip id is stored, and the
     * response goes to the third-party wallet call for TW responses containing success, or to
     * PaymentInterstitial for everything else.
     */
    @SuppressWarnings("deprecation")
    private void checkSuccessAndSendResponseToWebView(String content, String paymentMode) {
        String errorMsg = CleartripUtils.checkErrorMsgInFailure(self,
                content);
        if (errorMsg.trim().length() > 0) {
            // Logs a hotel-not-available failure in addition to showing the error.
            if (content.contains("HOTEL_NOT_AVAILABLE")) {
                CleartripLocalyticsUtils
                        .addHotelFailureEventsToLocalytics(self,
                                hotelPreferencesManager,
                                "HOTEL_NOT_AVAILABLE",
                                CleartripLocalyticsUtils.ITINERARYSTAUTS.HOTELS_PRE_PAYMENT);
            }
            // For coupon errors, the message comes from the first entry of
            // failure.failureJson.details. details is read with getString and parsed again as a
            // JSON array. Any missing piece leaves the message empty.
            if (errorMsg.startsWith(getString(R.string.sorry_the_coupon_code_you_entered_didn_t_work_))) {
                String errorMessage = "";
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.has("failure")) {
                        JSONObject failure = json.getJSONObject("failure");
                        if (failure.has("failureJson")) {
                            JSONObject failureJson = failure
                                    .getJSONObject("failureJson");
                            if (failureJson.has("details")) {
                                JSONArray arr = new JSONArray(
                                        failureJson.getString("details"));
                                if (arr.length() >= 1) {
                                    errorMessage = arr.getJSONObject(0)
                                            .getString("message");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    CleartripUtils.handleException(e);
                }
                // The only place this class assigns savings. From here on, buildFareLayout counts
                // the coupon service tax and may show the cashback row.
                savings = new CoupanSavings();
                CleartripUtils.errorAnimation(self, errorMessage, 2000);
            } else {
                CleartripUtils.errorAnimation(self, errorMsg, 2000);
            }
        } else {
            CleartripUtils.setTripId(content, mPreferencesManager);
            if(content.contains("success") && paymentMode.equalsIgnoreCase("TW")){
                ThirdPartyWalletUtils.thirdPartyWalletPayCall(self,content,mPreferencesManager, Product.TRAVEL_HOTELS);

            } else {
                Intent i = new Intent(this, PaymentInterstitial.class);
                // A response containing book has its form action pointed at the htl_book URL for
                // this itinerary, with empty redirection params, before it is re-serialized and
                // passed on.
                if (content.contains("book")) {
                    HotelBookResponse hotelBookResponse = CleartripSerializer.deserialize(content, HotelBookResponse.class, getScreenName());
                    String url = CleartripUtils.buildUrl("htl_book", self);
                    url = url.replace("{itinerary_id}", hotelStoreData.hotelItinerary.getItineraryId());
                    hotelBookResponse.getSuccess().setFormAction(url);
                    hotelBookResponse.getSuccess().setRedirectionParams(new RedirectionParams());
                    content = CleartripSerializer.serialize(hotelBookResponse, new TypeToken<HotelBookResponse>() {
                    }.getType(), "checkSuccessAndSendResponseToWebView", getScreenName());
                }
                i.putExtra("PaymentParams", content);
                i.putExtra("product", Product.TRAVEL_HOTELS);
                startActivity(i);
            }
        }
    }

    private void logErrorLocalyticsEvent() {
        try {
            HashMap<String, String> errorAttributes = new HashMap<String, String>();
            errorAttributes.put("search_criteria",
                    hsc.toString() + "_"
                            + hotel.getStaticData().getNm() + "_"
                            + hotel.getStaticData().getAr() + "_"
                            + hsc.getLocationObject().getCy());

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Books pay at hotel without the payment layout; onSubmitClick from the OTP layout starts it.
     * With a valid traveller it posts htl_payment with getConfirmationParams plus the traveller
     * fields, and on success checkForSuccessAndCallBookHotel decides whether to book. An invalid
     * traveller makes the header vibrate, or scrolls to it.
     */
    private void sendPayAtHotelConfirmationRequest() {
        if (setValidTraveller()) {
            CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.booking_your_hotel));
            HashMap<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("{itinerary_id}",
                    hotelStoreData.hotelItinerary.getItineraryId());
            mPreferencesManager.setUserNameLogin(hotelTraveller.getMailId());
            try {
                AnalyticsUtils.updateEmailToCleverTapUnsigned(this);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            HashMap<String, String> confirmationParams = getConfirmationParams();
            addTravellerRequestParams(confirmationParams);
            mHotelAsyncHttpClient.post(self, "htl_payment", urlParams,
                    confirmationParams, new CleartripHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            try {
                                checkForSuccessAndCallBookHotel(content);
                            } catch (Exception e) {
                                // If the booking step throws, the progress dialog is hidden here,
                                // because no other handler would hide it.
                                CleartripUtils.handleException(e);
                                CleartripUtils.hideProgressDialog(self);
                            }
                        }

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            CleartripUtils.hideProgressDialog(self);
                            // The services-unavailable screen opens only when
                            // checkGlobalInternetConnection returns false.
                            if (!checkGlobalInternetConnection()) {
                                // Code to Display Dialog for Global Error Code
                                Intent i = new Intent(self,
                                        NotificationActivity.class);
                                i.putExtra("notifications",
                                        NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
                                i.putExtra("isHotel", "true");
                                self.startActivity(i);
                            }
                        }
                    });
        } else {
            try {
                if (hotelTravellerHeaderHelper.getHeaderVisibility()) {
                    hotelTravellerHeader.vibrate();
                } else {
                    multiStickyHeader.scrollToHeader(hotelTravellerHeaderHelper);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Fixed parameters for the pay-at-hotel prepayment call: payment_mode PP with prepayment and
     * no stored card. For isBookingComEnabled hotels payment_mode becomes C with card_type 2.
     * partpay true is added only when the hotel is part payable and part pay is selected.
     */
    private HashMap<String, String> getConfirmationParams() {
        HashMap<String, String> confirmationParams = new HashMap<String, String>();
        confirmationParams.put("mobileApp", "true");
        confirmationParams.put("responseType", "json");
        confirmationParams.put("product", "HOTEL");
        confirmationParams.put("insurance", "false");
        confirmationParams.put("payment_mode", "PP");
        confirmationParams.put("callPrepayment", "Y");
        confirmationParams.put("store_card", "false");
        confirmationParams.put("mobileNum",
                hotelStoreData.hotelFinalTraveller.getMobile());
        boolean isBookingComEnabled = CleartripHotelUtils.isBookingDotComHotel(hotelStoreData.hotelRoomRate.getRtc()) && PropertyUtil.isBookingComEnabled(self);
        if (isBookingComEnabled) {
            confirmationParams.put("original_payment_mode", "C");
            confirmationParams.put("payment_mode", "C");
            confirmationParams.put("card_type", "2");
            confirmationParams.put("callPrepayment", "Y");
            confirmationParams.put("store_card", "false");

        }
        if (hotelPartPayPreference.isThisHotelPartPayable() && hotelPartPayPreference.isPartPayableSelectedForPayment()) {
            confirmationParams.put("partpay", "true");
            confirmationParams.put("store_card", "false");
        }
        if (hotelStoreData.hotelFinalTraveller.getSplRequest() != null) {
            confirmationParams.put("specialRequest",
                    hotelStoreData.hotelFinalTraveller.getSplRequest());
        } else {
            confirmationParams.put("specialRequest", "");
        }
        return confirmationParams;
    }

    /**
     * An error hides the progress dialog and animates the message. A response containing book
     * posts htl_book and leaves the dialog up for BookHotelResponseHandler to hide. Anything else
     * just hides the dialog.
     */
    private void checkForSuccessAndCallBookHotel(String content) {
        String errorMsg = CleartripUtils.checkErrorMsgInFailure(self,
                content);
        if (errorMsg.trim().length() > 0) {
            CleartripUtils.hideProgressDialog(self);
            CleartripUtils.errorAnimation(self, errorMsg, 2000);
        } else if (content.contains("book")) {
            HashMap<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("{itinerary_id}",
                    hotelStoreData.hotelItinerary.getItineraryId());
            mHotelAsyncHttpClient.post(self, "htl_book", urlParams, null,
                    new BookHotelResponseHandler());
        } else {
            CleartripUtils.hideProgressDialog(self);
        }

    }

    /**
     * Handles the htl_book response. With an error message, the response text is checked for
     * status words in a fixed order and the first match wins. Without an error, a response
     * containing tripId clears the applied coupon and starts the trip confirmation.
     */
    @HanselInclude
    class BookHotelResponseHandler extends CleartripHttpResponseHandler {

        @SuppressWarnings("deprecation")
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CleartripUtils.hideProgressDialog(self);
            String errorMsg = CleartripUtils.checkErrorMsgInFailure(self,
                    content);
            if (errorMsg.length() > 0) {
                // PAYMENT_RETRY or PAYMENT_PROCESSING sets the shared retry flag, shows a toast
                // and closes this screen. The next three words each open their own notification,
                // and any other error counts as a failed booking.
                if (content.contains("PAYMENT_RETRY") ||content.contains("PAYMENT_PROCESSING")) {
                    getmPreferencesManager().setIsPaymentRetry(true);
                    CleartripUtils.showToastInCenter(self, "Payment failed, please try again");
                    HotelsVBFActivity.this.finish();
                } else if (content.contains("PAYMENT_GIVEN_UP")) {
                    Intent i = new Intent(self,
                            NotificationActivity.class);
                    i.putExtra("notifications",
                            NotificationActivity.Notification.HOTEL_PAYMENT_GIVEN_UP);
                    startActivity(i);
                } else if (content.contains("BOOK_FAILED")) {
                    Intent i = new Intent(self,
                            NotificationActivity.class);
                    i.putExtra("notifications",
                            NotificationActivity.Notification.HOTEL_BOOK_FAILED);
                    startActivity(i);
                } else if (content.contains("HOTEL_NOT_AVAILABLE")) {
                    Intent i = new Intent(self,
                            NotificationActivity.class);
                    i.putExtra("notifications",
                            NotificationActivity.Notification.HOTEL_NOT_AVAILABLE);
                    startActivity(i);
                } else if (content.contains("PREPAYMENT_FAILED")) {
                    Intent i = new Intent(self,
                            NotificationActivity.class);
                    i.putExtra("notifications",
                            NotificationActivity.Notification.HOTEL_PREPAYMENT_FAILED);
                    startActivity(i);
                } else {
                    Intent i = new Intent(self,
                            NotificationActivity.class);
                    i.putExtra("notifications",
                            NotificationActivity.Notification.HOTEL_BOOK_FAILED);
                    startActivity(i);
                }
            } else if (content.contains("tripId")) {
                PreferencesManager.instance().setAppliedCouponCode("");
                CleartripPaymentUtils.callTripConfirmation(self,
                        content, Product.TRAVEL_HOTELS);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            CleartripUtils.hideProgressDialog(self);
            checkGlobalInternetConnection();
        }
    }

    @Override
    public String onSendOtpClick() {
        // Supplies the phone number for sending the OTP only when the traveller is valid.
        // Otherwise the traveller header vibrates and null is returned.
        if (setValidTraveller()) {
            return hotelTraveller.getPhoneNum();
        } else {
            hotelTravellerHeader.vibrate();
            return null;
        }

    }

    @Override
    public void onSubmitClick() {
        // OTP submission leads straight into the pay-at-hotel booking request.
        sendPayAtHotelConfirmationRequest();
    }

    @Override
    public String getEmailOnClick() {
        // Same rule as onSendOtpClick, but returns the traveller's email.
        if (setValidTraveller()) {
            return hotelTraveller.getMailId();
        } else {
            hotelTravellerHeader.vibrate();
            return null;
        }
    }

    @Override
    public void onStart() {
        // Re-resolves the selected hotel on every start, with the same store-then-cache fallback
        // as onCreate, so a store emptied while the screen was stopped is refilled.
        super.onStart();
        hotel = hotelStoreData.selectedHotel;
        if (null == hotel) {
            hotel = HtlPrefCacheManager.instance().getSelectedHotel();
            hotelStoreData.selectedHotel = HtlPrefCacheManager.instance().getSelectedHotel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Keeps the OTP layout in step with the traveller's phone. In the INIT state, a ten-character
     * number is shown as already verified when auto verification is on and the number is in the
     * saved verified list; otherwise it is set as the number to verify. Once the layout has left
     * INIT, a different number resets it. For example, changing 9876543210 to 9876543211 after
     * that rolls it back.
     */
    @Override
    public void phoneNumberUpdated(String phnNum) {
        if (otpLayout.state == OtpLayout.OTP_STATUS.INIT && !TextUtils.isEmpty(phnNum) && phnNum.length() == 10) {
            if (PropertyUtil.isMobileAutoVerificationEnabled(self)) {
                //call a verified check from preferences manager
                List<String> verifiedPhoneNumbers = HotelsPreferenceManager.instance(self).getVerifiedPhoneNumbers();
                if (verifiedPhoneNumbers != null && verifiedPhoneNumbers.contains(phnNum)) {

                    otpLayout.showVerifcationSucessUI(phnNum);
                } else {
                    otpLayout.setPhnNum(phnNum);
                }
            } else {
                otpLayout.setPhnNum(phnNum);
            }
        } else if (otpLayout.state != OtpLayout.OTP_STATUS.INIT) {
            // Only a number that differs, ignoring case, from the one the OTP layout holds resets
            // the state. Re-entering the same number keeps the progress so far.
            if (null != otpLayout && null != otpLayout.getPhnNum() && !otpLayout.getPhnNum().equalsIgnoreCase(phnNum)) {
                otpLayout.state = OtpLayout.OTP_STATUS.INIT;
                otpLayout.rollBackToInitView();
            }
        }

    }

    /*
    *  Returns true if the device is tall enough for the collapsing headers
    * */
    private boolean checkWhetherDeviceSupportOrNot() {
        // For example, a display 1920 pixels tall is supported and one 800 pixels tall is not.
        boolean isSupported = false;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        if (displaymetrics.heightPixels > SUPPORTED_HEIGHT_SCREEN_SIZE) {
            isSupported = true;
        }
        return isSupported;
    }


    /**
     * Returns the itinerary's top-level rate rule message with <CONV_FEE> replaced by the
     * currency-formatted fee for the given payment mode. It returns an empty string when there is
     * no rule or message.
     */
    public String getTripConvFeeMessage(String paymentMode) {
        String tripConvFeeMsg = "";
        TopLevelRateRules topLevelRateRule = null;
        try {
            HotelsPreferenceManager preferenceManager = HotelsPreferenceManager.instance(self);


            if (preferenceManager != null && preferenceManager.getItineraryResponse() != null && preferenceManager.getItineraryResponse().getTopLevelRateRule() != null) {
                String s = preferenceManager.getItineraryResponse().getTopLevelRateRule();
                topLevelRateRule = CleartripSerializer.deserialize(s, TopLevelRateRules.class, "");
                tripConvFeeMsg = topLevelRateRule.getMessage();
                if (!TextUtils.isEmpty(tripConvFeeMsg)) {
                    tripConvFeeMsg = tripConvFeeMsg.replace("<CONV_FEE>", CleartripUtils
                            .getFareWithCurrencySymbol(self, getTripConvFee(paymentMode)));
                }
            }
        } catch (Exception e) {
            if (topLevelRateRule != null) {
                Crashlytics.log(Log.ERROR, "pay", topLevelRateRule.getMessage());
            }
            CleartripUtils.handleException(e);
        }
        return tripConvFeeMsg;
    }

    /**
     * Reads the hotelPaymentOptionsObject key from Firebase Remote Config and deserializes it. An
     * empty value or any failure returns null, which leaves setUpPaymentoptions with no options.
     */
    public HotelPaymentOptionsObject fetchFirebaseHotelPaymentOptionsObject () {
        try {
            String json = FirebaseRemoteConfig.getInstance().getString("hotelPaymentOptionsObject");
            if (json != null && json.length() > 0) {
                return CleartripSerializer.deserialize(json, HotelPaymentOptionsObject.class, "hotelPaymentOptionsObjectContent");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return null;
    }

    /**
     * Returns the fee string for payment mode C, NB, WT or TW from the itinerary's top-level rate
     * rule, through getConvFeeFromDf. It stays "0" when the fee feature flag is off, the rule or
     * that mode's getDf() is missing, the mode is something else, or the result is blank. An
     * exception returns the value reached so far.
     */
    public String getTripConvFee(String paymentMode) {
        String tripConvFee = "0";
        try {
            HotelsPreferenceManager preferenceManager = HotelsPreferenceManager.instance(self);
            if (preferenceManager != null && preferenceManager.getItineraryResponse() != null && preferenceManager.getItineraryResponse().getTopLevelRateRule() != null) {
                String s = preferenceManager.getItineraryResponse().getTopLevelRateRule();
                TopLevelRateRules topLevelRateRule = CleartripSerializer.deserialize(s, TopLevelRateRules.class, "");
                if (paymentMode != null && topLevelRateRule != null && PropertyUtil.isHotelConvenienceFeeEnabled(self)) {
                    if (paymentMode.equalsIgnoreCase("C") && topLevelRateRule.getCc() != null && topLevelRateRule.getCc().getDf() != null) {
                        tripConvFee = getConvFeeFromDf(topLevelRateRule.getCc());
                    } else if (paymentMode.equalsIgnoreCase("NB") && topLevelRateRule.getNb() != null && topLevelRateRule.getNb().getDf() != null) {
                        tripConvFee = getConvFeeFromDf(topLevelRateRule.getNb());
                    } else if (paymentMode.equalsIgnoreCase("WT") && topLevelRateRule.getWt() != null && topLevelRateRule.getWt().getDf() != null) {
                        tripConvFee = getConvFeeFromDf(topLevelRateRule.getWt());
                    } else if (paymentMode.equalsIgnoreCase("TW") && topLevelRateRule.getTw() != null && topLevelRateRule.getTw().getDf() != null) {
                        tripConvFee = getConvFeeFromDf(topLevelRateRule.getTw());
                    }
                }
            }
            if (tripConvFee == null || TextUtils.isEmpty(tripConvFee.trim())) {
                tripConvFee = "0";
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "pay", paymentMode);
            CleartripUtils.handleException(e);
            return tripConvFee;
        }
        return tripConvFee;
    }

    /**
     * Uses the Pg getF() value when it is non-empty and parses to non-zero. Otherwise getP() is
     * multiplied by the total price minus the current conv fee and divided by 100, and the result
     * is capped at getL() when that is non-empty and smaller. For example, P "2" with total 1050
     * and conv fee 50 gives 2 × 1000 / 100 = "20.0". With L "15" the result is "15".
     */
    private String getConvFeeFromDf(PaymentTypeDetails paymentTypeDetails) {
        String tripConvFee = "0";
        Df df = paymentTypeDetails.getDf();
        if (df != null) {
            try {
                Pg pg = df.getPg();
                if (pg != null) {
                    if (!TextUtils.isEmpty(pg.getF()) && NumberUtils.getDoubleValueFromString(pg.getF()) != 0) {
                        tripConvFee = pg.getF();
                    } else if (!TextUtils.isEmpty(pg.getP())) {
                        double finalConvFee =  NumberUtils.getDoubleValueFromString(pg.getP()) * (mHotelPriceEntity.getTotalPrice() - mHotelPriceEntity.getConvFee()) / (100);
                        if (!TextUtils.isEmpty(paymentTypeDetails.getL()) && finalConvFee > NumberUtils.getDoubleValueFromString(paymentTypeDetails.getL())) {
                            // fee is capped at the limit
                            tripConvFee = String.valueOf(paymentTypeDetails.getL());
                        } else {
                            tripConvFee = String.valueOf(finalConvFee);
                        }
                    }
                }
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "pay", df.toString());
                CleartripUtils.handleException(e);
            }

        }
        return tripConvFee;
    }

    private void showFareBreakUpDialog() {
        // Picks the rate detail that matches the itinerary's pay-at-hotel flag before the dialog
        // is built.
        if (hotelStoreData.hotelItinerary.isPayAtHotelSelected()) {
            rateDetail = hotelStoreData.hotelItinerary
                    .getPahRateDetail();
        } else {
            rateDetail = hotelStoreData.hotelItinerary
                    .getRateDetail();
        }
        buildFareLayout();
    }

    /**
     * Shows the fare break-up dialog using the fare entity from FarePreferenceManager: room rate,
     * optional convenience fee, discount, combined tax, cashback and total. Any failure while
     * building it is handled, and no dialog appears.
     */
    private void buildFareLayout() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.fare_break_up);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.hotel_farebreakup_dialog, null);
            builder.setView(view);
            RelativeLayout taxLyt = (RelativeLayout) view.findViewById(R.id.taxLyt);
            RelativeLayout discountLyt = (RelativeLayout) view.findViewById(R.id.discountLyt);
            RelativeLayout cashbackLyt = (RelativeLayout) view.findViewById(R.id.cashbackLyt);
            RelativeLayout convFeeLyt = (RelativeLayout) view.findViewById(R.id.hotelConvFeeLyt);
            TextView taxTxt = (TextView) view.findViewById(R.id.taxTxtView);
            TextView discountTxt = (TextView) view.findViewById(R.id.discountTxtView);
            TextView cashbackTxt = (TextView) view.findViewById(R.id.cashbackTxtView);
            TextView convFeeTxt = (TextView) view.findViewById(R.id.convFeeTxtView);
            TextView roomRate = (TextView) view.findViewById(R.id.roomRate);
            TextView totalRate = (TextView) view.findViewById(R.id.totalRate);
            HotelPriceEntity fareEntity = FarePreferenceManager.instance().getHotelFareEntity();

            //Update Fare layout as per view for conv fee
            if (PropertyUtil.isHotelConvenienceFeeEnabled(self)) {
                // The fee row needs either part pay or full amount checked, or pay at hotel not
                // selected. The fee is the one for the payment layout's current mode, and it is
                // also written back into the fare entity.
                if (part_pay_radio.isChecked() || pay_full_amount_radio.isChecked() || !isPayAtHotel) {
                    String convFeetTrip = null;
                    if (cleartripPaymentLayout != null && cleartripPaymentLayout.getPaymentMode() != null) {
                        convFeetTrip = getTripConvFee(cleartripPaymentLayout.getPaymentMode());
                    }
                    // A fee of "0" or "0.0" hides the row in the same way as an empty one.
                    if (!TextUtils.isEmpty(convFeetTrip) && !convFeetTrip.equalsIgnoreCase("0") && !convFeetTrip.equalsIgnoreCase("0.0")) {
                        convFeeTxt.setText(CleartripUtils.getFareWithCurrencySymbol(self, convFeetTrip));
                        fareEntity.setConvFee(NumberUtils.getDoubleValueFromString(convFeetTrip));
                        convFeeLyt.setVisibility(View.VISIBLE);
                    } else {
                        convFeeLyt.setVisibility(View.GONE);
                    }
                } else {
                    convFeeLyt.setVisibility(View.GONE);
                }
            } else {
                convFeeLyt.setVisibility(View.GONE);
            }
            double discount = fareEntity.getDiscount();
            if (discount != 0) {
                discountLyt.setVisibility(View.VISIBLE);
                discountTxt.setText(CleartripUtils.getFareWithCurrencySymbol(self,
                        String.valueOf(discount)));
            } else {
                discountLyt.setVisibility(View.GONE);
            }
            double tax = fareEntity.getTax();


            // The coupon service tax counts only once savings is set, and it is cut to an int. The
            // part pay fee is added when part pay is selected. For example, tax 120.5, coupon
            // service tax 18.9 and fee 50 give 120.5 + 18 + 50 = 188.5.
            int S=0;
            if(savings!=null){
                S=(int)fareEntity.getCouponServiceTax();
            }
            double totalTax=tax+S;
            if (hotelPartPayPreference.isPartPayableSelectedForPayment()) {
                totalTax =totalTax+ hotelPartPayPreference.getPartPayFee();
            }


            if (totalTax != 0) {
                taxLyt.setVisibility(View.VISIBLE);
                taxTxt.setText(CleartripUtils.getFareWithCurrencySymbol(self,
                        String.valueOf(totalTax)));
            } else {
                taxLyt.setVisibility(View.GONE);
            }
            if (savings != null) {
                // Cashback appears as the negated coupon discount, and only when that discount is
                // above zero.
                double coupanAmount = fareEntity.getCouponDiscount();
                if (coupanAmount > 0.00) {
                    cashbackLyt.setVisibility(View.VISIBLE);
                    cashbackTxt.setText(CleartripUtils.getFareWithCurrencySymbol(self,
                            String.valueOf(-coupanAmount)));
                } else {
                    cashbackLyt.setVisibility(View.GONE);
                }
            } else {
                cashbackLyt.setVisibility(View.GONE);
            }
            roomRate.setText(CleartripUtils.getFareWithCurrencySymbol(self,
                    String.valueOf(fareEntity.getBasePrice())));
            // With part pay selected, the total shown includes the part pay fee. For example,
            // total 5000 and fee 50 show 5050.
            if (hotelPartPayPreference.isPartPayableSelectedForPayment()) {
                totalRate.setText(CleartripUtils.getFareWithCurrencySymbol(self,
                        fareEntity.getTotalPrice() + hotelPartPayPreference.getPartPayFee()));
            } else {
                totalRate.setText(CleartripUtils.getFareWithCurrencySymbol(self,
                        String.valueOf(fareEntity.getTotalPrice())));
            }

            builder.setPositiveButton("Close", null);
            builder.show();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same retry check as the on-screen back button.
        checkPaymentRetryAndFinish();
    }

    /**
     * With a pending payment retry, asks for confirmation before discarding the itinerary and
     * going home. After a price change it goes home directly, and otherwise it just finishes. Both
     * paths without a dialog call update on the fare entity first.
     */
    private void checkPaymentRetryAndFinish() {
        if (mPreferencesManager.getIsPaymentRetry()) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    self);

            alertDialogBuilder.setTitle(getString(R.string.discard_itinerary_));

            alertDialogBuilder
                    .setMessage(
                            getString(R.string.you_will_have_to_start_over_are_you_sure_))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    goToHomeActivity(true);
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });

            final AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        } else if (mPreferencesManager.getPriceChangeHappened()) {
            mHotelPriceEntity.update(mHotelPriceEntity);
            goToHomeActivity(true);
        } else {
            mHotelPriceEntity.update(mHotelPriceEntity);
            finish();
        }
    }

    @Override
    public void updateFinalPrice() {
        // Refreshes only the full amount label from the fare entity's total. The part pay and
        // pay-at-hotel labels keep their earlier values.
        payFullAmount.setText(CleartripUtils.getFareWithCurrencySymbol(
                getApplicationContext(), String.valueOf(mHotelPriceEntity.getTotalPrice())));
    }

    @Override
    public HotelPriceEntity getPriceEntity() {
        // Returns this activity's own entity instance, so changes the payment layout makes through
        // it show up here too.
        return mHotelPriceEntity;
    }

    /**
     * Reacts to a click on one of the three payment radios. Each checked branch records the part
     * pay choice, runs the matching select method and unchecks the other two radios itself.
     */
    public void onPaymentRadioClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.part_pay_radio:
                if (checked) {
                    CleartripDeviceUtils.hideKeyBoard(self, view);
                    hotelPartPayPreference.setPartPayableSelectedForPayment(true);
                    selectPartPay();
                    pay_at_hotel_radio.setChecked(false);
                    pay_full_amount_radio.setChecked(false);
                }
                break;
            case R.id.pay_at_hotel_radio:
                if (checked) {
                    CleartripDeviceUtils.hideKeyBoard(self, view);
                    // Choosing pay at hotel zeroes the coupon discount and coupon service tax on
                    // the fare entity, matching the coupon error that selectPayAtHotel shows.
                    mHotelPriceEntity.setCouponDiscount(0);
                    mHotelPriceEntity.setCouponServiceTax(0);
                    hotelPartPayPreference.setPartPayableSelectedForPayment(false);
                    selectPayAtHotel();
                    part_pay_radio.setChecked(false);
                    pay_full_amount_radio.setChecked(false);
                }
                break;
            case R.id.pay_full_amount_radio:
                if (checked) {
                    hotelPartPayPreference.setPartPayableSelectedForPayment(false);
                    selectPayFullAmount();
                    part_pay_radio.setChecked(false);
                    pay_at_hotel_radio.setChecked(false);
                }
                break;
        }

    }

    /**
     * Copies the part pay amount, fee and deadline from the itinerary into the shared
     * HotelPartPayPreference, narrowing amount and fee to float, and sets the part pay selection
     * from the state of its radio.
     * selectPartPay reads these values from there.
     */
    public void isEnablePartPay(boolean checked) {
        if (checked) {
            hotelPartPayPreference.setPartPayAmount((float) hotelStoreData.hotelItinerary.getPartPayAmount());
            hotelPartPayPreference.setPartPayFee((float) hotelStoreData.hotelItinerary.getPartPayFee());
            hotelPartPayPreference.setPartPayDeadlineTime(hotelStoreData.hotelItinerary.getPartPayDeadlineTime());
            hotelPartPayPreference.setPartPayableSelectedForPayment(part_pay_radio.isChecked());
            part_pay_radio.setVisibility(View.VISIBLE);
            partPayAmount.setText(CleartripUtils.getFareWithCurrencySymbol(this,
                    hotelStoreData.hotelItinerary.getPartPayAmount()));
        } else {
            // Disabling part pay also hides its disclaimer, so no stale part pay text stays on
            // screen.
            part_pay_radio.setVisibility(View.GONE);
            partPayItineraryDisclaimer.setVisibility(View.GONE);
        }
    }

    public void isEnablePayAtHotel(boolean checked) {
        // Only the radio's visibility changes; whether pay at hotel applies is decided by
        // isPayAtHotelApplicable in onCreate.
        if (checked) {
            pay_at_hotel_radio.setVisibility(View.VISIBLE);
        } else {
            pay_at_hotel_radio.setVisibility(View.GONE);
        }
    }
}
