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

@HanselInclude
public class LclVBFActivity extends NewBaseActivity implements View.OnClickListener, CleartripPaymentLayout.PaymentCallback, CleartripPaymentLayout.SignInClicked, CoupanListener {
    private static double SUPPORTED_HEIGHT_SCREEN_SIZE = 900;
    /**
     * Static, so one value is shared by every instance of this activity and outlives any single
     * screen.
     */
    public static Sub sub;

    LclPriceEntity mPriceEntity;
    HotelTraveller hotelTraveller;

    @Bind(R.id.travellerLyt)
    TravellerLayout travellerLayout;
    @Bind(R.id.payment_layout)
    CleartripPaymentLayout cleartripPaymentLayout;
    @Bind(R.id.checkSavingLyt)
    CheckSavingsLayout checkSavingsLayout;

    PaymentObject paymentObjectReceived;



    /**
     * Held as int, so prices carry no fractional part.
     */
    int totalPriceWithoutCallback;
    int totalPrice;

    CTBottomSheetDialog ctBottomSheetDialog;

    public static final String INTENT_PRODUCT_TYPE = "product_type";
    public SubscriptionApiResponse subscriptionApiResponse;

    /**
     * A new client is created for each activity instance rather than shared.
     */
    CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient();
    public EventDetails eventDetails;
    public LclPrefManager lclPrefManager;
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

    String imgUrl ="https://www.travel-site.example/images/local/fitness/pass/one_day_large.png";
    /**
     * Captured when the instance is built, so it always refers to this activity itself.
     */
    Context mContext = this;
    String fitnessHeaderSubtitle = "";
    @Bind(R.id.lcl_ftnss_pass_container)
    ImageView lcl_ftnss_pass_container;

    CoupanHeader couponHeader;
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
     * Kept as a string flag, not a boolean, and starts at "n".
     */
    private String isCouponApplied = "n";
    private boolean isVoucherApplied = false;
    /**
     * Null until assigned, so any use before that must check for null.
     */
    private HashMap<String, Object> logMap = null;
    private boolean isRSVP = false;
    /**
     * Stays 0 until a start time is recorded, so a duration computed earlier would be measured
     * from 0.
     */
    long screenStartTime=0;
    public static int VERTICAL_BOOKFLOW_LOGIN =111;
    private String prePaymentUrl;
    /**
     * Static like sub, so it persists across instances and a new screen can see the id left by an
     * earlier one.
     */
    private static String itineraryId;
    LclItineraryResponse lclItineraryResponse;

    HashMap<String,String> urlParamsItineraryId;
    private Product productType;

}
