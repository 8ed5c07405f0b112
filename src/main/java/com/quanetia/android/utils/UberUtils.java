/*
 * Connects users to the Uber SDK and decides when to offer a ride for an upcoming booking. Cached
 * trips from preferences pass through ValidateTrip and isUpcomingTripForUber. That method checks
 * each flight segment or class schedule with status "P" against a reminder window in
 * validateTripPopup and records the shown popup id, so the same slot is not offered again unless
 * reminders are forced or the check comes from a push. Login runs through GetLoginManager and
 * UberLoginCallback, which post the token or authorization code under "ubr_auth", save the
 * connected flag and expiry date, and then open the ride widget or show a connected popup.
 * ShowRideWidget reads that saved expiry to decide whether to refresh the token before requesting
 * a ride, and shared state lives in static fields used by every caller.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.holidays.model.ActivityElement;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.mappers.trips.TripListMapper;
import com.quanetia.android.model.Uber.AccessTokenModel;
import com.quanetia.android.model.Uber.IUberLoginCallBack;
import com.quanetia.android.model.trips.LocalBooking;
import com.quanetia.android.model.trips.LocalBookingInfos;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripFitness;
import com.quanetia.android.model.trips.TripFlight;
import com.quanetia.android.model.trips.TripFlightSegment;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.model.trips.TripsEvents;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.date.DateUtils;
import com.uber.sdk.android.core.auth.AccessTokenManager;
import com.uber.sdk.android.core.auth.LoginManager;
import com.uber.sdk.android.rides.RideParameters;
import com.uber.sdk.android.rides.RideRequestActivityBehavior;
import com.uber.sdk.core.auth.Scope;
import com.uber.sdk.rides.client.SessionConfiguration;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class UberUtils {
    /**
     * Request code handed to RideRequestActivityBehavior in ShowRideWidget; it differs from
     * CUSTOM_BUTTON_CONNECT_REQUEST_CODE (101), which the login manager uses.
     */
    public static int WIDGET_REQUEST_CODE = 102;
    /**
     * Replaced by every GetLoginManager call, so it holds the manager built by the most recent
     * call.
     */
    public static LoginManager loginManager;
    /**
     * Also replaced by each GetLoginManager call; the token helpers below create their own
     * AccessTokenManager instead of reading this one.
     */
    public static AccessTokenManager accessTokenManager;

    /**
     * Builds the SDK session config from app resources and properties. The environment stays null
     * unless the sandbox property is on, in which case SANDBOX is used. As a side effect it
     * rebuilds and overwrites the static REDIRECT_URI on every call, so REDIRECT_URI holds the
     * value from the latest call, or null before the first.
     */
    public static SessionConfiguration getConfiguration(Context activity) {
        SessionConfiguration.Environment mUberServerTokenEnvironment = null;

        if (PropertyUtil.isUberSandboxEnabled(activity)) {
            mUberServerTokenEnvironment = SessionConfiguration.Environment.SANDBOX;
        }


        REDIRECT_URI = CleartripUtils.buildUrl("ubr_redirect_uri", activity);
        Logger.log(">>", REDIRECT_URI);
        // Login and ride requests in this class both get their config here, so they always ask for
        // the same six scopes.
        return new SessionConfiguration.Builder()
                .setClientId(activity.getString(R.string.CLIENT_ID))
                .setRedirectUri(REDIRECT_URI)
                .setScopes(Arrays.asList(
                        Scope.PLACES,
                        Scope.PROFILE,
                        Scope.RIDE_WIDGETS,
                        Scope.ALL_TRIPS,
                        Scope.REQUEST,
                        Scope.HISTORY))
                .setEnvironment(mUberServerTokenEnvironment)
                .build();
    }

    /**
     * Captured once when the class loads; every static method and the login callback read and
     * write user, connection and popup state through this one instance.
     */
    public static PreferencesManager mPreferencesManager = PreferencesManager.instance();

    public static String REDIRECT_URI;

    /**
     * Copies the server-issued token fields into an SDK AccessToken and stores it through a fresh
     * AccessTokenManager for the given context. The expiry comes from getExpiresInSeconds, which
     * onAuthorizationCodeReceived first sets to the remaining seconds; the second and fifth
     * constructor arguments are passed as empty strings.
     */
    public static void setAccessToken(Context activity, AccessTokenModel mAccessTokenModel) {
        AccessTokenManager mAccessTokenManager = new AccessTokenManager(activity);
        mAccessTokenManager.setAccessToken(
                new com.uber.sdk.core.auth.AccessToken(
                        mAccessTokenModel.getExpiresInSeconds(),
                        "",
                        mAccessTokenModel.getAccessToken(),
                        mAccessTokenModel.getRefreshToken(),
                        ""
                ));
    }

    /**
     * Reads the token back through a new manager instance, so it returns whatever was last stored
     * for that context by setAccessToken or by the SDK.
     */
    public static com.uber.sdk.core.auth.AccessToken getAccessToken(Context activity) {
        return new AccessTokenManager(activity).getAccessToken();
    }

    /**
     * Clears the connected flag that ShowRideWidget checks, then removes the stored SDK token.
     */
    public static void removeUberAccessToken(Context activity) {
        mPreferencesManager.setIsUberConnected(false);
        new AccessTokenManager(activity).removeAccessToken();
    }

    /**
     * Scans the cached trips for the first one that qualifies for a ride popup and shows it. It
     * runs only for a logged-in user; trips are parsed from the JSON saved in preferences, and
     * each trip of type "1" or "16" whose booking status is "upcoming" (any case) is checked
     * against its locally stored details. Returns true only when a popup was shown; any exception
     * goes to the shared handler and leaves the result false.
     */
    public static boolean ValidateTrip(Context activity, PreferencesManager preferencesManager, CleartripAsyncHttpClient cleartripAsyncHttpClient) {
        boolean isTripValidated = false;
        {
            try {
                if (preferencesManager.getUserLoggedStatus() == true) {
                    String upcommingJSON = preferencesManager.getUserTripsData();
                    TripListMapper upcomingTripListMapper = new TripListMapper();
                    TripList upcomingTrips = upcomingTripListMapper.MapFrom(upcommingJSON);
                    for (Trip trip : upcomingTrips.getUpcoming_trips()) {
                        if (("1".equals(trip.getTrip_type()) || "16".equals(trip.getTrip_type()))
                                && "upcoming".equalsIgnoreCase(trip.getBooking_status())) {
                            // Trips with no locally stored details are skipped rather than
                            // fetched.
                            TripDetails tripDetails = TripUtils.getLocalTripDetailsModel(trip.getTrip_ref());
                            if (tripDetails != null) {
                                isTripValidated = showTripPopup(trip, tripDetails.getTrip(), activity, cleartripAsyncHttpClient);
                                // Stops at the first trip that showed a popup, so a call shows at
                                // most one popup.
                                if (isTripValidated)
                                    break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
        return isTripValidated;
    }

    /**
     * Asks isUpcomingTripForUber with isFromPush false, so a shown popup records its id and the
     * same slot is not shown again unless the always-remind property is set. Returns true only
     * after the details popup has been requested.
     */
    private static boolean showTripPopup(Trip trip, TripDetailsInfo tripDetails, Context activity, CleartripAsyncHttpClient cleartripAsyncHttpClient) {
        boolean isTripPopUpDisplayed = false;

        {
            UberTripPopUpModel uberTripPopUpModel = isUpcomingTripForUber(trip.getTrip_type(), tripDetails, activity, false);
            if (uberTripPopUpModel.is_trip_valid) {
                CleartripUtils.ShowUberTripDetailsPopup(activity, uberTripPopUpModel.trip_id, uberTripPopUpModel.trip_type, uberTripPopUpModel.trip_index, mPreferencesManager, cleartripAsyncHttpClient);
                isTripPopUpDisplayed = true;
            }

        }
        return isTripPopUpDisplayed;
    }

    /**
     * Result of isUpcomingTripForUber. When is_trip_valid is false, trip_id and trip_type are null
     * and trip_index is 0. When it is true, trip_index is the position of the matching entry in
     * the flights list or class schedule list, or 0 for other local bookings, which is the same
     * numbering the slot argument of LocalLocalyticsHashMap_ubbc expects.
     */
    public static class UberTripPopUpModel {

        UberTripPopUpModel(boolean is_trip_valid, String trip_id, String trip_type, int trip_index) {
            this.is_trip_valid = is_trip_valid;
            this.trip_id = trip_id;
            this.trip_type = trip_type;
            this.trip_index = trip_index;
        }

        public boolean is_trip_valid;
        public String trip_id;
        public String trip_type;
        public int trip_index;
    }


    /**
     * Decides whether a trip has a slot starting inside the reminder window and, if so, which one.
     * For type "1" it walks the air booking's flights; other types read local bookings, either per
     * class schedule when the local type is exactly "Fitness" or once for the whole trip. The
     * first match returns at once with the trip ref, type and index; no match, or any exception,
     * gives an invalid model.
     */
    public static UberTripPopUpModel isUpcomingTripForUber(String trip_type, TripDetailsInfo tripDetails, Context activity, boolean isFromPush) {
        {
            try {
                // This trip-level start time is used only by the non-Fitness local branch; the
                // flight branch replaces it per segment.
                String start_date_time = tripDetails.getStart_date_time();
                String trip_ref = "";
                if ("1".equals(trip_type)) {
                    int trip_index = 0;
                    List<TripFlight> flights = tripDetails.getAir_bookings().getAir_booking().getFlights();
                    for (TripFlight tripFlight : flights) {

                        // Only the first segment of each flight is checked, and only a status of
                        // exactly "P" counts.
                        TripFlightSegment segment = tripFlight.getSegments().get(0);
                        if (segment != null && segment.getBooking_status() != null && segment.getBooking_status().equals("P")) {
                            start_date_time = segment.getDeparture_date_time();
                            // The popup id is the trip ref with the index appended, so ref "ABC"
                            // and index 2 give "ABC2" and each flight of one trip is tracked
                            // separately.
                            String tripPopupId = tripDetails.getTrip_ref() + trip_index;
                            if (validateTripPopup(start_date_time, PropertyUtil.getUbrReminderHrsTravel(activity))) {
                                // Shows when the always-remind property is on, when the last
                                // stored popup id differs, or when called from a push. Only
                                // non-push calls record the id, so a push can show a slot again
                                // without changing what the next regular check compares against.
                                if (PropertyUtil.getUbrIsTripRemiderAlways(activity)
                                        || (!mPreferencesManager.getTripDetailPopupId().equals(tripPopupId) || isFromPush)) {
                                    if (!isFromPush) {
                                        mPreferencesManager.setTripDetailPopupId(tripPopupId);
                                    }
                                    return new UberTripPopUpModel(true, tripDetails.getTrip_ref(), trip_type, trip_index);
                                }
                            }
                        }

                        // Counts every flight, skipped or not, so the index always equals the
                        // flight's position in the list.
                        trip_index++;
                    }
                } else {
                    // The comparison is case-sensitive; any other local type, including a
                    // differently cased "fitness", takes the single-booking branch below.
                    if (tripDetails.getLocal_bookings().getLocalType().equals("Fitness")) {
                        int trip_index = 0;
                        List<LocalBookingInfos> bookingInfos = tripDetails.getLocal_bookings().getLocalBookingInfos();
                        // Only the first booking info's schedules are examined.
                        List<LocalBookingInfos.ClassSchedules> classSchedulesList = bookingInfos.get(0).getClassSchedules();
                        for (LocalBookingInfos.ClassSchedules classSchedule : classSchedulesList) {
                            if (classSchedule.getStatus().equals("P")) {
                                String[] dates = classSchedule.getSchedule_date().split("T");
                                // Keeps the part of the schedule date before "T" and joins it with
                                // the start time, ":00" seconds and a fixed "+05:30" offset,
                                // giving "<date>T<start_time>:00+05:30" for validateTripPopup to
                                // parse.
                                String newDate = dates[0] + "T" + classSchedule.getStart_time() + ":00+05:30";
                                String tripPopupId = tripDetails.getTrip_ref() + trip_index;
                                if (validateTripPopup(newDate, PropertyUtil.getUbrReminderHrsLocal(activity))) {
                                    if (PropertyUtil.getUbrIsTripRemiderAlways(activity)
                                            || (!mPreferencesManager.getTripDetailPopupId().equals(tripPopupId) || isFromPush)) {
                                        if (!isFromPush) {
                                            mPreferencesManager.setTripDetailPopupId(tripPopupId);
                                        }
                                        return new UberTripPopUpModel(true, tripDetails.getTrip_ref(), trip_type, trip_index);
                                    }
                                }
                            }
                            // Counts every schedule, matched or not, so the index equals the
                            // schedule's position in the list.
                            trip_index++;
                        }
                    } else {
                        // Non-Fitness local bookings use the bare trip ref as popup id and always
                        // report index 0.
                        trip_ref = tripDetails.getTrip_ref();
                        if (validateTripPopup(start_date_time, PropertyUtil.getUbrReminderHrsLocal(activity))) {
                            if (PropertyUtil.getUbrIsTripRemiderAlways(activity)
                                    || (!mPreferencesManager.getTripDetailPopupId().equals(trip_ref) || isFromPush)) {
                                if (!isFromPush) {
                                    mPreferencesManager.setTripDetailPopupId(trip_ref);
                                }
                                return new UberTripPopUpModel(true, tripDetails.getTrip_ref(), trip_type, 0);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            // Reached when no slot qualifies or after an exception was passed to the handler.
            return new UberTripPopUpModel(false, null, null, 0);


        }
    }

    // The popup may only show when the trip starts within the given number of hours from now.
    public static boolean validateTripPopup(String start_date_time, int timeToValidate) {
        boolean canShowPopup = true;

        {

            Date currentDate = new Date();
            Date tripDate = DateUtils.dateFromString(start_date_time
                    , DateUtils.yyyyMMddTHHmmss);
            // The minute difference comes from DateUtils.getNumberMinutesBtw(now, trip date).
            // Parsing exceptions are not caught here; inside isUpcomingTripForUber they are caught
            // and yield an invalid model.
            int minDiffBtwTripAndCurrentDate = DateUtils.getNumberMinutesBtw(currentDate, tripDate);
            Logger.log("Trip Details >>>> ", minDiffBtwTripAndCurrentDate + "");

            // The window is 1 to timeToValidate*60 minutes inclusive: with 3 hours the bound is
            // 180, so a difference of 90 or 180 passes, while 0 or 181 does not.
            if (minDiffBtwTripAndCurrentDate > timeToValidate * 60 || minDiffBtwTripAndCurrentDate < 1) {
                canShowPopup = false;
            }
        }
        return canShowPopup;
    }


    /**
     * Each call drops the first 3000 characters and recurses on the remainder until 3000 or fewer
     * remain; a 7000-character string recurses with 4000 and then 1000 characters.
     */
    public static void logLargeString(String longLog) {
        {

            if (longLog.length() > 3000) {
                logLargeString(longLog.substring(3000));
            }
        }
    }

    /**
     * Opens the SDK ride request screen for the given ride parameters, refreshing the token first
     * when needed. If the user is connected and the saved connected date, which the login
     * callbacks set to the token's expiry, is before now, it fetches a new token under
     * "ubr_refresh_token" behind a progress dialog. In that case the ride is requested only when
     * the response is non-empty and parses; in every other case the ride is requested at once.
     */
    public static void ShowRideWidget(final Activity activity, final Context context, CleartripAsyncHttpClient cleartripAsyncHttpClient, boolean IsTripDetail, final RideParameters rideParametersForProduct) {
        {
            Date connectedDate = DateUtils.dateFromString(mPreferencesManager.getUberConnectedDate(), DateUtils.yyyyMMddHHmmss);
            // Date.compareTo returns -1 only when connectedDate is earlier than now, so an expiry
            // still in the future skips the refresh.
            if (mPreferencesManager.getIsUberConnected() && connectedDate.compareTo(new Date()) == -1) {
                CleartripUtils.showProgressDialog(context, context.getString(R.string.hang_on));
                cleartripAsyncHttpClient.get(context, "ubr_refresh_token", new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                AccessTokenModel accessTokenModel = CleartripSerializer.deserialize(response, AccessTokenModel.class, "");
                                setAccessToken(context, accessTokenModel);
                                rideRequestActivityBehavior = new RideRequestActivityBehavior(activity, WIDGET_REQUEST_CODE, getConfiguration(context));
                                rideRequestActivityBehavior.requestRide(context, rideParametersForProduct);
                            }

                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        // The dialog is hidden whether the refresh response was used, came back
                        // empty or threw.
                        CleartripUtils.hideProgressDialog(context);
                    }


                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // A failed refresh only hides the dialog; no ride is requested.
                        CleartripUtils.hideProgressDialog(context);
                    }
                });

            } else {
                // The static rideRequestActivityBehavior is replaced on each call, so it holds the
                // behavior from the latest request.
                rideRequestActivityBehavior = new RideRequestActivityBehavior(activity, WIDGET_REQUEST_CODE, getConfiguration(context));
                rideRequestActivityBehavior.requestRide(context, rideParametersForProduct);
            }
        }
    }

    /**
     * Set by ShowRideWidget each time a ride is requested; it is null until the first request.
     */
    public static RideRequestActivityBehavior rideRequestActivityBehavior;
    /**
     * Request code given to LoginManager in GetLoginManager.
     */
    public static final int CUSTOM_BUTTON_CONNECT_REQUEST_CODE = 101;

    /**
     * Builds a LoginManager wired to an UberLoginCallback that captures every argument, and stores
     * it and its AccessTokenManager in the static fields, replacing any from earlier calls. The
     * ride parameters and flags are used only after the server accepts the login, where
     * IsConnectUber chooses between opening the ride widget and showing the connected popup.
     */
    public static LoginManager GetLoginManager(final Context context, final Activity activity, final CleartripAsyncHttpClient cleartripAsyncHttpClient, final boolean IsConnectUber, final boolean IsTripDetail, final RideParameters rideParametersForProduct, final IUberLoginCallBack loginCallback) {
        {
            accessTokenManager = new AccessTokenManager(context);
            loginManager =
                    new LoginManager(accessTokenManager,
                            new UberLoginCallback(context, activity, cleartripAsyncHttpClient, IsConnectUber, IsTripDetail, rideParametersForProduct, loginCallback),
                            getConfiguration(context),
                            CUSTOM_BUTTON_CONNECT_REQUEST_CODE);

            // Enables the authorization-code redirect, the flow that ends in
            // onAuthorizationCodeReceived below.
            loginManager.setRedirectForAuthorizationCode(true);
            return loginManager;

        }

    }

    /**
     * Receives SDK login results and completes the connection through "ubr_auth" posts made with
     * the captured HTTP client. Every outcome reaches loginCallback.isLoggedIn, with true only
     * after a response that carries an access token. The captured context and activity are used
     * for progress dialogs, toasts and the follow-up ride or connected popup.
     */
    @HanselInclude
    public static class UberLoginCallback implements com.uber.sdk.android.core.auth.LoginCallback {
        public Context context;
        public Activity activity;
        public CleartripAsyncHttpClient cleartripAsyncHttpClient;
        public boolean IsConnectUber;
        public boolean IsTripDetail;
        public RideParameters rideParametersForProduct;
        IUberLoginCallBack loginCallback;


        UberLoginCallback(Context context, Activity activity, CleartripAsyncHttpClient cleartripAsyncHttpClient, boolean IsConnectUber, boolean IsTripDetail, RideParameters rideParametersForProduct, IUberLoginCallBack loginCallback) {
            {
                this.context = context;
                this.activity = activity;
                this.cleartripAsyncHttpClient = cleartripAsyncHttpClient;
                this.IsConnectUber = IsConnectUber;
                this.IsTripDetail = IsTripDetail;
                this.rideParametersForProduct = rideParametersForProduct;
                this.loginCallback = loginCallback;
            }
        }

        /**
         * Cancelling reports not logged in and shows nothing.
         */
        @Override
        public void onLoginCancel() {
            {
                loginCallback.isLoggedIn(false);
            }
        }

        /**
         * Reports failure and shows a toast; a non-null error is also passed to uberError.
         * Exceptions from these steps go to the shared handler.
         */
        @Override
        public void onLoginError(@NonNull com.uber.sdk.android.core.auth.AuthenticationError error) {
            {
                try {
                    loginCallback.isLoggedIn(false);
                    Toast.makeText(context, "Unable to sync with uber", Toast.LENGTH_LONG).show();
                    if (error != null) {
                        CleartripUtils.uberError(error.toString());
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            }
        }

        /**
         * Posts the SDK token, its expiry in seconds, the refresh token and the user id as state
         * to "ubr_auth". On a response with an access token it saves the connected flag and
         * expiry, reports success and then opens the ride widget or shows the connected popup; an
         * empty response, a missing token or an exception reports failure.
         */
        @Override
        public void onLoginSuccess(@NonNull com.uber.sdk.core.auth.AccessToken accessToken) {
            {
                CleartripUtils.showProgressDialog(context, context.getString(R.string.hang_on));
                accessToken.getExpiresIn();
                HashMap<String, String> authParams = new HashMap<>();
                authParams.put("access_token", accessToken.getToken());
                authParams.put("expires_in", String.valueOf(accessToken.getExpiresIn()));
                authParams.put("refresh_token", accessToken.getRefreshToken());
                authParams.put("state", mPreferencesManager.getUserProfileManager().getUserId());
                cleartripAsyncHttpClient.post(context, "ubr_auth", authParams, new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            // The dialog is hidden before parsing, so it is gone on every success
                            // path; onFailure hides it separately.
                            CleartripUtils.hideProgressDialog(context);
                            if (!TextUtils.isEmpty(response)) {
                                AccessTokenModel accessTokenModel = CleartripSerializer.deserialize(response, AccessTokenModel.class, "");
                                if (accessTokenModel.getAccessToken() != null) {
                                    // The expiry arrives in yyyyMMddTHHmm form and is saved in
                                    // yyyyMMddHHmmss form, the format ShowRideWidget parses when
                                    // it compares it with now.
                                    Date date = DateUtils.dateFromString(accessTokenModel.getExpiredAt(), DateUtils.yyyyMMddTHHmm);
                                    String newDateStr = DateUtils.yyyyMMddHHmmss.format(date);
                                    System.out.println(newDateStr);
                                    mPreferencesManager.setIsUberConnected(true);
                                    mPreferencesManager.setUberConnectedDate(newDateStr);
                                    loginCallback.isLoggedIn(true);
                                    // IsConnectUber true means only the connection was wanted, so
                                    // the connected popup is shown instead of requesting a ride.
                                    if (!IsConnectUber) {
                                        ShowRideWidget(activity, context, cleartripAsyncHttpClient, IsTripDetail, rideParametersForProduct);
                                    } else {
                                        CleartripUtils.ShowUberConnectSuccessPopup(context);
                                    }
                                } else {
                                    loginCallback.isLoggedIn(false);
                                }
                            } else {
                                loginCallback.isLoggedIn(false);
                            }

                        } catch (Exception e) {
                            // Any exception reports failure and shows the same toast as a network
                            // failure.
                            loginCallback.isLoggedIn(false);
                            CleartripUtils.handleException(e);
                            Toast.makeText(activity, "Unable to sync with uber", Toast.LENGTH_LONG).show();
                        }

                    }


                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        CleartripUtils.hideProgressDialog(context);
                        Toast.makeText(activity, "Unable to sync with uber", Toast.LENGTH_LONG).show();
                        loginCallback.isLoggedIn(false);
                    }
                });
            }
        }

        /**
         * Posts the authorization code and the user id as state to "ubr_auth". This path also
         * turns the returned expiry into a remaining lifetime and stores the token in the SDK
         * through setAccessToken before saving the connected flag and date. A response without a
         * token shows a toast, while an empty one only reports failure.
         */
        @Override
        public void onAuthorizationCodeReceived(@NonNull String code) {
            {
                HashMap<String, String> authParams = new HashMap<>();
                authParams.put("code", code);
                authParams.put("state", mPreferencesManager.getUserProfileManager().getUserId());
                CleartripUtils.showProgressDialog(context, context.getString(R.string.hang_on));
                cleartripAsyncHttpClient.post(context, "ubr_auth", authParams, new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                AccessTokenModel accessTokenModel = CleartripSerializer.deserialize(response, AccessTokenModel.class, "");
                                if (accessTokenModel.getAccessToken() != null) {
                                    Date date = DateUtils.dateFromString(accessTokenModel.getExpiredAt(), DateUtils.yyyyMMddTHHmm);
                                    // Lifetime in seconds between now and expiredAt, as computed
                                    // by DateUtils.getNumberSecondsBtw; setAccessToken reads this
                                    // value as the SDK token's expiry.
                                    accessTokenModel.setExpiresInSecondsr(DateUtils.getNumberSecondsBtw(new Date(), date));
                                    setAccessToken(context, accessTokenModel);
                                    mPreferencesManager.setIsUberConnected(true);
                                    // Saved in the yyyyMMddHHmmss form that ShowRideWidget parses
                                    // to decide on a refresh.
                                    String newDateStr = DateUtils.yyyyMMddHHmmss.format(date);
                                    mPreferencesManager.setUberConnectedDate(newDateStr);
                                    loginCallback.isLoggedIn(true);
                                    if (!IsConnectUber) {
                                        ShowRideWidget(activity, context, cleartripAsyncHttpClient, IsTripDetail, rideParametersForProduct);
                                    } else {
                                        CleartripUtils.ShowUberConnectSuccessPopup(context);
                                    }
                                } else {
                                    // A response without an access token counts as a failed login.
                                    loginCallback.isLoggedIn(false);
                                    Toast.makeText(activity, "Unable to sync with uber", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                loginCallback.isLoggedIn(false);
                            }
                        } catch (Exception e) {
                            loginCallback.isLoggedIn(false);
                            CleartripUtils.handleException(e);
                            Toast.makeText(activity, "Unable to sync with uber", Toast.LENGTH_LONG).show();
                        }
                        // Hidden after every success branch, including the exception branch.
                        CleartripUtils.hideProgressDialog(context);

                    }


                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        CleartripUtils.hideProgressDialog(context);
                        // A network failure reports not logged in without a toast.
                        loginCallback.isLoggedIn(false);
                    }
                });
            }
        }
    }


    /**
     * Builds a flat map of short string keys describing a trip and one of its slots. For type "16"
     * it adds "dx" and, by local type matched ignoring case, a "pn" code with "lat", "lng" and
     * "loc". For type "1" it adds "pn" "a", the departure airport of the flight at slot as "loc",
     * and "dx". Any other type gets only the trailing keys.
     */
    public static HashMap<String, String> LocalLocalyticsHashMap_ubbc(TripDetailsInfo tripDetails, int slot) {
        HashMap<String, String> localLocalyticsHashMapUber = new HashMap<>();
        {
            String pn = "";
            try {
                if ("16".equals(tripDetails.getTrip_type())) {
                    LocalBooking localBooking = tripDetails.getLocal_bookings();
                    String localType = localBooking.getLocalType();
                    localLocalyticsHashMapUber.put("dx", LclCmnUtils.getDxForLog(tripDetails.getStart_date_time()));
                    if ("Event".equalsIgnoreCase(localType)) {
                        // Event, FNB and the fallback branch read only the first element of their
                        // list, whatever slot is.
                        TripsEvents trip = localBooking.getEvents().get(0);
                        pn = "e";
                        localLocalyticsHashMapUber.put("lat", trip.getLatitude());
                        localLocalyticsHashMapUber.put("lng", trip.getLongitude());
                        localLocalyticsHashMapUber.put("loc", trip.getCity());
                    } else if ("FNB".equalsIgnoreCase(localType)) {
                        ActivityElement trip = localBooking.getActivities().get(0);
                        pn = "fb";
                        localLocalyticsHashMapUber.put("lat", trip.getLatitude());
                        localLocalyticsHashMapUber.put("lng", trip.getLongitude());
                        localLocalyticsHashMapUber.put("loc", trip.getCity());
                    } else if ("Fitness".equalsIgnoreCase(localType)) {
                        // Coordinates come from the class schedule at slot in the first booking
                        // info, while the city comes from the first fitness entry; slot follows
                        // the same numbering as trip_index.
                        TripFitness trip = localBooking.getFitness().get(0);
                        pn = "f";
                        localLocalyticsHashMapUber.put("lat", localBooking.getLocalBookingInfos().get(0).getClassSchedules().get(slot).getFitnessActivityDetail().getLatitude());
                        localLocalyticsHashMapUber.put("lng", localBooking.getLocalBookingInfos().get(0).getClassSchedules().get(slot).getFitnessActivityDetail().getLongitude());
                        localLocalyticsHashMapUber.put("loc", trip.getCity());
                        pn = "f";
                    } else {
                        ActivityElement trip = localBooking.getActivities().get(0);
                        pn = "ttd";
                        localLocalyticsHashMapUber.put("lat", trip.getLatitude());
                        localLocalyticsHashMapUber.put("lng", trip.getLongitude());
                        localLocalyticsHashMapUber.put("loc", trip.getCity());
                    }
                } else if ("1".equals(tripDetails.getTrip_type())) {
                    pn = "a";
                    // slot indexes the flights list the same way trip_index does, so it picks the
                    // flight whose segment matched.
                    TripFlight tripFlight = tripDetails.getAir_bookings().getAir_booking().getFlights().get(slot);
                    localLocalyticsHashMapUber.put("loc", tripFlight.getDeparture_airport());
                    localLocalyticsHashMapUber.put("dx", LclCmnUtils.getDxForLog(tripDetails.getStart_date_time()));
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            // These four keys are added after the try block, so they are present even when a
            // branch threw, with "pn" still empty if the branch failed before setting it.
            localLocalyticsHashMapUber.put("pn", pn);
            localLocalyticsHashMapUber.put("an", tripDetails.getTrip_name());
            localLocalyticsHashMapUber.put("aid", "");
            localLocalyticsHashMapUber.put("tid", tripDetails.getTrip_ref());
        }

        return localLocalyticsHashMapUber;
    }
}
