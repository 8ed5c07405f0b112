/*
 * Shows one gym's details on a local fitness screen. onCreate shows a non-cancelable progress
 * dialog and binds views. It then requests "lcl_fit_gym_details" with the "id" intent extra and
 * the stored city id. On success, updateUI parses the response, fills the text, image pager and
 * background image from the first result, bumps a per-session view counter and logs a view event.
 * On failure or an empty result, the screen closes with a toast. Click handling opens the map,
 * full-screen gallery, schedule and about screens from fitGymDetailResult, which stays null until
 * a usable response has been parsed.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.LclFullScreenImageActivity;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.views.AutoScrollViewPager;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.adapters.pageradapters.LclFtnssDetailsFitnessImagePagerAdapter;
import com.quanetia.android.local.fitness.model.json.subscription.FitGymDetailApiResponse;
import com.quanetia.android.local.fitness.model.json.subscription.FitGymDetailResult;
import com.quanetia.android.local.fitness.model.json.subscription.FitnessCategory;
import com.quanetia.android.local.fitness.model.json.subscription.Image;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripAppSeeLocal;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class LclFtnssGymDetailsActivity extends NewBaseActivity implements
        View.OnClickListener {

    /**
     * Read from LclFtnssPrefManager in onCreate. cityId fills the {city_id} placeholder of the
     * details request.
     */
    String cityId, cityName;

    @Bind(R.id.gym_breadcrumb)
    TextView gymBreadcrumb;
    @Bind(R.id.gym_name)
    TextView gymName;
    @Bind(R.id.gym_location)
    TextView gymLocation;
    @Bind(R.id.gym_address)
    TextView gymAddress;
    @Bind(R.id.gym_timing)
    TextView gymTiming;
    @Bind(R.id.gym_services)
    TextView gymServices;
    @Bind(R.id.gym_about)
    TextView gymAbout;
    @Bind(R.id.lyt_schedule)
    View lyt_schedule;
    @Bind(R.id.ltda_image_view_pager)
    AutoScrollViewPager viewPager;
    @Bind(R.id.lyt_address)
    View lyt_address;
    @Bind(R.id.lyt_timing)
    View lyt_timimng;
    @Bind(R.id.lyt_about)
    View lyt_about;
    @Bind(R.id.lcl_ftnss_close_details)
    ImageButton lcl_ftnss_close_details;
    @Bind(R.id.ltda_bottom_image_view)
    ImageView bottomImage;

    /**
     * Holds the first entry of the parsed response and is null until updateUI succeeds. The about,
     * address and schedule click cases check for null. The bottom image listener is only attached
     * after this field is set.
     */
    FitGymDetailResult fitGymDetailResult = null;
    /**
     * Taken from LclFtnssPrefManager in logViewEvent and reused later as the payload of the
     * schedule-click event.
     */
    HashMap<String, Object> logMap = null;

    PreferencesManager mPreferencesManager;

    private Context mContext = this;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_ftnss_gym_details_act);

        // Nothing else on the screen can be used until this dialog is hidden. That happens in both
        // response callbacks, in the empty-result branch, and on close or home.
        CleartripUtils.showProgressDialogWithoutCancel(mContext, "Fetching gym details...");

        // Must follow setContentView, because the binder looks up views in the inflated layout.
        // Before this call, gymBreadcrumb and the other fields are null and the setText below
        // would throw.
        ButterKnife.bind(this);

        mPreferencesManager = PreferencesManager.instance();

        String mDealId = getIntent().getStringExtra("id");

        cityId = LclFtnssPrefManager.instance().getLclCityId();
        cityName = LclFtnssPrefManager.instance().getLclCityName();

        gymBreadcrumb.setText("Fitness \u2022 Gym Details");

        // Listeners are attached after the request is started. The schedule and about handlers
        // check fitGymDetailResult, so a tap before a response arrives does nothing.
        makeGymDetailApiCall(mDealId, cityId);
        lyt_schedule.setOnClickListener(this);
        lcl_ftnss_close_details.setOnClickListener(this);
        gymAbout.setOnClickListener(this);

        CleartripAppSeeLocal.startAppSee(self);
    }


    /**
     * The map keys are the brace-wrapped placeholder names. They are sent with the request key
     * "lcl_fit_gym_details" and are filled with the gym id and city id.
     */
    private void makeGymDetailApiCall(String prodId, String cityId) {
        HashMap<String, String> detailUrlParams = new HashMap<String, String>();
        detailUrlParams.put("{id}", prodId);
        detailUrlParams.put("{city_id}", cityId);
        new CleartripAsyncHttpClient().get(this, "lcl_fit_gym_details", detailUrlParams, null, new CleartripHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                // updateUI runs before the dialog is hidden, so the dialog stays up while views
                // are filled. If parsing throws, the exception is caught inside updateUI and the
                // dialog is still hidden here.
                updateUI(response);
                CleartripUtils.hideProgressDialog(mContext);
            }

            @Override
            public void onFailure(Throwable error, String response) {
                CleartripUtils.handleException(error);
                finish();
                handleErrorCases(getApplicationContext(), response);
                Toast.makeText(LclFtnssGymDetailsActivity.this, "Unable to load, please try later", Toast.LENGTH_SHORT).show();
                CleartripUtils.hideProgressDialog(mContext);
            }
        });
    }


    private void updateUI(String response) {

        // Incremented on every call, before parsing. An empty or unparsable response still counts
        // as a view.
        int gymDetailsScrCount = LclFtnssPrefManager.instance().getGymDetailsViewedCountPerSession();
        LclFtnssPrefManager.instance().putGymDetailsViewedCountPerSession(gymDetailsScrCount + 1);

        try {
            FitGymDetailApiResponse gymDetailApiResponse = CleartripSerializer.deserialize(response, FitGymDetailApiResponse.class, "makeGymDetailApiCall");

            if (gymDetailApiResponse != null && gymDetailApiResponse.getResult() != null && gymDetailApiResponse.getResult().size() > 0) {

                if (gymDetailApiResponse != null
                        && gymDetailApiResponse.getResult() != null
                        && gymDetailApiResponse.getResult().size() > 0) {
                    fitGymDetailResult = gymDetailApiResponse.getResult().get(0);

                    gymName.setText(fitGymDetailResult.getName());
                    gymAbout.setText(fitGymDetailResult.getAbt());

                    // The about section appears only when there is text. If the text fits without
                    // being cut off at the end, the view's compound drawables are removed.
                    if (fitGymDetailResult.getAbt() != null) {
                        lyt_about.setVisibility(View.VISIBLE);
                        gymAbout.setText(fitGymDetailResult.getAbt());
                        if (!LclFtnssUtils.isEllipsizedAtEnd(gymAbout)) {
                            gymAbout.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    } else {
                        lyt_about.setVisibility(View.GONE);
                    }

                    if (fitGymDetailResult.getTiming() != null) {
                        lyt_timimng.setVisibility(View.VISIBLE);
                        gymTiming.setText(fitGymDetailResult.getAbt());
                    } else {
                        lyt_timimng.setVisibility(View.GONE);
                    }

                    // The address row and its click listener appear only when both the address
                    // object and its addr value are present. This means the lyt_address click case
                    // always finds an address.
                    if (fitGymDetailResult.getAddress() != null && fitGymDetailResult.getAddress().getAddr() != null) {
                        lyt_address.setVisibility(View.VISIBLE);
                        gymAddress.setText(fitGymDetailResult.getAddress().toString());
                        lyt_address.setOnClickListener(this);
                    } else {
                        lyt_address.setVisibility(View.GONE);
                    }


                    // Location and timing are set whether or not they are null.
                    gymLocation.setText(fitGymDetailResult.getLoc());
                    gymTiming.setText(fitGymDetailResult.getTiming());

                    // Joins activity names with ", " and adds none after the last one, because of
                    // the i < len - 1 check. For example, Yoga, Zumba and Cardio become "Yoga,
                    // Zumba, Cardio". When the list is null, gymServices keeps whatever text the
                    // layout gives it.
                    if (fitGymDetailResult.getFitness_activities() != null) {
                        StringBuffer buf = new StringBuffer();
                        List<FitnessCategory> services = fitGymDetailResult.getFitness_activities();
                        int len = services.size();
                        for (int i = 0; i < len; i++) {
                            buf.append(services.get(i).getName());
                            if (i < len - 1) {
                                buf.append(", ");
                            }
                        }
                        gymServices.setText(buf.toString());
                    }

                    if (fitGymDetailResult.getImages() != null && !fitGymDetailResult.getImages().isEmpty() &&
                            fitGymDetailResult.getImages().size() > 0) {
                        List<Image> images = fitGymDetailResult.getImages();
                        if (images != null && !images.isEmpty()) {
                            LclFtnssDetailsFitnessImagePagerAdapter adapter = new LclFtnssDetailsFitnessImagePagerAdapter(this, images);
                            // Cycling, an infinite-loop adapter and auto-scroll are enabled only
                            // for two or more images, so a single image stays static. The interval
                            // is converted from seconds to milliseconds; a setting of 5 gives
                            // 5000.
                            if (images.size() > 1) {
                                viewPager.setCycle(true);
                                adapter.setInfiniteLoop(true);
                                viewPager.setInterval(LocalPropertyUtil.getLocalEditorialAutoscrollDuration() * 1000);
                                viewPager.setAutoScrollDurationFactor(1.0);
                                viewPager.setSwipeScrollDurationFactor(1.0);
                                viewPager.startAutoScroll();
                            }
                            viewPager.setAdapter(adapter);
                        }
                        try {
                            //load background image
                            if (images != null) {
                                // With several images, the background uses the second one; with
                                // exactly one image, it uses the first. lcl_details_background is
                                // passed as the fallback drawable. Any exception while loading
                                // hides the background view.
                                if (images.size() > 1) {
                                    LclCmnUtils.loadImageUsingUrl(this, images.get(1).getWImage(), false, R.drawable.lcl_details_background, bottomImage);
                                } else if (images.size() == 1) {
                                    LclCmnUtils.loadImageUsingUrl(this, images.get(0).getWImage(), false, R.drawable.lcl_details_background, bottomImage);
                                } else {
                                    bottomImage.setVisibility(View.GONE);
                                }
                                // The background image becomes clickable only here, which routes
                                // taps to the full-screen gallery case in onClick.
                                bottomImage.setOnClickListener(this);
                            } else {
                                bottomImage.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            bottomImage.setVisibility(View.GONE);
                            CleartripUtils.handleException(e);
                        }
                    }
                    // The view event is logged only after a non-empty result has been shown.
                    logViewEvent();
                }

            } else {
                // An empty or missing result list closes the screen with a toast, and the dialog
                // is hidden here because no view was filled.
                finish();
                Toast.makeText(this, "Please try later", Toast.LENGTH_SHORT).show();
                CleartripUtils.hideProgressDialog(mContext);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            Toast.makeText(this, "Please try later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds fev and fs to the shared log map for this one event, then removes them so they do not
     * carry into later events that use the same map, such as the schedule click.
     */
    private void logViewEvent() {
        try {
            LclFtnssPrefManager lclFtnssPrefManager = LclFtnssPrefManager.instance();
            logMap = lclFtnssPrefManager.getLogMap();
            logMap.put("fev", lclFtnssPrefManager.getFtnssFev());
            logMap.put("fs", lclFtnssPrefManager.getFtnssFs());
            addEventsToLogs(LocalyticsConstants.FITNESS_GYM_DETAILS_VIEWED, logMap, appRestoryedBySystem);
            logMap.remove("fev");
            logMap.remove("fs");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.lcl_ftnss_close_details:
            finish();
            CleartripUtils.hideProgressDialog(mContext);
            break;
        case R.id.ltda_bottom_image_view:
            // Collects each image's getWImage URL in list order and opens the gallery with
            // position 1.
            if (fitGymDetailResult.getImages() != null && !fitGymDetailResult.getImages().isEmpty() &&
                    fitGymDetailResult.getImages().size() > 0) {
                List<String> imgUrls = new ArrayList<String>();
                for (Image image : fitGymDetailResult.getImages()) {
                    imgUrls.add(image.getWImage());
                }
                Intent intent = new Intent(this,
                        LclFullScreenImageActivity.class);
                intent.putExtra(LclFullScreenImageActivity.INTENT_IMAGE_URLS,
                        (ArrayList) imgUrls);
                intent.putExtra(LclFullScreenImageActivity.INTENT_POSITION, 1);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            break;
        case R.id.btn_sched:
            LclFtnssUtils.launchScheduleActivity(mContext);
            break;
        case R.id.btn_pass_fully_used:
            LclFtnssUtils.launchFitnessTripDetails(mContext);
            break;
        case R.id.gym_about:
            if (fitGymDetailResult != null) {
                LclFtnssUtils.launchAboutActivity(mContext, fitGymDetailResult.getAbt());
            }
            break;
        case R.id.lyt_address:
            // Latitude and longitude are parsed as doubles; for example, "12.97" becomes 12.97. A
            // null or non-numeric value throws, the exception is reported, and the map screen is
            // not started.
            if (fitGymDetailResult != null && fitGymDetailResult.getAddress() != null) {
                Intent mapIntent = new Intent(this, LclMapActivity.class);
                mapIntent.putExtra("address", fitGymDetailResult.getAddress().getAddr().toString());
                mapIntent.putExtra("name", fitGymDetailResult.getName());
                try {
                    double lat = Double.parseDouble(fitGymDetailResult.getAddress().getLat());
                    double lng = Double.parseDouble(fitGymDetailResult.getAddress().getLon());
                    mapIntent.putExtra("lat", lat);
                    mapIntent.putExtra("lng", lng);
                    startActivity(mapIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
            break;
        case R.id.lyt_schedule:
            // The schedule screen needs the gym id, passed as a string, and the name, so the tap
            // is ignored until details have loaded.
            if (fitGymDetailResult == null) {
                break;
            }
            Intent scheduleIntent = new Intent(mContext, LclFtnssViewGymScheduleActivity.class);
            scheduleIntent.putExtra("gymId", String.valueOf(fitGymDetailResult.getId()));
            scheduleIntent.putExtra("gymName", fitGymDetailResult.getName());
            startActivity(scheduleIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
            addEventsToLogs(LocalyticsConstants.FITNESS_GYM_SCHEDULE_CLICKED, logMap, appRestoryedBySystem);
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The toolbar home action closes the screen the same way as the close button, hiding the
        // dialog in case it is still showing.
        case android.R.id.home:
            finish();
            CleartripUtils.hideProgressDialog(mContext);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {

        // Short screen code "fgd" returned for the base activity's use.
        return "fgd";
    }

}
