/*
 * Runs the one-page checkout for four local products (LOCAL_FITNESS, LOCAL_EVENTS, LOCAL_TTD and
 * LOCAL_FNB), chosen by the Product passed in the launching intent. onCreate reads the itinerary,
 * the price entity and the product details from singleton preference managers, paints a
 * product-specific summary, and then sets up the sticky headers, the traveller section, the coupon
 * section and the payment section, in that order. A payment request, or the book button when the
 * total is zero, goes through makePayment and triggerPrePayment. These validate the traveller and
 * any gift voucher, build the POST parameters and call the product's pre-payment endpoint.
 * checkSuccessAndSendResponseToWebView then sends the response to a wallet flow or to the payment
 * interstitial. Coupon callbacks keep the shared savings field current for the analytics maps, and
 * most methods first check the crash reporter for a runtime patch that replaces their body.
 */
package com.quanetia.android.local;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.travellers.HotelTraveller;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.custom.headers.CoupanHeader;
import com.quanetia.android.custom.headers.TwoLineHeader;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.customview.CheckSavingsLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.LclPriceEntity;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.fitness.model.json.subscription.Sub;
import com.quanetia.android.local.fitness.model.json.subscription.SubscriptionApiResponse;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.model.payment.CoupanSavings;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.multistickyheader.HeaderView;
import com.quanetia.multistickyheader.MultiStickyHeader;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.HashMap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import butterknife.ButterKnife;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.events.model.LclEventItineraryItems;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.fnb.model.LclFnbSearchCriteria;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.local.common.utils.LclNullCheckUtils;
import com.quanetia.android.local.common.views.LclKeyValueLayout;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.date.DateUtils;
import java.util.GregorianCalendar;
import java.util.List;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;
import com.quanetia.android.db.AnalyticsUtils;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.utils.NumberUtils;
import com.crashlytics.android.Crashlytics;
import android.content.Intent;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.model.NetBankingBank;
import com.quanetia.android.utils.LogUtils;
import java.util.LinkedHashMap;
import org.apache.http.client.HttpResponseException;
import android.util.DisplayMetrics;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.local.common.model.ThirdPartyWallet;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.trips.hotels.HotelBookResponse;
import com.quanetia.android.model.trips.hotels.RedirectionParams;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.EmailValidator;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import com.google.gson.reflect.TypeToken;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.DialogInterface;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import java.util.Map;
/**
 * Implements the payment layout's payment and sign-in callbacks and the coupon listener. The
 * payment and savings layouts therefore call back into makePayment, onSignInClicked and the three
 * onCoupan methods. onClick handles the back arrow and the free book button.
 */
@HanselInclude
public class LclVBFActivity extends NewBaseActivity implements View.OnClickListener, CleartripPaymentLayout.PaymentCallback, CleartripPaymentLayout.SignInClicked, CoupanListener {
    /**
     * Pixel threshold used by checkWhetherDeviceSupportOrNot. Only displays whose heightPixels
     * exceed it have the detail, traveller and coupon headers registered with the sticky-header
     * container. It is static and non-final, so one value is shared by every instance.
     */
    private static double SUPPORTED_HEIGHT_SCREEN_SIZE = 900;
    /**
     * Fitness subscription read from the fitness preference manager in onCreate. Because it is
     * static, it keeps the last value set by any instance. paintInitialUI, the fitness log map,
     * the terms dialog and the fitness failure log all read it, and each expects it to have been
     * set for LOCAL_FITNESS.
     */
    public static Sub sub;

    /**
     * Price singleton from LclPriceEntity.getInstance(). Its total chooses between the book button
     * (total exactly zero) and the payment layout. It is also copied into the truncated int
     * fields, the request parameters and every price row.
     */
    LclPriceEntity mPriceEntity;
    /**
     * First traveller from the traveller layout. Only setValidTraveller assigns it, during a
     * payment attempt, so it stays null until then. The traveller header and getTravellerSubHeader
     * treat null as every detail missing, and the validate methods read it directly.
     */
    HotelTraveller hotelTraveller;

    @Bind(R.id.travellerLyt)
    TravellerLayout travellerLayout;
    @Bind(R.id.payment_layout)
    CleartripPaymentLayout cleartripPaymentLayout;
    @Bind(R.id.checkSavingLyt)
    CheckSavingsLayout checkSavingsLayout;

    /**
     * Last payment object passed to makePayment. triggerPrePayment and both no-internet retry
     * dialogs read this field instead of taking a parameter, so it must be set before any of them
     * runs.
     */
    PaymentObject paymentObjectReceived;



    /**
     * Both int fields hold the price entity total with the fraction dropped by the (int) cast in
     * onCreate, so 499.75 becomes 499. initPaymentDetails writes both to preferences as strings.
     */
    int totalPriceWithoutCallback;
    int totalPrice;

    /**
     * Created at the start of onCreate because initTravellerDetails passes it to the traveller
     * layout later.
     */
    CTBottomSheetDialog ctBottomSheetDialog;

    /**
     * Extra key for the Product. onCreate reads the same literal "product_type" instead of this
     * constant.
     */
    public static final String INTENT_PRODUCT_TYPE = "product_type";
    public SubscriptionApiResponse subscriptionApiResponse;

    /**
     * One client serves both the pre-payment POST and the event cart release. The
     * circular-redirect parameter that triggerPrePayment sets stays on it for later calls.
     */
    CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient();
    /**
     * Event details loaded from the event preference manager in onCreate. The event booking and
     * coupon analytics methods assign it again from the same manager before reading it.
     */
    public EventDetails eventDetails;
    public LclPrefManager lclPrefManager;
    /**
     * Holds the LOCAL_TTD or LOCAL_FNB details, whichever this screen shows, and stays null for
     * events and fitness. The TTD and FNB analytics methods skip their event when it, or its
     * details, is null.
     */
    public LclDetails ttdFnbDetails;

    @Bind(R.id.event_detail)
    LinearLayout lytEventDetail;


    @Bind(R.id.ftnss_pass_detail)
    LinearLayout ftnessPassDetail;
    @Bind(R.id.passName)
    CTTextView passName;
    @Bind(R.id.date)
    TextView date;
    @Bind(R.id.duration)
    TextView duration;
    @Bind(R.id.priceDetail)
    LinearLayout priceDetail;
    @Bind(R.id.passValidity)
    TextView passValidity;
    @Bind(R.id.passAccess)
    TextView passAccess;
    @Bind(R.id.passType)
    TextView passType;
    @Bind(R.id.backBtn)
    ImageView backBtn;
    @Bind(R.id.passPrice)
    TextView passPrice;
    @Bind(R.id.multi_sticky_header)
    MultiStickyHeader multiStickyHeader;
    @Bind(R.id.coupon_header)
    HeaderView couponHeaderHelper;

    /**
     * Header image used when no product branch in onCreate finds a better one. onCreate loads the
     * final value into the pass container and stores it in the preference manager as the
     * confirmation image.
     */
    String imgUrl ="https://www.travel-site.example/images/local/fitness/pass/one_day_large.png";
    /**
     * Field initializers run during construction, so this is the activity itself. The casts to
     * NewBaseActivity used for logging depend on that.
     */
    Context mContext = this;
    /**
     * Fitness validity line built by paintInitialUI. setCollapsingHeaders reads it for the fitness
     * detail header, so onCreate must paint before it builds the headers. It stays empty when the
     * duration is missing, zero or negative.
     */
    String fitnessHeaderSubtitle = "";
    @Bind(R.id.lcl_ftnss_pass_container)
    ImageView lcl_ftnss_pass_container;

    /**
     * Created in setCollapsingHeaders inside its own try. The coupon callbacks check it for null
     * before use.
     */
    CoupanHeader couponHeader;
    /**
     * Most recent coupon or voucher outcome. The three coupon callbacks set it, and an empty
     * CoupanSavings replaces it when the pre-payment response reports a coupon error.
     * getCheckSavingsMap, isGiftVoucherValidated and the event analytics read it; null means no
     * coupon call has happened yet.
     */
    private CoupanSavings savings;
    @Bind(R.id.paymentHeaderLyt)
    View paymentHeaderLyt;
    @Bind(R.id.lcl_details_header)
    HeaderView lclDetailsHeaderHelper;
    @Bind(R.id.lcl_pass_trvllrs_header)
    HeaderView lclTravellerHeaderHelper;

    @Bind(R.id.btn_book)
    Button bookRSVP;
    @Bind(R.id.lcl_vbf_booking_policy)
    TextView bookingPolicy;
    @Bind(R.id.lcl_ftnss_booking_policy)
    TextView ftnssBookingPolicy;
    @Bind(R.id.lcl_vbf_booking_policy_lyt)
    RelativeLayout bookingPolicyLyt;
    @Bind(R.id.lcl_ftnss_booking_policy_lyt)
    RelativeLayout ftnssBookingPolicyLyt;
    @Bind(R.id.lcl_vbf_info)
    TextView headerInfo;
    @Bind(R.id.lcl_vbf_black_gradient)
    View blackHeaderGradient;
    @Bind(R.id.lcl_vbf_header_holder)
    LinearLayout lclHeaderLayout;
    @Bind(R.id.lcl_vbf_header_title)
    TextView headerTitle;
    @Bind(R.id.lcl_vbf_header_sub_title)
    TextView headerSubTitle;
    private TwoLineHeader lclDetailsHeader;
    private TwoLineHeader lclTravellerHeader;
    /**
     * String flag: "y" after a coupon success, "n" after a failure or a removal.
     */
    private String isCouponApplied = "n";
    /**
     * Chooses the "typ" value in getCheckSavingsMap: "g" when true, "c" otherwise. A voucher
     * success and a failed voucher attempt both set it to true, and only onCoupanRemoved sets it
     * back to false.
     */
    private boolean isVoucherApplied = false;
    /**
     * Event log map, used for LOCAL_EVENTS only. onCreate fills it from getEventLogMap, and
     * onSignInClicked adds keys to this same map. For the other products it stays null.
     */
    private HashMap<String, Object> logMap = null;
    /**
     * True when the total is exactly zero and the free book button replaces the payment layout. It
     * chooses the progress-dialog text and is passed to the interstitial as "isrsvp".
     */
    private boolean isRSVP = false;
    /**
     * Reset in onStart. The time-spent analytics measure from it, so they count from the most
     * recent start, not from creation.
     */
    long screenStartTime=0;
    /**
     * onActivityResult compares this request code with RESULT_OK only when the result intent is
     * null. A result with the same code and non-null data is handled as an issuing-bank pick
     * instead.
     */
    public static int VERTICAL_BOOKFLOW_LOGIN =111;
    /**
     * Endpoint key for the pre-payment POST, chosen per product in onCreate. It stays null when
     * the product matches none of the four branches, or when the fitness set-up throws before
     * assigning it.
     */
    private String prePaymentUrl;
    /**
     * Static, so every instance sees the value from the most recently created one. It fills the
     * URL placeholder, the payment request and the rewritten book link.
     */
    private static String itineraryId;
    /**
     * Itinerary that the shared preference manager must already hold when this screen opens.
     * Nearly every painting, logging and payment step reads it.
     */
    LclItineraryResponse lclItineraryResponse;

    /**
     * Placeholder map for the pre-payment URL: the key "{itinerary_id}" maps to the itinerary id.
     */
    HashMap<String,String> urlParamsItineraryId;
    /**
     * Product from the launching intent. Every product branch in this class compares against it.
     */
    private Product productType;

