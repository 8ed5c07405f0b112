/*
 * Shows the details of one fitness activity. `onCreate` binds the views, shows a progress dialog
 * that cannot be cancelled, and sets up the bottom buttons from stored pass and trip state. It
 * then requests the details for the `id` extra and a city id. On success, the response handler
 * passes the body to `updateUI`, which fills the text sections, image pager, bottom image and gym
 * count, then logs a view event built by `getLogMap`. `updateUI` sets `fitCatDetailResult` and
 * `gyms`, which `onClick` later reads for the image viewer, the gym list and logging. Every method
 * first asks `HanselCrashReporter` for a patch and runs it instead of the body when one is
 * returned.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.LclFullScreenImageActivity;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.utils.LclNullCheckUtils;
import com.quanetia.android.local.common.views.AutoScrollViewPager;
import com.quanetia.android.local.fitness.LclFtnssBaseActivity;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.adapters.pageradapters.LclFtnssDetailsFitnessImagePagerAdapter;
import com.quanetia.android.local.fitness.model.json.subscription.FitCatDetailApiResponse;
import com.quanetia.android.local.fitness.model.json.subscription.FitCatDetailResult;
import com.quanetia.android.local.fitness.model.json.subscription.FitGymList;
import com.quanetia.android.local.fitness.model.json.subscription.Image;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripAppSeeLocal;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the close, book, schedule, fully-used, gym-location and
 * bottom-image views; `onClick` dispatches on the view id.
 */
@HanselInclude
public class LclFtnssCategoryDetailsActivity extends LclFtnssBaseActivity implements View.OnClickListener{

