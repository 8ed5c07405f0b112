/*
 * Shows one fitness class slot, taken from the pre-confirmation response cached in
 * LclFtnssPrefManager, and lets the user book it. onCreate reads the date, activity id and start
 * and end times from the launching intent, fills the views through paintUI, and then finds the
 * fitness trip reference with fetchTripsData. The confirm button sends these five values in
 * tryScheduleConfirmation, and the JSON reply ends in a failure dialog, a success dialog that
 * leads home, or a toast. getLogHashMap and getLogHashMapConf build the analytics attribute maps
 * that are logged when the screen is shown and when a booking succeeds. Every method, including
 * the anonymous callbacks, first asks HanselCrashReporter for a patch and runs it instead of its
 * own body when one exists.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.trips.TripService;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.utils.LclNullCheckUtils;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.model.json.schedulePreConfirmation.Image;
import com.quanetia.android.local.fitness.model.json.schedulePreConfirmation.Result;
import com.quanetia.android.local.fitness.model.json.schedulePreConfirmation.SchedulePreConfirmationResponse;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.model.trips.LocalBookingInfos;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@HanselInclude
public class LclFtnssSchedulePreConfirmationActivity extends NewBaseActivity implements View.OnClickListener{

    /**
     * The view fields are filled by the generated ViewBinder during ButterKnife.bind in onCreate.
     * They are null before that call.
     */
    @Bind(R.id.imageBanner)
    ImageView imageBanner;

    @Bind(R.id.backButton)
    ImageView backButton;

    @Bind(R.id.catName)
    TextView catName;

    @Bind(R.id.gymName)
    TextView gymName;

    @Bind(R.id.gymAddress)
    TextView gymAddress;

    @Bind(R.id.catTime)
    TextView catTime;

    @Bind(R.id.catDuration)
    TextView catDuration;

    @Bind(R.id.ttcLabel)
    TextView ttcLabel;

    @Bind(R.id.ttcValue)
    TextView ttcValue;

    @Bind(R.id.not_available)
    TextView not_available;

    @Bind(R.id.confirmSchedule)
    Button confirmSchedule;

    /**
     * Read from the launching intent's extras in onCreate and sent unchanged as request
     * parameters. A missing extra leaves the field null.
     */
    String date;
    String activityId;
    /**
     * Points at the activity itself, so dialogs, toasts and the HTTP client below all get an
     * activity context.
     */
    Context mContext = this;
    PreferencesManager mPreferencesManager = PreferencesManager.instance();
    /**
     * Set only by fetchTripsData. It stays null when the user is logged out or has no upcoming
     * trip whose local type is "fitness".
     */
    String tripRef;
    String startTime;
    String endTime;

    /**
     * Kept for getLogHashMap, which reads the name, address and schedule from it again after
     * paintUI.
     */
    private SchedulePreConfirmationResponse schedulePreConfirmationResponse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
            return;
        }
        // The layout must be set before ButterKnife.bind, and bind must run before paintUI,
        // because paintUI writes straight into the bound view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_ftnss_sched_pre_cnfrmt_act);

        ButterKnife.bind(this);

        date = getIntent().getStringExtra("date");
        activityId = getIntent().getStringExtra("activityId");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // The slot details come from the preference cache rather than a network call, so this
        // screen shows whatever an earlier step stored there.
        schedulePreConfirmationResponse = LclFtnssPrefManager.instance().getSchedulePreConfirmationResponse();
        // paintUI may call finish() when the cached result has no address. The steps below still
        // run in that case, because finish() only schedules the close.
        paintUI(schedulePreConfirmationResponse);
        confirmSchedule.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Runs after the views are painted so that tripRef is ready before the user can press
        // confirm. It may also finish the screen if no trip list is cached.
        fetchTripsData();
        // Dismisses any progress dialog still showing once the screen content is in place.
        CleartripUtils.hideProgressDialog(mContext.getApplicationContext());
    }

    /**
     * Fills every view from the first fitness schedule in the result, picks between the confirm
     * button and the not-available text, and logs the screen-view event.
     */
    private void paintUI(SchedulePreConfirmationResponse schedulePreConfirmationResponse) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity.class, "paintUI", SchedulePreConfirmationResponse.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{schedulePreConfirmationResponse}).toPatchJoinPoint());
            return;
        }

        Result result = schedulePreConfirmationResponse.getResult();

        // An absent result or address closes the screen with a toast. The return is needed because
        // every line below dereferences result.getAddress().
        if (result == null || result.getAddress() == null) {
            finish();
            Toast.makeText(this, "Please try later", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Image> image = result.getFitnessCategory().getImages();

        // Only the first image is used, and its URL is the base URL followed by its WImage path.
        // Example: base ".../images/" plus "a.jpg" gives ".../images/a.jpg". An empty list leaves
        // the banner as the layout drew it.
        if (image != null && image.size() > 0)
            CleartripImageLoader.loadImage(mContext, CleartripHotelUtils.getBaseUrl() + image.get(0).getWImage(), imageBanner);

        LclNullCheckUtils.setTextElseHide(catName, result.getName());

        // The gym line is hidden only when both name and locality are empty. Otherwise it reads "@
        // name, loc", for example "@ Fit Hub, Koramangala".
        if (TextUtils.isEmpty(result.getAddress().getName()) && TextUtils.isEmpty(result.getAddress().getLoc()))
            gymName.setVisibility(View.GONE);
        else
            LclNullCheckUtils.setTextElseHide(gymName, "@ " + result.getAddress().getName() + ", " + result.getAddress().getLoc());

        // Street address and city are concatenated as they stand, so any separator between them
        // has to come from the address text itself.
        LclNullCheckUtils.setTextElseHide(gymAddress, result.getAddress().getAddr() + result.getAddress().getCity());
        // Time and duration both come from schedule index 0, so the schedule list must hold at
        // least one entry, or get(0) throws.
        LclNullCheckUtils.setTextElseHide(catTime, result.getFitnessSchedules().get(0).getTimeSlot());
        LclNullCheckUtils.setTextElseHide(catDuration, result.getFitnessSchedules().get(0).getDur());

        // An empty list hides only the label, and ttcValue keeps its layout text. A non-empty list
        // is joined with a bare comma, so ["Towel", "Water"] becomes "Towel,Water".
        if (result.getFitnessCategory().getTng2Cry().size() <= 0) {
            ttcLabel.setVisibility(View.GONE);
        } else {
            String join = TextUtils.join(",", result.getFitnessCategory().getTng2Cry());
            LclNullCheckUtils.setText(ttcValue, join);
        }

        // The comparison ignores case. Any other status, including null, shows the confirm button
        // and hides the not-available text.
        if ("NOT_AVAILABLE".equalsIgnoreCase(schedulePreConfirmationResponse.getResult().getFitnessSchedules().get(0).getStatus())) {
            confirmSchedule.setVisibility(View.GONE);
            not_available.setVisibility(View.VISIBLE);
        } else {
            confirmSchedule.setVisibility(View.VISIBLE);
            not_available.setVisibility(View.GONE);
        }

        // Logging errors are caught here so that a failure while building analytics data cannot
        // stop the screen from showing.
        try {
            addEventsToLogs(LocalyticsConstants.SCHEDULING_PRE_CONFIRMATION_SCREEN_VIEWED, getLogHashMap(), false);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
            return;
        }
        // Only the confirm and back buttons have this activity as their listener, and clicks from
        // any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.confirmSchedule:
                tryScheduleConfirmation();
                break;
            case R.id.backButton:
                finish();
                break;
        }
    }

    /**
     * Sends the booking request with a progress dialog showing, then turns the asynchronous reply
     * into a dialog or a toast. The retry path calls this method again.
     */
    private void tryScheduleConfirmation() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity.class, "tryScheduleConfirmation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
            CleartripUtils.showProgressDialog(mContext, "Confirming your request...");

            // The request always carries mobileApp=true and Submit=Go. The remaining five values
            // can be null if the intent lacked them or no fitness trip was found, and HashMap
            // accepts null values.
            HashMap<String, String> params = new HashMap<>();
            params.put("mobileApp", "true");
            params.put("Submit", "Go");
            params.put("tripRef", tripRef);
            params.put("date", date);
            params.put("activityId", activityId);
            params.put("start-time", startTime);
            params.put("end-time", endTime);

            // The response handler runs later, after the call returns. Exceptions thrown inside it
            // are therefore never seen by the outer catch at the end of this method.
            new CleartripAsyncHttpClient().get(mContext, "lcl_fit_book_schedule", params, new CleartripHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                        return;
                    }
                    // On a network failure, the progress dialog is hidden before the error dialog
                    // opens, so the two never show together.
                    CleartripUtils.hideProgressDialog(mContext.getApplicationContext());
                    CleartripDeviceUtils.showErrorDialogBox(mContext, true, mContext.getString(R.string.retry), null, mContext.getString(R.string.error_fallback), mContext.getString(R.string.error_fallback_msg), new IStatusListener() {
                        @Override
                        public void okListener() {
                            Patch patch2 = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                            if (patch2 != null) {
                                patch2.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch2.getClassForPatch()).setMethod(patch2.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                                return;
                            }
                            // Retry resends the same fields: it shows the progress dialog again
                            // and sends a fresh request with the current tripRef, date and times.
                            tryScheduleConfirmation();
                        }

                        @Override
                        public void cancelListener() {
                            Patch patch2 = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                            if (patch2 != null) {
                                patch2.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch2.getClassForPatch()).setMethod(patch2.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(String res) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{res}).toPatchJoinPoint());
                        return;
                    }
                    // The progress dialog is hidden before the body is parsed, so it closes even
                    // when parsing fails and the toast below appears.
                    CleartripUtils.hideProgressDialog(mContext.getApplicationContext());
                    try {
                        // A body that is not valid JSON throws here and goes straight to the
                        // catch, which shows "Please try later".
                        JSONObject jsonObject = new JSONObject(res);
                        // The body is matched as plain text, so "failure" is checked first. A body
                        // containing both words takes the failure branch, and a body containing
                        // neither only hides the progress dialog.
                        if (res.contains("failure")) {
                            // The body must hold a "failure" object with a "msg" string. Otherwise
                            // a JSONException skips the error dialog and ends in the toast.
                            jsonObject.getJSONObject("failure").getString("msg");

                            CleartripDeviceUtils.showErrorDialogBox(mContext, true, mContext.getString(R.string.close_), null, mContext.getString(R.string.error_fallback), mContext.getString(R.string.error_fallback_msg), new IStatusListener() {
                                @Override
                                public void okListener() {
                                    Patch patch2 = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                                    if (patch2 != null) {
                                        patch2.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch2.getClassForPatch()).setMethod(patch2.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                                    } else {
                                        // Closing the failure dialog with its button also closes
                                        // this screen.
                                        finish();
                                    }
                                }

                                @Override
                                public void cancelListener() {
                                    Patch patch2 = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                                    if (patch2 != null) {
                                        patch2.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch2.getClassForPatch()).setMethod(patch2.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                                    }
                                }
                            });
                        } else if (res.contains("success")) {
                            // The confirmation event is logged before the success fields are read,
                            // so it is sent even if the dialog below cannot be built.
                            try {
                                HashMap<String, Object> schedulePreConfirmationHashMapConf = getLogHashMapConf();
                                addEventsToLogs(LocalyticsConstants.SCHEDULING_CONFIRMATION_VIEWED, schedulePreConfirmationHashMapConf, false);

                            }catch (Exception e){
                                CleartripUtils.handleException(e);
                            }

                            // All three of msg1, msg2 and msg3 are required. Any missing key
                            // throws, which skips the success dialog, the trip refresh and the
                            // flag change, and shows the toast instead.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("success");
                            String msg1 = jsonObject1.getString("msg1");
                            String msg2 = jsonObject1.getString("msg2");
                            String msg3 = jsonObject1.getString("msg3");
                            LclFtnssUtils.showSuccessDialogWithCustomMessage(mContext, false, "OKAY", msg1, msg2, msg3,
                                    new IStatusListener() {
                                        @Override
                                        public void okListener() {
                                            Patch patch2 = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                                            if (patch2 != null) {
                                                patch2.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch2.getClassForPatch()).setMethod(patch2.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                                            } else {
                                                // OK leaves for the home screen, passing true to
                                                // goToHomeActivity.
                                                goToHomeActivity(true);
                                            }
                                        }

                                        @Override
                                        public void cancelListener() {
                                            Patch patch2 = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                                            if (patch2 != null) {
                                                patch2.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch2.getClassForPatch()).setMethod(patch2.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                                            }
                                        }
                                    });
                            // These two steps run as soon as the success dialog opens, not when OK
                            // is pressed. The trip cache is refreshed for tripRef and the pop-up
                            // flag is cleared even if the user never taps OK.
                            LclFtnssUtils.fetchTripDetailsAndUpdateCache(mContext, tripRef, null);
                            LclFtnssPrefManager.instance().setShouldPopUpBeShown(false);
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        Toast.makeText(mContext, "Please try later", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Without a patch this is always true, so the base activity's consistency check never
        // finds a mismatch for this screen.
        return true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
        // Fixed screen name reported for this activity.
        return "fsrcs";
    }

    /**
     * Builds the analytics attributes for the screen-view event from the cached response, the
     * cached fitness trip and the subscription data. Each key is written in order, so if a later
     * step throws, the outer catch returns the map holding only the keys added before that step.
     */
    public HashMap<String, Object> getLogHashMap() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity.class, "getLogHashMap", null);
        if (patch != null) {
            return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
        HashMap<String, Object> localyticsAttributes = new HashMap<>();
        try {
            Result mResult = schedulePreConfirmationResponse.getResult();
            TripDetails fitnessTrip = LclFtnssPrefManager.instance().getFitnessTrip();
            // The inner catch covers only the plan and booking-count lookups. Its failure sets
            // "pt" and "nab" to NA and lets the remaining attributes still be collected.
            try {
                if (LclFtnssPrefManager.instance().getLastBookedSub() != null) {
                    // The workout count gets a "w" suffix, so 12 workouts becomes "12w".
                    String workouts = LclFtnssPrefManager.instance().getLastBookedSub().getWorkouts() + "w";
                    localyticsAttributes.put("pt", workouts);
                } else {
                    localyticsAttributes.put("pt", "NA");
                }
                // "nab" takes the scheduled count of the first fitness booking, and falls back to
                // NA when the trip or any level of the booking chain is absent or empty.
                if (fitnessTrip.getTrip() != null && fitnessTrip.getTrip().getLocal_bookings() != null && fitnessTrip.getTrip().getLocal_bookings().getFitness() != null && fitnessTrip.getTrip().getLocal_bookings().getFitness().size() > 0) {
                    localyticsAttributes.put("nab", fitnessTrip.getTrip().getLocal_bookings().getFitness().get(0).getScheduledCount());
                } else {
                    localyticsAttributes.put("nab", "NA");
                }
            } catch (Exception e){
                localyticsAttributes.put("pt", "NA");
                localyticsAttributes.put("nab", "NA");
                CleartripUtils.handleException(e);
            }
            if (fitnessTrip != null && fitnessTrip.getTrip() != null) {
                String dp = fitnessTrip.getTrip().getCreated_at();
                localyticsAttributes.put("dp", dp);
            } else {
                localyticsAttributes.put("dp", "NA");
            }
            // "ds" stores a Date object, not a formatted string, holding the time this map is
            // built.
            Date ds = new Date();
            localyticsAttributes.put("ds", ds);
            // The trip creation time is parsed with DateUtils.yyyyMMddTHHmm and compared with now
            // in whole days, ignoring hours. A parse failure or a null trip ends collection here,
            // leaving every later key out of the map.
            localyticsAttributes.put("tibs", DateUtils.getNumberOfDaysBtwByIgnoringHours(DateUtils.yyyyMMddTHHmm.parse(fitnessTrip.getTrip().getCreated_at()), new Date()));
            // "ng" and "na" both receive the result's name.
            localyticsAttributes.put("ng", mResult.getName());
            localyticsAttributes.put("al", mResult.getAddress().getLoc());
            localyticsAttributes.put("na", mResult.getName());
            localyticsAttributes.put("sd", mResult.getFitnessSchedules().get(0).getStTm());
            localyticsAttributes.put("sst", mResult.getFitnessSchedules().get(0).getTimeSlot());
            // These three keys are always sent as NA.
            localyticsAttributes.put("tibss", "NA");
            localyticsAttributes.put("tibsp", "NA");
            localyticsAttributes.put("gid", "NA");
            localyticsAttributes.put("aid", mResult.getId());
            List<String> dls = new ArrayList<>();

            // The loop overwrites "dls" and "tibssa" on each pass, so only the last class schedule
            // in the list is reported. With two schedules, the second schedule's date and day gap
            // are the ones logged.
            if (fitnessTrip.getTrip().getLocal_bookings().getLocalBookingInfos().get(0).getClassSchedules() != null && fitnessTrip.getTrip().getLocal_bookings().getLocalBookingInfos().get(0).getClassSchedules().size() > 0) {
                for (LocalBookingInfos.ClassSchedules classSchedules : fitnessTrip.getTrip().getLocal_bookings().getLocalBookingInfos().get(0).getClassSchedules()) {
                    localyticsAttributes.put("dls", classSchedules.getSchedule_date());
                    localyticsAttributes.put("tibssa", DateUtils.getNumberOfDaysBtwByIgnoringHours(DateUtils.yyyyMMddTHHmm.parse(classSchedules.getSchedule_date()), new Date()));
                }
            }
            // "pid" is the fitness subscription id, or NA when no subscription is cached.
            if (LclFtnssPrefManager.instance().getFitnessSub() != null) {
                localyticsAttributes.put("pid", LclFtnssPrefManager.instance().getFitnessSub().getId());
            } else {
                localyticsAttributes.put("pid", "NA");
            }
            // Coordinates and locality come from the result's address, so a missing location
            // object ends collection at this step.
            localyticsAttributes.put("lat", mResult.getAddress().getLocation().getLatitude());
            localyticsAttributes.put("lng", mResult.getAddress().getLocation().getLongitude());
            localyticsAttributes.put("loc", mResult.getAddress().getLoc());
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }

        return localyticsAttributes;
    }

    /**
     * Reuses getLogHashMap's attributes for the confirmation event and adds a transaction key plus
     * device identifiers. Each identifier becomes NA when its value is empty or null.
     */
    public HashMap<String, Object> getLogHashMapConf() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity.class, "getLogHashMapConf", null);
        if (patch != null) {
            return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
        HashMap<String, Object> schedulePreConfirmationConf = new HashMap<>();
        try {
            // The empty map created above is replaced by getLogHashMap's result. getLogHashMap
            // catches its own errors, so it always returns a map here.
            schedulePreConfirmationConf = getLogHashMap();
            // The transaction id is always the literal "Na", with a lowercase a, unlike the other
            // NA values.
            schedulePreConfirmationConf.put("tid", "Na");
            // Each identifier getter is called twice, once to test its value and once to store it.
            if (TextUtils.isEmpty(CleartripDeviceUtils.getDeviceImei(mContext))) {
                schedulePreConfirmationConf.put("dimei", "NA");
            } else {
                schedulePreConfirmationConf.put("dimei", CleartripDeviceUtils.getDeviceImei(mContext));
            }
            if (TextUtils.isEmpty(CleartripDeviceUtils.getMacAddress(mContext))) {
                schedulePreConfirmationConf.put("dmac", "NA");
            } else {
                schedulePreConfirmationConf.put("dmac", CleartripDeviceUtils.getMacAddress(mContext));
            }
            if (TextUtils.isEmpty(CleartripDeviceUtils.getGoogleId(mContext))) {
                schedulePreConfirmationConf.put("dgid", "NA");
            } else {
                schedulePreConfirmationConf.put("dgid", CleartripDeviceUtils.getGoogleId(mContext));
            }
            // "gaid" and "advid" both read the same advertising id from PreferencesManager, so
            // they always carry the same value.
            if (TextUtils.isEmpty(mPreferencesManager.getAdvertisingId())) {
                schedulePreConfirmationConf.put("gaid", "NA");
            } else {
                schedulePreConfirmationConf.put("gaid", mPreferencesManager.getAdvertisingId());
            }
            if (TextUtils.isEmpty(CleartripDeviceUtils.getDeviceId(mContext))) {
                schedulePreConfirmationConf.put("did", "NA");
            } else {
                schedulePreConfirmationConf.put("did", CleartripDeviceUtils.getDeviceId(mContext));
            }
            if (TextUtils.isEmpty(mPreferencesManager.getAdvertisingId())) {
                schedulePreConfirmationConf.put("advid", "NA");
            } else {
                schedulePreConfirmationConf.put("advid", mPreferencesManager.getAdvertisingId());
            }
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }

        return schedulePreConfirmationConf;
    }

    /**
     * Finds the trip reference for the booking from the cached trip list. When no cached list can
     * be read, it starts the trip service and closes this screen. A logged-out user skips all of
     * this, and tripRef stays null.
     */
    private void fetchTripsData() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity.class, "fetchTripsData", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        if (mPreferencesManager.getUserLoggedStatus()) {
            // The cached trips JSON is turned into a TripList with the "TripListMapper" mapping. A
            // null result is treated as having no trip data.
            TripList tripList = CleartripSerializer.deserialize(mPreferencesManager.getUserTripsData(), TripList.class, "TripListMapper");

            if (tripList != null) {
                // The loop does not stop at the first match, so when several upcoming trips have
                // local type "fitness" (case ignored), tripRef ends up holding the last one's
                // reference.
                for (Trip trip : tripList.getUpcoming_trips()) {
                    if (!TextUtils.isEmpty(trip.getLocal_type()) && trip.getLocal_type().equalsIgnoreCase("fitness"))
                        tripRef = trip.getTrip_ref();
                }
            } else {
                try {
                    // Starting TripService is wrapped so that a start failure is only reported.
                    // The screen still closes and shows its toast either way.
                    Intent intent = new Intent(mContext, TripService.class);
                    mContext.startService(intent);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                finish();
                Toast.makeText(this, "Kindly try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