    /**
     * Builds the screen in a fixed order: layout and bindings, product data and first analytics,
     * header image, summary, headers, traveller, savings and payment. paintInitialUI must run
     * before setCollapsingHeaders because of the fitness subtitle, and ctBottomSheetDialog must
     * exist before initTravellerDetails.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runtime patch hook, repeated at the top of most methods. When the crash reporter returns
        // a Patch for this method and signature, the patch runs with this activity and the
        // arguments. The normal body, including super.onCreate here, is then skipped completely.
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            // The layout must be set before ButterKnife.bind, which looks up every @Bind view in
            // it.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lcl_vbf_act);
            ButterKnife.bind(this);
            ctBottomSheetDialog = new CTBottomSheetDialog(this);

            // Lay the content out behind the status bar
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // Reads the "product_type" extra as a Product. A missing extra gives null, and then no
            // product branch below runs.
            productType = (Product) getIntent().getSerializableExtra("product_type");

            // The price entity and the shared preference manager are singletons. The itinerary
            // must already be stored in the manager, because later steps read it directly.
            mPriceEntity = LclPriceEntity.getInstance();
            lclPrefManager = LclPrefManager.instance();

            lclItineraryResponse = lclPrefManager.getLclItineraryResponse();

            // Requests the user's wallet data. Its success callback calls paintInitialUI again,
            // and that repaint is why the event and TTD/FNB branches clear priceDetail before they
            // add rows.
            CleartripUtils.makeUserWalletDataCall(
                    PreferencesManager.instance(), LclVBFActivity.this,
                    new IResponseListener() {

                        @Override
                        public void successListener(String responseObj) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(),
                                    "successListener", String.class);
                            if (patch != null) {
                                patch.apply(
                                        new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{responseObj}).toPatchJoinPoint());
                            } else {

                                // Repaints now that the wallet data is available. This can be the
                                // second paint; the synchronous first paint happens further down
                                // in onCreate.
                                paintInitialUI();
                            }

                        }

                        // Unless a patch is present, an error, a failure or a retry signal from
                        // the wallet call changes nothing on screen, and the synchronous paint
                        // stays as it is.
                        @Override
                        public void errorCaseListener(String errorObj) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(),
                                    "errorCaseListener", String.class);
                            if (patch != null) {
                                patch.apply(
                                        new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{errorObj}).toPatchJoinPoint());
                            }

                        }

                        @Override
                        public void failureListener(int statusCode, String errorResponse) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(),
                                    "failureListener", int.class, String.class);
                            if (patch != null) {
                                patch.apply(
                                        new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{statusCode,
                                                        errorResponse}).toPatchJoinPoint());
                            }

                        }

                        @Override
                        public void retryListener() {
                            Patch patch = HanselCrashReporter.getPatch(getClass(),
                                    "retryListener", null);
                            if (patch != null) {
                                patch.apply(
                                        new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{}).toPatchJoinPoint());
                            }

                        }
                    });

            // LOCAL_FITNESS: picks the pass image, sets the endpoint key and logs the itinerary
            // view. Each part has its own try, so a failed image lookup does not stop the view
            // event.
            if (productType == Product.LOCAL_FITNESS) {
                try {
                    // Hides any progress dialog that is still showing.
                    CleartripUtils.hideProgressDialog(mContext);
                    String sub_url =
                            CleartripHotelUtils.getBaseUrl() + "/images/local/fitness/passes/";
                    // A null subscription makes the getCode call throw. The catch then leaves
                    // imgUrl at its default and prePaymentUrl unset.
                    sub = LclFtnssPrefManager.instance().getFitnessSub();


                    if (sub.getCode() != null && !sub.getCode().isEmpty()) {
                        // The image name is the subscription code plus "_med.jpg". For example,
                        // code "abc" gives the base URL, the passes path, then "abc_med.jpg".
                        imgUrl = sub_url + sub.getCode() + "_med.jpg";
                    }
                    prePaymentUrl = "lcl_fit_payment";
                    // Color.parseColor throws IllegalArgumentException on text it cannot parse.
                    // The catch below absorbs it, and the container keeps its layout colour.
                    if (!TextUtils.isEmpty(sub.getVibrant_color()))
                        lcl_ftnss_pass_container.setBackgroundColor(
                                Color.parseColor(sub.getVibrant_color()));
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                try {
                    HashMap<String, Object> logMap = new HashMap<String, Object>();
                    // Key "pt" is the workout count with a "w" suffix, so 8 workouts give "8w".
                    logMap.put("pt", sub.getWorkouts() + "w");
                    ((NewBaseActivity) mContext).addEventsToLogs(
                            LocalyticsConstants.FITNESS_PASS_ITINERARY_VIEWED,
                            logMap, ((NewBaseActivity) mContext).appRestoryedBySystem);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_EVENTS) {
                // LOCAL_EVENTS: the log map goes into the logMap field, while the other branches
                // use locals, because onSignInClicked reuses it later.
                logMap = getEventLogMap();
                prePaymentUrl = "lcl_event_payment";
                eventDetails =
                        LclEventPreferenceManager.instance().getEventDetail();
                // Only the first event image is used, and only when the list is non-empty.
                if (eventDetails.getImg() != null && eventDetails.getImg()
                        .size() > 0) {
                    imgUrl = LclCmnUtils.getImageUrl(this,
                            eventDetails.getImg().get(0), false);
                }
                // pougc is added only for the screen-viewed event and removed right after logging.
                // That keeps it out of the field map that the sign-in event reuses.
                logMap.put("pougc", lclPrefManager.getIsPougc());
                String shareLink =
                        LclCmnUtils.getShareLink(Product.LOCAL_EVENTS.getName());
                // The share link falls back to "NOT_AVAILABLE" when empty; the TTD and FNB
                // branches use the same rule.
                if (!TextUtils.isEmpty(shareLink)) {
                    logMap.put("dl", shareLink);
                } else {
                    logMap.put("dl", "NOT_AVAILABLE");
                }
                addEventsToLogs(
                        LocalyticsConstants.EVENT_ACTIVITY_SINGLE_PAGE_BOOK_SCREEN_VIEWED,
                        logMap, false);
                logMap.remove("pougc");
                logCleverTapLocalPageViewed("event itinerary viewed");
            } else if (productType == Product.LOCAL_TTD) {
                // LOCAL_TTD: the image comes from the first details image, but only when the whole
                // chain is non-null and the image list is non-empty.
                prePaymentUrl = "lcl_ttd_payment";
                ttdFnbDetails = LclTtdPreferenceManager.instance().getTtdDetails();

                if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null
                        && ttdFnbDetails.getDetails().getImages() != null && !ttdFnbDetails
                        .getDetails().getImages().isEmpty()) {
                    imgUrl = LclCmnUtils.getImageUrl(this,
                            ttdFnbDetails.getDetails().getImages().get(0)
                                    .getImageUrl(), false);
                }
                // This local shadows the logMap field, so the TTD view leaves the field null. sv
                // reads the activity's convenience fee, so the itinerary must have an activity
                // part.
                HashMap<String, Object> logMap =
                        LclTtdPreferenceManager.instance().getTtdVbfCommonMap();
                logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                String shareLink = LclCmnUtils.getShareLink(Product.LOCAL_TTD.getName());
                if (!TextUtils.isEmpty(shareLink)) {
                    logMap.put("dl", shareLink);
                } else {
                    logMap.put("dl", "NOT_AVAILABLE");
                }
                addEventsToLogs(
                        LocalyticsConstants.TTD_ACTIVITY_ITINERARY_SCREEN_VIEWED, logMap,
                        appRestoryedBySystem);
                // The page-view event has its own try, so a failure there cannot skip the image
                // load and the painting that follow.
                try {
                    logCleverTapLocalPageViewedTTD("ttd itinerary viewed", false, "NA");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_FNB) {
                // LOCAL_FNB: uses the same image rule as TTD, but logs the page-view event before
                // building the log map.
                prePaymentUrl = "lcl_fnb_payment";
                ttdFnbDetails = LclFnbPreferenceManager.instance().getFnbDetails();

                if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null
                        && ttdFnbDetails.getDetails().getImages() != null && !ttdFnbDetails
                        .getDetails().getImages().isEmpty()) {
                    imgUrl = LclCmnUtils.getImageUrl(this,
                            ttdFnbDetails.getDetails().getImages().get(0).getImageUrl(),
                            false);

                }
                logCleverTapLocalPageViewedFnb("fnb itinerary viewed", false, null);
                HashMap<String, Object> logMap = getFnbLogMap();
                logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                String shareLink = LclCmnUtils.getShareLink(Product.LOCAL_FNB.getName());
                if (!TextUtils.isEmpty(shareLink)) {
                    logMap.put("dl", shareLink);
                } else {
                    logMap.put("dl", "NOT_AVAILABLE");
                }
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_ITINERARY_SCREEN_VIEWED,
                        logMap, appRestoryedBySystem);
            }
            // Loaded only after the product branch has had its chance to replace imgUrl. The same
            // URL is then stored in the preference manager as the confirmation image.
            CleartripImageLoader.loadImageToFitWithoutPlaceHolder(self, imgUrl,
                    lcl_ftnss_pass_container);

            lclPrefManager.setConfirmationImage(imgUrl);
            // First, synchronous paint. It must come before setCollapsingHeaders because it
            // computes the fitness header subtitle.
            paintInitialUI();

            // The itinerary id goes into the URL placeholder map now. The payment request, the
            // cart release and the book-link rewrite use it later.
            itineraryId =
                    lclItineraryResponse.getItineraryId();
            urlParamsItineraryId = new HashMap<String, String>();
            urlParamsItineraryId.put("{itinerary_id}", itineraryId);

            totalPrice = (int)mPriceEntity.getTotalPrice();
            totalPriceWithoutCallback = (int)mPriceEntity.getTotalPrice();

            // Headers come first, so couponHeader exists before the savings and payment set-up and
            // before any coupon callback can arrive.
            setCollapsingHeaders();

            initTravellerDetails();
            initSavingDetails();
            // Runs last, so its visibility choices for the savings layout and the coupon header
            // are the final ones made in onCreate. With a zero total it hides both, whatever the
            // earlier rules decided.
            initPaymentDetails();

            // Initiated-checkout event, logged after everything else is set up. Failures inside it
            // are handled there.
            logFacebookEvent();
        }
    }

    /**
     * Logs the initiated-checkout event, using the product name as content type and a
     * product-specific content id. LOCAL_FITNESS sends nothing. Any exception, such as missing
     * details, is passed to handleException and not rethrown.
     */
    private void logFacebookEvent() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logFacebookEvent", null);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            //Log event on facebook for initiated_checkout
            try {
                if (productType == Product.LOCAL_EVENTS) {
                    String contentId = eventDetails.getId();
                    Bundle params = new Bundle();
                    params.putString("fb_content_type", productType.getName());
                    params.putString("fb_content_id", contentId);
                    CleartripUtils.logEventsToFacebookWithParam(self,
                            "fb_mobile_initiated_checkout", params);
                } else if (productType == Product.LOCAL_TTD) {
                    // The TTD content id joins the details' activity id and id with "-", so 12 and
                    // 34 give "12-34".
                    String contentId =
                            ttdFnbDetails.getDetails().getActivityId() + "-" + ttdFnbDetails
                                    .getDetails().getId();
                    Bundle params = new Bundle();
                    params.putString("fb_content_type", productType.getName());
                    params.putString("fb_content_id", contentId);
                    CleartripUtils.logEventsToFacebookWithParam(self,
                            "fb_mobile_initiated_checkout", params);
                } else if (productType == Product.LOCAL_FNB) {
                    String contentId = null;
                    // -1 stands for no selected variant. A variant whose activity id is itself -1
                    // is treated the same way.
                    long varientId =
                            (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null ?
                                    LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                                            .getActivityId() :
                                    -1);
                    // With a variant the id is the details id, "-", then the variant's activity
                    // id, for example "55-7". Without one it is the details id alone. The result
                    // is also stored in the FNB manager.
                    if (varientId != -1) {
                        contentId = ttdFnbDetails.getDetails().getId() + "-" + varientId;
                    } else {
                        contentId = ttdFnbDetails.getDetails().getId();
                    }
                    LclFnbPreferenceManager.instance()
                            .setFnbSelectedActivityIdVariantId(contentId);
                    Bundle params = new Bundle();
                    params.putString("fb_content_type", productType.getName());
                    params.putString("fb_content_id", contentId);
                    CleartripUtils.logEventsToFacebookWithParam(self,
                            "fb_mobile_initiated_checkout", params);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Starts from the shared TTD common map and merges the coupon fields from
     * getCheckSavingsMap(false). That call adds ccsa, cca and typ, but never ccs.
     */
    private HashMap<String, Object> getTtdLogMap() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getTtdLogMap", null);
        if (patch != null) {
            return (HashMap<String, Object>) patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            HashMap<String, Object> logMap =
                    LclTtdPreferenceManager.instance().getTtdVbfCommonMap();
            logMap.putAll(getCheckSavingsMap(false));
            return logMap;
        }
    }

    /**
     * Builds the FNB analytics map from the selected variant position and the truncated total,
     * then adds locality, search date, time, party size and day gap. An exception part-way returns
     * the map with only the keys added so far.
     */
    private HashMap<String, Object> getFnbLogMap() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getFnbLogMap", null);
        if (patch != null) {
            return (HashMap<String, Object>) patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            HashMap<String, Object> logMap = LocalUtils.getLogMapForFnb(
                    String.valueOf(LclFnbPreferenceManager.instance().getSelectedVariantPosition()),
                    (int)mPriceEntity.getTotalPrice());
            try {
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null
                        && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress()
                        != null && !TextUtils.isEmpty(LclFnbPreferenceManager.instance()
                        .getFnbSelectedVariant().getAddress().getLocalityName())) {
                    // sv is the selected variant's locality, or "NA" when any link of that chain
                    // is missing or the locality is empty.
                    logMap.put("sv", LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                            .getAddress().getLocalityName());
                } else {
                    logMap.put("sv", "NA");
                }

                LclFnbSearchCriteria criteria =
                        LclFnbPreferenceManager.instance().getFnbSearchCriteria();
                if (criteria != null) {
                    // The search date is written as day/month/year with two-digit day and month. A
                    // null date makes format throw, and the catch handles it.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String date = sdf.format(criteria.getDate());
                    if (!TextUtils.isEmpty(date)) {
                        logMap.put("sd", date);
                    } else {
                        logMap.put("sd", "NA");
                    }
                    if (!TextUtils.isEmpty(criteria.getTime())) {
                        logMap.put("st", criteria.getTime());
                    } else {
                        logMap.put("st", "NA");
                    }
                    // ac and cc are the adult and child counts taken straight from the search
                    // criteria.
                    logMap.put("ac", criteria.getAdult());
                    logMap.put("cc", criteria.getChild());
                    Date currentDate = Calendar.getInstance().getTime();
                    Date selectedDate = criteria.getDate();
                    if (selectedDate != null) {
                        // dx is getNumberOfNights from now to the selected date, and -1 marks a
                        // missing date.
                        logMap.put("dx", CleartripHotelUtils
                                .getNumberOfNights(currentDate, selectedDate));
                    } else {
                        logMap.put("dx", -1);
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            return logMap;
        }
    }

    /**
     * Starts from the event manager's stored map and adds the ticket summary and the total. With
     * items "Gold" (qty 2) and "Silver" (qty 1), sv becomes "Gold,Silver," with the trailing comma
     * kept, ac becomes "3", cc becomes -1 and p becomes the price entity total.
     */
    private HashMap<String, Object> getEventLogMap() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getEventLogMap", null);
        if (patch != null) {
            return (HashMap<String, Object>) patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            HashMap<String, Object> logMap = new HashMap<String, Object>();
            try {
                // The empty starting map is replaced by whatever the manager holds. If anything
                // below throws, the map is returned as far as it was filled.
                logMap = LclEventPreferenceManager.instance().getLogMap();
                if (lclItineraryResponse.getEvent() != null) {
                    StringBuffer sb = new StringBuffer();
                    int totalQty = 0;
                    for (LclEventItineraryItems items : lclItineraryResponse.getEvent().getItems()) {
                        sb.append(items.getNm()).append(",");
                        totalQty = totalQty + items.getQty();
                    }
                    logMap.put("sv", sb.toString());
                    logMap.put("ac", String.valueOf(totalQty));
                    logMap.put("cc", -1);
                }
                logMap.put("p", mPriceEntity.getTotalPrice());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            return logMap;
        }
    }

    /**
     * Uses the fitness manager's map, or a new map when that is null. It adds pass details only
     * when the itinerary has a fitness part, reading the static sub set in onCreate.
     */
    private HashMap<String, Object> getFitnessLogMap() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getFitnessLogMap", null);
        if (patch != null) {
            return (HashMap<String, Object>) patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            HashMap<String, Object> logMap = new HashMap<String, Object>();
            try {
                logMap = LclFtnssPrefManager.instance().getLogMap();
                if (logMap == null) {
                    logMap = new HashMap<String, Object>();
                }
                if (lclItineraryResponse.getFitness() != null) {
                    // pt is the workout count plus "w", prc is the price, and v is the duration in
                    // days as stored on the subscription.
                    logMap.put("pt", sub.getWorkouts() + "w");
                    logMap.put("prc", sub.getPrice());
                    logMap.put("v", sub.getDur_days());
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            return logMap;
        }
    }

	/**
	 * Fills the summary for the current product: the fitness pass card, the event header and
	 * ticket rows, or the TTD/FNB header, duration, people count, fare rows and booking-policy
	 * link. It can run twice, so every branch that adds rows clears priceDetail first. An
	 * exception not caught by an inner try stops painting there and leaves earlier views as they
	 * are.
	 */
	private void paintInitialUI() {

		// The back arrow goes to onClick, which calls onBackPressed.
		backBtn.setOnClickListener(this);
		try {
			/** Painting Fitness pass Details **/
			if (productType == Product.LOCAL_FITNESS && sub != null) {
				// The fitness branch runs only with sub loaded; with a null sub, this method
				// paints no pass at all.
				try {

					ftnessPassDetail.setVisibility(View.VISIBLE);
					lytEventDetail.setVisibility(View.GONE);
					LclNullCheckUtils.setText(passType, sub.getHead_line_1());
					LclNullCheckUtils.setText(passName, sub.getHead_line_2());
					passAccess.setText(sub.getApplicable());

					// intValue truncates, so a price of 0.5 also counts as free and gets the free
					// label and the free button text.
					if (sub.getPrice().intValue() == 0) {
						passPrice.setText("FREE");
						bookRSVP.setText("Get the free pass");
					} else {
						// A non-zero price is shown only when the itinerary's ref_sts is
						// non-empty; otherwise passPrice keeps its layout text.
						if (!TextUtils.isEmpty(lclItineraryResponse.getFitness().getRef_sts())) {
							passPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, sub.getPrice().intValue()));
						}
					}

					if (!TextUtils.isEmpty(lclItineraryResponse.getFitness().getEndTime())) {// fetch
																				// end
																				// date
																				// from
																				// itinerary
																				// response
						String endTime = lclItineraryResponse.getFitness().getEndTime();
						// The end time must be day/month/year, a literal T, then hours and
						// minutes. Text in any other form makes parse throw, and the catch below
						// then hides the booking policy layout.
						SimpleDateFormat sdfInput = new SimpleDateFormat(
								"dd/MM/yyyy'T'HH:mm");
						Date d = sdfInput.parse(endTime);

						SimpleDateFormat sdfOutput = new SimpleDateFormat(
								"EEE, d MMM yyyy");
						String endDatePassValidity = sdfOutput.format(d);
						SimpleDateFormat sdfHeaderdate = new SimpleDateFormat(
								"d MMM");
						String endDateheader = sdfHeaderdate.format(d);
						// Integer.valueOf throws on a non-numeric duration. "1" gets the singular
						// " Day", values above 1 get " Days", and zero or negative sets neither
						// text. For example, "7" gives "<date> (7 Days)" and "Valid till <d MMM> |
						// 7 Days from now".
						if (Integer.valueOf(sub.getDur_days()) == 1) {
							passValidity.setText(endDatePassValidity + " ("
									+ sub.getDur_days() + " Day)");
							fitnessHeaderSubtitle = "Valid till "
									+ endDateheader + " | " + sub.getDur_days()
									+ " Day from now";
						} else if (Integer.valueOf(sub.getDur_days()) > 1) {
							passValidity.setText(endDatePassValidity + " ("
									+ sub.getDur_days() + " Days)");
							fitnessHeaderSubtitle = "Valid till "
									+ endDateheader + " | " + sub.getDur_days()
									+ " Days from now";
						}

					} else {// no end date in itinerary: count the pass duration from now
						// Without an end time, the end date is now plus the duration in days,
						// added with GregorianCalendar. An empty duration leaves both the validity
						// text and the subtitle untouched.
						if (!TextUtils.isEmpty(sub.getDur_days())) {
							Date startingDate = new Date(
									System.currentTimeMillis());
							Calendar calendar = new GregorianCalendar();
							calendar.setTime(startingDate);
							calendar.add(Calendar.DATE,
									Integer.parseInt(sub.getDur_days()));
							Date endDate = calendar.getTime();

							if (Integer.valueOf(sub.getDur_days()) == 1) {
								SimpleDateFormat sdfOutputPassValidity = new SimpleDateFormat(
										"EEE, d MMM yyyy");
								String endDatePassValidity = sdfOutputPassValidity
										.format(endDate);

								passValidity.setText(endDatePassValidity + " ("
										+ sub.getDur_days() + " Day)");

								SimpleDateFormat sdfOutputHeader = new SimpleDateFormat(
										"d MMM");
								String endDateheader = sdfOutputHeader
										.format(endDate);

								fitnessHeaderSubtitle = "Valid till "
										+ endDateheader + " | "
										+ sub.getDur_days() + " Day from now";

							} else if (Integer.valueOf(sub.getDur_days()) > 1) {

								SimpleDateFormat sdfOutputPassValidity = new SimpleDateFormat(
										"EEE, d MMM yyyy");
								String endDatePassValidity = sdfOutputPassValidity
										.format(endDate);

								passValidity.setText(endDatePassValidity + " ("
										+ sub.getDur_days() + " Days)");

								SimpleDateFormat sdfOutputHeader = new SimpleDateFormat(
										"d MMM");
								String endDateheader = sdfOutputHeader
										.format(endDate);

								fitnessHeaderSubtitle = "Valid till "
										+ endDateheader + " | "
										+ sub.getDur_days() + " Days from now";
							}
						}
					}

					// The fitness booking-policy link appears only for a non-empty terms list. Its
					// dialog gets one inflated row per term, in list order.
					if ((lclItineraryResponse.getFitness().getTnc() != null) && (lclItineraryResponse.getFitness().getTnc().size() > 0)) {
						ftnssBookingPolicyLyt.setVisibility(View.VISIBLE);
						ftnssBookingPolicy.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AlertDialog.Builder termsAndCondnsDialog = new AlertDialog.Builder(
										mContext,
										R.style.termsAlertDialogStyle);
								termsAndCondnsDialog
										.setTitle("Booking Policy");

								// Inflated without a parent, so the holder is attached only when
								// it is set as the dialog view.
								ViewGroup termsDialogHolder = (ViewGroup) getLayoutInflater()
										.inflate(
												R.layout.lcl_ftnss_pass_terms_dialog,
												null);

								List<String> tncList = lclItineraryResponse
										.getFitness().getTnc();
								for (int i = 0; i < tncList.size(); i++) {
									final View termsRow = getLayoutInflater()
											.inflate(
													R.layout.lcl_ftnss_pass_terms_row,
													null);
									final TextView termsText = (TextView) termsRow
											.findViewById(R.id.termsText);
									termsText.setText(tncList.get(i));
									termsDialogHolder.addView(termsRow);
								}

								termsAndCondnsDialog
										.setView(termsDialogHolder);
								// A null listener for OKAY just dismisses the dialog.
								termsAndCondnsDialog.setPositiveButton(
										"OKAY", null);
								termsAndCondnsDialog.show();

								try {
									// Viewing the terms logs its own event. A failure here comes
									// after the dialog is already shown, so it does not affect it.
									HashMap<String, Object> params = new HashMap<String, Object>();
									params.put(
											"pt",
											sub.getWorkouts() + "w");
									((NewBaseActivity) mContext)
											.addEventsToLogs(
													LocalyticsConstants.FITNESS_PASS_TERMS_AND_CONDITIONS_VIEWED,
													params,
													((NewBaseActivity) mContext).appRestoryedBySystem);
								} catch (Exception e) {
									CleartripUtils.handleException(e);
								}
							}
						});
					}

					// The fitness card shows the price itself, so the fare breakdown container is
					// hidden.
					priceDetail.setVisibility(View.GONE);

				} catch (Exception e) {
					CleartripUtils.handleException(e);
					// Any failure while painting the pass also hides the generic booking policy
					// layout.
					bookingPolicyLyt.setVisibility(View.GONE);
				}

			} else if (productType == Product.LOCAL_EVENTS
					&& eventDetails != null) { // Painting Event Details
				// The events branch runs only with eventDetails loaded. It shows the fare
				// breakdown and hides the fitness card.
				lytEventDetail.setVisibility(View.VISIBLE);
				priceDetail.setVisibility(View.VISIBLE);
				ftnessPassDetail.setVisibility(View.GONE);

				// The duration row reads "<duration label> - <value>" and is hidden when the
				// itinerary gives no duration.
				if (TextUtils.isEmpty(lclItineraryResponse.getEvent().getDuration())) {
					duration.setVisibility(View.GONE);
				} else {
					duration.setVisibility(View.VISIBLE);
					String durationData = getString(R.string.duration__)
							+ " - "
							+ lclItineraryResponse.getEvent().getDuration();
					duration.setText(durationData);
				}

				ftnessPassDetail.setVisibility(View.GONE);
				priceDetail.setVisibility(View.VISIBLE);
				blackHeaderGradient.setVisibility(View.VISIBLE);
				lclHeaderLayout.setVisibility(View.VISIBLE);
				headerTitle.setText(eventDetails.getN());
				// The venue becomes the header subtitle and is hidden when empty. A null address
				// throws to the outer catch, which stops painting here.
				String venue = eventDetails.getAddress().getVenue();
				if (TextUtils.isEmpty(venue)) {
					headerSubTitle.setVisibility(View.GONE);
				} else {
					headerSubTitle.setText(venue);
				}
				passName.setVisibility(View.GONE);
				passType.setVisibility(View.GONE);

				// Event start times use the slash-separated pattern. A null result hides the date
				// row.
				String date = DateUtils.getItineraryStringTimeFromDate(lclItineraryResponse.getEvent().getStart_time(), DateUtils.yyyyMMddTHHmmSlashSeparated);
					if(date == null)
						this.date.setVisibility(View.GONE);
					else {
						this.date.setText(date);
					}

				// Cleared first, because a second paint would otherwise add every fare row twice.
				priceDetail.removeAllViews();

				// Price break Up as event bookings
				// If retrieveItinerary has any items give data from items
				for (LclEventItineraryItems item : lclItineraryResponse
						.getEvent().getItems()) {
					// The key is the quantity, a multiplication sign, then the ticket name, so
					// quantity 2 and name "Gold" give "2 × Gold".
					LclKeyValueLayout temp = new LclKeyValueLayout(this);
					temp.setKey(item.getQty() + " \u00d7 " + item.getNm());
					// A null cost or a value that parses to zero shows the free-ticket label. Any
					// other value is parsed as a double, and non-numeric text throws to the outer catch.
					if (item.getCost() != null
							&& !item.getCost().equals("0")
							&& Double.parseDouble(item.getCost()) != 0) {
						double price = Double.parseDouble(item.getCost());
						temp.setValue(CleartripUtils.getFareWithCurrencySymbol(
								self, price).toString());
						priceDetail.addView(temp);
					} else {
						temp.setValue(getString(R.string.free_ticket));
						priceDetail.addView(temp);
					}
				}

				// The convenience-fee and total rows appear only when positive, so a zero-total
				// event shows ticket rows without a total.
				if (mPriceEntity.getBookingFee() > 0) {
					LclKeyValueLayout temp = new LclKeyValueLayout(this);
					temp.setKey("Convenience Fee");
					temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
							mPriceEntity.getBookingFee()).toString());
					priceDetail.addView(temp);
				}
				if (mPriceEntity.getTotalPrice() > 0) {
					LclKeyValueLayout temp = new LclKeyValueLayout(this);
					temp.setKey("Total Price");
					temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
							mPriceEntity.getTotalPrice()).toString());
					priceDetail.addView(temp);
				}

			} else if (productType == Product.LOCAL_TTD
					|| productType == Product.LOCAL_FNB) { // Painting TTD

				// TTD and FNB share this branch; only the header texts below differ between them.
				ftnessPassDetail.setVisibility(View.GONE);
				priceDetail.setVisibility(View.VISIBLE);
				blackHeaderGradient.setVisibility(View.VISIBLE);
				lclHeaderLayout.setVisibility(View.VISIBLE);

				// The locality falls back to the one stored in the preference manager when the
				// activity address has none.
				String locality = null;
				if (lclItineraryResponse.getActivity().getAddress() != null
						&& !TextUtils.isEmpty(lclItineraryResponse.getActivity()
								.getAddress().getLocalityName())) {
					locality = lclItineraryResponse.getActivity().getAddress()
							.getLocalityName();
				} else {
					locality = lclPrefManager.getItineraryLocality();
				}

				// TTD shows the activity name as title and the rate name as the info line, hidden
				// when empty. The locality is the subtitle, also hidden when empty.
				if (productType == Product.LOCAL_TTD) {
					headerTitle.setText(lclItineraryResponse.getActivity()
							.getActivityName());
					if (TextUtils.isEmpty(lclItineraryResponse.getActivity()
							.getRateName())) {
						headerInfo.setVisibility(View.GONE);
					} else {
						headerInfo.setText(lclItineraryResponse.getActivity()
								.getRateName());
						headerInfo.setVisibility(View.VISIBLE);
					}
					if (TextUtils.isEmpty(locality)) {
						headerSubTitle.setVisibility(View.GONE);
					} else {
						headerSubTitle.setText(locality);
					}
				} else if (productType == Product.LOCAL_FNB) {
					// FNB shows the variant name as title, "By " plus the activity name as
					// subtitle, and "@ " plus the locality as info. For example, locality
					// "Central" gives "@ Central".
					headerTitle.setText(lclItineraryResponse.getActivity()
							.getVariantName());

					headerSubTitle.setText("By "
							+ lclItineraryResponse.getActivity()
									.getActivityName());

					if (!TextUtils.isEmpty(locality)) {
						headerInfo.setText("@ " + locality);
						headerInfo.setVisibility(View.VISIBLE);
					} else {
						headerInfo.setVisibility(View.GONE);
					}

				}

				passName.setVisibility(View.GONE);
				passType.setVisibility(View.GONE);

				// TTD and FNB start times use the yyyyMMddTHHmm pattern, not the slash-separated
				// one used for events.
				String date = DateUtils.getItineraryStringTimeFromDate(lclItineraryResponse.getActivity().getStartTime(), DateUtils.yyyyMMddTHHmm);
				if(date == null)
					this.date.setVisibility(View.GONE);
				else {
					this.date.setText(date);
				}
				// Cleared for the same repaint reason as in the event branch.
				priceDetail.removeAllViews();

				// Check Duration
				try {

					// When day, hours and minutes are all empty, the duration comes from the
					// details' display content; if that is also empty, the row is hidden.
					if (TextUtils.isEmpty(lclItineraryResponse.getActivity()
							.getDurationHrs())
							&& TextUtils.isEmpty(lclItineraryResponse
									.getActivity().getDurDay())
							&& TextUtils.isEmpty(lclItineraryResponse
									.getActivity().getDurMins())) {
						// taking fnb duration from each rates
						if(ttdFnbDetails!=null&&ttdFnbDetails.getDetails()!=null&&ttdFnbDetails.getDetails().getDisplayContent()!=null&&ttdFnbDetails.getDetails().getDisplayContent().getWhen()!=null&&(!TextUtils.isEmpty(ttdFnbDetails.getDetails().getDisplayContent().getWhen().getDuration()))){
							duration.setText(getString(R.string.duration) + ttdFnbDetails.getDetails().getDisplayContent().getWhen().getDuration());
							duration.setVisibility(View.VISIBLE);

						}else{
						duration.setVisibility(View.GONE);
					}
				} else {

					StringBuffer durationString = new StringBuffer();

					// This branch runs when at least one duration field is non-empty. The others
					// may then be empty or null, and such fields are skipped. For example, day "1",
					// hours "2" and minutes "0" produce "1 day 2 hr " (with a trailing space).
					if (!TextUtils.isEmpty(lclItineraryResponse.getActivity().getDurDay())
							&& !lclItineraryResponse.getActivity().getDurDay()
							.equalsIgnoreCase("0"))
						if (lclItineraryResponse.getActivity().getDurDay()
								.equalsIgnoreCase("1"))
							durationString.append(lclItineraryResponse
									.getActivity().getDurDay() + " day ");
						else
							durationString.append(lclItineraryResponse
									.getActivity().getDurDay() + " days ");

					if (!TextUtils.isEmpty(lclItineraryResponse.getActivity().getDurationHrs())
							&& !lclItineraryResponse.getActivity().getDurationHrs()
							.equalsIgnoreCase("0"))
						durationString.append(lclItineraryResponse
								.getActivity().getDurationHrs() + " hr ");

					if (!TextUtils.isEmpty(lclItineraryResponse.getActivity().getDurMins())
							&& !lclItineraryResponse.getActivity().getDurMins()
							.equalsIgnoreCase("0"))
						durationString.append(lclItineraryResponse
								.getActivity().getDurMins() + " min ");

					// All three fields can be present but all "0", which leaves the buffer empty.
					// The display-content fallback then applies.
					if (TextUtils.isEmpty(durationString.toString())) {
						// taking fnb duration from each rates
						if(ttdFnbDetails!=null&&ttdFnbDetails.getDetails()!=null&&ttdFnbDetails.getDetails().getDisplayContent()!=null&&ttdFnbDetails.getDetails().getDisplayContent().getWhen()!=null&&(!TextUtils.isEmpty(ttdFnbDetails.getDetails().getDisplayContent().getWhen().getDuration()))){
							duration.setText(getString(R.string.duration) +ttdFnbDetails.getDetails().getDisplayContent().getWhen().getDuration());
							duration.setVisibility(View.VISIBLE);

						}else{
							duration.setVisibility(View.GONE);
						}
					} else {
						duration.setText(getString(R.string.duration)
								+ durationString.toString());
						duration.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e1) {
				// A failure while working out the duration hides only that row; the fare rows
				// below still run.
				duration.setVisibility(View.GONE);
				CleartripUtils.handleException(e1);
			}

			// From here to the booking policy, the rows are TTD/FNB only: people or units, base
			// price, convenience fee, tax and total, in that order.
			LclKeyValueLayout peopleTemp = new LclKeyValueLayout(this);
			boolean isUnitBased;
			LclDetailsRates rate;
			int adult_count = lclPrefManager.getItineraryAdultCount();
			int kid_count = lclPrefManager.getItineraryChildCount();
			int group_count = lclPrefManager.getItineraryGroupCount();
			StringBuilder builder = new StringBuilder();
			// Unit pricing comes from the selected TTD rate or, for FNB, from the selected
			// variant's rate. A missing selection throws to the outer catch, and no fare rows are
			// added.
			if(productType == Product.LOCAL_TTD) {
				isUnitBased= LclTtdPreferenceManager.instance().getTtdSelectedRates().isUnitType();
				rate=LclTtdPreferenceManager.instance().getTtdSelectedRates();
			} else {
				isUnitBased = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType();
				rate=LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate();
			}

			if (isUnitBased) {

				// The unit key is the number-of label, a space, then the unit's plural name, or
				// the groups label when no plural is given. Its value is the group count.
				StringBuffer key = new StringBuffer(getString(R.string.number_of) + " ");
				try {
					if (rate.getUnitTypeDetails() != null
							&& !TextUtils.isEmpty(rate.getUnitTypeDetails().getPlural())) {
						key.append(rate.getUnitTypeDetails().getPlural());

					} else {
						key.append(getString(R.string.groups));
					}
				} catch(Exception e2) {
					key.append(getString(R.string.groups));
					CleartripUtils.handleException(e2);
				}

				peopleTemp.setKey(key.toString());
				builder.append(group_count);
			} else {
				// The per-person value joins the adult and child parts with " & ", in lowercase,
				// using the singular label for a count of 1. For example, 2 adults and 1 child
				// give "2 <adults> & 1 <child>". When both counts are zero the value is empty.
				peopleTemp.setKey(getString(R.string.number_of_people));
				if (adult_count != 0) {
					builder.append(adult_count);
					builder.append(" ");
					if (adult_count == 1) {
						builder.append(getString(R.string._adult).toLowerCase());
					} else {
						builder.append(getString(R.string._adults).toLowerCase());
					}

					if (kid_count != 0) {
						builder.append(" & ");
					}
				}
				if (kid_count != 0) {
					builder.append(kid_count);
					builder.append(" ");
					if (kid_count == 1) {
						builder.append(getString(R.string._child).toLowerCase());
					} else {
						builder.append(getString(R.string._children).toLowerCase());
					}
				}
			}

			peopleTemp.setValue(builder.toString());

			priceDetail.addView(peopleTemp);

			// add base price box
			if (lclItineraryResponse.getActivity().getBase_fare() != null) {
				LclKeyValueLayout temp = new LclKeyValueLayout(this);
				temp.setKey(getString(R.string.base_price));
				temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
						lclItineraryResponse.getActivity().getBase_fare())
						.toString());
				priceDetail.addView(temp);
			}

			// Convenience Fee

			if (Double.parseDouble(lclItineraryResponse.getActivity()
					.getConFee()) != 0) {
				final LclKeyValueLayout temp = new LclKeyValueLayout(this);
				temp.setKey(getString(R.string.convenience_fee));
				temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
						lclItineraryResponse.getActivity().getConFee())
						.toString());
				priceDetail.addView(temp);
			}
			// Only the exact string "0" skips the tax row; "0.00" still adds one.
			if (lclItineraryResponse.getActivity().getTax() != null
					&& !lclItineraryResponse.getActivity().getTax().equals("0")) {
				final LclKeyValueLayout temp = new LclKeyValueLayout(this);
				temp.setKey(getString(R.string.tax));
				temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
						lclItineraryResponse.getActivity().getTax()).toString());
				priceDetail.addView(temp);
			}

			// Unlike in the event branch, the total row is always added here, even when the total
			// is zero.
			LclKeyValueLayout temp = new LclKeyValueLayout(this);
			temp.setKey(getString(R.string.total_price));
			temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
					mPriceEntity.getTotalPrice()).toString());
			priceDetail.addView(temp);

			// The booking policy has its own try; if building the link fails, the whole policy
			// layout is hidden.
			try {
				// Booking policy
				bookingPolicyLyt.setVisibility(View.VISIBLE);
				SpannableString ss = new SpannableString(CleartripStringUtils.capitalizeFirstLetter(getString(R.string.booking_policy_header)));
				// Tapping builds cancellation HTML from the TTD rate or FNB variant rate selected
				// at tap time. With no selection, htmlData stays null and is passed on as it is.
				ClickableSpan clickableSpan = new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						String htmlData = null;
						if (productType == Product.LOCAL_TTD) {
							LclDetailsRates lclDetailsRate = LclTtdPreferenceManager
									.instance().getTtdSelectedRates();
							if (lclDetailsRate != null)
								htmlData = LclCmnUtils.getCancellationHtmlFrom(
										LclVBFActivity.this, lclDetailsRate
												.getCancellation());
						} else if (productType == Product.LOCAL_FNB) {
							LclDetailsLocation lclDetailsRateLocation = LclFnbPreferenceManager
									.instance().getFnbSelectedVariant();
							if (lclDetailsRateLocation != null
									&& lclDetailsRateLocation.getRate() != null)
								htmlData = LclCmnUtils.getCancellationHtmlFrom(
										LclVBFActivity.this,
										lclDetailsRateLocation.getRate()
												.getCancellation());
						}
						CleartripDeviceUtils
								.showWebViewBoxWithoutListener(
										mContext,
										true,
										getString(R.string.okay_caps),
										getString(R.string.booking_policy_header),
										htmlData);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false); // set to false to remove
													// underline
						ds.setColor(getResources().getColor(
								R.color.primary_blue));
					}
				};
				// The span covers the whole string, so the entire label acts as the link.
				ss.setSpan(clickableSpan, 0, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				bookingPolicy.setText(ss);
				// LinkMovementMethod lets the TextView pass taps to the ClickableSpan. The
				// transparent highlight stops the default tap tint from showing.
				bookingPolicy.setMovementMethod(LinkMovementMethod.getInstance());
				bookingPolicy.setHighlightColor(Color.TRANSPARENT);
			} catch (Exception e) {
				bookingPolicyLyt.setVisibility(View.GONE);
				CleartripUtils.handleException(e);
			}}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Builds the two-line detail header for the product and the traveller header, and hands both
	 * to their helpers. It registers them and the coupon header with the sticky container only on
	 * tall screens. Each product block is independent of the others.
	 */
	private void setCollapsingHeaders() {
		try{
			if(productType == Product.LOCAL_EVENTS){
				// Events: the event name over the formatted start time.
				lclDetailsHeader = new TwoLineHeader(this,eventDetails.getN(), DateUtils.getItineraryStringTimeFromDate(lclItineraryResponse.getEvent().getStart_time(), DateUtils.yyyyMMddTHHmmSlashSeparated));
			}

			if(productType == Product.LOCAL_FITNESS){
				// Fitness: the first headline over fitnessHeaderSubtitle, which paintInitialUI
				// must already have filled.
				lclDetailsHeader = new TwoLineHeader(this,sub.getHead_line_1(), fitnessHeaderSubtitle);
			}

			if(productType == Product.LOCAL_TTD){
				// The TTD title is the activity name plus " - " and the rate name when present,
				// for example "Tour - Morning".
				StringBuffer buffer = new StringBuffer(lclItineraryResponse.getActivity().getActivityName());
				if (!TextUtils.isEmpty(lclItineraryResponse.getActivity().getRateName())){
					buffer.append(" - "+lclItineraryResponse.getActivity().getRateName());
				}
				lclDetailsHeader = new TwoLineHeader(this,buffer.toString(), DateUtils.getItineraryStringTimeFromDate(lclItineraryResponse.getActivity().getStartTime(), DateUtils.yyyyMMddTHHmm));
			}
			if(productType == Product.LOCAL_FNB){
				// FNB reverses the order: variant name first, then " - " and the activity name
				// when present.
				StringBuffer buffer = new StringBuffer(lclItineraryResponse.getActivity().getVariantName());
				if (!TextUtils.isEmpty(lclItineraryResponse.getActivity().getActivityName())){
					buffer.append(" - "+lclItineraryResponse.getActivity().getActivityName());
				}
				lclDetailsHeader = new TwoLineHeader(this,buffer.toString(), DateUtils.getItineraryStringTimeFromDate(lclItineraryResponse.getActivity().getStartTime(), DateUtils.yyyyMMddTHHmm));
			}

			// The traveller header overrides getHeader, so its texts are recomputed every time the
			// header view is requested. It shows a blue name and contact line when isLoggedIn
			// holds, and red missing-details text otherwise.
			lclTravellerHeader = new TwoLineHeader(this,"Contact Details Missing", "Please add all the details to book"){
				@Override
				public View getHeader() {
					if(isLoggedIn()){
						titleTextView.setTextColor(getResources().getColor(R.color.primary_blue));
						// The title is the traveller's title, ". ", then the name; the subtitle is
						// the email, a comma, then the phone.
						titleTextView.setText(hotelTraveller.getTitle()+". "+hotelTraveller.getName());
						subTitleTextView.setText(hotelTraveller.getMailId()+", "+hotelTraveller.getPhoneNum());
					}else{
						titleTextView.setTextColor(getResources().getColor(R.color.ta_red));
						titleTextView.setText("Contact Details Missing");
						subTitleTextView.setText(getMissingDetailsMessage());
					}
					return super.getHeader();
				}
			};

			lclDetailsHeaderHelper.setHeaders(lclDetailsHeader);
			lclTravellerHeaderHelper.setHeaders(lclTravellerHeader);

			// The detail and traveller headers are always given to their helpers, but they are
			// registered with the sticky container only when the display is taller than the
			// threshold.
			if (checkWhetherDeviceSupportOrNot()) {

				multiStickyHeader.addHeader(lclDetailsHeaderHelper).addHeader(lclTravellerHeaderHelper);
			}
			// The coupon header has its own try, so a failure here leaves the two headers above in
			// place.
			try{
				couponHeader = new CoupanHeader(LclVBFActivity.this,"");
				couponHeaderHelper.setHeaders(couponHeader);

				if (checkWhetherDeviceSupportOrNot()) {
					multiStickyHeader.addHeader(couponHeaderHelper);

				}
			}catch (Exception e){
				CleartripUtils.handleException(e);
			}
		}catch(Exception e){CleartripUtils.handleException(e);}
	}

	/**
	 * Decides coupon visibility, then sets up either the free book button or the payment layout
	 * with a fully built PaymentRequestObject. It runs in onCreate and again after a successful
	 * sign-in result in onActivityResult.
	 */
	private void initPaymentDetails(){
		try {

			// When gift vouchers are enabled for the product, the savings layout and coupon header
			// are shown. Otherwise events follow allow_coupon, and fitness follows the text "true"
			// or "false" in any case. Other fitness values, and TTD/FNB without vouchers, leave
			// visibility unchanged.
			if(LocalUtils.isGiftVoucherEnabled(productType)){
				checkSavingsLayout.setVisibility(View.VISIBLE);
				couponHeaderHelper.setVisibility(View.VISIBLE);
			}else{
				if(productType == Product.LOCAL_EVENTS){
					if(lclItineraryResponse.getEvent().isAllow_coupon()){
						checkSavingsLayout.setVisibility(View.VISIBLE);
						couponHeaderHelper.setVisibility(View.VISIBLE);
					}else{
						checkSavingsLayout.setVisibility(View.GONE);
						couponHeaderHelper.setVisibility(View.GONE);
					}
				}
				if(productType == Product.LOCAL_FITNESS){
					if("true".equalsIgnoreCase(lclItineraryResponse.getFitness().getAllow_coupon())){
						checkSavingsLayout.setVisibility(View.VISIBLE);
						couponHeaderHelper.setVisibility(View.VISIBLE);
					}else if("false".equalsIgnoreCase(lclItineraryResponse.getFitness().getAllow_coupon())){
						checkSavingsLayout.setVisibility(View.GONE);
						couponHeaderHelper.setVisibility(View.GONE);
					}
				}
			}

			// An exact zero total overrides the rules above. The savings layout, coupon header,
			// payment layout and its header are hidden, the book button takes over, and isRSVP is
			// set.
			if (mPriceEntity.getTotalPrice() == 0) {

				checkSavingsLayout.setVisibility(View.GONE);
				couponHeaderHelper.setVisibility(View.GONE);
				cleartripPaymentLayout.setVisibility(View.GONE);
				paymentHeaderLyt.setVisibility(View.GONE);
				bookRSVP.setVisibility(View.VISIBLE);
				bookRSVP.setOnClickListener(this);
				isRSVP = true;

			} else {
				isRSVP = false;
				bookRSVP.setVisibility(View.GONE);
				paymentHeaderLyt.setVisibility(View.VISIBLE);
				cleartripPaymentLayout.setVisibility(View.VISIBLE);
				PaymentRequestObject prequest = new PaymentRequestObject();
				prequest.setProductType(productType);
				// Prices go to preferences as the string form of the truncated ints, for example
				// "1299".
				mPreferencesManager.setItineraryTotalPriceWithOutCashBack(String.valueOf(totalPriceWithoutCallback));
				mPreferencesManager.setItineraryTotalPrice(String.valueOf(totalPrice));
				prequest.setItineraryId(itineraryId);
				// Saved cards and wallet data are attached only for a logged-in user.
				if(mUserManager.isUserLoggedIn()){
					prequest.setCards(mUserManager.getCards());
					prequest.setUserWalletData(mPreferencesManager.getUserWalletData());
				}
				prequest.setCountries(commonStoreData.getAllCountries());
				prequest.setCountryPreference(mPreferencesManager.getCountryPreference());
				prequest.setIsUpdateConvFeeOnCardChangeEnable(false);
				prequest.setSellCurrency(mPreferencesManager.getSellCurrency());
				prequest.setCurrencyPreference(mPreferencesManager.getCurrencyPreference());
				prequest.setTripConvFee(new HashMap<>());

				boolean isLoggedStatus = mPreferencesManager.getUserLoggedStatus();
				prequest.setUserLoggedStatus(isLoggedStatus);
				// The same convMessage map is passed here and again after the fee messages are
				// added below.
				HashMap<String,String> convMessage = new HashMap<String, String>();
				prequest.setTripConvFeeMessage(convMessage);
				prequest.setTripConvFeeMessage(convMessage);
				// A missing itinerary opens the service or no-internet notice and finishes the
				// screen. Otherwise the itinerary's bank and wallet lists are converted for the
				// payment layout.
				if(lclItineraryResponse == null){
					showServiceNotAvailableOrNoInternet();
				}else{
					prequest.setNetBankingBanks(getNetBankingBanks(lclItineraryResponse.getNetBankingBanks()));
					prequest.setWalletType(getWalletType(lclItineraryResponse.getThirdPartyWallets()));
				}

				// A user who is not logged in gets the vertical book flow. The sign-in result for
				// VERTICAL_BOOKFLOW_LOGIN re-runs this method.
				cleartripPaymentLayout.setIsVerticalBookFlow(isLoggedStatus?false:true);
				if(productType == Product.LOCAL_TTD || productType == Product.LOCAL_FNB){
					// For TTD and FNB, a positive convenience fee sets the same message for the C,
					// NB, WT and TW modes. For example, fee "50" gives "Convenience fee of
					// <currency>50 is applicable for this booking." A zero or negative fee adds no
					// message.
					if(NumberUtils.getDoubleValueFromString(lclItineraryResponse.getActivity().getConFee()) != 0){
						if(NumberUtils.getDoubleValueFromString(lclItineraryResponse.getActivity().getConFee()) > 0){//not free
							String fee = "Convenience fee of "+CleartripUtils.getFareWithCurrencySymbol(self, lclItineraryResponse.getActivity().getConFee())+" is applicable for this booking.";
							convMessage.put("C", fee);
							convMessage.put("NB",fee);
							convMessage.put("WT", fee);
							convMessage.put("TW", fee);
						}
					}
				}
				prequest.setTripConvFeeMessage(convMessage);
				// The payment layout calls back into this activity through makePayment and
				// onSignInClicked, and shares the price entity.
				cleartripPaymentLayout.initialize(prequest, LclVBFActivity.this,mPriceEntity);

				// The booking policy domain is the country preference.
				BookingPolicy bookingPolicy = new BookingPolicy();
				bookingPolicy.setDomain(mPreferencesManager.getCountryPreference());
				cleartripPaymentLayout.setBookingPolicyData(bookingPolicy);

			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Builds the coupon analytics fields from the savings field. Defaults are ccsa -1, cca "NA",
	 * and typ "g" for a voucher or "c" otherwise; ccs is added only when isPaymentMade. A
	 * successful "SAVE10" saving 100, with isPaymentMade true, gives ccs "y", cca "SAVE10" and
	 * ccsa 100. A failed code gives ccs "n", but with isPaymentMade false it leaves cca at "NA".
	 */
	private HashMap<String, Object> getCheckSavingsMap(boolean isPaymentMade){
		HashMap<String, Object> checkSavingsMap = new HashMap<String, Object>();
		if(isPaymentMade) checkSavingsMap.put("ccs", "NA");
		checkSavingsMap.put("ccsa",-1);
		checkSavingsMap.put("cca","NA");
		if(isVoucherApplied)
			checkSavingsMap.put("typ", "g");
		else
			checkSavingsMap.put("typ", "c");
		if(savings != null){
			if(savings.isCoupanSuccess()){
				if(isPaymentMade) checkSavingsMap.put("ccs", "y");
				if(!TextUtils.isEmpty(savings.getCoupanCode())){
					checkSavingsMap.put("cca", savings.getCoupanCode());
				}
			}else{
				if(isPaymentMade){
					checkSavingsMap.put("ccs", "n");
					if(!TextUtils.isEmpty(savings.getCoupanCode())){
						checkSavingsMap.put("cca", savings.getCoupanCode());
					}
				}
			}
			// ccsa takes the saved amount whenever savings exists, even after a failure.
			checkSavingsMap.put("ccsa",savings.getSavedAmount());
		}
		return checkSavingsMap;
	}

	/**
	 * Combines the product log map with payment-mode, coupon and contact fields for the
	 * payment-clicked event. A null product map is replaced with an empty one before the fields
	 * are added.
	 */
	private HashMap<String, Object> getPaymentLog(PaymentObject paymentObj){
		HashMap<String, Object> paymentStandardMap =  new HashMap<String, Object>();
		try{

			if(productType == Product.LOCAL_EVENTS){
				paymentStandardMap = getEventLogMap();
			}else if(productType == Product.LOCAL_FNB){
				paymentStandardMap = getFnbLogMap();
			}else if(productType == Product.LOCAL_TTD){
				paymentStandardMap = getTtdLogMap();
			}else if(productType == Product.LOCAL_FITNESS){
				paymentStandardMap = getFitnessLogMap();
			}

			HashMap<String, String> requestParams = paymentObj.getRequestParams();

			if(paymentStandardMap == null){
				paymentStandardMap = new HashMap<String, Object>();
			}

			// Defaults are set first, so a mode that matches none of the checks below, such as the
			// "NP" free booking, keeps pyt at "NA".
			paymentStandardMap.put("ctw","NA");
			paymentStandardMap.put("pyt","NA");
			paymentStandardMap.put("nbn","NA");

			if(paymentObj.isClearTripWalletChecked()){
				paymentStandardMap.put("ctw","y");
			}else{
				paymentStandardMap.put("ctw","n");
			}
			paymentStandardMap.put("nbn","NA");
			if(paymentObj.getPaymentMode().equalsIgnoreCase("C")){
				// Stored cards log "cc". Otherwise the card_type parameter picks a code: "1" gives
				// "vc", "2" gives "mc", "3" gives "ax", "5" gives "ms", "8" gives "rp", and any
				// other value gives an empty string.
				paymentStandardMap.put("pyt",paymentObj.isStoredCard() ? "cc" :  (requestParams.get("card_type").equalsIgnoreCase("1")?"vc":requestParams.get("card_type").equalsIgnoreCase("2")?"mc":requestParams.get("card_type").equalsIgnoreCase("3")?"ax":requestParams.get("card_type").equalsIgnoreCase("5")?"ms":requestParams.get("card_type").equalsIgnoreCase("8")?"rp":""));
			}else if(paymentObj.getPaymentMode().equalsIgnoreCase("NB")){
				paymentStandardMap.put("nbn",paymentObj.getIssuingBank());
				paymentStandardMap.put("pyt","nb");
			} else if(paymentObj.getPaymentMode().equalsIgnoreCase("WT")){
				paymentStandardMap.put("pyt","cw");
			} else if(paymentObj.getPaymentMode().equalsIgnoreCase("TW")){
				// Third-party wallets log the value of the wallet model stored in preferences.
				paymentStandardMap.put("pyt",mPreferencesManager.getWalletModel().getValue());
			}

			// The coupon fields are merged and ccs is dropped, so a ccs carried over from the
			// product map does not reach this event.
			paymentStandardMap.putAll(getCheckSavingsMap(false));
			if(paymentStandardMap.containsKey("ccs")){
				paymentStandardMap.remove("ccs");
			}
			// The contact fields default to "NA" and take the traveller's values when non-empty.
			// Title "Mr" maps g to "m", and any other non-empty title maps it to "f".
			paymentStandardMap.put("phn", "NA");
			paymentStandardMap.put("e", "NA");
			paymentStandardMap.put("fn", "NA");
			paymentStandardMap.put("g", "NA");
			try{
				if(hotelTraveller != null){
					if(!TextUtils.isEmpty(hotelTraveller.getPhoneNum())){
						paymentStandardMap.put("phn", hotelTraveller.getPhoneNum());
					}
					if(!TextUtils.isEmpty(hotelTraveller.getMailId())){
						paymentStandardMap.put("e", hotelTraveller.getMailId());
					}
					if(!TextUtils.isEmpty(hotelTraveller.getName())){
						paymentStandardMap.put("fn", hotelTraveller.getName());
					}
					if(!TextUtils.isEmpty(hotelTraveller.getTitle())){
						if(hotelTraveller.getTitle().equals("Mr")){
							paymentStandardMap.put("g", "m");
						}else{
							paymentStandardMap.put("g", "f");
						}
					}
				}
			}catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			// typ is removed last, after getCheckSavingsMap has added it.
			if(paymentStandardMap.containsKey("typ")){
				paymentStandardMap.remove("typ");
			}

		}catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return paymentStandardMap;
	}

	/**
	 * Entry point from the payment layout and the free book button. It stores the payment object
	 * and starts the pre-payment when online. Offline, it offers a retry that calls makePayment
	 * again with the stored object. The product analytics run afterwards whether or not a request
	 * started.
	 */
	@Override
	public void makePayment(PaymentObject paymentObj) {
		try {
			paymentObjectReceived = paymentObj;
			if (CleartripUtils.CheckInternetConnection(self)) {
				// When validation passes, triggerPrePayment stores the product payment maps before
				// issuing the POST. The TTD and FNB booking events below then read those updated
				// maps.
				triggerPrePayment();
			} else if (paymentObjectReceived == null) {
				Toast.makeText(this,getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
			} else {
				CleartripDeviceUtils.showNoInternetDialog(LclVBFActivity.this, true,getString(R.string.try_again), new IStatusListener() {

					@Override
					public void okListener() {
						makePayment(paymentObjectReceived);
					}

					@Override
					public void cancelListener() {
						// Do Nothing
					}
				});
			}

			//clevertap logging
			try {
				if(productType == Product.LOCAL_EVENTS){
					logCleverTapLocalPageViewedWithTime("event pay now click");
					logCleverTapEventBookClicked("event pay now click");
				}else if(productType == Product.LOCAL_TTD){
					// The payment mode is written into the TTD analytics map before the TTD
					// book-click event, which reads it back from there.
					try {
						ArrayMap<String, Object> clevertapLogMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
						clevertapLogMap.put("payment mode",AnalyticsUtils.getPaymentModeForAnalytics(paymentObj));
						LclTtdPreferenceManager.instance().setClevertapLogMap(clevertapLogMap);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
					logCleverTapTTDBookClickEvent("ttd pay now click");

				}else if(productType == Product.LOCAL_FNB){
					// FNB keeps the payment mode in its manager, where the FNB book-click event
					// reads it.
					LclFnbPreferenceManager.instance().setPaymentMode(AnalyticsUtils.getPaymentModeForAnalytics(paymentObj));
					logCleverTapFnbBookClickEvent("fnb pay now click");
				}
			}
			catch (Exception e){
				CleartripUtils.handleException(e);
			}

		} catch (Exception e) {
			// Logs the product name to Crashlytics before handling the exception.
			Crashlytics.log(Log.ERROR,"product",productType.getName());
			CleartripUtils.handleException(e);
		}
	}


    

    /**
     * Validates, logs and sends the pre-payment POST. It checks connectivity again because the
     * retry dialogs call it directly. An invalid traveller or a pending voucher leads to prompts
     * instead of a request.
     */
    private void triggerPrePayment() {

        if (CleartripUtils.CheckInternetConnection(self)) {

            // setValidTraveller must run first because it assigns hotelTraveller, which every
            // later step reads. Because of &&, the voucher check is skipped when the traveller is
            // invalid.
            if (setValidTraveller() && isGiftVoucherValidated()) {

                // The traveller's email and phone are saved in preferences as the login name and
                // mobile number.
                if (null != hotelTraveller) {
                    mPreferencesManager.setUserNameLogin(hotelTraveller.getMailId());
                    mPreferencesManager.setUserMobileNumber(hotelTraveller.getPhoneNum());
                    try {
                        AnalyticsUtils.updateEmailToCleverTapUnsigned(this);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }

                // Free bookings show the initiating-booking text and paid ones the
                // initiating-payment text. The dialog cannot be cancelled; the response handlers
                // hide it.
                if (isRSVP) {
                    CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.initiating_booking_));
                } else {
                    CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.initiating_payment_));
                }

                // Starts from the payment object's request parameters, with the product and
                // payment-detail fields added by fillPaymentParams.
                final HashMap<String, String> params = fillPaymentParams(paymentObjectReceived);

                final String paymentMode = paymentObjectReceived.getPaymentMode();

                try {
                    if (productType != null) {
                        // The payment log is stored in the product's manager before being logged.
                        // onFailure, the response handler and the FNB book-click event read those
                        // stored maps later.
                        HashMap<String, Object> logMap = getPaymentLog(paymentObjectReceived);
                        if (logMap != null) {
                            if (productType.equals(Product.LOCAL_FNB)) {
                                LclFnbPreferenceManager.instance().setFnbPaymentMap(logMap);
                                logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PAYMENT_CLICKED, logMap, appRestoryedBySystem);
                            } else if (productType == Product.LOCAL_TTD) {
                                LclTtdPreferenceManager.instance().setTtdVbfCommonMap(logMap);
                                logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_PAYMENTS_CLICKED, logMap, appRestoryedBySystem);
                            } else if (productType!=null && productType.equals(Product.LOCAL_EVENTS)) {
                                LclEventPreferenceManager.instance().setLogMap(logMap);
                                logMap.put("pougc", lclPrefManager.getIsPougc());
                                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_PAYMENT_CLICKED, logMap, appRestoryedBySystem);
                            } else if (productType!=null && productType.equals(Product.LOCAL_FITNESS)) {
                                LclFtnssPrefManager.instance().setLogMap(logMap);
                                addEventsToLogs(LocalyticsConstants.FITNESS_PASS_PAYMENT_CLICKED, logMap, appRestoryedBySystem);
                            }
                        }
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                // A coupon parameter is sent only for a non-empty code that is not a gift voucher;
                // otherwise any coupon key is removed.
                String couponCode = checkSavingsLayout.getCouponCode();

                if (!checkSavingsLayout.isGiftVoucher() && !TextUtils.isEmpty(couponCode)) {
                    params.put("coupon", couponCode);
                } else {
                    params.remove("coupon");
                }

                // The retry flag is cleared before each attempt; onResume and
                // checkPaymentRetryAndFinish read it.
                mPreferencesManager.setIsPaymentRetry(false);

                // Net banking is flagged separately in preferences, and the flag is true only for
                // mode "NB".
                if (paymentMode.equalsIgnoreCase("NB")) {
                    mPreferencesManager.setIsPaymentNetbanking(true);
                } else {
                    mPreferencesManager.setIsPaymentNetbanking(false);
                }

                try {
                    // coupon_cash_back is the price entity's coupon discount as a string when
                    // above zero. It is removed otherwise, or when reading the discount fails.
                    if (mPriceEntity.getCouponDiscount() > 0) {
                        params.put("coupon_cash_back", String.valueOf(mPriceEntity.getCouponDiscount()));
                    } else {
                        params.remove("coupon_cash_back");
                    }
                } catch (Exception e) {
                    params.remove("coupon_cash_back");
                    CleartripUtils.handleException(e);
                }

                // Only the exact text "true" in store_card counts.
                boolean isStoreCard = false;
                if (params.get("store_card") != null && params.get("store_card").equals("true")) {
                    isStoreCard = true;
                }

                // hotelTraveller is non-null here, because setValidTraveller returns true only
                // after assigning it.
                addTravellerRequestParams(params);

                setInPreferenceMangaer(paymentObjectReceived.getItineraryTotalPrice(), String.valueOf(mPriceEntity.getTotalPrice()), true, String.valueOf(mPriceEntity.getTotalPrice()), isStoreCard);

                // Lets the HTTP client follow redirects that revisit a URL.
                cleartripAsyncHttpClient.setParameter("http.protocol.allow-circular-redirects", true);

                if (productType != null) {
                    LogUtils.triggerStartCheckoutEvent("local", productType.getName());
                }

                // Posts to the product's endpoint key, with "{itinerary_id}" replaced from
                // urlParamsItineraryId.
                cleartripAsyncHttpClient.post(self, prePaymentUrl, urlParamsItineraryId, params, new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        CleartripUtils.hideProgressDialog(self);
                        // The payment mode captured before the call decides the third-party wallet
                        // route in the response handler.
                        checkSuccessAndSendResponseToWebView(result, paymentMode);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);

                        // scode is the HTTP status when the error is an HttpResponseException, and
                        // "NA" otherwise.
                        String statusCode = "NA";
                        try {
                            if (error instanceof HttpResponseException)
                                statusCode = String.valueOf(((HttpResponseException) error).getStatusCode());
                        } catch (Exception e) {
                        }

                        if (productType != null) {
                            if (productType.equals(Product.LOCAL_EVENTS)) {
                                // Each failure log copies the stored product map into a new
                                // HashMap, so the keys added here do not change the stored map.
                                // pfm takes the error message, else the response content, else
                                // "NA".
                                HashMap<String, Object> logMap = new HashMap<String, Object>(LclEventPreferenceManager.instance().getLogMap());

                                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                    logMap.put("pfm", error.getMessage());
                                } else if (!TextUtils.isEmpty(content)) {
                                    logMap.put("pfm", content);
                                } else {
                                    logMap.put("pfm", "NA");
                                }

                                logMap.put("scode", statusCode);
                                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_PAYMENT_FAILED, logMap, false);
                            } else if (productType.equals(Product.LOCAL_FNB)) {
                                HashMap<String, Object> logMap = new HashMap<String, Object>(LclFnbPreferenceManager.instance().getFnbPaymentMap());

                                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                    logMap.put("pfm", error.getMessage());
                                } else if (!TextUtils.isEmpty(content)) {
                                    logMap.put("pfm", content);
                                } else {
                                    logMap.put("pfm", "NA");
                                }

                                logMap.put("scode", statusCode);
                                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PAYMENT_FAILED, logMap, appRestoryedBySystem);
                            } else if (productType == Product.LOCAL_TTD) {
                                HashMap<String, Object> logMap = new HashMap<String, Object>(LclTtdPreferenceManager.instance().getTtdVbfCommonMap());
                                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                    logMap.put("pfm", error.getMessage());
                                } else if (!TextUtils.isEmpty(content)) {
                                    logMap.put("pfm", content);
                                } else {
                                    logMap.put("pfm", "NA");
                                }
                                // TTD and fitness add pfid -1. TTD and FNB also log the
                                // convenience fee as sv.
                                logMap.put("pfid", -1);
                                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                                logMap.put("scode", statusCode);
                                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_PAYMENTS_FAILURE, logMap, appRestoryedBySystem);
                            } else if (productType == Product.LOCAL_FITNESS) {
                                HashMap<String, Object> logMap = new HashMap<String, Object>(LclFtnssPrefManager.instance().getLogMap());
                                logMap.put("pt", sub.getWorkouts() + "w");
                                logMap.put("e", sub.getWorkouts() + "w");
                                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                    logMap.put("pfm", error.getMessage());
                                } else if (!TextUtils.isEmpty(content)) {
                                    logMap.put("pfm", content);
                                } else {
                                    logMap.put("pfm", "NA");
                                }
                                logMap.put("pfid", -1);
                                logMap.put("scode", statusCode);
                                addEventsToLogs(LocalyticsConstants.FITNESS_PASS_PAYMENT_FAILED, logMap, appRestoryedBySystem);
                            }
                        }

                        CleartripUtils.hideProgressDialog(self);

                        // Error handling is skipped when the request was aborted.
                        if (!isAbort()) {
                            handleErrorCases(self, content);
                        }
                    }
                });
            } else {
                // Validation failed. A pending gift voucher is asked about first; otherwise the
                // missing traveller details are pointed out.
                try {
                    CleartripUtils.hideProgressDialog(self);
                    if (!isGiftVoucherValidated()) {
                        // Validate sends the savings check again. Continue clears the coupon,
                        // shows the progress dialog and calls triggerPrePayment again.
                        CleartripDeviceUtils.showErrorDialogBox(self, true, getString(R.string.validate), getString(R.string.continue_), getString(R.string.gift_card_not_applied), getString(R.string.gift_card_not_applied_error), new IStatusListener() {

                            @Override
                            public void okListener() {
                                checkSavingsLayout.sendCheckSavingsCall();
                            }

                            @Override
                            public void cancelListener() {
                                checkSavingsLayout.clearCoupon();
                                CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.initiating_payment_));
                                triggerPrePayment();
                            }
                        });
                    } else if (lclTravellerHeaderHelper.getHeaderVisibility()) {
                        lclTravellerHeader.vibrate();
                    } else {
                        travellerLayout.getParent().requestChildFocus(travellerLayout, travellerLayout);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        } else {
            // Offline: the dialog's retry calls triggerPrePayment again, which reuses
            // paymentObjectReceived.
            CleartripUtils.hideProgressDialog(self);
            CleartripDeviceUtils.showNoInternetDialog(self, true, getString(R.string.try_again), new IStatusListener() {

                @Override
                public void okListener() {
                    triggerPrePayment();
                }

                @Override
                public void cancelListener() {
                }
            });
        }
    }

    /**
     * Opens the services-not-available notice with isHotel set to the string "false".
     */
    private void gotoNotification() {
        Intent intent = new Intent(self, NotificationActivity.class);
        intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
        intent.putExtra("isHotel", "false");
        self.startActivity(intent);
    }

    @Override
    public void setInPreferenceMangaer(String findAmmount, String totalamount, boolean checkIndicator,
            String totalBlockAmount, boolean isStoreCard) {
    }

    /**
     * Stores the itinerary id in preferences when none is there, then initializes the savings
     * layout with this activity as the coupon listener.
     */
    private void initSavingDetails() {
        if (TextUtils.isEmpty(mPreferencesManager.getItinerary())) {
            mPreferencesManager.setItinerary(LclPrefManager.instance().getLclItineraryResponse().getItineraryId());
        }

        checkSavingsLayout.initialize(productType, this);
    }

    /**
     * Needs ctBottomSheetDialog, which is created earlier in onCreate.
     */
    private void initTravellerDetails() {
        travellerLayout.initialize(ctBottomSheetDialog, 1, 0, 0, TravellerLayout.PRODUCT_LOCAL);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        // Screen codes are "espbs" for events, "ti" for TTD, "fbi" for FNB and "fpi" for fitness.
        // Any other product, or null, gives the class's simple name. The same name tags the
        // serialize and deserialize calls.
        return productType == Product.LOCAL_EVENTS ? "espbs" : productType == Product.LOCAL_TTD ? "ti" : productType == Product.LOCAL_FNB ? "fbi" : productType == Product.LOCAL_FITNESS ? "fpi" : getClass().getSimpleName();
    }

    /**
     * Maps each bank name to its id as a string, in list order because the map is a LinkedHashMap.
     * A duplicate name keeps its first position but takes the later id. A null list gives an empty
     * map, and an entry that throws is skipped.
     */
    public LinkedHashMap<String, String> getNetBankingBanks(List<NetBankingBank> banks) {
        LinkedHashMap<String, String> netbankingOptionList = new LinkedHashMap<>();
        if (banks != null) {
            try {
                for (int i = 0; i < banks.size(); i++) {

                    try {
                        netbankingOptionList.put(banks.get(i).getName(), String.valueOf(banks.get(i).getId()));
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
        return netbankingOptionList;
    }

    /**
     * After a failed payment (retry flag set), replaces the shared payment details. Unless the
     * retry dialog has already been shown, it also switches the payment layout to retry mode and
     * shows the dialog.
     */
    @Override
    protected void onResume() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.onResume();
            try {
                if (mPreferencesManager.getIsPaymentRetry()) {
                    StoreData storeData = StoreData.getInstance();
                    commonStoreData.paymentDetails = new PaymentDetails();
                    if (!storeData.isPaymentRetryDialogDisplayed) {
                        try {
                            cleartripPaymentLayout.setPaymentRetryView();
                            // A stored third-party wallet error message is shown once and then
                            // cleared.
                            if (TextUtils.isEmpty(mPreferencesManager.getThirdPartyWalletErrorMessage())) {
                                CleartripUtils.showPaymentRetryDialog(self, true);
                            } else {
                                CleartripUtils.showPaymentRetryDialog(self, mPreferencesManager.getThirdPartyWalletErrorMessage(), true);
                                mPreferencesManager.setThirdPartyWalletErrorMessage("");
                            }
                        } catch (Exception e) {
                            // If showing the retry view or message throws, the plain retry dialog
                            // is shown instead.
                            CleartripUtils.showPaymentRetryDialog(self, true);
                            CleartripUtils.handleException(e);
                        }
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Converts each wallet to a WalletModel, using its list index both as priority and as the
     * string p. For example, two wallets get priorities 0 and 1 and p values "0" and "1".
     */
    public ArrayList<WalletModel> getWalletType(List<ThirdPartyWallet> wallets) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getWalletType", List.class);
        if (patch != null) {
            return (ArrayList<WalletModel>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{wallets}).toPatchJoinPoint());
        } else {
            ArrayList<WalletModel> walletsList = new ArrayList<>();
            for (int i = 0; i < wallets.size(); i++) {
                WalletModel model = new WalletModel();
                ThirdPartyWallet wallet = wallets.get(i);
                model.setName(wallet.getName());
                model.setId(String.valueOf(wallet.getId()));
                model.setValue(wallet.getValue());
                model.setPriority(i);
                model.setP("" + i);
                walletsList.add(model);
            }
            return walletsList;
        }
    }

    /* Fetches the current traveller list from the layout */
    private ArrayList<HotelTraveller> getTravellerDetails() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getTravellerDetails", null);
        if (patch != null) {
            return (ArrayList<HotelTraveller>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            return travellerLayout.getHotelTravellerList();
        }
    }

    /**
     * Takes the first traveller from the layout and validates it. A null or empty list returns
     * false and leaves hotelTraveller unchanged.
     */
    private boolean setValidTraveller() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "setValidTraveller", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            ArrayList<HotelTraveller> hotelTravellers = getTravellerDetails();

            if (!(hotelTravellers == null || hotelTravellers.size() <= 0)) {
                hotelTraveller = hotelTravellers.get(0);
                return validateTravellerDetails();
            }

            return false;
        }
    }

    /**
     * Compares heightPixels with the threshold, so a height of 1920 returns true and 800 returns
     * false.
     */
    private boolean checkWhetherDeviceSupportOrNot() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "checkWhetherDeviceSupportOrNot", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int height = displayMetrics.heightPixels;

            if (height > SUPPORTED_HEIGHT_SCREEN_SIZE)
                return true;
        }
        return false;
    }

    /**
     * Email is checked first, and && stops at the first failing check. validateEmail records the
     * address as a side effect only when it passes.
     */
    public boolean validateTravellerDetails() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "validateTravellerDetails", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            return validateEmail() && validatePhoneNumber() && validateName();
        }
    }

    /**
     * Reads hotelTraveller directly. A non-empty address that passes EmailValidator is also sent
     * to LogUtils.updateEmailAddress.
     */
    public boolean validateEmail() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "validateEmail", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            EmailValidator emailValidator = new EmailValidator();
            if (!TextUtils.isEmpty(hotelTraveller.getMailId())) {

                if (emailValidator.validate(hotelTraveller.getMailId())) {
                    LogUtils.updateEmailAddress(this, hotelTraveller.getMailId());
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Only emptiness is checked; any non-empty text passes.
     */
    public boolean validatePhoneNumber() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "validatePhoneNumber", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            if (!TextUtils.isEmpty(hotelTraveller.getPhoneNum())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Checks the first name, while the traveller header and getMissingDetailsMessage look at
     * getName.
     */
    public boolean validateName() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "validateName", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            if (!TextUtils.isEmpty(hotelTraveller.getFirstName())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Lists missing fields in the order name, email, phone, joined by " and". Missing name and
     * phone give "Please add Name and Phone number". When all three are missing (count 3), or the
     * traveller is null, the full sentence is returned.
     */
    private String getTravellerSubHeader() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getTravellerSubHeader", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            String subHeaderString = "";
            if (hotelTraveller == null) {
                subHeaderString = "Please add all the details to book";
            } else {
                subHeaderString = "Please add";
                int count = 0;
                if (!validateName()) {
                    subHeaderString = subHeaderString + " Name";
                    count++;
                }

                if (!validateEmail()) {
                    subHeaderString = subHeaderString + (count >= 1 ? " and" : "");
                    subHeaderString = subHeaderString + " email address";
                    count++;
                }

                if (!validatePhoneNumber()) {
                    subHeaderString = subHeaderString + (count >= 1 ? " and" : "");
                    subHeaderString = subHeaderString + " Phone number";
                    count++;
                }

                if (count > 2) {
                    subHeaderString = "Please add all the details to book";
                }
            }
            return subHeaderString;
        }
    }

    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
        } else {
            // Only the book button and the back arrow are handled; other ids do nothing.
            switch (v.getId()) {
                case R.id.btn_book:
                    // The book button always submits the no-payment object built by
                    // getNoPaymentObject. For FnB, the page-view event is logged after makePayment
                    // returns.
                    makePayment(getNoPaymentObject());
                    if (productType == Product.LOCAL_FNB) {
                        logCleverTapLocalPageViewedFnb("fnb itinerary viewed", true, "fnb pay now click");
                    }
                    break;

                case R.id.backBtn:
                    onBackPressed();
                    break;
            }
        }
    }

    /**
     * Payment object for free bookings, with mode "NP" in both the object and its parameters, plus
     * JSON-response and mobile-app flags. No analytics pyt branch and no payment-detail mode
     * matches "NP", so both keep their defaults.
     */
    private PaymentObject getNoPaymentObject() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getNoPaymentObject", null);
        if (patch != null) {
            return (PaymentObject) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            PaymentObject paymentObject = new PaymentObject();
            HashMap<String, String> params = new HashMap<>();
            paymentObject.setPaymentMode("NP");
            params.put("payment_mode", "NP");
            params.put("responseType", "json");
            params.put("mobileApp", "true");
            paymentObject.setRequestParams(params);
            return paymentObject;
        }
    }

    /**
     * Adds product-level fields to the payment object's parameters and records the payment mode in
     * the shared payment details. A new card gets an empty ShipAddress2. The modes map to
     * "credit_card", "netbanking" (with bank name), "wallet" and "third_party_wallet" (with wallet
     * value).
     */
    private HashMap<String, String> fillPaymentParams(PaymentObject paymentObject) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "fillPaymentParams", PaymentObject.class);
        if (patch != null) {
            return (HashMap<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{paymentObject}).toPatchJoinPoint());
        } else {
            HashMap paymentParams = paymentObject.getRequestParams();

            try {
                if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {
                    if (!paymentObject.isStoredCard()) {
                        paymentParams.put("ShipAddress2", "");
                    }
                }
                paymentParams.put("product", productType.getName());
                paymentParams.put("specialRequest", "");

                if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {
                    commonStoreData.paymentDetails.setPaymentMode("credit_card");

                } else if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {
                    commonStoreData.paymentDetails.setPaymentMode("netbanking");
                    commonStoreData.paymentDetails.setBankName(paymentObject.getIssuingBank());

                } else if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")) {
                    commonStoreData.paymentDetails.setPaymentMode("wallet");

                } else if (paymentObject.getPaymentMode().equalsIgnoreCase("TW")) {
                    commonStoreData.paymentDetails.setPaymentMode("third_party_wallet");
                    commonStoreData.paymentDetails.setThirdPartyWallet(mPreferencesManager.getWalletModel().getValue());
                }
            } catch (Exception e) {
                // A failure part-way returns the parameters as far as they were filled.
                CleartripUtils.handleException(e);
            }


            return paymentParams;
        }
    }

    /**
     * Adds the traveller's title, names, email, phone and id to the POST parameters. isRegistered
     * is "no" only for a user who is not logged in, and userid is empty when the traveller has no
     * id.
     */
    public void addTravellerRequestParams(HashMap<String, String> postParams) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "addTravellerRequestParams", HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{postParams}).toPatchJoinPoint());
        } else {
            postParams.put("title", hotelTraveller.getTitle());
            postParams.put("firstName", hotelTraveller.getFirstName());
            postParams.put("lastName", hotelTraveller.getLastName());
            postParams.put("username", hotelTraveller.getMailId());

            if (!mPreferencesManager.getUserLoggedStatus()) {
                postParams.put("isRegistered", "no");
            }

            postParams.put("travellerInfo", CleartripUtils.SendUserIdParametertsCtEmp(hotelTraveller.getFirstName(), hotelTraveller.getLastName(), mUserManager));
            if (hotelTraveller.getId() != null) {
                postParams.put("userid", hotelTraveller.getId());
            } else {
                postParams.put("userid", "");
            }

            postParams.put("contactType1", "mobile");
            postParams.put("contact1", hotelTraveller.getPhoneNum());
        }
    }

    /**
     * Routes the pre-payment response. A non-blank error message means failure: coupon errors
     * update the savings layout, other errors show an animation, and TTD, FNB and events log the
     * failure. Otherwise the trip id is stored, and the flow goes to either the third-party wallet
     * call or the payment interstitial.
     */
    private void checkSuccessAndSendResponseToWebView(String paymentsParams, String type) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "checkSuccessAndSendResponseToWebView", String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{paymentsParams, type}).toPatchJoinPoint());
        } else {
            CleartripLocationUtil.fetchAreaFromLatLng(this);
            String msg = CleartripUtils.checkErrorMsgInFailure(self, paymentsParams);
            String couponMessage = "";
            if (msg.trim().length() > 0) {

                // A coupon failure is recognised by its message prefix. The detailed text sits at
                // failure.failureJson.details, which is read as a string and parsed as a JSON
                // array; the "message" of its first object is used.
                if (msg.startsWith(getString(R.string.sorry_the_coupon_code_you_entered_didn_t_work_))) {
                    try {
                        JSONObject response = new JSONObject(paymentsParams);
                        if (response.has("failure")) {
                            JSONObject failure = response.getJSONObject("failure");
                            if (failure.has("failureJson")) {
                                JSONObject failureJson = failure.getJSONObject("failureJson");
                                if (failureJson.has("details")) {
                                    JSONArray details = new JSONArray(failureJson.getString("details"));
                                    if (details.length() >= 1) {
                                        couponMessage = details.getJSONObject(0).getString("message");
                                    }
                                }
                            }
                        }
                    } catch (JSONException exception) {
                        CleartripUtils.handleException(exception);
                    }

                    // A fresh CoupanSavings replaces the old one, so later coupon analytics start
                    // from a default savings object.
                    savings = new CoupanSavings();
                    checkSavingsLayout.updateCouponLayout(savings, couponMessage);

                    // The coupon header is scrolled to when visible; otherwise the savings layout
                    // is brought into view.
                    if (couponHeaderHelper.getHeaderVisibility()) {
                        multiStickyHeader.scrollToHeader(couponHeaderHelper);
                    } else {
                        checkSavingsLayout.getParent().requestChildFocus(checkSavingsLayout, checkSavingsLayout);
                    }
                } else {
                    // A zero total with no successful coupon or voucher gets the titled
                    // pre-payment error. Every other case gets the short timed message.
                    if (mPriceEntity != null && (mPriceEntity.getTotalPrice() == 0 && (savings == null || (savings != null && !savings.isVoucherSuccess() && !savings.isCoupanSuccess())))) {
                        CleartripUtils.errorAnimation(self, getString(R.string.error_pre_payment_header), msg);
                    } else {
                        CleartripUtils.errorAnimation(self, msg, 2000);
                    }
                }


                // Failure logs cover events, FNB and TTD; fitness logs nothing here. Each stored
                // map is copied first, and FNB also drops ccs.
                if (productType.equals(Product.LOCAL_EVENTS)) {
                    HashMap<String, Object> logMap = new HashMap<>(LclEventPreferenceManager.instance().getLogMap());

                    if (!TextUtils.isEmpty(msg)) {
                        logMap.put("pfm", msg);
                    } else if (!TextUtils.isEmpty(couponMessage)) {
                        logMap.put("pfm", couponMessage);
                    }
                    addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_PAYMENT_FAILED, logMap, false);

                } else if (productType.equals(Product.LOCAL_FNB)) {
                    HashMap<String, Object> paymentFnbLogMap = new HashMap<>(LclFnbPreferenceManager.instance().getFnbPaymentMap());

                    if(paymentFnbLogMap.containsKey("ccs")){
                        paymentFnbLogMap.remove("ccs");
                    }

                    paymentFnbLogMap.put("pfm", "NA");
                    if (!TextUtils.isEmpty(msg)) {
                        paymentFnbLogMap.put("pfm", msg);
                    } else if(!TextUtils.isEmpty(couponMessage)){
                        paymentFnbLogMap.put("pfm", couponMessage);
                    }

                    paymentFnbLogMap.put("sv", lclItineraryResponse.getActivity().getConFee());

                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PAYMENT_FAILED, paymentFnbLogMap, appRestoryedBySystem);
                } else if (productType == Product.LOCAL_TTD) {
                    HashMap<String, Object> logMap = new HashMap<>(LclTtdPreferenceManager.instance().getTtdVbfCommonMap());

                    logMap.put("pfm", "NA");
                    if (!TextUtils.isEmpty(msg)) {
                        logMap.put("pfm", msg);
                    } else if(!TextUtils.isEmpty(couponMessage)){
                        logMap.put("pfm", couponMessage);
                    }

                    logMap.put("pfid", -1);
                    logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                    addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_PAYMENTS_FAILURE, logMap, appRestoryedBySystem);
                }
            } else {
                // Success: the trip id from the response is stored before routing.
                CleartripUtils.setTripId(paymentsParams, mPreferencesManager);

                // Both checks are substring matches on the raw text. Mode TW with "success"
                // anywhere in the response goes to the wallet pay call.
                if (paymentsParams.contains("success") && type.equalsIgnoreCase("TW")) {
                    ThirdPartyWalletUtils.thirdPartyWalletPayCall(self, paymentsParams, mPreferencesManager, productType);
                } else {
                    Intent paymentInterstitial = new Intent(this, PaymentInterstitial.class);
                    // A response containing "book" is rewritten and serialized again. Its form
                    // action becomes the product's book URL with the itinerary id filled in, and
                    // its redirection params are emptied.
                    if (paymentsParams.contains("book")) {
                        HotelBookResponse paymentResponse = CleartripSerializer.deserialize(paymentsParams, HotelBookResponse.class, getScreenName());

                        String eventKey = "";
                        if (productType == Product.LOCAL_TTD) {
                            eventKey = "lcl_ttd_book";
                        } else if (productType == Product.LOCAL_FNB) {
                            eventKey = "lcl_fnb_book";
                        } else if (productType == Product.LOCAL_EVENTS) {
                            eventKey = "lcl_event_book";
                        } else if (productType == Product.LOCAL_FITNESS) {
                            eventKey = "lcl_fit_book";
                        }
                        // With no matching product, eventKey stays empty and buildUrl receives an
                        // empty key.
                        String externalLink = CleartripUtils.buildUrl(eventKey, self).replace("{itinerary_id}",itineraryId);
                        paymentResponse.getSuccess().setFormAction(externalLink);
                        paymentResponse.getSuccess().setRedirectionParams(new RedirectionParams());
                        paymentsParams = CleartripSerializer.serialize(paymentResponse, new TypeToken<HotelBookResponse>() {
                        }.getType(), "checkSuccessAndSendResponseToWebView", getScreenName());
                    }
                    // The interstitial gets the response (rewritten when it contained "book"), the
                    // product and isRSVP.
                    paymentInterstitial.putExtra("PaymentParams", paymentsParams);
                    paymentInterstitial.putExtra("product", productType);
                    paymentInterstitial.putExtra("isrsvp", isRSVP);
                    startActivity(paymentInterstitial);
                }
            }
        }

    }


    /**
     * The common wallet handler sees every result first; then sign-in, bank-pick and wallet
     * results are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onActivityResult", int.class, int.class, Intent.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{requestCode, resultCode, data})
                    .toPatchJoinPoint());
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        CleartripUtils.CommonPayMentHandlerForWallets(requestCode, resultCode, data, self, productType);
        // A null intent matters only for the sign-in return. With VERTICAL_BOOKFLOW_LOGIN and
        // RESULT_OK, the payment section is rebuilt and the traveller data refreshed; every other
        // null-intent result stops here.
        if (data == null) {
            if (requestCode == VERTICAL_BOOKFLOW_LOGIN
                    && resultCode == RESULT_OK) {
                initPaymentDetails();
                travellerLayout.refreshSingleTravellerData();
            }
            return;
        }

        HashMap<String, Object> logMap = new HashMap<>();

        // Issuing bank picked by the user
        if (requestCode == 111) {
            // The bank name and id extras are passed to the payment layout.
            String bankName = (String) data.getExtras().get("bank_name");
            String bankId = (String) data.getExtras().get("bank_id");
            cleartripPaymentLayout.setIssuingBank(bankName, bankId);
        // Result of a third-party wallet payment
        } else if (requestCode == 100) {
            // Any status other than "success" (ignoring case), including null, switches the
            // payment layout to retry view and shows the retry dialog.
            String status = data.getStringExtra("status");
            if (status != null && status.equalsIgnoreCase("success")) {
                // On success, the wallet result becomes a serialized PaymentResponseModel, which
                // is passed to the interstitial.
                PaymentResponseModel paymentResponseModel = ThirdPartyWalletUtils.getPaymentResponseModel(data);
                String serializedPaymentResponseModel = CleartripSerializer.serialize(paymentResponseModel, PaymentResponseModel.class, "onActivityResult", getScreenName());
                Intent goToPaymentInterstitial = new Intent(this, PaymentInterstitial.class);
                goToPaymentInterstitial.putExtra("PaymentParams", serializedPaymentResponseModel);
                goToPaymentInterstitial.putExtra("product", productType);
                startActivity(goToPaymentInterstitial);

                // Records the transaction reference, response code and product in logMap, with the
                // status added below.
                logMap.put("txn_ref", data.getStringExtra("paymentTxnRef"));
                logMap.put("statuscode", data.getStringExtra("responseCode"));
                logMap.put("product_type", productType.getName());
            } else {
                logMap.put("payment_retry", "true");
                cleartripPaymentLayout.setPaymentRetryView();
                CleartripUtils.showPaymentRetryDialog(self, true);
            }
            try {
                logMap.put("statusmessage", status);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

    }

    /**
     * Logs a sign-in click with coupon fields for events, FNB and TTD; fitness logs nothing. For
     * events it extends the logMap field itself, so the added keys stay there.
     */
    @Override
    public void onSignInClicked() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onSignInClicked", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
            return;
        }
        if (productType != null) {
            if (productType.equals(Product.LOCAL_EVENTS)) {
                HashMap<String, Object> logMap = this.logMap;
                logMap.putAll(getCheckSavingsMap(false));
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_SIGN_IN_CLICKED, logMap,false);
            } else if (productType.equals(Product.LOCAL_FNB)) {
                HashMap<String, Object> logMap = getFnbLogMap();
                logMap.putAll(getCheckSavingsMap(false));
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_SIGNIN_CLICKED, logMap,appRestoryedBySystem);
            } else if (productType == Product.LOCAL_TTD) {
                HashMap<String, Object> logMap = getTtdLogMap();
                logMap.putAll(getCheckSavingsMap(false));
                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_SIGN_IN_CLICKED, logMap,appRestoryedBySystem);
            }
        }
    }

    /**
     * TTD and FNB log a page view with time spent and "back" before leaving.
     * checkPaymentRetryAndFinish decides how the screen exits.
     */
    @Override
    public void onBackPressed() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
            return;
        }
        try {
            if (productType == Product.LOCAL_TTD) {
                logCleverTapLocalPageViewedTTD("ttd itinerary viewed", true, "back");
            } else if (productType == Product.LOCAL_FNB) {
                logCleverTapLocalPageViewedFnb("fnb itinerary viewed", true, "back");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        checkPaymentRetryAndFinish();
    }

    /**
     * After a failed payment the user must confirm discarding the itinerary, and OK goes home.
     * After a price change it goes home directly. Otherwise events release the cart before
     * finishing, and the other products just finish.
     */
    private void checkPaymentRetryAndFinish() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "checkPaymentRetryAndFinish", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
            return;
        }
        if (mPreferencesManager.getIsPaymentRetry()) {
            // Not cancelable, so only OK or Cancel closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setTitle(getString(R.string.discard_itinerary_));
            builder.setMessage(
                    getString(R.string.you_will_have_to_start_over_are_you_sure_))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch())
                                                .setTarget(this)
                                                .setArguments(new Object[]{dialog, id})
                                                .toPatchJoinPoint());
                                        return;
                                    }
                                    // Goes home first, then logs the time-spent event.
                                    goToHomeActivity(true);
                                    logCleverTapLocalPageViewedWithTime("back");
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch())
                                                .setTarget(this)
                                                .setArguments(new Object[]{dialog, id})
                                                .toPatchJoinPoint());
                                        return;
                                    }
                                    dialog.cancel();
                                }
                            });
            final AlertDialog alert11 = builder.create();
            alert11.show();
        } else if (mPreferencesManager.getPriceChangeHappened()) {
            goToHomeActivity(true);
            logCleverTapLocalPageViewedWithTime("back");
        } else {
            if (productType.equals(Product.LOCAL_EVENTS)) {
                releaseEventCartApiCall();
                logCleverTapLocalPageViewedWithTime("back");
            } else {
                finish();
                logCleverTapLocalPageViewedWithTime("back");
            }
        }
    }

    /**
     * Posts the cart release for the itinerary with no body parameters, then calls finish right
     * after post returns.
     */
    private void releaseEventCartApiCall() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "releaseEventCartApiCall", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
            return;
        }
        HashMap<String, String> dictionary = new HashMap<>();
        dictionary.put("{itinerary_id}", itineraryId);
        cleartripAsyncHttpClient.post(this, "lcl_event_rel_cart", dictionary,
                null, new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch())
                                    .setTarget(this)
                                    .setArguments(new Object[]{content})
                                    .toPatchJoinPoint());

                            return;
                        }
                        super.onSuccess(content);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch())
                                    .setTarget(this)
                                    .setArguments(new Object[]{error,content})
                                    .toPatchJoinPoint());

                            return;
                        }
                        super.onFailure(error, content);
                    }
                });
        finish();
    }


    /**
     * Stores the savings and, when the payment layout is visible, applies them and writes the
     * coupon header text. It then marks the coupon as applied and logs a coupon event for the
     * product.
     */
    @Override
    public void onCoupanSuccess(CoupanSavings savings) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onCoupanSuccess", CoupanSavings.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savings})
                    .toPatchJoinPoint());
            return;
        }
        try {
            this.savings = savings;


            if (cleartripPaymentLayout.getVisibility() == View.VISIBLE && savings != null) {
                cleartripPaymentLayout.applyCoupan(savings);
                StringBuilder headerText = new StringBuilder();
                // Voucher text: a saving of 500 gives "<gift card> value <currency>500 applied".
                // Coupon text: a saving of 100 gives "Coupon applied - You save <currency>100". A
                // zero saving leaves only "<gift card> value " or "Coupon applied".
                if (savings.isVoucherSuccess()) {
                    isVoucherApplied = true;
                    headerText.append(getString(R.string.gift_card) + " value ");
                    if (savings.getSavedAmount() > 0) {
                        headerText.append(CleartripUtils.getFareWithCurrencySymbol(
                                getApplicationContext(), String.valueOf(savings.getSavedAmount()))
                        );
                        headerText.append(" applied");
                    }

                } else {
                    headerText.append("Coupon applied");
                    if (savings.getSavedAmount() > 0) {
                        headerText.append(" - You save "
                                + CleartripUtils.getFareWithCurrencySymbol(
                                getApplicationContext(), String.valueOf(savings.getSavedAmount()))
                        );
                    }
                }
                try {
                    if (couponHeader != null) {
                        couponHeaderHelper.setVisibility(View.VISIBLE);
                        couponHeader.setHeaderText(headerText.toString());
                        couponHeader.setIsCoupon(true);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            }
            // Set even when the payment layout is hidden at a zero total, so the flag and the logs
            // follow the coupon result whatever is shown.
            isCouponApplied = "y";
            if (productType == Product.LOCAL_TTD) {
                HashMap<String, Object> logMap = getTtdLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                try {
                    // TTD stores the coupon savings and code in its analytics map first; the TTD
                    // coupon-applied event reads them back from there.
                    ArrayMap<String, Object> clevertapLogMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
                    clevertapLogMap.put("coupon savings", String.valueOf(savings.getSavedAmount()));
                    clevertapLogMap.put("coupon applied", savings.getCoupanCode());
                    LclTtdPreferenceManager.instance().setClevertapLogMap(clevertapLogMap);
                    logCleverTapTTDCouponApplied("ttd coupon applied", "success");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_FNB) {
                HashMap<String, Object> logMap = getFnbLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                try {
                    logCleverTapFnbCouponApplied("fnb coupon applied", "success");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_EVENTS) {
                HashMap<String, Object> logMap = getEventLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                logCleverTapEventCouponApplied("event coupon applied");
            } else if (productType == Product.LOCAL_FITNESS) {
                HashMap<String, Object> logMap = getFitnessLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                addEventsToLogs(LocalyticsConstants.FITNESS_ACTIVITY_COUPON_CODE_APPLIED,logMap,appRestoryedBySystem);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Stores the failed savings, clears any applied coupon and shows an error in the coupon
     * header. The message is invalid gift card, invalid pin or invalid coupon, checked in that
     * order.
     */
    @Override
    public void onCoupanFail(CoupanSavings savings) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onCoupanFail", CoupanSavings.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savings})
                    .toPatchJoinPoint());
            return;
        }
        try {
            this.savings = savings;
            if (cleartripPaymentLayout.getVisibility() == View.VISIBLE) {
                cleartripPaymentLayout.clearCoupan();
            }
            if (couponHeader != null) {

                if (savings.isVoucherApplied()) {
                    couponHeader.showCoupanError(getString(R.string.invalid_gift_card));
                } else if (savings.isPinInvalid()) {
                    couponHeader.showCoupanError(getString(R.string.invalid_pin));
                } else {
                    couponHeader.showCoupanError(getString(R.string.invalid_coupon_code));
                }
            }
            // A failed voucher still sets isVoucherApplied, so typ is logged as "g".
            if (savings.isVoucherApplied()) {
                isVoucherApplied = true;
            }
            isCouponApplied = "n";
            if (productType == Product.LOCAL_TTD) {
                HashMap<String, Object> logMap = getTtdLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                try {
                    ArrayMap<String, Object> clevertapLogMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
                    // TTD resets the analytics map's coupon fields to -1 and "NA" before the
                    // failure event reads them.
                    clevertapLogMap.put("coupon savings", -1);
                    clevertapLogMap.put("coupon applied", "NA");
                    LclTtdPreferenceManager.instance().setClevertapLogMap(clevertapLogMap);
                    logCleverTapTTDCouponApplied("ttd coupon applied", "failure");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_FNB) {
                HashMap<String, Object> logMap = getFnbLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                try {
                    logCleverTapFnbCouponApplied("fnb coupon applied", "failure");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_EVENTS) {
                HashMap<String, Object> logMap = getEventLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                logCleverTapEventCouponApplied("event coupon applied");
            } else if (productType == Product.LOCAL_FITNESS) {
                // Fitness also writes its own failure text into the savings layout.
                checkSavingsLayout.setErrorText(getString(R.string.fitness_coupon_failure), false);
                HashMap<String, Object> logMap = getFitnessLogMap();
                logMap.putAll(getCheckSavingsMap(true));

                addEventsToLogs(LocalyticsConstants.FITNESS_ACTIVITY_COUPON_CODE_APPLIED,logMap,appRestoryedBySystem);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Clears the coupon from the payment layout, resets both flags and empties the coupon header.
     * No analytics event is sent.
     */
    @Override
    public void onCoupanRemoved(CoupanSavings savings) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onCoupanRemoved", CoupanSavings.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savings})
                    .toPatchJoinPoint());
            return;
        }
        try {
            this.savings = savings;
            if (cleartripPaymentLayout.getVisibility() == View.VISIBLE) {
                cleartripPaymentLayout.clearCoupan();
            }
            isCouponApplied = "n";
            isVoucherApplied = false;
            if (couponHeader != null) {

                couponHeader.setHeaderText("");
                couponHeader.setIsCoupon(false);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Returns false only when vouchers are enabled for the product, both code and pin are entered,
     * and savings records no applied voucher. Every other case returns true. For example, a code
     * and pin that were never checked give false, and an empty pin gives true.
     */
    private boolean isGiftVoucherValidated() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "isGiftVoucherValidated", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            if (LocalUtils.isGiftVoucherEnabled(productType) && checkSavingsLayout != null
                    && !TextUtils.isEmpty(checkSavingsLayout.getCouponCode()) && !TextUtils.isEmpty(checkSavingsLayout.getVoucherPin())) {
                if (savings == null || !savings.isVoucherApplied()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Event page view: adds the event type and total to the event analytics map, logs it, and
     * writes the map back to the manager.
     */
    private void logCleverTapLocalPageViewed(String eventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapLocalPageViewed", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{eventType})
                    .toPatchJoinPoint());

        } else {
            try {
                ArrayMap<String, Object> map = LclEventPreferenceManager.instance().getClevertapLogMap();
                map.put("event type", eventType);
                map.put("price", mPriceEntity.getTotalPrice());
                AnalyticsHelper.logCleverTapLocalPageViewed(self, map);
                LclEventPreferenceManager.instance().setClevertapLogMap(map);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Sends the event booking event only for the two accepted types. It copies the stored map;
     * adds price, search fields, wishlist state and coupon fields; drops srp position; and writes
     * the map back without coupon status.
     */
    private void logCleverTapEventBookClicked(String eventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapEventBookClicked", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{eventType})
                    .toPatchJoinPoint());

        } else {
            try {
                if (eventType.equals("event pay now click") || eventType.equals("event coupon applied")) {
                    LclEventPreferenceManager ePrefM = LclEventPreferenceManager.instance();
                    // new ArrayMap copies the stored map, so the edits here reach the manager only
                    // through the later setClevertapLogMap call.
                    ArrayMap<String, Object> map = new ArrayMap(ePrefM.getClevertapLogMap());
                    map.put("event type", eventType);
                    map.put("price", mPriceEntity.getTotalPrice());
                    eventDetails = ePrefM.getEventDetail();
                    map.putAll((Map) ePrefM.getClevertapSearchMap());
                    map.put("trip id", "NA");
                    map.put("payment mode", AnalyticsUtils.getPaymentModeForAnalytics(paymentObjectReceived));
                    // Wishlist state is looked up by the event's callback URL, which is built from
                    // the city id and the event id.
                    String callbackUrl = LocalUtils.getCallbackUrl(self, Product.LOCAL_EVENTS.getName(), eventDetails.getAddress().getCityId(), eventDetails.getId());
                    if (WishListUtil.isAdded(callbackUrl))
                        map.put("in wishlist", "yes");
                    else
                        map.put("in wishlist", "no");
                    map.put("coupon applied", "NA");
                    map.put("coupon savings", -1);

                    // For the coupon type, code and status are always set and savings only on
                    // success. For pay now, code and savings are set only after a successful
                    // coupon.
                    if (eventType.equals("event coupon applied")) {
                        map.put("coupon applied", savings.getCoupanCode());
                        if (savings.isCoupanSuccess()) {
                            map.put("coupon savings", savings.getSavedAmount());
                            map.put("coupon status", "success");
                        } else {
                            map.put("coupon status", "failure");
                        }
                    } else if (savings != null && savings.isCoupanSuccess()) {
                        map.put("coupon applied", savings.getCoupanCode());
                        map.put("coupon savings", savings.getSavedAmount());
                    }
                    if (map.containsKey("srp position")) {
                        map.remove("srp position");
                    }
                    AnalyticsHelper.logCleverTapEvents(mContext, "local booking", map);
                    if (map.containsKey("coupon status")) {
                        map.remove("coupon status");
                    }
                    ePrefM.setClevertapLogMap(map);
                }

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Sends the events coupon-applied event. It reads savings, which the coupon callbacks set
     * before calling it, and does not write the map back.
     */
    private void logCleverTapEventCouponApplied(String eventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapEventCouponApplied", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{eventType})
                    .toPatchJoinPoint());

        } else {
            try {
                if (eventType.equals("event pay now click") || eventType.equals("event coupon applied")) {
                    LclEventPreferenceManager ePrefM = LclEventPreferenceManager.instance();
                    ArrayMap<String, Object> map = new ArrayMap(ePrefM.getClevertapLogMap());
                    map.put("event type", eventType);
                    map.put("price", mPriceEntity.getTotalPrice());
                    eventDetails = ePrefM.getEventDetail();
                    map.putAll((Map) ePrefM.getClevertapSearchMap());
                    String callbackUrl = LocalUtils.getCallbackUrl(self, Product.LOCAL_EVENTS.getName(), eventDetails.getAddress().getCityId(), eventDetails.getId());
                    if (WishListUtil.isAdded(callbackUrl))
                        map.put("in wishlist", "yes");
                    else
                        map.put("in wishlist", "no");
                    // Starts as failure with savings -1, then switches to success with the saved
                    // amount when the coupon succeeded.
                    map.put("coupon savings", -1);
                    map.put("coupon applied", savings.getCoupanCode());
                    map.put("coupon status", "failure");
                    if (savings.isCoupanSuccess()) {
                        map.put("coupon savings", savings.getSavedAmount());
                        map.put("coupon status", "success");
                    }
                    if (map.containsKey("srp position")) {
                        map.remove("srp position");
                    }
                    AnalyticsHelper.logCleverTapEvents(mContext, "local coupon applied", map);
                    map.remove("coupon status");
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Events only: adds the next event type and the seconds since screenStartTime, logs the event,
     * then removes both keys.
     */
    private void logCleverTapLocalPageViewedWithTime(String nextEventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapLocalPageViewedWithTime", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{nextEventType})
                    .toPatchJoinPoint());

        } else {
            try {
                if (productType == Product.LOCAL_EVENTS) {
                    ArrayMap<String, Object> map = LclEventPreferenceManager.instance().getClevertapLogMap();
                    map.put("next event type", nextEventType);
                    map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                    AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, map);
                    map.remove("next event type");
                    map.remove("time spent");
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }
    /**
     * Restarts the time-spent clock on every start, including returns from other screens.
     */
    @Override
    protected void onStart() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onStart", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());

        } else {

            super.onStart();
            screenStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Builds a fresh FNB page-view map from city, collection, variant, location, distance and day
     * gap. With shouldAddTime true it sends the time-spent variant with the next event type (used
     * on book and back). With false it sends srp position (used on first view).
     */
    private void logCleverTapLocalPageViewedFnb(String eventType, boolean shouldAddTime, String nextEventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapLocalPageViewedFnb", String.class, boolean.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{eventType, new Boolean(shouldAddTime), nextEventType}).toPatchJoinPoint());

        } else {
            try {
                if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                    // City falls back to "NA" when the stored city name is null.
                    String city = LclPrefManager.instance().getCity().getCity() != null ? LclPrefManager.instance().getCity().getCity() : "NA";

                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("event type", eventType);
                    map.put("city", city);

                    String collectionName = "";
                    if (LclPrefManager.instance().getCollectionClickedModel() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCollectionClickedModel().getName()))
                        collectionName = LclPrefManager.instance().getCollectionClickedModel().getName();

                    if (!TextUtils.isEmpty(collectionName))
                        map.put("collection name", collectionName);
                    else
                        map.put("collection name", "NA");
                    map.put("collection type", LclPrefManager.instance().getCollectionType());
                    map.put("activity name", ttdFnbDetails.getDetails().getVariationName());
                    map.put("price", ttdFnbDetails.getDetails().getMinPrice());

                    String location = "";
                    if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null && !TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName()))
                        location = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName();
                    else if (ttdFnbDetails.getDetails().getLocations() != null && ttdFnbDetails.getDetails().getLocations().size() > 0 && ttdFnbDetails.getDetails().getLocations().get(0) != null && ttdFnbDetails.getDetails().getLocations().get(0).getAddress() != null && !TextUtils.isEmpty(ttdFnbDetails.getDetails().getLocations().get(0).getAddress().getLocalityName()))
                        location = ttdFnbDetails.getDetails().getLocations().get(0).getAddress().getLocalityName();

                    if (!TextUtils.isEmpty(location))
                        map.put("activity location", location);
                    else
                        map.put("activity location", "NA");

                    if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                        try {
                            String distance = LclCmnUtils.getDistanceFromLatLng(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(),
                                    String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLatitude()),
                                    String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLongitude()), true);
                            // Distance text is normalised: text containing "Less than" becomes "1
                            // km", and an empty string becomes "99 km". An exception, or missing
                            // coordinates, gives -1.
                            if (distance != null && distance.contains("Less than"))
                                distance = "1 km";
                            else if (distance != null && distance.equalsIgnoreCase(""))
                                distance = "99 km";
                            map.put("distance", distance);
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                            map.put("distance", -1);
                        }
                    } else
                        map.put("distance", -1);

                    map.put("dx", -1);

                    Date d1 = Calendar.getInstance().getTime();
                    // A null search criteria makes this line throw, and the outer catch then skips
                    // the whole event.
                    Date d2 = LclFnbPreferenceManager.instance().getFnbSearchCriteria().getDate();

                    if (d2 != null) {
                        map.put("dx", CleartripHotelUtils.getNumberOfNights(d1, d2));
                    } else
                        map.put("dx", -1);

                    if (shouldAddTime) {
                        if (map.containsKey("srp position")) {
                            map.remove("srp position");
                        }
                        map.put("next event type", nextEventType);
                        map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                        AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, map);
                    } else {
                        map.put("srp position", LclFnbPreferenceManager.instance().getSelectedActivityPosition());
                        AnalyticsHelper.logCleverTapLocalPageViewed(self, map);
                    }
                }

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * TTD page view. The collection name comes from the first collection; collection type and srp
     * position come from the stored TTD analytics map; distance comes from the analytics distance
     * helper, or -1 on error.
     */
    private void logCleverTapLocalPageViewedTTD(String eventType, boolean shouldAddTime, String nextEventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapLocalPageViewedTTD", String.class, boolean.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{eventType, new Boolean(shouldAddTime), nextEventType}).toPatchJoinPoint());

        } else {
            try {
                if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                    String city = LclPrefManager.instance().getCity().getCity() != null ? LclPrefManager.instance().getCity().getCity() : "NA";

                    ArrayMap preArrayMap = LclTtdPreferenceManager.instance().getClevertapLogMap();

                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("event type", eventType);
                    map.put("city", city);
                    if (ttdFnbDetails.getDetails() != null && ttdFnbDetails.getDetails().getCollections() != null && ttdFnbDetails.getDetails().getCollections().size() > 0 && ttdFnbDetails.getDetails().getCollections().get(0) != null && !TextUtils.isEmpty(ttdFnbDetails.getDetails().getCollections().get(0).getName()))
                        map.put("collection name", ttdFnbDetails.getDetails().getCollections().get(0).getName());
                    else
                        map.put("collection name", "NA");
                    map.put("collection type", preArrayMap.get("collection type"));
                    map.put("activity name", ttdFnbDetails.getDetails().getActivityName());
                    map.put("price", ttdFnbDetails.getDetails().getMinPrice());
                    // The details address is read directly; a null address throws to the outer
                    // catch, and no event is sent.
                    map.put("activity location", ttdFnbDetails.getDetails().getAddress().getLocalityName());


                    try {
                        map.put("distance", LclCmnUtils.getDistanceFromLatLngForAnalytics(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(),
                                String.valueOf(ttdFnbDetails.getDetails().getAddress().getLatitude()), String.valueOf(ttdFnbDetails.getDetails().getAddress().getLongitude())));
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        map.put("distance", -1);
                    }

                    map.put("dx", -1);

                    if (shouldAddTime) {
                        if (map.containsKey("srp position")) {
                            map.remove("srp position");
                        }
                        map.put("next event type", nextEventType);
                        map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                        AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, map);
                    } else {
                        map.put("srp position", preArrayMap.get("srp position"));
                        AnalyticsHelper.logCleverTapLocalPageViewed(self, map);
                    }

                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

    }

    /**
     * FNB booking-click event. Day gap and coupon fields come from the payment map stored by
     * triggerPrePayment, and the payment mode from the FNB manager, where makePayment puts it.
     */
    private void logCleverTapFnbBookClickEvent(String event_type) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapFnbBookClickEvent", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{event_type})
                    .toPatchJoinPoint());
            return;
        }
        try {
            HashMap fnbPaymentMap = LclFnbPreferenceManager.instance().getFnbPaymentMap();
            if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                String city = "";
                if (LclPrefManager.instance().getCity().getCity() != null) {
                    city = LclPrefManager.instance().getCity().getCity();
                } else {
                    city = "NA";
                }

                ArrayMap<String, Object> logMap = new ArrayMap<>();
                logMap.put("event type", event_type);
                logMap.put("city", city);

                String collectonName = "";
                if (LclPrefManager.instance().getCollectionClickedModel() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCollectionClickedModel().getName())) {
                    collectonName = LclPrefManager.instance().getCollectionClickedModel().getName();
                }
                if (!TextUtils.isEmpty(collectonName)) {
                    logMap.put("collection name", collectonName);
                } else {
                    logMap.put("collection name", "NA");
                }
                logMap.put("collection type", LclPrefManager.instance().getCollectionType());
                logMap.put("activity name", ttdFnbDetails.getDetails().getVariationName());
                logMap.put("price", ttdFnbDetails.getDetails().getMinPrice());

                String addText = "";
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null
                        && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null
                        && !TextUtils.isEmpty(LclFnbPreferenceManager.instance()
                        .getFnbSelectedVariant().getAddress().getLocalityName())) {
                    addText = LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                            .getAddress().getLocalityName();
                } else {
                    if (ttdFnbDetails.getDetails().getLocations() != null && ttdFnbDetails.getDetails().getLocations().size() > 0
                            && ttdFnbDetails.getDetails().getLocations().get(0) != null && ttdFnbDetails.getDetails().getLocations().get(0).getAddress()
                            != null && !TextUtils.isEmpty(ttdFnbDetails.getDetails().getLocations().get(0)
                            .getAddress().getLocalityName())) {
                        addText = ttdFnbDetails.getDetails().getLocations().get(0).getAddress().getLocalityName();
                    }
                }

                if (!TextUtils.isEmpty(addText)) {
                    logMap.put("activity location", addText);
                } else {
                    logMap.put("activity location", "NA");
                }

                if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                    try {
                        String distance = LclCmnUtils.getDistanceFromLatLng(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                                .getAddress().getLatitude()), String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                                .getAddress().getLongitude()), true);
                        if (distance != null && distance.contains("Less than")) {
                            distance = "1 km";
                        } else if (distance != null && distance.equalsIgnoreCase("")) {
                            distance = "99 km";
                        }

                        logMap.put("distance", distance);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        logMap.put("distance", -1);
                    }
                } else {
                    logMap.put("distance", -1);
                }


                if (fnbPaymentMap.containsKey("dx")) {
                    logMap.put("dx", fnbPaymentMap.get("dx"));
                } else {
                    logMap.put("dx", -1);
                }

                int paxCount = 0;
                if (LclFnbPreferenceManager.instance().getFnbSearchCriteria() != null) {
                    // Pax count is adults plus children, so 2 and 1 give 3; it is -1 when there
                    // are no criteria.
                    paxCount = LclFnbPreferenceManager.instance().getFnbSearchCriteria().getAdult() + LclFnbPreferenceManager.instance().getFnbSearchCriteria().getChild();
                    logMap.put("pax count", paxCount);
                } else {
                    logMap.put("pax count", -1);
                }

                Date activityDate = null;
                String time = "";
                try {
                    if (lclItineraryResponse.getActivity() != null && !TextUtils.isEmpty(lclItineraryResponse.getActivity().getStartTime())) {
                        String sTime = lclItineraryResponse.getActivity().getStartTime();
                        activityDate = DateUtils.dateFromString(sTime, DateUtils.yyyyMMddTHHmm);
                        // Time is the text after the first "T" of the start time. A start time
                        // without "T" throws, which the catch handles, and time stays empty.
                        time = sTime.split("T")[1];
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                if (activityDate != null) {
                    logMap.put("activity date", activityDate);
                } else {
                    logMap.put("activity date", -1);
                }
                if (!TextUtils.isEmpty(time)) {
                    logMap.put("activity time", time);
                } else {
                    logMap.put("activity time", "NA");
                }
                // A cca of "NA" and a ccsa of "-1", compared through toString, count as absent.
                if (fnbPaymentMap.containsKey("cca") && !fnbPaymentMap.get("cca").toString().equalsIgnoreCase("NA")) {
                    logMap.put("coupon applied", fnbPaymentMap.get("cca"));
                } else {
                    logMap.put("coupon applied", "NA");
                }

                if (fnbPaymentMap.containsKey("ccsa") && !fnbPaymentMap.get("ccsa").toString().equalsIgnoreCase("-1")) {
                    logMap.put("coupon savings", fnbPaymentMap.get("ccsa"));
                } else {
                    logMap.put("coupon savings", -1);
                }

                String paymentMode = LclFnbPreferenceManager.instance().getPaymentMode();
                if (!TextUtils.isEmpty(paymentMode)) {
                    logMap.put("payment mode", paymentMode);
                } else {
                    logMap.put("payment mode", "NA");
                }
                // trip id -1 and in wishlist "no" are fixed for this event.
                logMap.put("trip id", -1);
                logMap.put("in wishlist", "no");

                AnalyticsHelper.logCleverTapEvents(self, "local booking", logMap);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * TTD booking-click event, built mostly from the stored TTD analytics map: collection type,
     * distance, pax count, activity date and time, coupon fields and payment mode. dx comes from
     * the common map stored by triggerPrePayment. It also writes price and city into the analytics
     * map and saves that map back.
     */
    private void logCleverTapTTDBookClickEvent(String event_type) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapTTDBookClickEvent", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{event_type})
                    .toPatchJoinPoint());
            return;
        }
        try {
            HashMap ttdVbfCommonMap = LclTtdPreferenceManager.instance().getTtdVbfCommonMap();
            if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                String city = "";
                if (LclPrefManager.instance().getCity().getCity() != null) {
                    city = LclPrefManager.instance().getCity().getCity();
                } else {
                    city = "NA";
                }
                ArrayMap commonMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
                ArrayMap<String, Object> logMap = new ArrayMap<>();
                logMap.put("event type", event_type);
                logMap.put("city", city);
                if (ttdFnbDetails.getDetails() != null && ttdFnbDetails.getDetails().getCollections() != null && ttdFnbDetails.getDetails().getCollections().size() > 0
                        && ttdFnbDetails.getDetails().getCollections().get(0) != null && ttdFnbDetails.getDetails().getCollections().get(0).getName() != null
                        && !TextUtils.isEmpty(ttdFnbDetails.getDetails().getCollections().get(0).getName())) {
                    logMap.put("collection name", ttdFnbDetails.getDetails().getCollections().get(0).getName());
                } else {
                    logMap.put("collection name", "NA");
                }
                logMap.put("collection type", commonMap.get("collection type"));
                logMap.put("activity name", ttdFnbDetails.getDetails().getActivityName());
                commonMap.put("price", ttdFnbDetails.getDetails().getMinPrice());
                commonMap.put("city", city);
                logMap.put("price", ttdFnbDetails.getDetails().getMinPrice());
                logMap.put("activity location", ttdFnbDetails.getDetails().getAddress().getLocalityName());
                if (commonMap.containsKey("distance")) {
                    logMap.put("distance", commonMap.get("distance"));
                } else {
                    logMap.put("distance", -1);
                }
                if (ttdVbfCommonMap.containsKey("dx")) {
                    logMap.put("dx", ttdVbfCommonMap.get("dx"));
                } else {
                    logMap.put("dx", -1);
                }

                if (commonMap.containsKey("pax count")) {
                    logMap.put("pax count", commonMap.get("pax count"));
                } else {
                    logMap.put("pax count", -1);
                }
                logMap.put("activity date", commonMap.get("activity date"));
                logMap.put("activity time", commonMap.get("activity time"));
                if (commonMap.containsKey("coupon applied")) {
                    logMap.put("coupon applied", commonMap.get("coupon applied"));
                } else {
                    logMap.put("coupon applied", "NA");
                }

                if (commonMap.containsKey("coupon savings")) {
                    logMap.put("coupon savings", commonMap.get("coupon savings"));
                } else {
                    logMap.put("coupon savings", -1);
                }
                logMap.put("payment mode", commonMap.get("payment mode"));
                logMap.put("trip id", -1);
                logMap.put("in wishlist", "no");
                LclTtdPreferenceManager.instance().setClevertapLogMap(commonMap);
                AnalyticsHelper.logCleverTapEvents(self, "local booking", logMap);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * FNB coupon event that takes its coupon fields from the current getCheckSavingsMap(true).
     * Unlike the booking click, it logs a pax count of 0 as -1.
     */
    private void logCleverTapFnbCouponApplied(String event_type, String couponStatus) {

        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapFnbCouponApplied", String.class,
                String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{event_type, couponStatus})
                    .toPatchJoinPoint());
            return;
        }
        try {
            HashMap<String, Object> payment_details = getCheckSavingsMap(true);

            if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                String city = "";
                if (LclPrefManager.instance().getCity().getCity() != null) {
                    city = LclPrefManager.instance().getCity().getCity();
                } else {
                    city = "NA";
                }
                ArrayMap<String, Object> logMap = new ArrayMap<>();
                logMap.put("event type", event_type);
                logMap.put("city", city);

                String collectonName = "";
                if (LclPrefManager.instance().getCollectionClickedModel() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCollectionClickedModel().getName())) {
                    collectonName = LclPrefManager.instance().getCollectionClickedModel().getName();
                }
                if (!TextUtils.isEmpty(collectonName)) {
                    logMap.put("collection name", collectonName);
                } else {
                    logMap.put("collection name", "NA");
                }
                logMap.put("collection type", LclPrefManager.instance().getCollectionType());
                logMap.put("activity name", ttdFnbDetails.getDetails().getVariationName());
                logMap.put("price", ttdFnbDetails.getDetails().getMinPrice());

                String addText = "";
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null
                        && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null
                        && !TextUtils.isEmpty(LclFnbPreferenceManager.instance()
                        .getFnbSelectedVariant().getAddress().getLocalityName())) {
                    addText = LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                            .getAddress().getLocalityName();
                } else {
                    if (ttdFnbDetails.getDetails().getLocations() != null && ttdFnbDetails.getDetails().getLocations().size() > 0
                            && ttdFnbDetails.getDetails().getLocations().get(0) != null && ttdFnbDetails.getDetails().getLocations().get(0).getAddress()
                            != null && !TextUtils.isEmpty(ttdFnbDetails.getDetails().getLocations().get(0)
                            .getAddress().getLocalityName())) {
                        addText = ttdFnbDetails.getDetails().getLocations().get(0).getAddress().getLocalityName();
                    }
                }

                if (!TextUtils.isEmpty(addText)) {
                    logMap.put("activity location", addText);
                } else {
                    logMap.put("activity location", "NA");
                }

                if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                    try {
                        String distance = LclCmnUtils.getDistanceFromLatLng(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                                .getAddress().getLatitude()), String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                                .getAddress().getLongitude()), true);

                        if (distance != null && distance.contains("Less than")) {
                            distance = "1 km";
                        } else if (distance != null && distance.equalsIgnoreCase("")) {
                            distance = "99 km";
                        }

                        logMap.put("distance", distance);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        logMap.put("distance", -1);
                    }
                } else {
                    logMap.put("distance", -1);
                }

                Date today = Calendar.getInstance().getTime();
                // A null search criteria throws here, and the outer catch skips the event.
                Date checkInDate = LclFnbPreferenceManager.instance().getFnbSearchCriteria()
                        .getDate();
                if (checkInDate != null) {
                    logMap.put("dx", CleartripHotelUtils.getNumberOfNights(today,
                            checkInDate));
                } else {
                    logMap.put("dx", -1);
                }

                int paxCount = 0;
                if (LclFnbPreferenceManager.instance().getFnbSearchCriteria() != null) {
                    paxCount = LclFnbPreferenceManager.instance().getFnbSearchCriteria().getAdult() + LclFnbPreferenceManager.instance().getFnbSearchCriteria().getChild();
                }
                if (paxCount != 0) {
                    logMap.put("pax count", paxCount);
                } else {
                    logMap.put("pax count", -1);
                }

                Date activityDate = null;
                String time = "";
                try {
                    if (lclItineraryResponse.getActivity() != null && !TextUtils.isEmpty(lclItineraryResponse.getActivity().getStartTime())) {
                        String sTime = lclItineraryResponse.getActivity().getStartTime();
                        activityDate = DateUtils.dateFromString(sTime, DateUtils.yyyyMMddTHHmm);
                        time = sTime.split("T")[1];
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                if (activityDate != null) {
                    logMap.put("activity date", activityDate);
                } else {
                    logMap.put("activity date", -1);
                }
                if (!TextUtils.isEmpty(time)) {
                    logMap.put("activity time", time);
                } else {
                    logMap.put("activity time", "NA");
                }
                if (payment_details.containsKey("cca") && !payment_details.get("cca").toString().equalsIgnoreCase("NA")) {
                    logMap.put("coupon applied", payment_details.get("cca"));
                } else {
                    logMap.put("coupon applied", "NA");
                }

                if (payment_details.containsKey("ccsa") && !payment_details.get("ccsa").toString().equalsIgnoreCase("-1")) {
                    logMap.put("coupon savings", payment_details.get("ccsa"));
                } else {
                    logMap.put("coupon savings", -1);
                }

                logMap.put("coupon status", couponStatus);
                logMap.put("in wishlist", "no");

                AnalyticsHelper.logCleverTapEvents(self, "local coupon applied", logMap);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * TTD coupon event. The coupon code and savings come from the TTD analytics map that
     * onCoupanSuccess or onCoupanFail has just updated.
     */
    private void logCleverTapTTDCouponApplied(String event_type, String couponStatus) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapTTDCouponApplied", String.class,
                String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{event_type, couponStatus})
                    .toPatchJoinPoint());
            return;
        }
        try {
            HashMap ttdVbfCommonMap = LclTtdPreferenceManager.instance().getTtdVbfCommonMap();
            if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                String city = "";
                if (LclPrefManager.instance().getCity().getCity() != null) {
                    city = LclPrefManager.instance().getCity().getCity();
                } else {
                    city = "NA";
                }
                ArrayMap commonMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
                ArrayMap<String, Object> logMap = new ArrayMap<>();
                logMap.put("event type", event_type);
                logMap.put("city", city);
                if (ttdFnbDetails.getDetails() != null && ttdFnbDetails.getDetails().getCollections() != null && ttdFnbDetails.getDetails().getCollections().size() > 0
                        && ttdFnbDetails.getDetails().getCollections().get(0) != null && ttdFnbDetails.getDetails().getCollections().get(0).getName() != null
                        && !TextUtils.isEmpty(ttdFnbDetails.getDetails().getCollections().get(0).getName())) {
                    logMap.put("collection name", ttdFnbDetails.getDetails().getCollections().get(0).getName());
                } else {
                    logMap.put("collection name", "NA");
                }
                logMap.put("collection type", commonMap.get("collection type"));
                logMap.put("activity name", ttdFnbDetails.getDetails().getActivityName());
                logMap.put("price", ttdFnbDetails.getDetails().getMinPrice());
                logMap.put("activity location", ttdFnbDetails.getDetails().getAddress().getLocalityName());

                if (commonMap.containsKey("distance")) {
                    logMap.put("distance", commonMap.get("distance"));
                } else {
                    logMap.put("distance", -1);
                }

                if (commonMap.containsKey("distance")) {
                    logMap.put("distance", commonMap.get("distance"));
                } else {
                    logMap.put("distance", -1);
                }
                if (ttdVbfCommonMap.containsKey("dx")) {
                    logMap.put("dx", ttdVbfCommonMap.get("dx"));
                } else {
                    logMap.put("dx", -1);
                }

                if (commonMap.containsKey("pax count")) {
                    logMap.put("pax count", commonMap.get("pax count"));
                } else {
                    logMap.put("pax count", -1);
                }
                logMap.put("activity date", commonMap.get("activity date"));
                logMap.put("activity time", commonMap.get("activity time"));
                if (commonMap.containsKey("coupon applied")) {
                    logMap.put("coupon applied", commonMap.get("coupon applied"));
                } else {
                    logMap.put("coupon applied", "NA");
                }

                if (commonMap.containsKey("coupon savings")) {
                    logMap.put("coupon savings", commonMap.get("coupon savings"));
                } else {
                    logMap.put("coupon savings", -1);
                }

                logMap.put("coupon status", couponStatus);
                logMap.put("in wishlist", "no");

                AnalyticsHelper.logCleverTapEvents(self, "local coupon applied", logMap);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    // The members below were missing from the decompiled pieces; they are rebuilt from their
    // callers.

    /** True when the traveller's name, email and phone are all filled in. */
    private boolean isLoggedIn() {
        // Evaluated each time the traveller header is drawn. hotelTraveller is assigned only by
        // setValidTraveller, so before the first payment attempt this is false and the header
        // shows missing details.
        return hotelTraveller != null && !TextUtils.isEmpty(hotelTraveller.getName())
                && !TextUtils.isEmpty(hotelTraveller.getMailId()) && !TextUtils.isEmpty(hotelTraveller.getPhoneNum());
    }

    /** Names the contact details still missing, e.g. "Please add email and phone number". */
    private String getMissingDetailsMessage() {
        // With everything missing it returns "Please add name, email and phone number"; with only
        // the name missing it returns "Please add name". An empty list returns the full sentence.
        java.util.ArrayList<String> missing = new java.util.ArrayList<>();
        if (hotelTraveller == null || TextUtils.isEmpty(hotelTraveller.getName())) missing.add("name");
        if (hotelTraveller == null || TextUtils.isEmpty(hotelTraveller.getMailId())) missing.add("email");
        if (hotelTraveller == null || TextUtils.isEmpty(hotelTraveller.getPhoneNum())) missing.add("phone number");
        if (missing.isEmpty()) return "Please add all the details to book";
        String last = missing.remove(missing.size() - 1);
        return "Please add " + (missing.isEmpty() ? last : TextUtils.join(", ", missing) + " and " + last);
    }

    /** Without an itinerary there is nothing to pay for: the service or no-internet notice opens. */
    private void showServiceNotAvailableOrNoInternet() {
        // checkGlobalInternetConnection picks the notice: services not available when it returns
        // true, no internet otherwise. The screen then finishes.
        Intent intent = new Intent(self, com.quanetia.android.activity.common.NotificationActivity.class);
        intent.putExtra("notifications", checkGlobalInternetConnection()
                ? com.quanetia.android.activity.common.NotificationActivity.Notification.SERVICES_NOT_AVAILABLE
                : com.quanetia.android.activity.common.NotificationActivity.Notification.NO_INTERNET);
        startActivity(intent);
        finish();
    }
}