  @Bind(R.id.act_name) TextView activityName;
  @Bind(R.id.direction_chevron) ImageView direction_chevron;
  @Bind(R.id.act_detail) TextView activityDetail;
  @Bind(R.id.txt_duration) TextView duration;
  @Bind(R.id.lyt_duration) View lytDuration;
  @Bind(R.id.txt_calories) TextView calories;
  @Bind(R.id.lyt_calory) View lytCalory;
  @Bind(R.id.txt_type) TextView type;
  @Bind(R.id.lyt_type) View lytType;
  @Bind(R.id.txt_class_cat) TextView classCategory;
  @Bind(R.id.lyt_class) View lytClass;
  @Bind(R.id.value_where) TextView value_where;
  @Bind(R.id.lyt_where) RelativeLayout lyt_where;
  @Bind(R.id.ltda_image_view_pager) AutoScrollViewPager viewPager;
  @Bind(R.id.btn_book) Button bookPass;
  @Bind(R.id.btn_sched) Button schedButton;
  @Bind(R.id.btn_pass_fully_used) Button btn_pass_fully_used;
  @Bind(R.id.act_breadcrumb) TextView actBreadcrumb;
  @Bind(R.id.thing_to_carry) LinearLayout thingsToCarry;
  @Bind(R.id.lyt_thing_to_carry) View lyt_thing_to_carry;
  @Bind(R.id.lcl_ftnss_close_details) ImageButton lcl_ftnss_close_details;
  @Bind(R.id.txt_about_cat) TextView txt_about_cat;
  @Bind(R.id.lbl_things) TextView lbl_things;
  @Bind(R.id.lyt_about_cat) RelativeLayout lyt_about_cat;
  @Bind(R.id.oneLineContainer) LinearLayout oneLineContainer;
  @Bind(R.id.ltda_bottom_image_view) ImageView bottomImage;
  /**
   * Holds the first entry of the details response. It stays null until `updateUI` parses a
   * non-empty result, and `onClick` and `getLogMap` read it afterwards.
   */
  FitCatDetailResult fitCatDetailResult;
  String cityId;
  String cityName;
  String collectionId;
  /**
   * Taken from the `city_id` intent extra. When it is non-empty, it replaces the stored city id in
   * the details request.
   */
  String cityIdForDeepLink;
  /**
   * Holds the result's gym list after `updateUI` has filled in distances and sorted it. The gym
   * list screen receives this same list.
   */
  ArrayList<FitGymList> gyms;
  PreferencesManager mPreferencesManager;
  /**
   * Holds the `position` extra from the launching intent, or -1 when the extra is absent.
   * `getLogMap` logs it under `pl`.
   */
  int selectedpostionOfActivity;
  private Context mContext = this;
  /**
   * Because this field is static, all instances share it, and each `onCreate` reassigns it from
   * `LocalPropertyUtil`.
   */
  private static int MAX_RADIUS_FOR_LOCALITY_SEARCH;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryDetailsActivity.class, "onCreate", Bundle.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
          .toPatchJoinPoint());
    } else {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.lcl_ftnss_activity_details_act);
      // The layout and the binding must come before `setupBottomButton`, which sets text and
      // visibility on the bound buttons.
      ButterKnife.bind(this);
      // Only the response handler hides this dialog, once on success or once on a failure that is
      // not aborted.
      CleartripUtils.showProgressDialogWithoutCancel(mContext,"Fetching activity details...");
      // `mPreferencesManager` must be assigned before `setupBottomButton`, because that method
      // reads the login status and trip data through it.
      mPreferencesManager = PreferencesManager.instance();
      collectionId = getIntent().getStringExtra("id");
      cityIdForDeepLink = getIntent().getStringExtra("city_id");
      selectedpostionOfActivity = getIntent().getIntExtra("position", -1);
      cityId = LclFtnssPrefManager.instance().getLclCityId();
      cityName = LclFtnssPrefManager.instance().getLclCityName();
      setupBottomButton();
      MAX_RADIUS_FOR_LOCALITY_SEARCH = LocalPropertyUtil.getMaxRadiusForLocalitySearch();
      // A non-empty `city_id` extra wins over the stored city. For example, when the extra is
      // absent or empty, the request uses `LclFtnssPrefManager`'s city id.
      if (TextUtils.isEmpty(cityIdForDeepLink)) {
        makeActivityDetailApiCall(collectionId, cityId);
      } else {
        makeActivityDetailApiCall(collectionId, cityIdForDeepLink);
      }
      actBreadcrumb.setText("Fitness  \u2022 Activity Details");
      lcl_ftnss_close_details.setOnClickListener(this);
      CleartripAppSeeLocal.startAppSee(self);
    }
  }

  /**
   * Sends a GET request under the key `lcl_fit_act_details`, with the `{id}` and `{city_id}`
   * placeholders filled from the map. The result comes back through the anonymous handler below.
   */
  private void makeActivityDetailApiCall(String activity_id, String cityId) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryDetailsActivity.class, "makeActivityDetailApiCall",
        String.class, String.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{activity_id, cityId})
          .toPatchJoinPoint());
    } else {
      HashMap<String, String> paramsMap = new HashMap<String, String>();
      paramsMap.put("{id}", activity_id);
      paramsMap.put("{city_id}", cityId);

      new CleartripAsyncHttpClient().get(this, "lcl_fit_act_details",
          paramsMap, null, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
              Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
              if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
                    .toPatchJoinPoint());
              } else {
                // `updateUI` runs before the dialog is hidden. It may itself finish the activity
                // when the response holds no result.
                updateUI(response);
                CleartripUtils.hideProgressDialog(mContext);
              }
            }

            @Override
            public void onFailure(Throwable e, String response) {
              Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
              if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, response})
                    .toPatchJoinPoint());
              } else {
                // When `isAbort()` is true, the method returns before reporting the error, hiding
                // the dialog and finishing, so none of those steps happen.
                if (isAbort()) return;
                handleErrorCases(LclFtnssCategoryDetailsActivity.this, response);
                CleartripUtils.hideProgressDialog(mContext);
                // After `handleErrorCases` has reported the failure, the screen closes.
                finish();
              }
            }
          });
    }
  }

  /**
   * Chooses which of the three bottom buttons is visible and clickable. By default that is
   * `bookPass`. For a logged-in user with an upcoming fitness trip it is `schedButton`, or
   * `btn_pass_fully_used` when the stored flag says all classes are booked.
   */
  private void setupBottomButton() {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryDetailsActivity.class, "setupBottomButton", null);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
    } else {
      // The label depends only on whether any pass was booked before; visibility is decided below.
      if (LclFtnssPrefManager.instance().getHasUserBookedAnyPass()) {
        bookPass.setText("Start for free");
      } else {
        bookPass.setText("Get a pass");
      }
      if (mPreferencesManager.getUserLoggedStatus()) {
        // Upcoming trips come from the serialized trip string kept in preferences, not from a
        // network call.
        TripList responseTrip = CleartripSerializer.deserialize(mPreferencesManager.getUserTripsData(),
            TripList.class, "TripListMapper");
        if (responseTrip != null && responseTrip.getUpcoming_trips().size() > 0) {
          // The loop stops at the first trip whose local type equals "fitness" in any case. Each
          // non-fitness trip before it resets the default `bookPass` state. For example, with
          // trips [hotel, fitness], the first pass shows `bookPass`, and the second hides it and
          // returns.
          for (Trip trip : responseTrip.getUpcoming_trips()) {
            if (!TextUtils.isEmpty(trip.getLocal_type()) &&
                trip.getLocal_type().equalsIgnoreCase("fitness")) {
              if (LclFtnssPrefManager.instance().getHasUserBookedAllClasses()) {
                btn_pass_fully_used.setVisibility(View.VISIBLE);
                btn_pass_fully_used.setOnClickListener(this);
                schedButton.setVisibility(View.GONE);
              } else {
                schedButton.setVisibility(View.VISIBLE);
                schedButton.setOnClickListener(this);
                btn_pass_fully_used.setVisibility(View.GONE);
              }
              bookPass.setVisibility(View.GONE);
              // Returning here keeps later trips from resetting the buttons to the `bookPass`
              // state.
              return;
            } else {
              schedButton.setVisibility(View.GONE);
              btn_pass_fully_used.setVisibility(View.GONE);
              bookPass.setVisibility(View.VISIBLE);
              bookPass.setOnClickListener(this);
            }
          }
        } else {
          schedButton.setVisibility(View.GONE);
          btn_pass_fully_used.setVisibility(View.GONE);
          bookPass.setVisibility(View.VISIBLE);
          bookPass.setOnClickListener(this);
        }
      } else {
        schedButton.setVisibility(View.GONE);
        btn_pass_fully_used.setVisibility(View.GONE);
        bookPass.setVisibility(View.VISIBLE);
        bookPass.setOnClickListener(this);
      }
    }
  }

  /**
   * Parses the details response and fills each section of the screen, hiding a section whenever
   * its data is missing. It then counts distances to gyms and logs the view. Any exception thrown
   * inside the try block is passed to `handleException`, and the screen stays as far as it got.
   */
  public void updateUI(String response) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryDetailsActivity.class, "updateUI", String.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
          .toPatchJoinPoint());
    } else {
      // The counter is increased before parsing, so a response that fails to parse or holds no
      // result still counts as a view.
      int count = LclFtnssPrefManager.instance().getActivityDetailsViewedCountPerSession();
      count++;
      LclFtnssPrefManager.instance().putActivityDetailsViewedCountPerSession(count);
      try {
        FitCatDetailApiResponse fitCatDetailApiResponse =
            CleartripSerializer.deserialize(response, FitCatDetailApiResponse.class,
                "makeActivityDetailApiCall");
        // Only the first result is shown. A null or empty result list finishes the screen and
        // shows a toast instead.
        if (fitCatDetailApiResponse != null && fitCatDetailApiResponse.getResult() != null &&
            fitCatDetailApiResponse.getResult().size() > 0) {
          fitCatDetailResult = fitCatDetailApiResponse.getResult().get(0);

          // When `setText` returns false for the short description, both the description and its
          // one-line container are hidden.
          if (!LclNullCheckUtils.setText(activityDetail, fitCatDetailResult.getSh_desc())) {
            activityDetail.setVisibility(View.GONE);
            oneLineContainer.setVisibility(View.GONE);
          }

          if (!TextUtils.isEmpty(fitCatDetailResult.getDuration())) {
            lytDuration.setVisibility(View.VISIBLE);
            duration.setText(fitCatDetailResult.getDuration());
          } else {
            lytDuration.setVisibility(View.GONE);
          }

          if (!TextUtils.isEmpty(fitCatDetailResult.getType())) {
            lytType.setVisibility(View.VISIBLE);
            type.setText(fitCatDetailResult.getType());
          } else {
            lytType.setVisibility(View.GONE);
          }

          // The class types are joined with ", ". For example, ["Yoga", "Zumba"] gives "Yoga,
          // Zumba". An empty list gives "", which is then passed to `setText`.
          if (fitCatDetailResult.getClass_types() != null) {
            lytClass.setVisibility(View.VISIBLE);
            StringBuffer classType = new StringBuffer();
            String delim = "";
            for (String classTypes : fitCatDetailResult.getClass_types()) {
              classType.append(delim).append(classTypes);
              delim = ", ";
            }
            if (!LclNullCheckUtils.setText(classCategory, classType.toString())) {
              lytClass.setVisibility(View.GONE);
            }
          } else {
            lytClass.setVisibility(View.GONE);
          }

          // Each non-empty entry is rewritten in place in the result's array as a bullet, a space
          // and the entry with its first letter in upper case, so "towel" becomes "• Towel". Each
          // rewritten entry is shown in its own inflated card appended to `thingsToCarry`, and
          // empty entries are skipped.
          if (fitCatDetailResult.getTng_2_cry() != null &&
              fitCatDetailResult.getTng_2_cry().length > 0) {
            lyt_thing_to_carry.setVisibility(View.VISIBLE);
            for (int i = 0; i < fitCatDetailResult.getTng_2_cry().length; i++) {
              if (TextUtils.isEmpty(fitCatDetailResult.getTng_2_cry()[i])) {
                continue;
              }
              fitCatDetailResult.getTng_2_cry()[i] =
                  "\u2022" + " " +
                      fitCatDetailResult.getTng_2_cry()[i].substring(0, 1).toUpperCase() +
                      fitCatDetailResult.getTng_2_cry()[i].substring(1);
              View view = getLayoutInflater().inflate(
                  R.layout.lcl_things_card, null);
              TextView thingName = (TextView) view.findViewById(R.id.thing_name);
              thingName.setText(fitCatDetailResult.getTng_2_cry()[i]);
              thingsToCarry.addView(view);
            }
          } else {
            lyt_thing_to_carry.setVisibility(View.GONE);
          }
          if (!LclNullCheckUtils.setText(txt_about_cat, fitCatDetailResult.getAbt())) {
            lyt_about_cat.setVisibility(View.GONE);
          }
          // The chevron and the tap action appear only when the about text is cut off at the end.
          // Tapping the text then opens the full text in a separate screen; otherwise its compound
          // drawables are removed.
          if (LclFtnssUtils.isEllipsizedAtEnd(txt_about_cat)) {
            direction_chevron.setVisibility(View.VISIBLE);
            txt_about_cat.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                  patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                      .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                      .toPatchJoinPoint());
                } else {
                  LclFtnssUtils.launchAboutActivity(mContext, fitCatDetailResult.getAbt());
                }
              }
            });
          } else {
            txt_about_cat.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            direction_chevron.setVisibility(View.GONE);
          }

          // Only a null calorie value hides the row; an empty string still shows it.
          if (fitCatDetailResult.getCalories() != null) {
            calories.setText(fitCatDetailResult.getCalories());
            lytCalory.setVisibility(View.VISIBLE);
          } else {
            lytCalory.setVisibility(View.GONE);
          }

          activityName.setText(fitCatDetailResult.getName());
          if (fitCatDetailResult.getImages() != null && !fitCatDetailResult.getImages().isEmpty() &&
              fitCatDetailResult.getImages().size() > 0) {
            List<Image> images = fitCatDetailResult.getImages();
            if (images != null && !images.isEmpty()) {
              LclFtnssDetailsFitnessImagePagerAdapter adapter = new LclFtnssDetailsFitnessImagePagerAdapter(
                  this, images);
              // Cycling, infinite looping and auto-scroll are turned on only for two or more
              // images. The adapter is attached afterwards in both cases.
              if (images.size() > 1) {
                viewPager.setCycle(true);
                adapter.setInfiniteLoop(true);
                // The property value is multiplied by 1000 before being passed to `setInterval`.
                // For example, 4 becomes 4000.
                viewPager.setInterval(LocalPropertyUtil.getLocalEditorialAutoscrollDuration()*1000);
                viewPager.setAutoScrollDurationFactor(1.0);
                viewPager.setSwipeScrollDurationFactor(1.0);
                viewPager.startAutoScroll();
              }
              viewPager.setAdapter(adapter);
            }


            try {
              // With two or more images, the bottom view loads the second image; with exactly one,
              // it loads the first. `onClick` opens the full-screen viewer at the same index. Any
              // exception in this block hides the bottom view instead.
              if (images != null &&images.size() > 1) {
                LclCmnUtils.loadImageUsingUrl(this, images.get(1).getWImage(),
                    false, R.drawable.lcl_details_background, bottomImage);
              } else if (images.size() == 1){
                LclCmnUtils.loadImageUsingUrl(this, images.get(0).getWImage(),
                    false, R.drawable.lcl_details_background, bottomImage);
              } else {
                bottomImage.setVisibility(View.GONE);
              }
              bottomImage.setOnClickListener(this);
            } catch (Exception e) {
              bottomImage.setVisibility(View.GONE);
              CleartripUtils.handleException(e);
            }
          }

          gyms = fitCatDetailResult.getGyms();
          if (gyms != null && gyms.size() > 0) {
            for (int i = 0; i < gyms.size(); i++) {
              if (!TextUtils.isEmpty(gyms.get(i).getLat()) &&
                  !TextUtils.isEmpty(gyms.get(i).getLon())) {
                // A distance is computed only when the gym and the stored user location both have
                // non-empty coordinates. Otherwise the gym keeps the distance values it already
                // had.
                if (!(TextUtils.isEmpty(mPreferencesManager.getLatitude()) ||
                    TextUtils.isEmpty(mPreferencesManager.getLongitude()))) {
                  gyms.get(i).setDistance(LclCmnUtils.getDistanceFrom2LatLng(
                      mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(),
                      gyms.get(i).getLat(), gyms.get(i).getLon()));
                  gyms.get(i).setDisplayDistance(
                      LclCmnUtils.getDistanceFromLatLng(mContext, mPreferencesManager.getLatitude(),
                          mPreferencesManager.getLongitude(), gyms.get(i).getLat(),
                          gyms.get(i).getLon(), true));
                }
              }
            }
            // The list is sorted by `FitGymList`'s natural ordering, and the gym list screen
            // receives it in that order.
            Collections.sort(gyms);
            int localGyms = 0;
            int nonLocalGyms = 0;
            // Suppose `MAX_RADIUS_FOR_LOCALITY_SEARCH` is 5. The limit is then 5000, so a gym at
            // distance 3200 counts as local and one at 7000 as non-local. A distance of exactly 0
            // always counts as non-local.
            for (FitGymList aGyms : gyms) {
              if (aGyms.getDistance() != 0 &&
                  MAX_RADIUS_FOR_LOCALITY_SEARCH * 1000 >= aGyms.getDistance()) {
                localGyms++;
              } else {
                nonLocalGyms++;
              }
            }
            // When at least one gym is local, only the local count is shown. Otherwise the text
            // shows the non-local count together with the stored city name.
            if (localGyms > 0) {
              value_where.setText("Available in " + localGyms + " gyms near you");
            } else {
              value_where.setText("Available in " + nonLocalGyms + " gyms in " + cityName);
            }
            lyt_where.setOnClickListener(this);
          } else {
            lyt_where.setVisibility(View.GONE);
          }
          // The view event reuses the common log map and adds `pougc` set to "n".
          HashMap<String, Object> logInfoMap = getLogMap();
          logInfoMap.put("pougc", "n");
          addEventsToLogs(LocalyticsConstants.FITNESS_ACTIVITY_DETAILS_VIEWED, logInfoMap,
              appRestoryedBySystem);

        } else {
          finish();
          Toast.makeText(LclFtnssCategoryDetailsActivity.this, "Please try later",
              Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        CleartripUtils.handleException(e);
      }
    }
  }

  /**
   * Builds the log map starting from the map that `LclFtnssPrefManager` returns, or from a new map
   * when that is null. It adds `fev`, `fs`, `pl`, `aid` and `na`. Each of `fev`, `fs` and `na`
   * falls back to "NA" when reading its value throws.
   */
  private HashMap<String, Object> getLogMap() {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryDetailsActivity.class, "getLogMap", null);
    if (patch != null) {
      return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
          .setArguments(new Object[0]).toPatchJoinPoint());
    } else {
      LclFtnssPrefManager lclFtnssPrefManager = LclFtnssPrefManager.instance();
      HashMap<String, Object> logMap = lclFtnssPrefManager.getLogMap();
      if (logMap == null) {
        logMap = new HashMap<String, Object>();
      }
      try {
        logMap.put("fev", lclFtnssPrefManager.getFtnssFev());
      } catch (Exception e) {
        logMap.put("fev", "NA");
        CleartripUtils.handleException(e);
      }
      try {
        logMap.put("fs", lclFtnssPrefManager.getFtnssFs());
      } catch (Exception e) {
        logMap.put("fs", "NA");
        CleartripUtils.handleException(e);
      }
      // `pl` is the position extra, so it is -1 when the screen was opened without one.
      logMap.put("pl", selectedpostionOfActivity);
      logMap.put("aid", collectionId);
      try {
        // When this runs before a result is parsed, `fitCatDetailResult` is null. The resulting
        // exception is caught, and `na` becomes "NA".
        logMap.put("na", fitCatDetailResult.getName());
      } catch (Exception e) {
        logMap.put("na", "NA");
        CleartripUtils.handleException(e);
      }

      return logMap;
    }
  }

  @Override
  public void onClick(View view) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryDetailsActivity.class, "onClick", View.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
          .toPatchJoinPoint());
    } else {
      switch (view.getId()) {
        case R.id.lcl_ftnss_close_details: {
          finish();
          break;
        }
        case R.id.btn_book: {
          // The pass sheet opens before any logging, so a logging failure cannot stop it. The
          // event uses a fresh map, not `getLogMap`.
          launchPickAPassBottomSheet();
          try {
            HashMap<String, Object> logMap = new HashMap<String, Object>();
            // When a result has been loaded, the activity name is copied into `ua`; otherwise `ua`
            // keeps whatever value it already had.
            if(fitCatDetailResult!=null){
              ua = fitCatDetailResult.getName();
            }
            logMap.put("ug", ug);
            logMap.put("ua", ua);

            addEventsToLogs(LocalyticsConstants.FITNESS_PICK_PASS_CLICKED, logMap, appRestoryedBySystem);
          } catch (Exception e) {
            CleartripUtils.handleException(e);
          }
          break;
        }
        case R.id.ltda_bottom_image_view: {
          // Opens the full-screen viewer with the full-size URL of every image. The list order
          // matches the pager.
          if (fitCatDetailResult.getImages() != null && !fitCatDetailResult.getImages().isEmpty() &&
              fitCatDetailResult.getImages().size() > 0) {
            ArrayList<String> images = new ArrayList<>();
            for (Image image : fitCatDetailResult.getImages()) {
              images.add(image.getWImage());
            }

            Intent fullScreenImageActivity = new Intent(this, LclFullScreenImageActivity.class);
            fullScreenImageActivity.putExtra(LclFullScreenImageActivity.INTENT_IMAGE_URLS, images);
            // Opens the full-screen viewer at the image used for the bottom view: index 1 when
            // there are two or more, otherwise index 0.
            fullScreenImageActivity.putExtra(LclFullScreenImageActivity.INTENT_POSITION,
                images.size() > 1 ? 1 : 0);
            startActivity(fullScreenImageActivity);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
          }
          break;
        }
        case R.id.lyt_where: {
          // Hands the sorted `gyms` list and the activity name to the gym list screen, with
          // `is_clickable` set to true.
          Intent intent = new Intent(this, LclFtnssGymListActivity.class);
          intent.putExtra("is_clickable", true);
          intent.putExtra("gymList", gyms);
          intent.putExtra("activityName", fitCatDetailResult.getName());
          startActivity(intent);
          overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
          break;
        }
        case R.id.btn_sched: {
          LclFtnssUtils.launchScheduleActivity(mContext);
          break;
        }
        case R.id.btn_pass_fully_used: {
          LclFtnssUtils.launchFitnessTripDetails(mContext);
          break;
        }
      }
    }
  }

  /**
   * Returns true unless a patch returns something else.
   */
  @Override
  protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryDetailsActivity.class,
        "isStoreDataAndPreferenceManagerDataConsistent", null);
    if (patch != null) {
      return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
          .setArguments(new Object[0]).toPatchJoinPoint()));
    } else {
      return true;
    }
  }

  /**
   * The screen name reported to the base class is the fixed string "fad".
   */
  @Override public String getScreenName() {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryDetailsActivity.class, "getScreenName", null);
    if (patch != null) {
      return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
          .setArguments(new Object[0]).toPatchJoinPoint());
    } else {
      return "fad";
    }
  }
}
