/*
 * Shows fitness class schedules for the city stored in LclFtnssPrefManager and lets the user
 * narrow them by date, activity category, time of day and location. onCreate binds the views,
 * gives the three filter chips their defaults, and starts two requests: one for the category and
 * time-of-day lists, handled by parseJsonToCatList, and one for schedules, handled by
 * parseJsonToSchedule. Tapping a chip opens a PopupWindow over the list through onClick. A pick is
 * stored in a field such as selectedDate, catIdForApi, latForApi/lonforApi or dayFilterForApi, and
 * fetchSchedulesFromApi then reads those fields to build the next request. Time-of-day filtering
 * runs on the device against gymSchedules, the last parsed response. Every method first checks for
 * a registered patch and runs it in place of its own body when one exists.
 */
package com.quanetia.android.local.fitness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.LocationCallBack;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssGymSchedAdapter;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssGymScheduleRow;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssSchedCatAdapter;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssScheduleDayFiltersAdapter;
import com.quanetia.android.local.fitness.model.json.schedule.GymSchedule;
import com.quanetia.android.local.fitness.model.json.schedule.Result;
import com.quanetia.android.local.fitness.model.json.schedule.Sch;
import com.quanetia.android.local.fitness.model.json.schedule.ScheduleFiltersResponse;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.model.trips.LocalBookingInfos;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripFitness;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.MyLocation;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RuntimePermissionUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.date.UrlExpiryChecker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class LclFtnssScheduleActivity extends LclFtnssGooglePlacesAutoSuggestActivity implements View.OnClickListener, LocationCallBack {
    public static final String TAG = LclFtnssScheduleActivity.class.getSimpleName();

    /**
     * Points at the activity itself and is passed wherever the helpers and adapters need a
     * Context.
     */
    Context mContext = this;
    /**
     * Both are read from LclFtnssPrefManager in onCreate. cityId becomes the city_id request value
     * when no coordinates are set, and cityName labels the default location chip.
     */
    String cityName, cityId;
    @Bind(R.id.ctActionBar)
    Toolbar toolbar;
    @Bind(R.id.dateFilter)
    RelativeLayout dateFilter;
    @Bind(R.id.actFilter)
    RelativeLayout actFilter;
    @Bind(R.id.locFilter)
    RelativeLayout locFilter;
    @Bind(R.id.scheduleRecyclerView)
    RecyclerView scheduleRecyclerView;
    @Bind(R.id.get_location_button)
    TextView get_location_button;
    @Bind(R.id.container)
    RelativeLayout container;
    @Bind(R.id.localitySearchLayout)
    LinearLayout localitySearchLayout;
    @Bind(R.id.filter_gym_edittext)
    AutoCompleteTextView filter_gym_edittext;
    @Bind(R.id.errorMessage)
    LinearLayout errorMessage;
    /**
     * Replaced on every chip click in onClick. The item listeners, the overlay and onBackPressed
     * dismiss whichever instance is current.
     */
    PopupWindow popupWindow = null;
    /**
     * These are fields, so the last pick outlives each popup and is handed to the adapters to
     * highlight the right entry when the popup opens again. A new date resets the time-of-day
     * position to 0.
     */
    int dateSelectedPostion = 0, activitySelectedPositio = 0, dayFilterSelectedposition = 0;
    /**
     * The three listeners are rebuilt each time their popup opens, so they always close the
     * popupWindow instance current at that moment.
     */
    LclFtnssGymSchedAdapter.OnItemClickListener mOnItemClickListenerDateFilter;
    LclFtnssSchedCatAdapter.OnItemClickListener mOnItemClickListenerActFilter;
    LclFtnssScheduleDayFiltersAdapter.OnItemClickListener mOnItemClickListenerDayFilter;

    /**
     * Filled by parseJsonToCatList: sorted by name, with an "All Activities" entry of id -1 at
     * index 0. It stays null until that response arrives.
     */
    List<Result> catList;
    /**
     * Time-of-day labels from the same response, with "All" inserted at index 0.
     */
    private List<String> timeFilters;

    View dateFilterIcon, actFilterIcon, locFilterIcon;
    TextView dateFilterTextView, actFilterTextView, locFilterTextView;
    /**
     * The last parsed schedule response. Only element 0 is ever displayed, and the time-of-day
     * popup filters its list again without a new request.
     */
    GymSchedule[] gymSchedules;
    /**
     * Date strings in dd/MM/yyyy form, starting today. Rebuilt on every fetchSchedulesFromApi call
     * and shown in the date popup strip.
     */
    String dates[];
    /**
     * Intent extra naming a chip to open once the first schedule response is parsed.
     * parseJsonToSchedule sets it to null after use.
     */
    String userClickedOn = "";

    /**
     * Request state read by fetchSchedulesFromApi. When both coordinates are set they replace
     * city_id, and catIdForApi "-1" means all categories. dayFilterForApi is applied on the device
     * and is never sent.
     */
    String latForApi, lonforApi, catIdForApi, dayFilterForApi, dateForApi;

    ScheduleFiltersResponse scheduleFiltersResponse;

    Date selectedDate;

    /**
     * dd/MM/yyyy is both the request "date" format and the format of the strings the date adapter
     * hands back, which lets selectedDate be parsed from them. dd MMM only labels the default date
     * chip.
     */
    private static final SimpleDateFormat DF_DD_MM_YYYY = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat DF_DD_MMM = new SimpleDateFormat("dd MMM");

    /**
     * Snapshots of the three chip labels, taken once by validateFilters during onCreate.
     */
    public String dateFilterText, activityFilterText, locationFilterText, dayFilterText;

    /**
     * The order matters. The layout must be set and bound before setUpToolbar and
     * setUpInitialFilters touch the views. setUpInitialFilters must run before validateFilters and
     * fetchSchedulesFromApi, because they read the chip TextViews, their tags and selectedDate,
     * all of which it creates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_ftnss_sched_act);
        ButterKnife.bind(this);
        // Each fetch shows its own dialog message, and the response handlers call
        // hideProgressDialog when they finish.
        CleartripUtils.showProgressDialog(mContext,"Loading schedules...");

        userClickedOn = getIntent().getStringExtra("userClickedOn");
        cityName = LclFtnssPrefManager.instance().getLclCityName();
        cityId = LclFtnssPrefManager.instance().getLclCityId();

        setUpToolbar();
        setUpInitialFilters();
        validateFilters();
        fetchActivityListing();
        fetchSchedulesFromApi();
    }

    /**
     * Copies the chip labels into the public text fields. It is called only from onCreate, after
     * setUpInitialFilters has set them.
     */
    private void validateFilters() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "validateFilters", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        dateFilterText = (String) dateFilterTextView.getText();
        activityFilterText = (String) actFilterTextView.getText();
        locationFilterText = (String) locFilterTextView.getText();
    }

    /**
     * Each chip layout contains views with the same ids, filterIcon and filterTextView, so every
     * lookup goes through that chip's own findViewById. The defaults are today's date, "All
     * Activities" and "All of" plus the city name.
     */
    private void setUpInitialFilters() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "setUpInitialFilters", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        dateFilterIcon = dateFilter.findViewById(R.id.filterIcon);
        dateFilterIcon.setBackgroundResource(R.drawable.lcl_ftnss_sched_fltr_ico_cal);
        dateFilterTextView = (TextView) dateFilter.findViewById(R.id.filterTextView);

        Date todaysDate = new Date();
        dateFilterTextView.setText("Today, " + LclFtnssScheduleActivity.DF_DD_MMM.format(todaysDate));
        // The tag keeps the Date object, while the text shows "Today, " followed by the dd MMM
        // form. selectedDate starts as this same moment, so the first request asks for today.
        dateFilterTextView.setTag(todaysDate);
        selectedDate = todaysDate;

        actFilterIcon = actFilter.findViewById(R.id.filterIcon);
        actFilterIcon.setBackgroundResource(R.drawable.lcl_ftnss_sched_fltr_ico_act);
        actFilterTextView = (TextView) actFilter.findViewById(R.id.filterTextView);
        actFilterTextView.setText("All Activities");
        actFilterTextView.setTag("All Activities");


        locFilterIcon = locFilter.findViewById(R.id.filterIcon);
        locFilterIcon.setBackgroundResource(R.drawable.lcl_ftnss_sched_fltr_ico_loc);
        locFilterTextView = (TextView) locFilter.findViewById(R.id.filterTextView);
        // If cityName is null, string concatenation makes this read "All of null".
        locFilterTextView.setText("All of " + cityName);
        locFilterTextView.setTag("All of " + cityName);

        // All three chips route to this activity's onClick, which chooses its popup by the clicked
        // view's id.
        dateFilter.setOnClickListener(this);
        actFilter.setOnClickListener(this);
        locFilter.setOnClickListener(this);

        // Below API level 11 the current-location button is hidden. Otherwise a tap runs
        // checkForLocation.
        if (Build.VERSION.SDK_INT < 11) {
            get_location_button.setVisibility(View.GONE);
        } else {
            get_location_button.setVisibility(View.VISIBLE);
            get_location_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                                .toPatchJoinPoint());
                        return;
                    }
                    checkForLocation();
                }
            });
        }
    }

    /**
     * Requests the category and time-of-day lists with an empty parameter map. onClick calls it
     * again whenever either list is still empty, so opening a popup before the first response
     * arrives sends a new request.
     */
    private void fetchActivityListing() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "fetchActivityListing", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        CleartripUtils.showProgressDialog(mContext,"Fetching filters...");
        HashMap<String, String> hm = new HashMap<>();
        CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();
        asyncHttpClient.get(mContext, "lcl_fit_act_list_meta", hm, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
                            .toPatchJoinPoint());
                    return;
                }
                // The lists are parsed before the dialog is hidden. A parse error is caught inside
                // parseJsonToCatList, so the dialog still closes.
                parseJsonToCatList(response);
                CleartripUtils.hideProgressDialog(mContext);
            }


            @Override
            public void onFailure(Throwable error, String content) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content})
                            .toPatchJoinPoint());
                    return;
                }
                // The error content goes to the inherited handleErrorCases. catList and
                // timeFilters stay as they were, and the chips fall back to refetching.
                handleErrorCases(mContext, content);
            }
        });
    }

    /**
     * Rebuilds the date strip and sends one schedule request built from the current filter fields.
     * The success handler displays the results and then logs a screen-view event. It runs at start
     * and after every filter change.
     */
    private void fetchSchedulesFromApi() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "fetchSchedulesFromApi", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        CleartripUtils.showProgressDialog(mContext,"Fetching schedules...");
        HashMap<String, String> hm = new HashMap<>();
        Date attempedDate = new Date();

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(attempedDate);


        //Set days to be shown in schedule, at most 7 and not beyond the pass expiry
        try {
            // The count is inclusive of today. A difference of 3 days gives 3 + 1 = 4 entries, and
            // a difference of 20 gives 21, which is capped to 7.
            int numOfDays = DateUtils.getNumberOfDaysBtwByIgnoringHours(attempedDate, (DateUtils.yyyyMMddTHHmmss.parse(LclFtnssPrefManager.instance().getPassExpiryDate()))) + 1;
            if (numOfDays > 7) {
                numOfDays = 7;
            }
            dates = new String[numOfDays];
            for (int i = 0; i < numOfDays; i++) {
                // calendar moves forward one day per entry, so the entries are consecutive days
                // starting today.
                dates[i] = DF_DD_MM_YYYY.format(calendar.getTime());
                calendar.add(Calendar.DATE, 1);
            }
        }catch(Exception ex){
            CleartripUtils.handleException(ex);
            dates = new String[7];
            for (int i = 0; i < 7; i++) {
                dates[i] = DF_DD_MM_YYYY.format(calendar.getTime());
                calendar.add(Calendar.DATE, 1);
            }
        }


        String cityIdForapi = String.valueOf(cityId);
        if (((String) actFilterTextView.getTag()).equalsIgnoreCase("All Activities")) {
        } else if (((String) actFilterTextView.getTag()).startsWith("All of")) {
            cityIdForapi = String.valueOf(cityId);
        }

        //set logic for dates
        if (!TextUtils.isEmpty(dateForApi)) {
        }

        // Set logic for categories
        if (!TextUtils.isEmpty(catIdForApi) && !catIdForApi.equalsIgnoreCase("-1"))
            hm.put("cat_id", catIdForApi);

        // Set logic for locations

        if (!TextUtils.isEmpty(latForApi) && !TextUtils.isEmpty(lonforApi)) {
            hm.put("latitude", latForApi);
            hm.put("longitude", lonforApi);
        } else {
            hm.put("city_id", cityIdForapi);
        }
        // Only the single picked date is sent. The dates array only fills the popup strip.
        hm.put("date", LclFtnssScheduleActivity.DF_DD_MM_YYYY.format(selectedDate));

        CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();
        asyncHttpClient.get(mContext, "lcl_fit_schedule", hm, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
                            .toPatchJoinPoint());
                    return;
                }
                parseJsonToSchedule(response);
                HashMap<String, Object> map = new HashMap<>();
                try {
                    // Trip-derived keys are added only when a fitness trip is stored. Each has its
                    // own catch, so one missing part sets its keys to "NA" without stopping the
                    // rest.
                    TripDetails tripDetails = LclFtnssPrefManager.instance().getFitnessTrip();
                    if (tripDetails != null) {
                        try {
                            if (LclFtnssPrefManager.instance().getLastBookedSub() != null)
                                map.put("pt", LclFtnssPrefManager.instance().getLastBookedSub().getWorkouts() + "w");
                            else
                                map.put("pt", "NA");
                        } catch (Exception ex) {
                            map.put("pt", "NA");
                            CleartripUtils.handleException(ex);

                        }
                        try {
                            if (tripDetails.getTrip() != null) {
                                // Reads the first fitness booking. A missing index or a null
                                // lands in the catch below, which sets nab and dp to
                                // "NA" but leaves tibs unset.
                                map.put("nab", tripDetails.getTrip().getLocal_bookings().getFitness().get(0).getScheduledCount());
                                map.put("dp", tripDetails.getTrip().getCreated_at());
                                map.put("tibs", DateUtils.getNumberOfDaysBtwByIgnoringHours(DateUtils.yyyyMMddTHHmm.parse(tripDetails.getTrip().getCreated_at()), new Date()));
                            } else {
                                map.put("nab", "NA");
                                map.put("dp", "NA");
                                map.put("tibs", "NA");
                            }
                        } catch (Exception ex) {
                            map.put("nab", "NA");
                            map.put("dp", "NA");
                            CleartripUtils.handleException(ex);
                        }

                        // ds records the moment of logging. The loop below overwrites dls and
                        // tibssa on every pass, so the map ends with the values of the last class
                        // schedule in the first booking info.
                        map.put("ds", new Date());
                        List<String> tibssa = new ArrayList<>();
                        if (tripDetails.getTrip().getLocal_bookings().getLocalBookingInfos().get(0).getClassSchedules() != null && tripDetails.getTrip().getLocal_bookings().getLocalBookingInfos().get(0).getClassSchedules().size() > 0) {
                            for (LocalBookingInfos.ClassSchedules item : tripDetails.getTrip().getLocal_bookings().getLocalBookingInfos().get(0).getClassSchedules()) {
                                map.put("dls", item.getSchedule_date());
                                // The day count runs from the parsed schedule date to now, using
                                // the yyyyMMddTHHmm formatter rather than the one used for the
                                // pass expiry.
                                map.put("tibssa", DateUtils.getNumberOfDaysBtwByIgnoringHours(DateUtils.yyyyMMddTHHmm.parse(item.getSchedule_date()), new Date()));
                            }
                        }
                    }


                    if (LclFtnssPrefManager.instance().getFitnessSub() != null)
                        map.put("pid", LclFtnssPrefManager.instance().getFitnessSub().getId());
                    else
                        map.put("pid", "NA");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                } finally {
                    // The dialog is hidden whether or not gathering the analytics values throws.
                    CleartripUtils.hideProgressDialog(mContext);
                }
                addEventsToLogs(LocalyticsConstants.SCHEDULER_SCREEN_VIEWED, map, false);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content})
                            .toPatchJoinPoint());
                    return;
                }
                // A failed schedule request shows a toast and closes the screen, so the user never
                // sees an empty schedule from a failed load.
                Toast.makeText(LclFtnssScheduleActivity.this, "Please try again.", Toast.LENGTH_SHORT).show();
                finish();
                CleartripUtils.hideProgressDialog(mContext);
            }
        });
    }


    /**
     * Installs the bound toolbar as the action bar, titles it, and makes its back icon close the
     * activity.
     */
    private void setUpToolbar() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "setUpToolbar", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        setSupportActionBar(toolbar);
        toolbar.setTitle("Schedule an activity");
        toolbar.setTitleTextColor(mContext.getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                            .toPatchJoinPoint());
                    return;
                }
                finish();
            }
        });

        // Sets the same title and back icon again through the action bar.
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Schedule an activity");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Builds a new popup on every chip click, sized to the visible part of the schedule list and
     * shown at the list's screen position. It then fills the popup according to which chip was
     * clicked. The list stays frozen while a popup is open, and the dismiss listeners unfreeze it.
     */
    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                    .toPatchJoinPoint());
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root gets no layout params from the XML.
        // The next line sets them to fill the popup.
        LinearLayout popupLL = (LinearLayout) layoutInflater.inflate(R.layout.lcl_ftnss_popup, null);

        popupLL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView rvItems = (RecyclerView) popupLL.findViewById(R.id.dayScroll);
        RecyclerView rvDayFilters = (RecyclerView) popupLL.findViewById(R.id.dayFilters);

        // loc receives the list's top-left corner in screen coordinates. The popup is placed there
        // so it covers the list but not the chips above it.
        int loc[] = new int[2];
        scheduleRecyclerView.getLocationOnScreen(loc);
        // Freezing stops the list from scrolling or laying out again underneath the popup. Both
        // dismiss listeners release it.
        scheduleRecyclerView.setLayoutFrozen(true);


        Rect rectangle_base = new Rect();
        container.getLocalVisibleRect(rectangle_base);


        Rect rectangle_sub = new Rect();
        // The list's visible rect is in its own coordinates. When the list is fully visible, left
        // and top are 0, so a list 1080 pixels wide with 1400 pixels visible gives a 1080 by 1400
        // popup.
        scheduleRecyclerView.getLocalVisibleRect(rectangle_sub);

        popupWindow = new PopupWindow(
                popupLL, rectangle_sub.right, rectangle_sub.bottom);
        // On older platform versions, PopupWindow closes on an outside touch only when it has a
        // background, so an empty BitmapDrawable is set before making outside touches close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        // Tapping the popup's overlay area closes it, and that in turn runs the dismiss listener.
        popupLL.findViewById(R.id.overlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                            .toPatchJoinPoint());
                    return;
                }
                popupWindow.dismiss();
            }
        });

        switch (v.getId()) {
            case R.id.dateFilter:
                // Brings the list back in case the location search or the no-results message was
                // showing.
                scheduleRecyclerView.setVisibility(View.VISIBLE);
                errorMessage.setVisibility(View.GONE);
                localitySearchLayout.setVisibility(View.GONE);

                if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                // Only the clicked chip's arrow is shown. The dismiss listener hides all three.
                dateFilter.findViewById(R.id.clickedArrow).setVisibility(View.VISIBLE);
                actFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
                locFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);

                // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the dates scroll sideways.
                rvItems.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
                // A picked date stores its position and its parsed Date, logs an event, sends a
                // new request and closes the popup. The string must be in dd/MM/yyyy form. If
                // parsing fails, selectedDate keeps its old value and no event is logged, but the
                // request is still sent.
                mOnItemClickListenerDateFilter = new LclFtnssGymSchedAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String date, int position) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", String.class, int.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{date, position})
                                    .toPatchJoinPoint());
                            return;
                        }

                        // A new date resets the highlighted time-of-day position to the first
                        // entry. dayFilterForApi is cleared too, so the next response is not
                        // filtered.
                        dateSelectedPostion = position;
                        dayFilterSelectedposition = 0;
                        dayFilterForApi = null;
                        try {
                            dateFilterTextView.setText(date);
                            selectedDate = DF_DD_MM_YYYY.parse(date);
                            try {
                                // Starts from the shared base map and adds the action keys for a
                                // date change.
                                HashMap<String, Object> map = getHashMapforLogs();
                                map.put("tss", "Na");
                                map.put("a", "dft");
                                map.put("as", "Na");
                                map.put("lsm", "Na");
                                map.put("ls", "Na");
                                addEventsToLogs(LocalyticsConstants.FITNESS_SCHEDULE_AN_ACTIVITY_ACTIONS, map, false);
                            } catch (Exception ex) {
                                CleartripUtils.handleException(ex);
                            }
                        } catch (ParseException e) {
                            CleartripUtils.handleException(e);
                        }
                        fetchSchedulesFromApi();
                        popupWindow.dismiss();
                    }
                };
                // If no dates were built, the strip stays without an adapter and the category
                // listing is requested again.
                if (dates != null && dates.length > 0) {
                    // The adapter receives the dates, the index to highlight and the screen width
                    // in pixels.
                    rvItems.setAdapter(new LclFtnssGymSchedAdapter(dates, dateSelectedPostion, mContext, null, mOnItemClickListenerDateFilter, CleartripDeviceUtils.getDisplayMeasurments(this).widthPixels));
                    rvItems.getAdapter().notifyDataSetChanged();
                } else {
                    fetchActivityListing();
                }


                // Filters the last response by time of day without a new request. It keeps entries
                // whose time-of-day labels include the pick (ignoring case), fills distances,
                // sorts and rebinds the list. The choice is also stored in dayFilterForApi, so
                // parseJsonToSchedule applies it to later responses until a date change clears it.
                mOnItemClickListenerDayFilter = new LclFtnssScheduleDayFiltersAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String dayFilter, int position) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", String.class, int.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dayFilter, position})
                                    .toPatchJoinPoint());
                            return;
                        }

                        CleartripUtils.showProgressDialog(mContext,"Loading schedules...");

                        try {
                            HashMap<String, Object> map = getHashMapforLogs();
                            map.put("tss", "Na");
                            // "All", "Morning" and "Afternoon" each get their own action value.
                            // Any other label falls through to "dft-E".
                            if (dayFilter.equalsIgnoreCase("All"))
                                map.put("a", "dft-All");
                            else if (dayFilter.equalsIgnoreCase("Morning"))
                                map.put("a", "dft-M");
                            else if (dayFilter.equalsIgnoreCase("Afternoon"))
                                map.put("a", "dft-A");
                            else
                                map.put("a", "dft-E");

                            map.put("as", "Na");
                            map.put("lsm", "Na");
                            map.put("ls", "Na");
                            addEventsToLogs(LocalyticsConstants.FITNESS_SCHEDULE_AN_ACTIVITY_ACTIONS, map, false);
                        } catch (Exception ex) {
                            CleartripUtils.handleException(ex);
                        }

                        dayFilterSelectedposition = position;
                        dayFilterForApi = dayFilter;

                        // With no loaded schedule to filter, the popup closes and the list is left
                        // as it was.
                        if (gymSchedules == null || gymSchedules.length == 0 || gymSchedules[0].getSch() == null) {
                            CleartripUtils.hideProgressDialog(mContext);
                            popupWindow.dismiss();
                            return;
                        }
                        List<Sch> schheduls = gymSchedules[0].getSch();

                        List<Sch> schheduls_new = new ArrayList<>();

                        // Choosing "all", in any case, shows the whole list. Every other label
                        // filters it.
                        if (!LclFtnssScheduleActivity.this.dayFilterForApi.equalsIgnoreCase("all")) {
                            for (Sch item : schheduls) {
                                // An entry is kept when any of its labels matches, so the same
                                // class can appear under more than one time-of-day filter.
                                for (String flag : item.getTimeOfDay()) {
                                    if (flag.equalsIgnoreCase(dayFilter))
                                        schheduls_new.add(item);

                                }
                            }

                            //check if schedule size is not zero
                            if (schheduls_new.size() > 0) {

                                //Obtain user lat/lon to calculate distance from user's current location
                                for (Sch item : schheduls_new) {

                                    // A distance is set only when the entry and the stored user
                                    // position both have latitude and longitude. Otherwise the
                                    // entry keeps whatever distance it already had.
                                    if (!TextUtils.isEmpty(item.getLat()) && !TextUtils.isEmpty(item.getLon()) && !TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                                        item.setDistance(LclCmnUtils.getDistanceFrom2LatLng(item.getLat(), item.getLon(), mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude()));
                                        item.setDisplayDistance(LclCmnUtils.getDistanceFromLatLng(mContext, item.getLat(), item.getLon(), mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), true));
                                    }

                                }

                                // The sort follows Sch's own compareTo and runs after the
                                // distances are set.
                                Collections.sort(schheduls_new);
                                scheduleRecyclerView.setAdapter(new LclFtnssGymScheduleRow(schheduls_new, gymSchedules[0].getDate(), mContext));
                            } else {
                                // When nothing matches, the no-results message replaces the list.
                                errorMessage.setVisibility(View.VISIBLE);
                                scheduleRecyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            for (Sch item : schheduls) {

                                if (!TextUtils.isEmpty(item.getLat()) && !TextUtils.isEmpty(item.getLon()) && !TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                                    item.setDistance(LclCmnUtils.getDistanceFrom2LatLng(item.getLat(), item.getLon(), mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude()));
                                    item.setDisplayDistance(LclCmnUtils.getDistanceFromLatLng(mContext, item.getLat(), item.getLon(), mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), true));
                                }

                            }

                            // With "all" chosen, the response's own list is sorted and displayed
                            // in full.
                            Collections.sort(schheduls);
                            scheduleRecyclerView.setAdapter(new LclFtnssGymScheduleRow(schheduls, gymSchedules[0].getDate(), mContext));
                        }


                        CleartripUtils.hideProgressDialog(mContext);
                        popupWindow.dismiss();
                    }
                };

                // The time-of-day strip also scrolls horizontally, and it is shown only in the
                // date popup.
                rvDayFilters.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
                rvDayFilters.setVisibility(View.VISIBLE);
                // Without loaded time filters the strip stays empty, and the listing is requested
                // again.
                if (timeFilters != null && timeFilters.size() > 0)
                    rvDayFilters.setAdapter(new LclFtnssScheduleDayFiltersAdapter(mContext, timeFilters, dayFilterSelectedposition, mOnItemClickListenerDayFilter));
                else {
                    fetchActivityListing();
                }

                // NO_GRAVITY makes loc the popup's top-left corner on screen.
                popupWindow.showAtLocation(popupLL, Gravity.NO_GRAVITY, loc[0], loc[1]);
                // Runs however the popup closes (item pick, overlay tap, outside touch or back)
                // and resets the arrows and the list.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onDismiss", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                                    .toPatchJoinPoint());
                            return;
                        }

                        dateFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
                        actFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
                        locFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
                        scheduleRecyclerView.setLayoutFrozen(false);
                    }
                });
                break;
            case R.id.actFilter:
                scheduleRecyclerView.setVisibility(View.VISIBLE);
                errorMessage.setVisibility(View.GONE);
                localitySearchLayout.setVisibility(View.GONE);
                if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();

                // The category list is capped at 300dp tall, converted to pixels for the screen
                // density.
                ViewGroup.LayoutParams params = rvItems.getLayoutParams();
                params.height = CleartripUtils.dpToPx(300);
                rvItems.setLayoutParams(params);


                dateFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
                actFilter.findViewById(R.id.clickedArrow).setVisibility(View.VISIBLE);
                locFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);



                // Orientation 1 is vertical, so the categories scroll down the popup.
                rvItems.setLayoutManager(new LinearLayoutManager(mContext, 1, false));
                // Stores the position and id, shows the name on the chip, logs the name under
                // "as", then requests schedules with the new cat_id. Picking "All Activities"
                // gives id -1, which the request leaves out.
                mOnItemClickListenerActFilter = new LclFtnssSchedCatAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int catId, String catName, int position) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", int.class, String.class, int.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{catId, catName, position})
                                    .toPatchJoinPoint());
                            return;
                        }

                        try {
                            HashMap<String, Object> map = getHashMapforLogs();
                            map.put("tss", "Na");
                            map.put("a", "aft");
                            map.put("as", catName);
                            map.put("lsm", "Na");
                            map.put("ls", "Na");
                            addEventsToLogs(LocalyticsConstants.FITNESS_SCHEDULE_AN_ACTIVITY_ACTIONS, map, false);
                        } catch (Exception ex) {
                            CleartripUtils.handleException(ex);
                        }
                        activitySelectedPositio = position;
                        actFilterTextView.setText(catName);
                        catIdForApi = String.valueOf(catId);
                        fetchSchedulesFromApi();
                        popupWindow.dismiss();

                    }
                };

                // Until categories arrive, the popup opens empty and another listing request is
                // sent.
                if (catList != null && catList.size() > 0) {
                    rvItems.setAdapter(new LclFtnssSchedCatAdapter(mContext, activitySelectedPositio, catList, actFilterTextView, mOnItemClickListenerActFilter));
                } else {
                    fetchActivityListing();
                }
                popupWindow.showAtLocation(popupLL, Gravity.NO_GRAVITY, loc[0], loc[1]);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onDismiss", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                                    .toPatchJoinPoint());
                            return;
                        }

                        dateFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
                        actFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
                        locFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
                        scheduleRecyclerView.setLayoutFrozen(false);
                    }
                });
                break;
            // The location chip shows no list popup. Instead the list is hidden and the place
            // search field is connected to the inherited place adapter and click listener.
            case R.id.locFilter:
                if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                dateFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
                actFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
                locFilter.findViewById(R.id.clickedArrow).setVisibility(View.VISIBLE);
                filter_gym_edittext.setOnItemClickListener(LclFtnssScheduleActivity.this.mAutocompleteClickListener);
                filter_gym_edittext.setAdapter(LclFtnssScheduleActivity.this.mAdapter);
                // The popup built above is never shown for this chip.
                popupWindow.dismiss();
                scheduleRecyclerView.setVisibility(View.GONE);
                errorMessage.setVisibility(View.GONE);
                localitySearchLayout.setVisibility(View.VISIBLE);

                break;
            case android.R.id.home:
                finish();
            default:
                break;
        }
    }

    /**
     * Back first closes an open popup. Only when no popup is showing does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        else super.onBackPressed();
    }

    /**
     * Stores the response in gymSchedules and shows element 0's list, filtered by dayFilterForApi
     * unless that is empty or "all", with distances and sorting as in the time-of-day popup. An
     * empty response, or a filter with no matches, shows the no-results message instead. Any
     * exception shows a toast and skips the first-run chip click.
     */
    private void parseJsonToSchedule(String reponse) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "parseJsonToSchedule", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{reponse})
                    .toPatchJoinPoint());
            return;
        }

        try {
            gymSchedules = CleartripSerializer.deserialize(reponse, GymSchedule[].class, "fetchGymSchedule");


            // Only the first GymSchedule is ever displayed. A null list from getSch throws here
            // and ends in the catch.
            if (gymSchedules.length > 0 && gymSchedules[0].getSch().size() > 0) {
                List<Sch> schheduls = gymSchedules[0].getSch();

                List<Sch> schheduls_new = new ArrayList<>();


                // An empty value, as after a date change, or "all" shows every entry.
                if (!TextUtils.isEmpty(LclFtnssScheduleActivity.this.dayFilterForApi) && !LclFtnssScheduleActivity.this.dayFilterForApi.equalsIgnoreCase("all")) {
                    for (Sch item : schheduls) {
                        for (String flag : item.getTimeOfDay()) {
                            if (flag.equalsIgnoreCase(dayFilterForApi))
                                schheduls_new.add(item);

                        }
                    }

                    if (schheduls_new.size() > 0 ) {

                        //Obtain user lat/lon to calculate distance from user's current location
                        for (Sch item : schheduls_new) {

                            if (!TextUtils.isEmpty(item.getLat()) && !TextUtils.isEmpty(item.getLon()) && !TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                                item.setDistance(LclCmnUtils.getDistanceFrom2LatLng(item.getLat(), item.getLon(), mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude()));
                                item.setDisplayDistance(LclCmnUtils.getDistanceFromLatLng(this, item.getLat(), item.getLon(), mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), true));
                            }

                        }

                        Collections.sort(schheduls_new);
                        // Layout manager, adapter, frozen state and visibility are all set again,
                        // so the list recovers after a popup, the no-results message or the
                        // location search.
                        scheduleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, 1, false));
                        scheduleRecyclerView.setAdapter(new LclFtnssGymScheduleRow(schheduls_new, gymSchedules[0].getDate(), mContext));
                        scheduleRecyclerView.setLayoutFrozen(false);
                        scheduleRecyclerView.setVisibility(View.VISIBLE);
                        errorMessage.setVisibility(View.GONE);
                        localitySearchLayout.setVisibility(View.GONE);
                    } else {

                        // The no-results message replaces the list. The adapter from the previous
                        // response stays attached but hidden.
                        scheduleRecyclerView.setVisibility(View.GONE);
                        errorMessage.setVisibility(View.VISIBLE);
                    }
                } else {

                    //Obtain user lat/lon to calculate distance from user's current location
                    for (Sch item : schheduls) {

                        if (!TextUtils.isEmpty(item.getLat()) && !TextUtils.isEmpty(item.getLon()) && !TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                            item.setDistance(LclCmnUtils.getDistanceFrom2LatLng(item.getLat(), item.getLon(), mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude()));
                            item.setDisplayDistance(LclCmnUtils.getDistanceFromLatLng(this, item.getLat(), item.getLon(), mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), true));
                        }

                    }

                    Collections.sort(schheduls);
                    scheduleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, 1, false));
                    scheduleRecyclerView.setAdapter(new LclFtnssGymScheduleRow(schheduls, gymSchedules[0].getDate(), mContext));
                    scheduleRecyclerView.setLayoutFrozen(false);
                    scheduleRecyclerView.setVisibility(View.VISIBLE);
                    errorMessage.setVisibility(View.GONE);
                    localitySearchLayout.setVisibility(View.GONE);
                }

            } else {
                scheduleRecyclerView.setVisibility(View.GONE);
                errorMessage.setVisibility(View.VISIBLE);

            }
            // Runs after a successful parse. userClickedOn is cleared afterwards, so the chip
            // opens only once.
            performOnclickIfComingFromFirstRun();
            userClickedOn = null;
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            // Any exception while parsing or displaying shows this toast and leaves gymSchedules
            // as far as it was assigned.
            Toast.makeText(this, "Unable to fetch data please try agin later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills catList and timeFilters from the filter response. Categories are sorted by name with
     * an "All Activities" entry of id -1 put first, and "All" is put before the time-of-day
     * labels. A failure is only logged, leaving any field set before it.
     */
    private void parseJsonToCatList(String response) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "parseJsonToCatList", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
                    .toPatchJoinPoint());
            return;
        }

        try {
            scheduleFiltersResponse = CleartripSerializer.deserialize(response, ScheduleFiltersResponse.class, "fetchCatListSchedule");
            assert scheduleFiltersResponse != null;
            catList = scheduleFiltersResponse.getResult();

            // getName is compared with String.compareTo, which is case-sensitive, so "Yoga" sorts
            // before "aerobics".
            if (catList.size() > 0)
                Collections.sort(catList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
                        if (patch != null) {
                            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{o1, o2}).toPatchJoinPoint()));
                        }
                        return compareResults((Result) o1, (Result) o2);
                    }

                    public int compareResults(Result p1, Result p2) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Result.class, Result.class);
                        if (patch != null) {
                            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{p1, p2}).toPatchJoinPoint()));
                        }
                        return p1.getName().compareTo(p2.getName());
                    }
                });

            // Added after sorting so it always stays at index 0, which matches
            // activitySelectedPositio's starting value of 0.
            Result result = new Result();
            result.setName("All Activities");
            result.setId(-1);
            catList.add(0, result);
            timeFilters = scheduleFiltersResponse.getTimeOfDay();
            // "All" at index 0 matches dayFilterSelectedposition's starting value of 0 and the
            // "all" check in the filters.
            timeFilters.add(0, "All");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Uses the chosen place's coordinates as the location filter, hides the keyboard, puts the
     * place name on the chip, logs the address and sends a new request. From then on, requests
     * send latitude and longitude instead of city_id.
     */
    @Override
    public void setup(Place place) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "setup", Place.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{place})
                    .toPatchJoinPoint());
            return;
        }

        latForApi = String.valueOf(place.getLatLng().latitude);
        lonforApi = String.valueOf(place.getLatLng().longitude);
        locFilter.findViewById(R.id.clickedArrow).setVisibility(View.VISIBLE);
        // The keyboard is hidden only when some view has focus, because it needs that view's
        // window token.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(LclFtnssScheduleActivity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        locFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
        locFilterTextView.setText(place.getName());

        try {
            HashMap<String, Object> map = getHashMapforLogs();
            map.put("tss", "Na");
            map.put("a", "lft");
            map.put("as", "Na");
            map.put("lsm", "M");
            map.put("ls", place.getAddress());
            addEventsToLogs(LocalyticsConstants.FITNESS_SCHEDULE_AN_ACTIVITY_ACTIONS, map, false);

        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
        fetchSchedulesFromApi();
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        return true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        // Fixed screen name returned to callers of getScreenName.
        return "fsaav";
    }

    /**
     * Checks each condition in turn before reading a location. With no connection it opens
     * NotificationActivity with NO_INTERNET. With GPS off it goes to settingsrequest. If Play
     * services are unavailable it shows their error dialog. If either location permission is
     * missing it requests both with request code 1. Otherwise it calls triggerLocationService.
     */
    private void checkForLocation() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "checkForLocation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        if (CleartripUtils.CheckInternetConnection(self)) {
            if (MyLocation.isGPSEnabled(getApplicationContext())) {

                int status = GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(self);
                if (status != ConnectionResult.SUCCESS) {
                    CleartripUtils.showErrorDialogForGooglePlayServices(status, this);
                } else {
                    if (!RuntimePermissionUtils.checkSelfPermissions(self, Manifest.permission.ACCESS_FINE_LOCATION) || !RuntimePermissionUtils.checkSelfPermissions(self, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        self.requestLocationPermissions(getString(R.string.permission_heading), getString(R.string.location_permission), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    } else {

                        triggerLocationService();

                    }
                }
            } else{

                settingsrequest();
            }

        } else {

            Intent intent = new Intent(self, NotificationActivity.class);
            intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
            self.startActivity(intent);
        }
    }


    /**
     * Asks Play services whether high-accuracy location settings are met, using a GoogleApiClient
     * that the callback disconnects. When the status needs resolution, the system dialog is
     * started with request code LOCATION_SEARCH. Lacking fine-location permission, or a null
     * result, ends in onLocationFail.
     */
    public void settingsrequest() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "settingsrequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        try {
            if (RuntimePermissionUtils.checkSelfPermissions(self, Manifest.permission.ACCESS_FINE_LOCATION)) {
                final GoogleApiClient mGoogleApiClient;

                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .build();
                mGoogleApiClient.connect();

                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // The request being checked asks for updates every 30 × 1000 = 30000 ms and
                // accepts them as often as every 5 × 1000 = 5000 ms.
                locationRequest.setInterval(30 * 1000);
                locationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);

                builder.setAlwaysShow(true);

                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());


                if (result != null) {
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(@android.support.annotation.NonNull LocationSettingsResult result) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", LocationSettingsResult.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{result})
                                        .toPatchJoinPoint());
                                return;
                            }

                            try {
                                final Status status = result.getStatus();
                                result.getLocationSettingsStates();
                                // Only RESOLUTION_REQUIRED triggers any action. Any other status,
                                // success included, returns without reading a location.
                                switch (status.getStatusCode()) {
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                        // Location settings are not satisfied, but can be fixed by showing the user a dialog.
                                        status.startResolutionForResult(LclFtnssScheduleActivity.this, CleartripHomeActivity.LOCATION_SEARCH);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                CleartripUtils.handleException(e);
                                onLocationFail();
                            }
                            // Runs after the switch even when it threw, because the catch does not
                            // rethrow.
                            mGoogleApiClient.disconnect();
                        }
                    });
                } else {
                    onLocationFail();
                }
            } else {
                onLocationFail();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Reuses the stored coordinates while they are fresh and otherwise asks for a new reading.
     * Fresh means the locationUpdatedDate stamp lies within the configured minutes: for example,
     * 30 minutes becomes 30 × 60 × 1000 = 1800000 ms.
     */
    public void triggerLocationService() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "triggerLocationService", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        PreferencesManager mPreferencesManager = PreferencesManager.instance();
        String latitude = mPreferencesManager.getLatitude();
        String longitude = mPreferencesManager.getLongitude();
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && UrlExpiryChecker.isValid(
                getApplicationContext(),
                "locationUpdatedDate",
                PropertyUtil.getExpiryInMinsForLocationUpdate(self) * 60 * 1000)) {
            onLocationFound(latitude, longitude);
        } else {
            findCurrentLocation();
        }
    }

    /**
     * Shows the dialog and registers this activity as the location callback. onLocationFail hides
     * the dialog, and onLocationFound starts a schedule request whose handlers call
     * hideProgressDialog.
     */
    private void findCurrentLocation() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "findCurrentLocation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        CleartripUtils.showProgressDialog(this, getString(R.string.fetching_current_location));
        self.setLocationCallBack(this);
    }

    /**
     * Stores the coordinates as the location filter, logs the action, sends a new request, then
     * labels the chip "Current Location". The request is asynchronous, so the label changes before
     * the results arrive.
     */
    @Override
    public void onLocationFound(String latitude, String longitude) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "onLocationFound", String.class,
                String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{latitude, longitude}).toPatchJoinPoint());
            return;
        }
        latForApi = latitude;
        lonforApi = longitude;
        try {
            HashMap<String, Object> map = getHashMapforLogs();
            map.put("tss", "Na");
            map.put("a", "cla");
            map.put("as", "Na");
            map.put("lsm", "A");
            map.put("ls", "cla");
            addEventsToLogs(LocalyticsConstants.FITNESS_SCHEDULE_AN_ACTIVITY_ACTIONS, map, false);
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
        fetchSchedulesFromApi();
        locFilterTextView.setText("Current Location");
        locFilter.findViewById(R.id.clickedArrow).setVisibility(View.INVISIBLE);
    }


    @Override
    public void onLocationFail() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "onLocationFail", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        // Hides the dialog that findCurrentLocation showed and tells the user the location could
        // not be used. The filters stay unchanged.
        CleartripUtils.hideProgressDialog(this);
        CleartripUtils.showToast(self, "Local Service is unavailble, Please try again later");
    }

    @Override
    public void unBind() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "unBind", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        // Unbinds only when a connection exists and then nulls it, so a second call does nothing.
        if (serviceConnection != null) {
            self.unbindService(serviceConnection);
            self.serviceConnection = null;
        }
    }

    /**
     * Opens the chip named by userClickedOn; "catFilter" maps to the activity chip, and unknown
     * values do nothing. callOnClick runs this activity's onClick just as a tap would, so the
     * popup appears over the list that was just displayed.
     */
    public void performOnclickIfComingFromFirstRun() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "performOnclickIfComingFromFirstRun",
                null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        if (!TextUtils.isEmpty(userClickedOn)) {
            switch (userClickedOn) {
                case "dateFilter":
                    dateFilter.callOnClick();
                    break;
                case "catFilter":
                    actFilter.callOnClick();
                    break;
                case "locFilter":
                    locFilter.callOnClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the base analytics map shared by the filter events. pt is the workouts count plus
     * "w", so 12 becomes "12w". pid and dx come from the stored subscription and are "NA" when it
     * is missing, and dvs is selectedDate. Callers add tss, a, as, lsm and ls. An error is logged
     * and the partial map is returned.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> getHashMapforLogs() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity.class, "getHashMapforLogs", null);
        if (patch != null) {
            return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }

        HashMap<String, Object> map = new HashMap<>();
        try {
            try {
                if (LclFtnssPrefManager.instance().getLastBookedSub() != null)
                    map.put("pt", LclFtnssPrefManager.instance().getLastBookedSub().getWorkouts() + "w");
                else
                    map.put("pt", "NA");
            } catch (Exception ex) {
                map.put("pt", "NA");
                CleartripUtils.handleException(ex);
            }
            if ( LclFtnssPrefManager.instance().getFitnessSub() != null) {
                map.put("pid", LclFtnssPrefManager.instance().getFitnessSub().getId());
                map.put("dx", LclFtnssPrefManager.instance().getFitnessSub().getValidity());
            } else {
                map.put("pid", "NA");
                map.put("dx", "NA");
            }
            map.put("dvs", selectedDate);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return map;
    }
}
