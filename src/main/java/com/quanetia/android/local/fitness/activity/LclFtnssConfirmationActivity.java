/*
 * Shows the result of a fitness pass booking from a confirmation model stored in
 * LclFtnssPrefManager. onCreate sets the layout, binds views, starts a trip list call, and reads
 * the model. When a model is present, onCreate fills the views, records the pass state in the
 * preference manager, and requests trip details. Only then are the close and schedule buttons
 * wired to onClick, which either returns home or logs an event and opens the trip details. Back
 * clears the stored model and goes home. Every method first applies a HanselCrashReporter patch if
 * one is registered, and otherwise runs its own body.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.model.payment.LclFtnssConfirmationModel;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripPaymentUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.RateTheAppUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class LclFtnssConfirmationActivity extends NewBaseActivity implements View.OnClickListener {


    @Bind(R.id.lcl_ftnss_pass_container)
    ImageView lcl_ftnss_pass_container;
    @Bind(R.id.lcl_ftnss_close_details)
    ImageButton lcl_ftnss_close_details;
    @Bind(R.id.bookedPassDetails)
    TextView bookedPassDetails;
    @Bind(R.id.bookedPassName)
    TextView bookedPassName;
    @Bind(R.id.bookedPassType)
    TextView bookedPassType;
    @Bind(R.id.bookedPassId)
    TextView bookedPassId;
    @Bind(R.id.bookedPriceText)
    TextView bookedPriceText;
    @Bind(R.id.lcl_ftnss_schedule_pass)
    Button lcl_ftnss_schedule_pass;
    /**
     * The activity itself is the context; onClick also casts it to NewBaseActivity for logging and
     * for launching trip details.
     */
    private Context mContext = this;

    /**
     * Loaded in onCreate. If the preference store holds none, it stays null, and the views and
     * click listeners are left unset.
     */
    LclFtnssConfirmationModel lclFtnssConfirmationModel;
    String cityName,cityId;
    PreferencesManager mPreferencesManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssConfirmationActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
            return;
        }

        // setContentView must come before ButterKnife.bind, otherwise the ids in the bound layout
        // cannot be found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_confirmation_act);
        ButterKnife.bind(this);


        mPreferencesManager = PreferencesManager.instance();
        LclFtnssUtils.makeTripListCall(mContext, mPreferencesManager);
        cityId = LclFtnssPrefManager.instance().getLclCityId();
        cityName = LclFtnssPrefManager.instance().getLclCityName();
        // Kept in its own try block, so a failure while setting the rate-the-app flags does not
        // stop the model from loading below.
        try {
            RateTheAppUtils.setConfirmationFlag(this, true);
            RateTheAppUtils.setConfirmationNextLaunchFlag(this, true);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        try {
            lclFtnssConfirmationModel = LclFtnssPrefManager.instance().getLclFtnssConfirmationModel();
            if (lclFtnssConfirmationModel != null) {

                // An empty vibrant colour falls back to black. A non-empty string that
                // Color.parseColor cannot read throws IllegalArgumentException, which the outer
                // catch handles, so every view after this point keeps its layout defaults.
                int colorCode;
                if (!TextUtils.isEmpty(lclFtnssConfirmationModel.getVibrantColor()))
                    colorCode = Color.parseColor(lclFtnssConfirmationModel.getVibrantColor());
                else
                    colorCode = Color.parseColor("#000000");

                // The colour fills the pass image's background and tints the schedule button's
                // text. The image is then loaded on top of that background.
                lcl_ftnss_pass_container.setBackgroundColor(colorCode);
                lcl_ftnss_schedule_pass.setTextColor(colorCode);
                CleartripImageLoader.loadImageToFitWithoutPlaceHolder(mContext, lclFtnssConfirmationModel.getConfirmationPassImageUrl(), lcl_ftnss_pass_container);
                bookedPassDetails.setText(mContext.getResources().getString(R.string.cngrats) + " " + lclFtnssConfirmationModel.getUser() + "!");
                bookedPassName.setText(lclFtnssConfirmationModel.getInfo2());
                bookedPassType.setText(lclFtnssConfirmationModel.getInfo1());
                // The booking id is appended directly after the resource string, with no separator
                // added here.
                bookedPassId.setText(mContext.getResources().getString(R.string.yr_bkng_id) + lclFtnssConfirmationModel.getBookingId());
                // Only the exact string "0" (case is ignored) counts as free. For example, "499"
                // shows "<price> was paid using <payment type in lower case>", while "0" hides the
                // price line.
                if(!lclFtnssConfirmationModel.getTotalWithoutCurrencySymbol().equalsIgnoreCase("0"))
                bookedPriceText.setText(lclFtnssConfirmationModel.getBookingPrice() + " was paid using " + lclFtnssConfirmationModel.getPaymentType().toLowerCase());
                else {
                    bookedPriceText.setVisibility(View.GONE);
                    // A free booking is recorded as a booked free pass only when the cached
                    // free-pass property is set.
                    if(LocalPropertyUtil.isLclFtnssIsFreePassCached())
                    {
                        LclFtnssPrefManager.instance().putIsFreePassBooked(true);
                    }
                }
                // Records the booking id as the pass trip reference. It also marks that the user
                // has a valid pass and has booked a pass, and turns off the pop-up flag.
                LclFtnssPrefManager.instance().putPassTripRef(lclFtnssConfirmationModel.getBookingId());
                LclFtnssPrefManager.instance().setDoesUserHasAValidPass(true);
                LclFtnssPrefManager.instance().setHasUserBookedAnyPass(true);
                LclFtnssPrefManager.instance().setShouldPopUpBeShown(false);

                // Requests the trip details for this booking so the cache is refreshed. The last
                // argument is null.
                LclFtnssUtils.fetchTripDetailsAndUpdateCache(mContext, lclFtnssConfirmationModel.getBookingId(), null);

                // Listeners are attached only on this non-null path; without a model, both buttons
                // ignore taps.
                lcl_ftnss_close_details.setOnClickListener(this);
                lcl_ftnss_schedule_pass.setOnClickListener(this);
                // Copies the current fitness subscription into the last-booked slot.
                LclFtnssPrefManager.instance().putLastBookedSub(LclFtnssPrefManager.instance().getFitnessSub());
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onClick(View view) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssConfirmationActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
            return;
        }

        switch (view.getId()) {
            case R.id.lcl_ftnss_close_details:

                // finish is called before goToHomeActivity with true, so this screen is removed as
                // home opens.
                finish();
                goToHomeActivity(true);
                break;
            case R.id.lcl_ftnss_schedule_pass:

                try {
                    // The HashMap constructor copies the stored log map, so the puts below change
                    // only this copy.
                    HashMap scheduleYourFirstActvtyClcked = new HashMap<>(LclFtnssPrefManager.instance().getLogMap());
                    if (scheduleYourFirstActvtyClcked == null) {
                        scheduleYourFirstActvtyClcked = new HashMap<>();
                    }
                    int nPDV = LclFtnssPrefManager.instance().getPassDetailsViewedCountPerSession();
                    int nADV = LclFtnssPrefManager.instance().getActivityDetailsViewedCountPerSession();
                    int ngdv = LclFtnssPrefManager.instance().getGymDetailsViewedCountPerSession();

                    // Adds the per-session view counts for pass, activity and gym details under
                    // short keys.
                    scheduleYourFirstActvtyClcked.put("npdv", nPDV);
                    scheduleYourFirstActvtyClcked.put("nadv", nADV);
                    scheduleYourFirstActvtyClcked.put("ngdv", ngdv);


                    HashMap<String, Object> logExtendPass = new HashMap<>();
                    // Fields derived from the model go into a separate map first. putAll then lets
                    // them replace any earlier key of the same name.
                    CleartripPaymentUtils.getLogMap(mContext, lclFtnssConfirmationModel, logExtendPass);
                    scheduleYourFirstActvtyClcked.putAll(logExtendPass);

                    ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.FITNESS_SCHEDULE_YOUR_FIRST_ACTIVTY_CLICKED, scheduleYourFirstActvtyClcked, ((NewBaseActivity) mContext).appRestoryedBySystem);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                // Runs outside the logging try block, so the trip details still open if building
                // or sending the event fails.
                TripUtils.launchCompleteTripDetails(lclFtnssConfirmationModel.getBookingId(), (NewBaseActivity) mContext, true);
                break;

            default:
                break;
        }
    }

    /**
     * Clears the stored confirmation model before going home, so a later onCreate of this screen
     * finds no model unless a new one is stored. super.onBackPressed is not called here.
     */
    @Override
    public void onBackPressed() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssConfirmationActivity.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }

        try {
            LclFtnssPrefManager.instance().setLclFtnssConfirmationModel(null);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        goToHomeActivity(true);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssConfirmationActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        }
        // Unless a patch overrides it, this screen always reports its data as consistent.
        return true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssConfirmationActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        }
        // Fixed screen name that this screen reports to the base activity.
        return "fppc";
    }
}
