/*
 * Shows one fitness pass sent in the launching intent, grows it out of the thumbnail it was opened
 * from, and lets the user close it or start buying it. onCreate reads the thumbnail's screen
 * bounds from the extras. paintUi then fills the views from the pass, saves the pass to the
 * preference manager and calls setupAnimation, which measures the card just before its first draw.
 * The offsets and scales found there are kept in fields and reused by onBackPressed for the exit
 * animation, which ends in finish. Buying goes through makeCreateItineraryCall, which passes
 * through checkInternetAndMakeItineraryCall's retry dialog whenever there is no connection.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.handlers.LclItineraryHandler;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.local.common.utils.LclNullCheckUtils;
import com.quanetia.android.local.fitness.LclFtnssAnimationUtils;
import com.quanetia.android.local.fitness.LclFtnssBaseActivity;
import com.quanetia.android.local.fitness.model.json.subscription.Sub;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.utils.CleartripAppSeeLocal;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class LclFtnssDetailsActivity extends LclFtnssBaseActivity implements View.OnClickListener{

    /**
     * The bound view fields are package-private because the generated binder in the same package
     * assigns and clears them directly.
     */
    @Bind(R.id.pass)
    RelativeLayout pass;

    @Bind(R.id.lcl_ftnss_pass_container)
    ImageView lcl_ftnss_pass_container;

    @Bind(R.id.lcl_ftnss_close_details)
    ImageButton lcl_ftnss_close_details;

    @Bind(R.id.passDuration)
    CTTextView passDuration;

    @Bind(R.id.passWorkouts)
    CTTextView passWorkouts;

    @Bind(R.id.passPrice)
    TextView passPrice;

    @Bind(R.id.thisIsOnUs)
    TextView thisIsOnUs;

    @Bind(R.id.lcl_ftnss_buy_pass)
    Button lcl_ftnss_buy_pass;

    @Bind(R.id.fitternityBrandImage)
    ImageView fitternityBrandImage;

    /**
     * The pass read from the intent in paintUi; onCreate's analytics, onClick and
     * makeCreateItineraryCall all read it afterwards.
     */
    private Sub mSub;
    private String vendorImage;
    /**
     * City sent as city_id with the itinerary request; it is null when the intent carries no
     * cityId extra.
     */
    private String cityId;

    /**
     * Screen position and size of the thumbnail the card animates from, read from the intent
     * extras in onCreate.
     */
    int thumbnailTop;
    int thumbnailLeft;
    int thumbnailWidth;
    int thumbnailHeight;
    /**
     * Offsets and scales from the card's own screen bounds to the thumbnail's, set in onPreDraw
     * and reused for the exit animation. They keep their default zero values when the activity is
     * restored from saved state, because setupAnimation then skips the measurement.
     */
    int mLeftDelta;
    int mTopDelta;
    float mWidthScale;
    float mHeightScale;
    /**
     * Orientation value from the extras; only the exit animation uses it.
     */
    private int mOriginalOrientation;

    private Context mContext=this;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Methods here start with this hook. When HanselCrashReporter returns a patch for the
        // method, the patch runs with the same arguments. Where the hook ends in return, the body
        // is then skipped; with no patch, the body runs as written.
        Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity.class, "onCreate" , Bundle.class);if (patch != null) {Object[] args = new Object[] { savedInstanceState };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_ftnss_details_act);
        // Binding has to follow setContentView, because the binder looks the fields' views up in
        // the layout that call installs.
        ButterKnife.bind(this);

        // The intent must carry extras, since getExtras gives null without them. An int key that
        // is absent reads as 0, and a width or height of 0 makes the matching enter-animation
        // scale 0.
        Bundle extras = getIntent().getExtras();
        thumbnailTop = extras.getInt("com.example.flipactivitytransition`.top");
        thumbnailLeft = extras.getInt("com.example.flipactivitytransition`.left");
        thumbnailWidth = extras.getInt("com.example.flipactivitytransition`.width");
        thumbnailHeight = extras.getInt("com.example.flipactivitytransition`.height");
        mOriginalOrientation = extras.getInt("com.example.flipactivitytransition`.orientation");

        // paintUi is wrapped so that any exception while filling the views is logged, and onCreate
        // still goes on to the analytics and screen-recording steps.
        try{
           paintUi(savedInstanceState);
        }
        catch (Exception e){
            CleartripUtils.handleException(e);
        }
        try {
            // This step depends on running after paintUi, which has just raised the per-session
            // pass view count, so the first pass view in a session reads 1 here. When that count
            // is 1 and the activity and gym view counts are both 0, y is written both as the event
            // attribute and to the preference manager; otherwise n is written.
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("pt", mSub.getWorkouts() + "w");
            if(LclFtnssPrefManager.instance().getPassDetailsViewedCountPerSession()==1 && LclFtnssPrefManager.instance().getActivityDetailsViewedCountPerSession()==0 && LclFtnssPrefManager.instance().getGymDetailsViewedCountPerSession()==0){
                attributes.put("fev", "y");
                LclFtnssPrefManager.instance().setFtnssFev("y");
            }else{
                attributes.put("fev", "n");
                LclFtnssPrefManager.instance().setFtnssFev("n");
            }
            // The second y or n is decided the same way from the fitness view count: y only when
            // that count is exactly 1.
            if (LclFtnssPrefManager.instance().getFitnessViewCount()==1){
                attributes.put("fs", "y");
                LclFtnssPrefManager.instance().setFtnssFs("y");
            }else {
                attributes.put("fs", "n");
                LclFtnssPrefManager.instance().setFtnssFs("n");
            }
            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.FITNESS_PASS_DETAILS_VIEWED, attributes, ((NewBaseActivity) mContext).appRestoryedBySystem);
        }catch (Exception e){
            // Any failure in this block, including a null pass when paintUi failed before reading
            // it, is logged and does not stop the activity.
            CleartripUtils.handleException(e);
        }

        //Calling startAppSee after paintUI
        CleartripAppSeeLocal.startAppSee(self);
    }

    /**
     * Fills the views from the pass in the intent and ends by setting up the enter animation. The
     * workouts parse and the colour parse each catch their own failure, so the steps after them
     * still run.
     */
    private void paintUi(Bundle savedInstanceState){
        Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity.class, "paintUi" , Bundle.class);if (patch != null) {Object[] args = new Object[] { savedInstanceState };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
        int currentCount=LclFtnssPrefManager.instance().getPassDetailsViewedCountPerSession();
        // The pre-increment stores the raised count, so 0 becomes 1, which is the value onCreate
        // then tests.
        LclFtnssPrefManager.instance().putPassDetailsViewedCountPerSession(++currentCount);

        // The extra key is the pass class's simple name in lower case, "sub", so the sender must
        // use that same key. A missing extra gives null, and the next line then throws into
        // onCreate's catch.
        mSub = getIntent().getParcelableExtra(Sub.class.getSimpleName().toLowerCase());
        cityId = getIntent().getStringExtra("cityId");

        LclNullCheckUtils.setText(passDuration, mSub.getHead_line_1());
        // Integer.parseInt throws on a non-numeric workouts value; that is logged and the
        // workouts line is left unset, while the rest of paintUi still runs.
        // Examples: "1" gives "Do any 1 fitness activity at any gym", and "5" gives "Do any 5
        // fitness activities at any gym".
        try {
            if (Integer.parseInt(mSub.getWorkouts()) == 1)
                LclNullCheckUtils.setText(passWorkouts, "Do any " + mSub.getWorkouts() + " fitness activity at any gym");
            else
                LclNullCheckUtils.setText(passWorkouts, "Do any " + mSub.getWorkouts() + " fitness activities at any gym");
        } catch (NumberFormatException e) {
            CleartripUtils.handleException(e);
        }

        // A price whose int value is zero switches to the free layout: the label reads FREE on the
        // error colour, the button text changes and the thisIsOnUs line is shown. Any other price
        // is only formatted with the currency symbol.
        if(mSub.getPrice().intValue()==0){
            passPrice.setText("FREE");
            passPrice.setBackgroundColor(mContext.getResources().getColor(R.color.red_error));
            lcl_ftnss_buy_pass.setText("Get the free pass");
            thisIsOnUs.setVisibility(View.VISIBLE);
        }else{
            passPrice.setText(CleartripUtils.getFareWithCurrencySymbol(mContext, mSub.getPrice().intValue()));
        }


        // Saves the pass to the preference manager as a string, serialized under its class's
        // simple name, each time the screen is painted.
        String sub = CleartripSerializer.serialize(mSub, Sub.class, Sub.class.getSimpleName());
        LclFtnssPrefManager.instance().putFitnessSub(sub);

        // With a code, the image is named after it: code abc gives abc_large.jpg under the passes
        // path of the base URL. A null or empty code falls back to one fixed image address.
        String url = CleartripHotelUtils.getBaseUrl() + "/images/local/fitness/passes/";
        if (mSub.getCode() != null && !mSub.getCode().isEmpty()) {
            url = url + mSub.getCode() + "_large.jpg";
        } else {
            url = "https://www.quanetia.com/images/local/fitness/pass/one_day_large.png";
        }

        CleartripImageLoader.loadImageToFitWithoutPlaceHolder(mContext,url, lcl_ftnss_pass_container);

        // Color.parseColor throws IllegalArgumentException on an unrecognised colour string; that
        // is logged and the listener setup and the animation below still run.
        if(!TextUtils.isEmpty(mSub.getVibrant_color())){
            try {
                lcl_ftnss_pass_container.setBackgroundColor(Color.parseColor(mSub.getVibrant_color()));
                lcl_ftnss_buy_pass.setTextColor(Color.parseColor(mSub.getVibrant_color()));
            } catch (IllegalArgumentException e) {
                CleartripUtils.handleException(e);
            }
        }

        // Setup click listener
        lcl_ftnss_buy_pass.setOnClickListener(this);
        // Both clicks go to onClick, which tells them apart by view id.
        lcl_ftnss_close_details.setOnClickListener(this);

        //Setting HERO Brand image
        if(!TextUtils.isEmpty(LclFtnssPrefManager.instance().getFitternityImageUrl())){
            // The brand image loads only when the preference manager holds a path, which is
            // appended to the image base URL.
            String fitternityBrandImageUrl= CleartripImageUtils.getImageBaseUrl(mContext)+LclFtnssPrefManager.instance().getFitternityImageUrl();
            CleartripImageLoader.loadImage(mContext,fitternityBrandImageUrl,fitternityBrandImage);
        }

        // This call is reached only when every earlier step either completed or caught its own
        // error. Any uncaught exception above skips the enter animation.
        setupAnimation(savedInstanceState);
    }


    @Override
    public void onClick(View view) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity.class, "onClick" , View.class);if (patch != null) {Object[] args = new Object[] { view };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
        try {
            // The whole switch is wrapped, so a failure in either branch is logged instead of
            // escaping the click handler.
            switch (view.getId()) {
                case R.id.lcl_ftnss_close_details:
                    onBackPressed();
                    break;

                case R.id.lcl_ftnss_buy_pass:
                    // The progress dialog is shown before the request starts and cannot be
                    // cancelled by the user.
                    CleartripUtils.showProgressDialogWithoutCancel(mContext, "Confirming availability...");
                    try {
                        HashMap<String, String> attributes = new HashMap<>();
                        attributes.put("pt", mSub.getWorkouts() + "w");
                        ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.FITNESS_BUY_PASS_CLICKED, attributes, ((NewBaseActivity) mContext).appRestoryedBySystem);
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }
                    // The itinerary request is made whether or not the analytics event above
                    // succeeded.
                    makeCreateItineraryCall();
                    break;
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }


    /**
     * Requests the itinerary for the selected pass.
     */
    public void makeCreateItineraryCall() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity.class, "makeCreateItineraryCall" , null);if (patch != null) {Object[] args = new Object[0];patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
        // With no connection, no request is sent and the retry dialog is shown instead; its OK
        // button calls back into this method.
        if (CleartripUtils.CheckInternetConnection(this)) {
            // Request parameters start from the shared country and currency map, then add the pass
            // id and the city id.
            HashMap<String, String> paramsMap = LocalUtils.getCountryCurrencyMap();

            paramsMap.put("subscription_id", String.valueOf(mSub.getId()));
            paramsMap.put("city_id", cityId);

            // A GET named lcl_fit_itinerary whose response goes through LclItineraryHandler for
            // the local fitness product, with the listener below.
            cleartripAsyncHttpClient.get(mContext, "lcl_fit_itinerary", paramsMap, new LclItineraryHandler(this, Product.LOCAL_FITNESS, new IResponseListener() {
                @Override
                public void successListener(String succResponse) {
                    // Apart from the patch hook, which has no return here, this callback has no
                    // body; the error and failure callbacks below are the same.
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "successListener" , String.class);if (patch != null) {Object[] args = new Object[] { succResponse };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());}
                }

                @Override
                public void errorCaseListener(String errorResponse) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "errorCaseListener" , String.class);if (patch != null) {Object[] args = new Object[] { errorResponse };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());}
                }

                @Override
                public void failureListener(int statusCode, String errorResponse) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "failureListener" , int.class, String.class);if (patch != null) {Object[] args = new Object[] { Integer.valueOf(statusCode), errorResponse };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());}
                }

                @Override
                public void retryListener() {
                    // A retry from the handler goes through the connection dialog rather than
                    // straight into a new request.
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "retryListener" , null);if (patch != null) {Object[] args = new Object[0];patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
                    checkInternetAndMakeItineraryCall();
                }
            }));
        } else {
            checkInternetAndMakeItineraryCall();
        }
    }

    /**
     * Retry Internet Connection
     */
    private void checkInternetAndMakeItineraryCall() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity.class, "checkInternetAndMakeItineraryCall" , null);if (patch != null) {Object[] args = new Object[0];patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
        // The dialog's OK calls makeCreateItineraryCall, which checks the connection again and can
        // come back here. The user can therefore loop through retries until a connection is found
        // or cancel is chosen.
        CleartripDeviceUtils.showNoInternetDialog(self, true, getString(R.string.retry), new IStatusListener() {

            @Override
            public void okListener() {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener" , null);if (patch != null) {Object[] args = new Object[0];patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
                makeCreateItineraryCall();
            }

            @Override
            public void cancelListener() {
                // Cancel runs nothing beyond the patch hook, so no request is made.
                Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener" , null);if (patch != null) {Object[] args = new Object[0];patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());}
            }

        });
    }

    public void setupAnimation(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity.class, "setupAnimation" , Bundle.class);if (patch != null) {Object[] args = new Object[] { savedInstanceState };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}

        // Only handle the animations if we're not being restored from a previous state.
        if (savedInstanceState == null) {

            // Use OnPreDrawListener to delay the animation until the view is drawn, so we can use its position/size.
            pass.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onPreDraw" , null);if (patch != null) {Object[] args = new Object[0];return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint()));}
                    // The listener removes itself first, so the measurement and the enter
                    // animation run once, on the first draw after layout.
                    pass.getViewTreeObserver().removeOnPreDrawListener(this);

                    int[] screenLocation = new int[2];
                    pass.getLocationOnScreen(screenLocation);
                    // The deltas and scales map the laid-out card onto the thumbnail. For example,
                    // a thumbnail at (40, 300) sized 200 by 100 and a card at (0, 100) sized 800
                    // by 400 give deltas of 40 and 200 and scales of 0.25 and 0.25.
                    mLeftDelta = thumbnailLeft - screenLocation[0];
                    mTopDelta = thumbnailTop - screenLocation[1];
                    // The float cast makes the division fractional; integer division would give 0
                    // for any thumbnail smaller than the card.
                    mWidthScale = (float) thumbnailWidth / pass.getWidth();
                    mHeightScale = (float) thumbnailHeight / pass.getHeight();

                    LclFtnssAnimationUtils.runEnterAnimation(pass, mLeftDelta, mTopDelta, mWidthScale, mHeightScale);

                    // Returning true lets the current draw go ahead.
                    return true;
                }

            });
        }

    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity.class, "isStoreDataAndPreferenceManagerDataConsistent" , null);if (patch != null) {Object[] args = new Object[0];return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint()));}
        // Always reports the data as consistent, unless a patch supplies another result.
        return true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity.class, "getScreenName" , null);if (patch != null) {Object[] args = new Object[0];return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());}
        return "fpd";
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called. Instead, the exit animation receives the same
        // offsets and scales the enter animation used, plus the saved orientation, and its
        // callback ends the activity.
        Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity.class, "onBackPressed" , null);if (patch != null) {Object[] args = new Object[0];patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
        LclFtnssAnimationUtils.runExitAnimation(mContext, pass, new Runnable() {
            public void run() {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "run" , null);if (patch != null) {Object[] args = new Object[0];patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
                // finish is reached through this callback rather than directly from onBackPressed.
                finish();
            }
        }, mLeftDelta, mTopDelta, mWidthScale, mHeightScale, mOriginalOrientation);
    }

    @Override
    public void finish() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity.class, "finish" , null);if (patch != null) {Object[] args = new Object[0];patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
        super.finish();
        // Passing 0 for both animations turns off the platform's window transition, so the card
        // animation is the only one shown on close.
        overridePendingTransition(0, 0);
    }


}
