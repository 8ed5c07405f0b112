/*
 * Shows one booked fitness pass trip: the holder's name, how long the pass has left, how many
 * activities are scheduled, payments and refunds, buttons to schedule or view activities, and an
 * optional ride-booking button. onCreate renders the cached trip JSON for the tripRef extra
 * through setData. When the screen was opened from a notification, it also fetches fresh details,
 * caches the response and renders again. setData parses the JSON into tripDetailsInfo, which
 * setHeaderData, setPayementData, getRefundMap and logEvents then read. Along the way many pass
 * flags and values are written to the fitness preference manager for other screens to use.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.activity.uber.UberLoginCallBack;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.model.trips.ContactDetails;
import com.quanetia.android.model.trips.LocalBooking;
import com.quanetia.android.model.trips.LocalBookingInfos;
import com.quanetia.android.model.trips.Refunds;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripFitness;
import com.quanetia.android.model.trips.TripPayment;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.UberUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.google.gson.reflect.TypeToken;
import com.uber.sdk.android.core.auth.LoginManager;
import com.uber.sdk.android.rides.RideParameters;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The generated view binder fills the Bind-annotated fields during ButterKnife.bind in onCreate,
 * so they are null before that call and after unbind.
 */
@HanselInclude
public class LclFtnssTripDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.paymentDetails)
    LinearLayout paymentDetails;

    @Bind(R.id.pass_name_td)
    TextView passNameTd;

    @Bind(R.id.passNameLyt)
    RelativeLayout passNameLyt;

    @Bind(R.id.txt_totalamount)
    TextView txtTotalamount;
    @Bind(R.id.payemntType)
    TextView payemntType;
    @Bind(R.id.passInfo1)
    TextView passInfo1;
    @Bind(R.id.passInfo2)
    TextView passInfo2;
    @Bind(R.id.passExpiryCenter)
    TextView passExpiryCenter;
    @Bind(R.id.passIdCenter)
    TextView passIdCenter;
    @Bind(R.id.refundLayout)
    LinearLayout refundLayout;
    @Bind(R.id.passApplLyt)
    RelativeLayout passApplLyt;
    @Bind(R.id.pass_applicable_td)
    TextView passApplicableTxt;
    @Bind(R.id.activitiesBookedCount)
    TextView activitiesBookedCount;
    @Bind(R.id.trip_bg)
    ImageView tripBg;
    @Bind(R.id.remainingActivities)
    RelativeLayout remainingActivities;

    /**
     * setupExtraButton hides this container when neither the schedule button nor the view button
     * applies.
     */
    @Bind(R.id.extrasButtons)
    LinearLayout extrasButtons;
    @Bind(R.id.viewActs)
    TextView viewActs;
    @Bind(R.id.schedActs)
    TextView schedActs;
    /**
     * Starts true and becomes false once setData finds a valid upcoming class for a ride.
     * uber_connect_click uses it to choose which analytics event to log, and passes it to the
     * login manager.
     */
    public boolean isconnectUber = true;
    private String tripRef;

    private final Context mContext = this;
    private String cityId;
    private String cityName;
    /**
     * Null until setData parses a trip successfully. The header, payment, refund and logging code
     * all read it, and the network refresh replaces it.
     */
    private TripDetailsInfo tripDetailsInfo;
    /**
     * A shared event map. logEvents fills it once, and onClick later adds an "a" action key and
     * sends it again, so the earlier keys travel with every action event.
     */
    HashMap<String, Object> logmap = new HashMap<String, Object>();

    /**
     * The layout must be set and bound before initListeners, because the listeners are attached to
     * bound views. Cached details are rendered first, so the screen has content without a network
     * call. A refresh happens only when the isNotification extra equals "true" ignoring case, the
     * screen was not opened from a confirmation, and a connection is available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_ftnss_trip_details_act);
        ButterKnife.bind(this);
        // When true, this flag swaps the up indicator for a close icon and also suppresses the
        // notification refresh below.
        boolean isInitiatedFromConfirmation = getIntent().getBooleanExtra("isInitiatedFromConfirmation", false);
        initListeners();
        String isLaunchedFromNotification = null;
        // These are read before setData runs, and setData may overwrite the stored city with the
        // pass's own city. These fields therefore keep the values from before this screen
        // rendered.
        cityId = LclFtnssPrefManager.instance().getLclCityId();
        cityName = LclFtnssPrefManager.instance().getLclCityName();
        if (isInitiatedFromConfirmation) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_white);
            }
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            isLaunchedFromNotification = getIntent().getExtras().getString("isNotification");
        }

        tripRef = getIntent().getStringExtra("tripRef");
        // Null means nothing is cached for this trip, so nothing is rendered until a refresh
        // succeeds. Without a notification launch, nothing is rendered at all.
        String tripDetail = TripUtils.getLocalTripDetails(tripRef, mPreferencesManager);

        if (tripDetail != null) {
            setData(tripDetail);
        }

        if (isLaunchedFromNotification != null && isLaunchedFromNotification.equalsIgnoreCase("true")) {
            if (!isInitiatedFromConfirmation) {
                if (CleartripUtils.CheckInternetConnection(LclFtnssTripDetailsActivity.this)) {
                    refreshTripDetails(tripRef);
                }
            }
        }
        // The refresh is asynchronous, so this logging always reflects the cached data or nothing,
        // never the fresh response.
        logEvents();
    }

    /**
     * Builds the view event from tripDetailsInfo. If there is no parsed trip or no fitness item,
     * the first failing put jumps to the catch and the later fixed keys are skipped. tid is added
     * outside the try. Example: with tripDetailsInfo null, only pn, typl and tid are sent.
     */
    private void logEvents() {
        try {
            logmap.put("pn", "f");
            logmap.put("typl", "p");
            logmap.put("an", tripDetailsInfo.getTrip_name());
            logmap.put("aid", (tripDetailsInfo.getLocal_bookings().getFitness().get(0)).getId());
            logmap.put("lat", "-1");
            logmap.put("lng", "-1");
            logmap.put("loc", "-1");
            logmap.put("dx", "Na");

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        logmap.put("tid", tripRef);

        self.addEventsToLogs(LocalyticsConstants.TRIP_DETAILS_VIEWED, logmap, false);
    }

    /**
     * Sends the stored response hash for this trip, or an empty string when none is stored, as
     * mhash, along with extended_info=Y. The hash lookup uses the field tripRef while the URL uses
     * the parameter. onCreate passes the field, so both match.
     */
    private void refreshTripDetails(final String tripRef) {
        Map hashValue = (Map) CleartripSerializer.deserialize(mPreferencesManager.getTripsDetailsHash(),
                new TypeToken<Map<String, String>>() {
                }.getType(), "API_TripDetails_" + tripRef);
        String previousHash = "";

        if (hashValue != null && hashValue.size() > 0) {
            if (hashValue.containsKey(this.tripRef)) {
                previousHash = (String) hashValue.get(this.tripRef);
            }
        }
        asyncHttpClient.addHeader("Accept", "text/json");
        asyncHttpClient.get(self, "lcl_trp_details", tripRef + "?mhash=" + previousHash+
                "&extended_info=Y", new CleartripHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                CleartripUtils.hideProgressDialog(self);
                try {
                    final String tripDetailsKey = LclFtnssTripDetailsActivity.this.tripRef;
                    // The response is cached before rendering. setData catches its own exceptions,
                    // so this catch mainly sees cache-update failures. In that case the activity
                    // finishes and shows the no-trip-details notice.
                    TripUtils.updateCacheTripsDetails(tripDetailsKey, response, getApplicationContext());
                    setData(response);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                    Intent i = new Intent(self, NotificationActivity.class).putExtra("notifications",
                            NotificationActivity.Notification.NO_TRIP_DETAILS);
                    finish();
                    self.startActivity(i);
                }
            }

            // On failure it falls back to whatever is cached for the trip. Only when there is
            // nothing cached does it leave for the no-trip-details notice.
            @Override
            public void onFailure(Throwable e, String response) {
                super.onFailure(e, response);
                CleartripUtils.hideProgressDialog(self);
                String tripDetail = TripUtils.getLocalTripDetails(LclFtnssTripDetailsActivity.this.tripRef, mPreferencesManager);
                if (tripDetail != null) {
                    setData(tripDetail);
                } else {
                    Intent i = new Intent(self, NotificationActivity.class);
                    i.putExtra("notifications", NotificationActivity.Notification.NO_TRIP_DETAILS);
                    finish();
                    self.startActivity(i);
                }
            }

        });
    }

    private void initListeners() {
        schedActs.setOnClickListener(this);
        viewActs.setOnClickListener(this);
        // The back button is not a bound field, so it is looked up directly each time listeners
        // are attached.
        findViewById(R.id.backBtn).setOnClickListener(this);
    }

    /**
     * Renders a full trip from JSON and can run twice: once for the cache and once for the
     * refresh. A missing trip or missing local bookings shows a toast and finishes the activity.
     * Any exception thrown inside is caught here, leaving whatever was already drawn.
     */
    private void setData(String tripDetails) {
        try {
            LocalBooking pbs;
            TripDetails tripDetail = CleartripSerializer.deserialize(tripDetails, TripDetails.class, "onCreate");
            tripDetailsInfo = tripDetail.getTrip();
            if (tripDetailsInfo != null) {
                pbs = tripDetailsInfo.getLocal_bookings();
                if (pbs != null) {
                    ArrayList<TripFitness> fitnessList = pbs.getFitness();
                    if (fitnessList != null && fitnessList.size() > 0) {
                        TripFitness localFitnessPassInfo = fitnessList.get(0);
                        String passApplicable = localFitnessPassInfo.getApplicable();
                        // Stores the first fitness item's city name and id in preferences, so
                        // other fitness screens use the pass's city.
                        LclFtnssPrefManager.instance().putLclCityName(localFitnessPassInfo.getCityName());
                        LclFtnssPrefManager.instance().putLclCityId(String.valueOf(localFitnessPassInfo.getCityId()));
                        if (TextUtils.isEmpty(passApplicable)) {
                            passApplLyt.setVisibility(View.GONE);
                        } else {
                            passApplLyt.setVisibility(View.VISIBLE);
                            passApplicableTxt.setText(passApplicable);
                        }
                        setHeaderData(localFitnessPassInfo, tripDetailsInfo.getEnd_date_time());
                    }

                    String expiryDate = tripDetailsInfo.getEnd_date_time();
                    if (expiryDate != null) {
                        LclFtnssPrefManager.instance().putPassExpiryDate(expiryDate);
                    }

                    ContactDetails contactDetails = tripDetailsInfo.getContact_detail();
                    if (contactDetails != null) {
                        // When there is no last name, only the first name is shown, which avoids a
                        // trailing " null". With no contact details at all, the whole name row is
                        // hidden.
                        if (contactDetails.getLast_name() == null) {
                            String fName = contactDetails.getFirst_name();
                            passNameTd.setText(fName);
                        } else {
                            String completeName = contactDetails.getFirst_name() + " " + contactDetails.getLast_name();
                            passNameTd.setText(completeName);
                        }
                    } else {
                        passNameLyt.setVisibility(View.GONE);
                    }

                    setupExtraButton(tripDetail);

                    ArrayList<LocalBookingInfos> localBookingInfoList = pbs.getLocalBookingInfos();
                    if (localBookingInfoList != null && localBookingInfoList.size() > 0) {
                        // Only the first booking info's class schedules are serialized into
                        // preferences, and only when there is at least one.
                        ArrayList<LocalBookingInfos.ClassSchedules> scheduledClasses = localBookingInfoList.get(0).getClassSchedules();
                        if (scheduledClasses != null && scheduledClasses.size() > 0) {
                            String scheduledClasseskey = "ScheduledClasses";
                            Type type = new TypeToken<ArrayList<LocalBookingInfos.ClassSchedules>>() {
                            }.getType();
                            String scheduledClassesJsonString = CleartripSerializer.serialize(scheduledClasses, type, scheduledClasseskey);
                            LclFtnssPrefManager.instance().putFitnessScheduledClasses(scheduledClassesJsonString);
                        }
                    }
                    // Uses the first fitness item. Example: allowed 1 and scheduled 1 gives "All 1
                    // activity scheduled". Allowed 5 and scheduled 5 gives "All 5 activities
                    // scheduled", in the error color.
                    if (hassUserBookedAllClasses(fitnessList.get(0))) {
                        if (fitnessList.get(0).getAllowedQuantity() == 1)
                            activitiesBookedCount.setText("All " + fitnessList.get(0).getAllowedQuantity() + " activity scheduled");
                        else
                            activitiesBookedCount.setText("All " + fitnessList.get(0).getAllowedQuantity() + " activities scheduled");
                        activitiesBookedCount.setTextColor(getResources().getColor(R.color.red_error));
                    } else {
                        // When no class is scheduled and the pass has expired, the whole
                        // remaining-activities row is hidden. Otherwise it shows something like "2
                        // out of 5".
                        if (hasUserBookedZeroClasses(tripDetail) && isPassExpiredFromDate(tripDetail)) {
                            remainingActivities.setVisibility(View.GONE);
                        } else {
                            String count = fitnessList.get(0).getScheduledCount() + " out of " + fitnessList.get(0).getAllowedQuantity();
                            activitiesBookedCount.setText(count);
                            // The ride button is hidden first and shown again only by the checks
                            // below. The pass end date here is parsed with the zone-suffixed
                            // format, unlike the other date checks in this class.
                            uber_bt_container.setVisibility(View.GONE);
                            if (PropertyUtil.isUberEnabled(this)) {
                                if (!DateUtils.isDateInPast(DateUtils.dateFromString(tripDetailsInfo.getEnd_date_time(), DateUtils.yyyyMMddTHHmmssZ))) {
                                    try {
                                        // The returned model says whether a valid upcoming class
                                        // exists and gives its index into the first booking info's
                                        // class schedules. That index picks the destination
                                        // coordinates and address that uber_connect_click later
                                        // uses.
                                        UberUtils.UberTripPopUpModel mupm = UberUtils.isUpcomingTripForUber("16", tripDetailsInfo, this, true);
                                        if (mupm.is_trip_valid) {
                                            trip_index = mupm.trip_index;
                                            uber_bt_container.setVisibility(View.VISIBLE);
                                            uber_text.setText("GET THERE WITH UBER");
                                            isconnectUber = false;
                                            LocalBookingInfos.ClassSchedules sc = tripDetailsInfo.getLocal_bookings().getLocalBookingInfos().get(0).
                                                    getClassSchedules().get(mupm.trip_index);
                                            lat_str = sc.getFitnessActivityDetail().getLatitude();
                                            lng_str = sc.getFitnessActivityDetail().getLongitude();
                                            destination = sc.getFitnessActivityDetail().getAddress();
                                        } else {
                                            // With no qualifying class, the button is still shown
                                            // to users who have not connected a ride account,
                                            // keeping its layout text.
                                            if (!mPreferencesManager.getIsUberConnected()) {
                                                uber_bt_container.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } catch (Exception e) {
                                        CleartripUtils.handleException(e);

                                    }
                                }
                            }
                        }
                    }
                    // Payments are rendered last, and only on this path with valid bookings.
                    setPayementData();
                } else {
                    Toast.makeText(this, "Please try Later", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, "Please try Later", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * The dropoff address for the ride request, set by setData alongside lat_str and lng_str.
     */
    public String destination;

    /**
     * Forwards every result to the ride login manager and ignores any exception, including the
     * case where no login was ever started and loginManager is null. Results from the sign-in
     * screen (request 1000) pass through here as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            loginManager.onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
        }

    }

    public LoginManager loginManager;

    /**
     * Without a connected account, it logs an event chosen by isconnectUber and starts the login
     * flow. The callback holds the button container. With a connected account, it builds dropoff
     * parameters and opens the ride widget.
     */
    public void uber_connect_click(View v) {

        // trip_index stays 0 unless setData found a valid upcoming class.
        HashMap<String, String> deeplinkHashMap = UberUtils.LocalLocalyticsHashMap_ubbc(tripDetailsInfo, trip_index);
        if (!mPreferencesManager.getIsUberConnected()) {

            if (isconnectUber) {
                self.addEventsToLogs(LocalyticsConstants.UBER_BOOK_CLICKED, deeplinkHashMap, false);
            } else {
                self.addEventsToLogs(LocalyticsConstants.UBER_CONNECT_CLICKED_ON_REQUEST_POP_UP, null, false);
            }


            loginManager = UberUtils.GetLoginManager(this, this, cleartripAsyncHttpClient, isconnectUber, true, rideParametersForProduct,
                    new UberLoginCallBack(uber_bt_container));
            loginManager.login(this);
        } else {
            try {

                // If lat_str or lng_str is null or not a number, parsing throws.
                // rideParametersForProduct then keeps its previous value, which may be null.
                double lat = Double.parseDouble(lat_str);
                double lng = Double.parseDouble(lng_str);
                // Dropoff is set only when at least one coordinate is non-zero. Example: "0" and
                // "0" leaves no dropoff.
                if (lat != 0.0d || lng != 0.0d) {
                    rideParametersForProduct = new RideParameters.Builder()
                            .setDropoffLocation(lat, lng, destination, "")
                            .build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            self.addEventsToLogs(LocalyticsConstants.UBER_BOOK_CLICKED, deeplinkHashMap, false);
            UberUtils.ShowRideWidget(this, this, cleartripAsyncHttpClient, true, rideParametersForProduct);
        }
    }

    /**
     * Null until uber_connect_click builds a dropoff. It is passed to both the login manager and
     * the ride widget.
     */
    public RideParameters rideParametersForProduct;
    @Bind(R.id.uber_trip_detail_bt_container)
    public FrameLayout uber_bt_container;
    @Bind(R.id.uber_text)
    public TextView uber_text;
    public String lng_str;
    public String lat_str;
    private int trip_index;

    /**
     * The countdown uses whole days. Example: diffInDays 3 gives "3 days left for pass to expire".
     * A day difference of 0 falls back to hours, and an hour difference of 0 falls back to
     * minutes. A negative hour count sets no text, but the trip reference is still stored. A
     * negative day count shows "Pass expired" and clears the valid-pass flag.
     */
    private void setHeaderData(TripFitness localFitnessPassInfo, String passExpiryText) {
        try {
            passInfo1.setText(localFitnessPassInfo.getInfo1());
            passInfo2.setText(localFitnessPassInfo.getInfo2());
            Date d1 = new Date();
            // This format has no zone suffix. A parse failure jumps to the catch, which skips the
            // trip id and the background image as well.
            Date expiryDate = DateUtils.yyyyMMddTHHmmss.parse(passExpiryText);
            StringBuilder passExpiryString;
            int diffInDays = DateUtils.getNumberOfDaysBtwByIgnoringHours(d1, expiryDate);
            if (diffInDays > 0) {
                passExpiryString = new StringBuilder(diffInDays + " days left for pass to expire");
                passExpiryCenter.setText(passExpiryString.toString());
                LclFtnssPrefManager.instance().putPassTripRef(tripRef);
            } else if (diffInDays == 0) {
                int diffInHours = DateUtils.getNumberHoursBtw(d1, expiryDate);
                if (diffInHours > 0) {
                    passExpiryString = new StringBuilder(diffInHours + " hours left for pass to expire");
                    passExpiryCenter.setText(passExpiryString.toString());
                } else if (diffInHours == 0) {
                    int diffInMinutes = DateUtils.getNumberMinutesBtw(d1, expiryDate);
                    passExpiryString = new StringBuilder(diffInMinutes + " minutes left for pass to expire");
                    passExpiryCenter.setText(passExpiryString.toString());
                }
                LclFtnssPrefManager.instance().putPassTripRef(tripRef);
            } else {
                passExpiryString = new StringBuilder("Pass expired");
                passExpiryCenter.setText(passExpiryString.toString());
                LclFtnssPrefManager.instance().setDoesUserHasAValidPass(false);
            }


            passIdCenter.setText("Trip ID " + tripDetailsInfo.getTrip_ref());
            // Example: subscription code "ABC" loads base URL plus
            // "/images/local/fitness/passes/ABC_med.jpg". An empty code loads nothing, so the
            // background image is left unchanged.
            String baseUrl = CleartripHotelUtils.getBaseUrl() + "/images/local/fitness/passes/";
            String subCode = localFitnessPassInfo.getSubscriptionCode();
            if (!TextUtils.isEmpty(subCode)) {
                StringBuilder imgUrl = new StringBuilder();
                imgUrl.append(baseUrl).append(subCode).append("_med.jpg");
                CleartripImageLoader.
                        loadImageToFitWithoutPlaceHolder(self, imgUrl.toString(), tripBg);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Runs only when there is at least one payment. An empty currency defaults to INR. When
     * refunds exist, refund rows are drawn instead of the payment-mode text, so paymentMode stays
     * empty and that text is hidden.
     */
    private void setPayementData() {
        try {

            List<TripPayment> payments = tripDetailsInfo.getPayments();
            String totalAmount = tripDetailsInfo.getAmount();
            String paymentMode = "";
            if (payments != null && !payments.isEmpty()) {

                String currency = tripDetailsInfo.getCurrency();

                if (TextUtils.isEmpty(currency)) {
                    currency = "INR";
                }
                // A total of exactly "0" hides the payment section, but the amount text is still
                // set below.
                if (totalAmount.equalsIgnoreCase("0")) {
                    paymentDetails.setVisibility(View.GONE);
                }
                txtTotalamount.setText(addCurrencySymbol(currency, totalAmount));

                Map<String, Double> refundMap = getRefundMap();

                if (refundMap.size() > 0) {
                    refundLayout.setVisibility(View.VISIBLE);
                    createRefundLayout(currency, refundMap);
                } else {

                    // Only payments with status "S" count. A single payment is described without
                    // its amount, except for type TW. With several payments, each part is prefixed
                    // with its amount. Every part ends in " + ".
                    if (payments.size() == 1) {
                        TripPayment payment = payments.get(0);

                        if (payment.getStatus() != null && payment.getStatus().equals("S")) {
                            if (payment.getPayment_type() != null) {
                                if (payment.getPayment_type().equalsIgnoreCase("CC")) {
                                    paymentMode += " " + getString(R.string.through_credit_card) + " " + payment.getCard_detail().getCard_number() + " + ";
                                } else if (payment.getPayment_type().equalsIgnoreCase("DC")) {
                                    paymentMode += " " + getString(R.string.through_debit_card) + " " + payment.getCard_detail().getCard_number() + " + ";
                                } else if (payment.getPayment_type().equalsIgnoreCase("NB")) {
                                    paymentMode += " " + getString(R.string.through_net_banking) + " + ";
                                } else if (payment.getPayment_type().equalsIgnoreCase("WT")) {
                                    paymentMode += " " + getString(R.string.through_wallet) + " + ";
                                } else if (payment.getPayment_type().equalsIgnoreCase("TW")) {
                                    paymentMode += addCurrencySymbol(currency, payment.getAmount()) + " " + getString(R.string.through_) + " " + payment.getPayment_subtype() + " + ";
                                } else if (payment.getPayment_type().equalsIgnoreCase("GV")) {
                                    paymentMode += " " + getString(R.string.through_gift_card) + " + ";
                                }

                            }

                        }
                    } else {
                        for (int i = 0; i < payments.size(); i++) {
                            TripPayment payment = payments.get(i);

                            if (payment.getStatus() != null && payment.getStatus().equals("S")) {
                                if (payment.getPayment_type() != null) {
                                    if (payment.getPayment_type().equalsIgnoreCase("CC")) {
                                        paymentMode += addCurrencySymbol(currency, payment.getAmount()) + " " + getString(R.string.through_credit_card) + " " + payment.getCard_detail().getCard_number() + " + ";
                                    } else if (payment.getPayment_type().equalsIgnoreCase("DC")) {
                                        paymentMode += addCurrencySymbol(currency, payment.getAmount()) + " " + getString(R.string.through_debit_card) + " " + payment.getCard_detail().getCard_number() + " + ";
                                    } else if (payment.getPayment_type().equalsIgnoreCase("NB")) {
                                        paymentMode += addCurrencySymbol(currency, payment.getAmount()) + " " + getString(R.string.through_net_banking) + " + ";
                                    } else if (payment.getPayment_type().equalsIgnoreCase("WT")) {
                                        paymentMode += addCurrencySymbol(currency, payment.getAmount()) + " " + getString(R.string.through_wallet) + " + ";
                                    } else if (payment.getPayment_type().equalsIgnoreCase("TW")) {
                                        paymentMode += addCurrencySymbol(currency, payment.getAmount()) + " " + getString(R.string.through_) + " " + payment.getPayment_subtype() + " + ";
                                    } else if (payment.getPayment_type().equalsIgnoreCase("GV")) {
                                        paymentMode += addCurrencySymbol(currency, payment.getAmount()) + " " + getString(R.string.through_gift_card) + " + ";
                                    }

                                }

                            }

                        }
                    }
                }
                if (paymentMode != null && !paymentMode.equalsIgnoreCase("")) {
                    // Drops the final " + " left by the last part. Example: "<amount> <credit card
                    // text> 1234 + <amount> <wallet text> + " loses only the trailing separator.
                    paymentMode = paymentMode.substring(0, paymentMode.length() - 3);
                    payemntType.setText(paymentMode);
                    payemntType.setVisibility(View.VISIBLE);
                } else {
                    payemntType.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Old rows are removed first, so a second render after a refresh does not duplicate them. One
     * row is inflated for each map entry, in map order.
     */
    private void createRefundLayout(String currency, Map<String, Double> refundMap) {
        try {
            try {
                if (refundLayout != null) {
                    refundLayout.removeAllViews();
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            String refundText;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (Map.Entry<String, Double> entry : refundMap.entrySet()) {
                View layoutView = inflater.inflate(R.layout.activity_refund_layout, null);
                RefundRowHolder row = new RefundRowHolder();
                row.refundAmountView = (TextView) layoutView.findViewById(R.id.txt_refund);
                row.refundTypeView = (TextView) layoutView.findViewById(R.id.refundType);
                // The amount is a Double turned into text. Example: 150.0 becomes "150.0" before
                // the currency formatting.
                row.refundAmountView.setText(addCurrencySymbol(currency, String.valueOf(entry.getValue())));

                // CC, DC and TW keys carry a suffix after "_", which is appended to the label.
                // Example: "CC_1234" becomes the credit card text plus " 1234". NB and WT must
                // match exactly, and unknown keys get an empty label.
                if (entry.getKey().startsWith("CC")) {
                    refundText = getString(R.string.to_credit_card) + " " + entry.getKey().split("_")[1];
                } else if (entry.getKey().startsWith("DC")) {
                    refundText = getString(R.string.to_debit_card) + " " + entry.getKey().split("_")[1];
                } else if (entry.getKey().equalsIgnoreCase("NB")) {
                    refundText = getString(R.string.to_netbanking_account);
                } else if (entry.getKey().equalsIgnoreCase("WT")) {
                    refundText = getString(R.string.to_wallet);
                } else if (entry.getKey().startsWith("TW")) {
                    refundText = "To " + entry.getKey().split("_")[1];
                } else if (entry.getKey().startsWith("GV")) {
                    refundText = getString(R.string.to_gift_card);
                } else {
                    refundText = "";
                }

                row.refundTypeView.setText(refundText);
                refundLayout.addView(layoutView);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Totals refunds by destination. A LinkedHashMap keeps first-seen order for the rows. A refund
     * whose type differs from its payment's type counts only if that type is "WALLET", under key
     * "WT". Otherwise the refund is keyed by the payment type plus the card number or subtype.
     * Example: two CC refunds of 100 and 50 on card 1234 give "CC_1234" = 150.0.
     */
    private Map<String, Double> getRefundMap() {
        Map<String, Double> refundMap = new LinkedHashMap<>();
        try {
            List<TripPayment> payments = tripDetailsInfo.getPayments();
            for (int i = 0; i < payments.size(); i++) {
                TripPayment payment = payments.get(i);

                if (payment.getRefunds() != null && payment.getRefunds().size() > 0) {
                    for (Refunds refunds : payment.getRefunds()) {

                        if (refunds.getRefund_type() != null && !refunds.getRefund_type().equalsIgnoreCase(payment.getPayment_type())) {
                            if (refunds.getRefund_type().equalsIgnoreCase("WALLET")) {

                                if (refundMap.containsKey("WT")) {
                                    double newValue = refundMap.get("WT") + Double.parseDouble(refunds.getRefund_amount());
                                    refundMap.put("WT", newValue);
                                } else {
                                    refundMap.put("WT", Double.parseDouble(refunds.getRefund_amount()));
                                }

                            }
                        } else if (payment.getPayment_type() != null) {
                            String key;
                            if (payment.getPayment_type().equalsIgnoreCase("CC")) {
                                key = "CC" + "_" + payment.getCard_detail().getCard_number();
                            } else if (payment.getPayment_type().equalsIgnoreCase("DC")) {
                                key = "DC" + "_" + payment.getCard_detail().getCard_number();
                            } else if (payment.getPayment_type().equalsIgnoreCase("TW")) {
                                key = "TW" + "_" + payment.getPayment_subtype();
                            } else {
                                key = payment.getPayment_type();
                            }
                            if (refundMap.containsKey(key)) {
                                double newValue = refundMap.get(key) + Double.parseDouble(refunds.getRefund_amount());
                                refundMap.put(key, newValue);
                            } else {
                                refundMap.put(key, Double.parseDouble(refunds.getRefund_amount()));
                            }
                        }

                    }

                }
            }

        } catch (Exception e) {
            // An exception here, such as an unparsable amount, stops the loop, and the partly
            // built map is still returned.
            CleartripUtils.handleException(e);
        }

        return refundMap;
    }

    /**
     * For INR the rupee-symbol helper formats the amount. Any other currency gives the code, a
     * space, and the amount passed through the number formatter.
     */
    private String addCurrencySymbol(String currency, String amount) {
        if (currency.equalsIgnoreCase("INR")) {
            return CleartripUtils.getFareForRupeeCurrencySymbol(self, amount).toString();
        } else {
            return currency + " " + CleartripUtils.numberFormatter(amount);
        }
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    /**
     * View opens the scheduled-items list for this tripRef and logs two events, the second with
     * action "sat" on the shared logmap. Schedule launches directly when the user is logged in.
     * Otherwise it opens sign-in with request code 1000 and a goTo extra, and logs "saat" only on
     * that branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewActs:
                Intent i = new Intent(mContext, LclFtnssViewScheduledItemsActivity.class);
                i.putExtra("tripRef", tripRef);
                startActivity(i);
                logClickEvent();
                logmap.put("a", "sat");
                self.addEventsToLogs(LocalyticsConstants.TRIP_DETAILS_ACTIONS, logmap, false);
                break;
            case R.id.schedActs:
                if (mPreferencesManager.getUserLoggedStatus()) {
                    LclFtnssUtils.launchScheduleActivity(mContext);
                } else {
                    Intent intent = new Intent(mContext, CleartripSigninOrRegisterActivity.class);
                    intent.putExtra("screenStyle", "normal");
                    intent.putExtra("goTo", "scheduleActivity");
                    intent.putExtra("isPasswordMandatory", true);
                    intent.putExtra("screenTitle", getString(R.string.sign_in));
                    startActivityForResult(intent, 1000);
                    logmap.put("a", "saat");
                    self.addEventsToLogs(LocalyticsConstants.TRIP_DETAILS_ACTIONS, logmap, false);
                }
                break;
            case R.id.backBtn:
                finish();
                break;
        }
    }

    /**
     * The local map shadows the field, so these keys never reach the shared logmap. The values
     * come from the fitness trip stored in preferences, not from tripDetailsInfo. Example: 8
     * workouts gives pt "8w". Any exception outside the inner try, such as no stored trip, skips
     * the whole event.
     */
    private void logClickEvent() {
        try {
            HashMap<String, Object> logmap = new HashMap<>();
            TripDetails td = LclFtnssPrefManager.instance().getFitnessTrip();
            try {
                if (LclFtnssPrefManager.instance().getLastBookedSub() != null) {
                    logmap.put("pt", LclFtnssPrefManager.instance().getLastBookedSub().getWorkouts()+"w");
                } else {
                    logmap.put("pt", "NA");
                }
            } catch (Exception e) {
                logmap.put("pt", "NA");
                CleartripUtils.handleException(e);
            }
            if (td.getTrip() != null && td.getTrip().getLocal_bookings() != null
                    && td.getTrip().getLocal_bookings().getFitness() != null && td.getTrip().getLocal_bookings().getFitness().size() > 0) {
                logmap.put("nab", td.getTrip().getLocal_bookings().getFitness().get(0).getScheduledCount());
            } else {
                logmap.put("nab", "NA");
            }

            logmap.put("dp", td.getTrip().getCreated_at());
            if (LclFtnssPrefManager.instance().getFitnessSub() != null) {
                logmap.put("pid", LclFtnssPrefManager.instance().getFitnessSub().getId());
            } else {
                logmap.put("pid", "NA");
            }
            self.addEventsToLogs(LocalyticsConstants.SCHEDULED_ACTIVITIES_CLICKED, logmap, false);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public String getScreenName() {
        return "td";
    }

    @HanselInclude
    private static class RefundRowHolder {
        private TextView refundAmountView;
        private TextView refundTypeView;
    }

    /**
     * When the schedule button shows, the view button is evaluated but the container stays visible
     * either way. Otherwise the view button is evaluated, and evaluated a second time if it shows.
     * Only when both are hidden is the container removed. Each call also rewrites its preference
     * flag.
     */
    public void setupExtraButton(TripDetails tripDetail) {
        if (setupScheduleButton(tripDetail)) {
            setupViewSchedButton(tripDetail);
        } else if (setupViewSchedButton(tripDetail)) {
            setupViewSchedButton(tripDetail);
        } else {
            extrasButtons.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the first fitness item. The button is hidden when the pass has expired or every allowed
     * activity is scheduled, and the result is mirrored into preferences.
     */
    public boolean setupScheduleButton(TripDetails tripDetail) {
        if (isPassExpiredFromDate(tripDetail) || hassUserBookedAllClasses(tripDetail.getTrip().getLocal_bookings().getFitness().get(0))) {
            schedActs.setVisibility(View.GONE);
            LclFtnssPrefManager.instance().setShouldScheduleButtonBeVisible(false);
            return false;
        } else {
            schedActs.setVisibility(View.VISIBLE);
            LclFtnssPrefManager.instance().setShouldScheduleButtonBeVisible(true);
            return true;
        }
    }

    /**
     * The view button shows whenever the first booking info has at least one class schedule, and
     * that result is stored in preferences.
     */
    public boolean setupViewSchedButton(TripDetails tripDetail) {

        if (hasUserBookedZeroClasses(tripDetail)) {
            viewActs.setVisibility(View.GONE);
            LclFtnssPrefManager.instance().setShouldScheduledButtonBeVisible(false);
            return false;
        } else {
            viewActs.setVisibility(View.VISIBLE);
            LclFtnssPrefManager.instance().setShouldScheduledButtonBeVisible(true);
            return true;
        }
    }

    /**
     * Only an end time strictly after now counts as valid. Example: an end time equal to now gives
     * diff 0, so the pass is expired. A missing or unparsable end date is also treated as expired.
     * Both preference flags are written on every call.
     */
    public boolean isPassExpiredFromDate(TripDetails tripsD) {
        Date date = new Date();
        try {
            final Date endDate = DateUtils.yyyyMMddTHHmmss.parse(tripsD.getTrip().getEnd_date_time());
            final long diff = endDate.getTime() - date.getTime();
            if (diff > 0) {
                LclFtnssPrefManager.instance().setIsPassExpiredFromDate(false);
                LclFtnssPrefManager.instance().setDoesUserHasAValidPass(true);
                return false;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        LclFtnssPrefManager.instance().setIsPassExpiredFromDate(true);
        LclFtnssPrefManager.instance().setDoesUserHasAValidPass(false);
        return true;
    }

    /**
     * Only exact equality counts as all booked. Example: allowed 5 and scheduled 5 gives true,
     * while scheduled 6 gives false. The flag is stored before the value is returned.
     */
    public boolean hassUserBookedAllClasses(TripFitness tripsD) {
        LclFtnssPrefManager.instance().setHasUserBookedAllClasses(tripsD.getAllowedQuantity() == tripsD.getScheduledCount());
        return tripsD.getAllowedQuantity() == tripsD.getScheduledCount();
    }

    /**
     * Checks only the first booking info's class schedules. An empty list means zero classes
     * booked, and that result is also stored in preferences.
     */
    public boolean hasUserBookedZeroClasses(TripDetails tripsD) {
        ArrayList<LocalBookingInfos.ClassSchedules> scheduledClasses = tripsD.getTrip().getLocal_bookings().getLocalBookingInfos().get(0).getClassSchedules();
        LclFtnssPrefManager.instance().setHasUserBookedZeroClasses(scheduledClasses.size() > 0 ? false : true);
        return scheduledClasses.size() > 0 ? false : true;
    }
}
