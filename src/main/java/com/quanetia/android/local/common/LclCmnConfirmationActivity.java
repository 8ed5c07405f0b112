/*
 * Shows the result of a completed local booking, using the confirmation model kept in
 * PreferencesManager and a product name passed in the intent. onCreate binds the views, starts a
 * background download of a share image, fills the banner, text and price rows from the model and
 * prefetches the trip's details for logged-in users. Click handling opens full trip details or the
 * share flow, logging analytics that depend on the product. Back clears the stored itinerary and
 * confirmation model, then goes home. Every method first checks HanselCrashReporter for a runtime
 * patch and runs it instead of its body when one exists.
 */
package com.quanetia.android.local.common;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.trips.BackGroundTripDetailsHandler;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.local.common.model.LclConfirmationModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.RateTheAppUtils;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class LclCmnConfirmationActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled by the generated binder during ButterKnife.bind in onCreate; null before that call
     * and after unbinding.
     */
    @Bind(R.id.image_view_banner_trip_confirmation)
    ImageView bannerImage;

    @Bind(R.id.booking_content_trip_confirmation)
    TextView bookingContent;

    @Bind(R.id.booking_price_trip_confirmation)
    TextView bookingPrice;

    @Bind(R.id.booking_payment_mode_trip_confirmation)
    TextView paymentMode;

    @Bind(R.id.booking_trip_id_content_trip_confirmation)
    TextView bookingTripId;

    @Bind(R.id.shareBtn) Button shareBtn;

    @Bind(R.id.shareLyt) LinearLayout shareLyt;

    @Bind(R.id.view_trip_details_trip_confirmation)
    Button viewTripDetails;

    @Bind(R.id.top_separator) View topLine;

    @Bind(R.id.bottom_separator) View bottomLine;

    /**
     * Read from PreferencesManager in onCreate and used again by onClick for the booking id and
     * the share text.
     */
    LclConfirmationModel model;

    String id = "";

    String name = "";

    /**
     * Intent extra "product", compared against Product names; it may be null when the extra is
     * absent.
     */
    String product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);
            // The layout must be set before ButterKnife.bind, because the binder looks views up in
            // the inflated layout.
            setContentView(R.layout.activity_trip_confirmation);
            ButterKnife.bind(this);

            // Started before the model is read; the download relies only on the URL held by
            // LclPrefManager.
            loadShareBitmap();

            model = PreferencesManager.instance().getLclConfirmationModel();

            product = getIntent().getStringExtra("product");

            // Any failure in this block is logged to Crashlytics with the product under the key
            // "pr" and passed to the shared handler, so the screen stays open with whatever had
            // been filled in up to that point.
            try {
                // The banner load has its own try, so an image failure logs the booking id and
                // last selected product but does not stop the rest of the screen from filling.
                try {
                    if (!TextUtils.isEmpty(model.getImg())) {
                        CleartripImageLoader.loadImage(self, model.getImg(), bannerImage);
                    }
                } catch (Exception e) {
                    // Adding the data to crashlytics
                    if (null != model)
                        Crashlytics.log(Log.ERROR, "ID", model.getBookingId());
                    Crashlytics.log(Log.ERROR, "product", PreferencesManager.instance().getLastSelectedLocalProduct());
                    CleartripUtils.handleException(e);
                }
                try {
                    // Records the confirmation for the rate-the-app utilities both for now and for
                    // the next launch; a failure here is reported but not fatal.
                    RateTheAppUtils.setConfirmationFlag(this, true);
                    RateTheAppUtils.setConfirmationNextLaunchFlag(this, true);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                /**
                 * checking for
                 * 1. model is not null
                 * 2. bookingcontent is not empty
                 * then enabling enjoy !
                 */
                if (model != null && !TextUtils.isEmpty(model.getBookingContent())) {
                    // The booking text is prefixed with the enjoy_ string resource.
                    String content = getString(R.string.enjoy_) + model.getBookingContent();
                    bookingContent.setText(content);
                }
                // Payment mode "NP" hides the price, payment type and bottom separator; for any
                // other mode, all three are filled where needed and made visible.
                if (model != null && !model.getPaymentMode().equals("NP")) {
                    bookingPrice.setText(model.getBookingPrice());
                    paymentMode.setText(model.getPaymentType());
                    bookingPrice.setVisibility(View.VISIBLE);
                    paymentMode.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bookingPrice.setVisibility(View.GONE);
                    paymentMode.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);
                }
                // The trip id is shown in every case and is also the key for the prefetch below.
                bookingTripId.setText(model.getBookingId());

                cacheTripDetails(model.getBookingId());
                viewTripDetails.setOnClickListener(this);
                shareBtn.setOnClickListener(this);
                // Matched case-sensitively here, unlike getScreenName, which ignores case.
                if (product != null && product.equals(Product.LOCAL_EVENTS.getName())) {
                    //ec : view confirmation : event type
                    ArrayMap<String, Object> confirmationMap = LclEventPreferenceManager.instance().getClevertapLogMap();
                    // Writes the trip id and event type into the map returned by the events
                    // preference manager before it is logged.
                    confirmationMap.put("trip id", model.getBookingId());
                    confirmationMap.put("event type", "event confirmation viewed");
                    AnalyticsHelper.logCleverTapEvents(self, "local booking", confirmationMap);
                }
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "pr", product);
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Fetches full details for one booking in the background, but only for a logged-in user,
     * sending the stored hash for that booking if there is one.
     */
    private void cacheTripDetails(String bookingId) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity.class, "cacheTripDetails", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bookingId}).toPatchJoinPoint());
        } else {
            try {
                // For a logged-out user nothing is requested at all.
                if (mPreferencesManager.getUserLoggedStatus()) {
                    // Deserializes the stored JSON map from booking id to hash; "showTripDetails"
                    // is passed as a tag alongside the type.
                    Map<String, String> tripHash = (Map<String, String>) CleartripSerializer.deserialize(mPreferencesManager.getTripsDetailsHash(), new TypeToken<Map<String, String>>() {
                    }.getType(), "showTripDetails");
                    BackGroundTripDetailsHandler handler = new BackGroundTripDetailsHandler(getApplicationContext(), bookingId);
                    CleartripAsyncHttpClient client = new CleartripAsyncHttpClient(2);
                    client.addHeader("Accept", "text/json");
                    // Defaults to empty, so the request still goes out when no hash is stored or
                    // the map is null.
                    String hash = "";
                    if (tripHash != null) {
                        try {
                            // For bookingId "B1" with no entry, hash stays "" and the path becomes
                            // "B1?mhash=&extended_info=Y"; with an entry "h9" it becomes
                            // "B1?mhash=h9&extended_info=Y".
                            hash = tripHash.size() > 0 && tripHash.containsKey(bookingId) ? tripHash.get(bookingId) : "";
                        }catch (JsonSyntaxException e){
                            Crashlytics.log(Log.ERROR, "tripRef", bookingId);
                            CleartripUtils.handleException(e);
                        }
                    }
                    // BackGroundTripDetailsHandler, built with the same booking id, receives the
                    // response.
                    client.get(getApplicationContext(), "lcl_trp_details", bookingId + "?mhash=" + hash + "&extended_info=Y", handler);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        // Without a patch this screen always reports its data as consistent.
        return patch != null ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint())) : true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity.class, "getScreenName", null);
        // Maps the product, ignoring case, to "ec" for events, "tc" for things to do and "fbc" for
        // food and beverage; any other product falls back to the class name.
        return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()) : product.equalsIgnoreCase(Product.LOCAL_EVENTS.getName()) ? "ec" : product
                .equalsIgnoreCase(Product.LOCAL_TTD.getName()) ? "tc" : product
                .equalsIgnoreCase(Product.LOCAL_FNB.getName()) ? "fbc" : "LclCmnConfirmationActivity";
    }

    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
        } else {
            // Two ids are handled: trip details and share; clicks on any other view do nothing.
            if (v.getId() == R.id.view_trip_details_trip_confirmation) {
                // The trip details screen is launched first; logging follows and does not affect
                // navigation.
                TripUtils.launchCompleteTripDetails(model.getBookingId(), this, true);
                if (product != null) {
                    if (product.equals(Product.LOCAL_EVENTS.getName())) {
                        HashMap<String, Object> eventTripMap = LclEventPreferenceManager.instance().getLogMap();
                        // The events log passes false for its last argument, while the food and
                        // beverage and things-to-do branches pass the inherited
                        // appRestoryedBySystem flag.
                        addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_VIEW_TRIP_DETAIL_CLICKED_ON_CONFIRMATION, eventTripMap, false);
                    } else if (product.equalsIgnoreCase(Product.LOCAL_FNB.getName())) {
                        // Copies the shared payment map into a new HashMap, so adding "tid" leaves
                        // the manager's own map unchanged.
                        HashMap attributes = new HashMap<>(LclFnbPreferenceManager
                                .instance()
                                .getFnbPaymentMap());
                        if (model != null) {
                            attributes.put("tid", model.getBookingId());

                        }
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_VIEW_TRIP_DETAILS_CLICKED_ON_CONFIRMATION, attributes, appRestoryedBySystem);
                    } else if (product.equalsIgnoreCase(Product.LOCAL_TTD.getName())) {
                        HashMap<String, Object> ttdTripMap = LclTtdPreferenceManager.instance().getTtdVbfCommonMap();
                        addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_VIEW_TRIP_DETAILS_CLICKED_ON_CONFIRMATION, ttdTripMap, appRestoryedBySystem);
                    }
                }
            } else if (v.getId() == R.id.shareBtn)
                LclCmnUtils.shareActivity(this, product, model.getBookingContent(), true);
        }
    }

    /**
     * Downloads the confirmation image URL from LclPrefManager on a new thread and stores the
     * decoded bitmap in prefManager.shareBitmap. It returns at once, so the bitmap may still be
     * unset when the activity reads it.
     */
    private void loadShareBitmap() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity.class, "loadShareBitmap", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            final LclPrefManager prefManager = LclPrefManager.instance();
            final String imageUrl = prefManager.getConfirmationImage();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Patch lookup here is keyed on the anonymous Runnable's own class.
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
                    } else {
                        try {
                            if (null != imageUrl) {
                                URL imageURL = new URL(imageUrl);
                                InputStream in = imageURL.openConnection().getInputStream();
                                try {
                                    // The stream is closed in finally whether decoding succeeds or
                                    // throws.
                                    prefManager.shareBitmap = BitmapFactory.decodeStream(in);
                                } finally {
                                    in.close();
                                }
                            }
                        } catch (Throwable f) {
                            if (f != null) {
                                CleartripUtils.handleException(f);
                            }
                            // Retry with a downsampled bitmap
                            try {
                                URL imageURL = new URL(imageUrl);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 2;
                                InputStream in = imageURL.openConnection().getInputStream();
                                try {
                                    prefManager.shareBitmap = BitmapFactory.decodeStream(in, null, options);
                                } finally {
                                    in.close();
                                }
                            } catch (Throwable e) {
                                if (e != null) {
                                    CleartripUtils.handleException(e);
                                }
                            }
                        }
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void onBackPressed() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            try {
                // Clears the stored itinerary and confirmation model before leaving, so they are
                // not kept past this screen; a failure is reported, and the app still goes home.
                mPreferencesManager.setItinerary("");
                mPreferencesManager.setLclConfirmationModel(null);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // Goes to the home activity instead of the default back navigation.
            goToHomeActivity(true);
        }
    }

    @Override
    protected void onDestroy() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity.class, "onDestroy", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            // Without a patch this only forwards to the base class.
            super.onDestroy();
        }
    }
}
