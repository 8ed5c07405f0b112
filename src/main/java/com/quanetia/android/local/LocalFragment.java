/*
 * Shows a city's product tabs in a bottom navigation bar and works out which city to show, either
 * from the saved city or by locating the device. When no city is saved, load starts a location
 * chain whose coordinates go to a city autocomplete request. The reply reaches onCityChanged, and
 * then initViewPager rebuilds the titles, the fragments and the bar items in step. Steps that come
 * due while the host activity's animation runs are stored in errorState, and notifyAnimationEnded
 * replays them. Every method first asks HanselCrashReporter for a patch and runs its orig_ body
 * only when none is returned.
 */
package com.quanetia.android.local;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.quanetia.android.R;
import com.quanetia.android.account.fragments.UserHomeFragment;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.common.utils.CleartripDialogBox;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.LocationCallBack;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.LclEventsFragment;
import com.quanetia.android.local.fitness.LclFtnssFragment;
import com.quanetia.android.local.fnb.fragments.LclFnbFragment;
import com.quanetia.android.local.home.LclHomeFragment;
import com.quanetia.android.local.ttd.fragments.LclTtdHomeFragment;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.MyLocation;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ReferralPreferenceManager;
import com.quanetia.android.utils.RuntimePermissionUtils;
import com.quanetia.android.utils.UpdateAppService;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.date.UrlExpiryChecker;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Acts both as the bar's tab listener and as the location callback the host activity reports to.
 * Most state lives in instance fields that the location, city and tab methods read and write in
 * turn.
 */
@HanselInclude
public class LocalFragment extends HomeTabsBaseFragment implements BottomNavigationBar.OnTabSelectedListener, LocationCallBack {

    public static boolean localyticsActFirstTimeEvent = true;
    public static boolean localyticsEatOutFirstTimeEvent = true;
    public static boolean localyticsFitFirstTimeEvent = true;
    @Bind(R.id.no_city_info_txt)
    TextView cityInfoTxt;
    @Bind(R.id.cityName)
    TextView cityName;
    @Bind(R.id.city_spinner)
    TextView city_spinner;
    @Bind(R.id.cityLyt)
    ViewGroup cityLyt;
    @Bind(R.id.noCityLyt)
    ViewGroup noCityLyt;
    @Bind(R.id.no_location_layout)
    ViewGroup noLocationLyt;
    @Bind(R.id.cityPick)
    Button cityPick;
    @Bind(R.id.error_msg_lyt)
    ViewGroup errorMsgLayout;
    /**
     * True while a lookup runs only to refresh a city that is already shown; it is set in
     * orig_load. While it is true, the success and failure handlers skip the city-not-found
     * layout. orig_onMakeAutoCompleteCallSuccess and the connected failure branch reset it.
     */
    private boolean isBckgroundLocCall;
    /**
     * Set only when no city is saved. orig_onLocationFail acts on a failure only while this is
     * true and then clears it, so the fallback to the default city or the city picker happens at
     * most once each time it is set.
     */
    private boolean isFirstTime;
    /**
     * The host activity, cast in onAttach, so attaching to any other activity type throws there.
     * Most flows read its isAnimationRunning flag and use its permission, location and logging
     * methods.
     */
    private CleartripHomeActivity self;
    PreferencesManager preferencesManager;
    /**
     * fragments and titles are parallel lists. orig_initViewPager appends to both and adds one bar
     * item in the same order, so one position indexes all three, and the account fragment is
     * always the last entry.
     */
    public ArrayList<HomeTabsBaseFragment> fragments = new ArrayList<HomeTabsBaseFragment>();
    public ArrayList<String> titles = new ArrayList<String>();

    @Bind(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;
    /** Badge of the account tab (update available / trip to review); null without one. */
    private ShapeBadgeItem accountBadge;
    @Bind(R.id.coach_mark_layout)
    RelativeLayout coachMarkLayout;
    /**
     * Index of the tab currently shown. orig_initViewPager seeds it from the preferred product and
     * orig_selectTab updates it; detachChildFragment and onBackPressed use it to reach the current
     * child fragment.
     */
    int lastSelectedPosition;
    LclHomeFragment lclHomeFragment;
    LclTtdHomeFragment lclTtdFragment;
    LclFnbFragment lclFnbFragment;
    LclEventsFragment lclEvntsFragment;
    LclFtnssFragment lclFitnessFragment;
    UserHomeFragment userHomeFragment;
    @Bind(R.id.searchBar)
    RelativeLayout searchBar;


    /**
     * When true, orig_initViewPager calls showUI right after building the bar so that the chosen
     * tab's fragment is attached, and then clears the flag. The value comes from the
     * 'isAppFirstLoad' argument and is set again by orig_onCityChanged.
     */
    boolean isAppFirstLoad = false;
    /**
     * Set by orig_makeAutoCallMumbai before the default city is applied. The next
     * orig_initViewPager then shows the coach mark layout once and clears the flag.
     */
    boolean autoLaunchMumbai = false;
    /**
     * Holds the city name found by detection when that city had no enabled product. It is sent as
     * 'cd' in the default-location event and stays "NA" otherwise.
     */
    String detectedCityName = "NA";

    /**
     * Returns the patch's result when a patch exists, and otherwise the bound field, which is null
     * until the view has been bound.
     */
    public BottomNavigationBar getBottomNavigationBar() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "getBottomNavigationBar", null);
        return patch != null ? (BottomNavigationBar) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : bottomNavigationBar;
    }

    /**
     * Replaces the bar reference used by the tab code; a patch, when present, receives the new bar
     * instead.
     */
    public void setBottomNavigationBar(BottomNavigationBar bottomNavigationBar) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "setBottomNavigationBar", BottomNavigationBar.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bottomNavigationBar}).toPatchJoinPoint());
        } else {
            this.bottomNavigationBar = bottomNavigationBar;
        }
    }

    /**
     * A step that came due while self.isAnimationRunning was true is recorded here instead of
     * being run. notifyAnimationEnded maps each value to the call it replays, and ERROR_NONE
     * replays nothing. Value 5 is also stored when the city lookup fails without a connection.
     */
    private int errorState = ERROR_NONE;
    private static final int ERROR_NONE = 0;
    private static final int ERROR_CITY_PICK_FAIL = 1;
    private static final int ERROR_GOOGLE_PLAY_SERVICES = 2;
    private static final int ERROR_SETTING_REQUEST = 3;
    private static final int ERROR_LOCATION_REQUEST = 4;
    private static final int ERROR_NO_INTERNET_CONNECTION = 5;

    /**
     * Set once updateTitle and load have run, so the first onResume does not run them again.
     */
    private boolean isUiLoaded = false;


    /**
     * Builds a fragment with no arguments. orig_onCreateView therefore reads isAppFirstLoad as
     * false, and orig_initViewPager falls back to the last selected product.
     */
    public static LocalFragment getInstance() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "getInstance", null);
        return patch != null ? (LocalFragment) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LocalFragment.class).setArguments(new Object[0]).toPatchJoinPoint()) : new LocalFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            // The preferences singleton is cached before any view exists, because the tab, title
            // and selection code all read it.
            super.onCreate(savedInstanceState);
            preferencesManager = PreferencesManager.instance();
            preferencesManager.setItinerary("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
        return patch != null ? (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint()) : orig_onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Inflates the layout, binds the annotated fields through the view binder and starts in the
     * no-location state: the search bar and the error layout are hidden and the no-location layout
     * is visible. load later switches to the city layout or the no-city layout.
     */
    private View orig_onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lcl_home_frag, container, false);
        ButterKnife.bind(this, view);
        searchBar.setVisibility(View.GONE);
        noLocationLyt.setVisibility(View.VISIBLE);

        // Arguments are optional. Without them, the first build of the tabs does not attach a
        // fragment through showUI.
        if (getArguments() != null) {
            isAppFirstLoad = getArguments().getBoolean("isAppFirstLoad", false);
        } else {
            isAppFirstLoad = false;
        }
        errorMsgLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onAttach(Activity act) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onAttach", Activity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{act}).toPatchJoinPoint());
        } else {
            super.onAttach(act);
            // Every later use of self depends on this cast succeeding.
            self = (CleartripHomeActivity) act;
        }
    }

    /**
     * Replays the step stored in errorState. Each case calls the same method that stored the
     * state, and that method checks isAnimationRunning again itself. Any exception during the
     * replay is passed to handleException.
     */
    public void notifyAnimationEnded() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "notifyAnimationEnded", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            try {
                switch (errorState) {
                    case ERROR_CITY_PICK_FAIL:
                        launchCityPick(true);
                        break;
                    case ERROR_LOCATION_REQUEST:
                        askAppLevelLocationRequest();
                        break;
                    case ERROR_GOOGLE_PLAY_SERVICES:
                        // Asks Play Services again for the current status code instead of reusing
                        // the one seen in orig_checkForLocation. The dialog is skipped when the
                        // fragment is detached.
                        if (isAdded())
                            CleartripUtils.showErrorDialogForGooglePlayServices(GooglePlayServicesUtil.isGooglePlayServicesAvailable(self),
                                    getActivity());
                        break;
                    case ERROR_SETTING_REQUEST:
                        settingsrequest();
                        break;
                    case ERROR_NO_INTERNET_CONNECTION:
                        showCityNotFoundLyt();
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);

            }
        }
    }

    @Override
    public void onStart() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onStart", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.onStart();
            // The bar may not be bound yet, so it is null-checked before being shown on each
            // start.
            if (bottomNavigationBar != null) {
                bottomNavigationBar.show();
            }

            // The listener is set again on every start and replaces the previous one.
            cityPick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                    } else {
                        orig_onClick(v);
                    }
                }

                private void orig_onClick(View v) {

                    pickAnotherCity();
                }
            });
        }
    }

    public void pickAnotherCity() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "pickAnotherCity", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_pickAnotherCity();
        }
    }

    private void orig_pickAnotherCity() {
        // Always uses the first-time request code, so in orig_onActivityResult a cancel shows the
        // city-not-found layout, unlike launchCityPick(false).
        startActivityForResult(new Intent(self, LocalCityPickActivity.class), CleartripHomeActivity.LOCATION_CITY_PICK_FIRSTTIME);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onActivityCreated", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            super.onActivityCreated(savedInstanceState);
            // The search bar opens the picker with LOCATION_CITY_PICK, so cancelling it leaves the
            // current tabs as they are.
            searchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                    } else {
                        orig_onClick(v);
                    }
                }

                private void orig_onClick(View v) {
                    launchCityPick(false);
                }
            });

            // When a city is saved, load builds the tabs synchronously, so updateTitle then finds
            // the account tab. isUiLoaded keeps orig_onResume from running both calls again.
            load();
            updateTitle();
            isUiLoaded = true;
        }
    }

    private void load() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "load", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_load();
        }
    }

    /**
     * Chooses one of three states from the saved city. With no city, it marks the first time and
     * starts location detection. With a city that has at least one product enabled both on the
     * city and by LocalPropertyUtil, it shows the tabs. Otherwise it shows the no-city layout with
     * the city's name and hides the bar.
     */
    private void orig_load() {

        LocalCityObject localCity = LclPrefManager.instance().getCity();
        if (localCity == null) {
            isFirstTime = true;
            checkForLocation();
        } else {
            // The same five-way test appears in orig_onCityChanged. A product counts only when
            // both the city flag and the matching LocalPropertyUtil switch are true.
            if ((localCity.isHome() && LocalPropertyUtil.isHomeEnable()) || (localCity.isEvents() && LocalPropertyUtil.isEventsEnable()) || (localCity.isFitEnabled() && LocalPropertyUtil.isFitEnable())
                    || (localCity.isFnbEnabled() && LocalPropertyUtil.isFnbEnable()) || (localCity.isTtdEnabled() && LocalPropertyUtil.isTtdEnable())) {
                if (noCityLyt != null && cityLyt != null) {
                    noCityLyt.setVisibility(View.GONE);
                    noLocationLyt.setVisibility(View.GONE);
                    cityLyt.setVisibility(View.VISIBLE);
                }
                initViewPager(localCity);
                // Refreshes in the background only when the 'locationUpdatedDate' check fails for
                // 3600000 ms (one hour), the location service is available and fine location is
                // granted. The tabs already shown stay in place while the lookup runs.
                if (!UrlExpiryChecker.isValid(getActivity(), "locationUpdatedDate", 3600000L) && MyLocation.isLocationServiceAvailable(self)
                        && ActivityCompat.checkSelfPermission(self, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    isBckgroundLocCall = true;
                    findCurrentLocation();
                }
            } else {
                // A city with no enabled product is still named, so the user sees which city is
                // unsupported.
                cityInfoTxt.setText(getString(R.string.no_city_info_txt));
                cityName.setText(CleartripStringUtils.convertToTitleCase(localCity.getCity()));
                cityName.setVisibility(View.VISIBLE);
                noCityLyt.setVisibility(View.VISIBLE);
                noLocationLyt.setVisibility(View.GONE);
                cityLyt.setVisibility(View.GONE);
                bottomNavigationBar.setVisibility(View.GONE);
            }
        }
    }

    private void checkForLocation() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "checkForLocation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_checkForLocation();
        }
    }

    /**
     * Checks the prerequisites in order: Play Services is available, both fine and coarse location
     * permissions are held, and the location service is on. A missing permission leads to the
     * permission request, and location turned off leads to the settings request. With everything
     * in place, triggerLocationService(false) uses a cached or fresh location without a progress
     * dialog.
     */
    private void orig_checkForLocation() {

        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(self);
        if (result == ConnectionResult.SUCCESS) {
            if (!RuntimePermissionUtils.checkSelfPermissions(self, Manifest.permission.ACCESS_FINE_LOCATION) || !RuntimePermissionUtils.checkSelfPermissions(self, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                askAppLevelLocationRequest();
            } else if (MyLocation.isLocationServiceAvailable(getActivity())) {
                triggerLocationService(false);
            } else {
                settingsrequest();
            }


        } else {
            // If Play Services is missing during the host animation, only the state is stored, and
            // notifyAnimationEnded shows the dialog later.
            if (self != null && self.isAnimationRunning)
                errorState = ERROR_GOOGLE_PLAY_SERVICES;
            else {
                CleartripUtils.showErrorDialogForGooglePlayServices(result, getActivity());
            }

        }

    }

    @SuppressWarnings("deprecation")

    public void askAppLevelLocationRequest() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "askAppLevelLocationRequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_askAppLevelLocationRequest();
        }
    }

    /**
     * Requests both location permissions through the host activity with request code 1, but only
     * when no other dialog should take precedence. With the dialog notifier off, a visible
     * referral dialog blocks the request. With it on, LOCATION must be the highest-priority dialog
     * for app open. A blocked request counts as a location failure. When permissions are already
     * held, it continues like orig_checkForLocation but asks for the progress dialog.
     */
    private void orig_askAppLevelLocationRequest() {

        try {
            if (isAdded()) {
                if (self != null && self.isAnimationRunning)
                    errorState = ERROR_LOCATION_REQUEST;
                else {
                    // The no-location layout stays visible while permission or settings are being
                    // sought. orig_onLocationFound and orig_onLocationFail hide it again.
                    noLocationLyt.setVisibility(View.VISIBLE);
                    if (!RuntimePermissionUtils.checkSelfPermissions(self, Manifest.permission.ACCESS_FINE_LOCATION) || !RuntimePermissionUtils.checkSelfPermissions(self, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        if (!PropertyUtil.isDialogNotifierEnabled(getContext()) ){
                            if(!ReferralPreferenceManager.instance().isReferralDialogVisible()){
                                self.requestLocationPermissionsNewFlow(getString(R.string.permission_heading), getString(R.string.location_permission), new
                                        String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                            }else{
                                // Treating the blocked request as a failure lets
                                // orig_onLocationFail move a first-time user on to the default
                                // city or the city picker.
                                onLocationFail();
                            }

                        }else if (CleartripDialogBox.DialogPriority.LOCATION.name()
                                .equals(CleartripDialogBox.getHighestPriorityDialog(self, CleartripDialogBox.DialogState.APP_OPEN))) {
                            self.requestLocationPermissionsNewFlow(getString(R.string.permission_heading), getString(R.string.location_permission), new
                                    String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                        }else{
                            onLocationFail();
                        }

                    } else if (MyLocation.isLocationServiceAvailable(getActivity())) {
                        triggerLocationService(true);
                    } else {
                        settingsrequest();
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onResume() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_onResume();
        }
    }

    /**
     * Runs updateTitle and load only if onActivityCreated has not already set isUiLoaded;
     * otherwise it adds nothing to the superclass.
     */
    private void orig_onResume() {

        super.onResume();
        if (!isUiLoaded) {
            updateTitle();
            load();
            isUiLoaded = true;
        }

    }

    /**
     * Refreshes the account tab's badge from the current state. indexOf returns -1 while
     * userHomeFragment is null or not in the list, so the block runs only when at least one
     * product tab comes before the account tab. The badge shows when an update is available or the
     * user is logged in, and is left alone when orig_initViewPager created none.
     */
    public void updateTitle(){
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "updateTitle", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            try{
                int accountTabPosition = fragments.indexOf(userHomeFragment);
                if(accountTabPosition>0){
                    String you = getString(R.string.you);
                    boolean userLoginStatus = preferencesManager.getUserLoggedStatus();
                    if(userLoginStatus && preferencesManager.getUserProfileManager()!=null && !TextUtils.isEmpty(preferencesManager.getUserProfileManager().getUserFirstName())){
                        you = preferencesManager.getUserProfileManager().getUserFirstName();
                    }
                    boolean showBadge = new UpdateAppService(getActivity()).isUpdateAvailable()||userLoginStatus;
                    // The served bar cannot retitle a tab in place: only the account badge follows.
                    if (accountBadge != null) {
                        if (showBadge) accountBadge.show(); else accountBadge.hide();
                    }
                }
            }catch (Exception e){
                CleartripUtils.handleException(e);
            }
        }
    }

    public void settingsrequest() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "settingsrequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_settingsrequest();
        }
    }

    /**
     * Asks Play Services whether the current location settings satisfy a high-accuracy request.
     * When they can be fixed, it shows the system resolution dialog, whose answer returns to
     * orig_onActivityResult under LOCATION_SEARCH. Without fine location permission, with a null
     * pending result or on an exception, it reports a location failure instead.
     */
    private void orig_settingsrequest() {

        try {
            if (isAdded()) {
                noLocationLyt.setVisibility(View.VISIBLE);
                // The no-location layout is shown even when the request itself is deferred until
                // the animation ends.
                if (self != null && self.isAnimationRunning)
                    errorState = ERROR_SETTING_REQUEST;
                else {
                    if (RuntimePermissionUtils.checkSelfPermissions(self, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // A client is built for each call from the application context, connected
                        // here, and disconnected as the first step of the result callback.
                        final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(CleartripApplication.getContext()).addApi(LocationServices.API).build();
                        mGoogleApiClient.connect();

                        // Asks for an update interval of 30 * 1000 = 30000 ms and accepts updates
                        // as often as every 5 * 1000 = 5000 ms.
                        LocationRequest locationRequest = LocationRequest.create();
                        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        locationRequest.setInterval(30 * 1000);
                        locationRequest.setFastestInterval(5 * 1000);
                        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

                        // setAlwaysShow is applied only when no referral dialog is visible.
                        // Otherwise onLocationFail runs here, and the settings check below is
                        // still issued.
                        if(!ReferralPreferenceManager.instance().isReferralDialogVisible()){
                            builder.setAlwaysShow(true);
                        }else{
                            onLocationFail();
                        }
                        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                        if (result != null) {
                            result.setResultCallback(new ResultCallback() {
                                @Override
                                public void onResult(Result result) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onResult", Result.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{result}).toPatchJoinPoint());
                                    } else {
                                        orig_onResult(result);
                                    }
                                }

                                private void orig_onResult(Result result) {

                                    // The client is released before the result is handled, so it
                                    // is disconnected even when handling throws.
                                    mGoogleApiClient.disconnect();
                                    a((LocationSettingsResult) result);
                                }


                                // Passes the settings result through its own patch lookup before
                                // orig_handleSettingsResult runs.
                                public void a(LocationSettingsResult result) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", LocationSettingsResult.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{result}).toPatchJoinPoint());
                                    } else {
                                        orig_handleSettingsResult(result);
                                    }
                                }

                                private void orig_handleSettingsResult(LocationSettingsResult result) {

                                    try {
                                        if (isAdded()) {
                                            Status status = result.getStatus();
                                            result.getLocationSettingsStates();
                                            // Only RESOLUTION_REQUIRED acts. SUCCESS and
                                            // SETTINGS_CHANGE_UNAVAILABLE end the flow here
                                            // without calling the location or failure paths.
                                            switch (status.getStatusCode()) {
                                                case LocationSettingsStatusCodes.SUCCESS:
                                                    break;
                                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                                    // All location settings are not satisfied. But could be fixed by showing the user a dialog.
                                                    status.startResolutionForResult(getActivity(), CleartripHomeActivity.LOCATION_SEARCH);
                                                    break;
                                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // If starting the resolution throws, the flow falls back
                                        // to the location-failure path.
                                        CleartripUtils.handleException(e);
                                        onLocationFail();
                                    }

                                }

                            });
                        } else {
                            onLocationFail();
                        }
                    } else {
                        onLocationFail();
                    }
                }
            }
        } catch (Exception e) {
            onLocationFail();
            CleartripUtils.handleException(e);
        }
    }

    @SuppressWarnings("deprecation")

    public void triggerLocationService(boolean enableAnimationErrorState) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "triggerLocationService", boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{enableAnimationErrorState}).toPatchJoinPoint());
        } else {
            orig_triggerLocationService(enableAnimationErrorState);
        }
    }

    /**
     * Prefers the saved coordinates when both are non-empty and 'locationUpdatedDate' is still
     * valid for the configured number of minutes converted to ms; for example, 15 minutes gives 15
     * * 60 * 1000 = 900000. Stale or missing coordinates go to findCurrentLocation. The progress
     * dialog appears only when the caller asks for it and no host animation runs. onLocationFail,
     * the autocomplete success handler and the connected failure branch hide it.
     */
    private void orig_triggerLocationService(boolean enableAnimationErrorState) {

        FragmentActivity act = getActivity();
        if (enableAnimationErrorState && self != null && !self.isAnimationRunning) {
            CleartripUtils.showProgressDialog(act, getString(R.string.fetching_current_location));
        }
        try {
            String preferencesLatitude = PreferencesManager.instance().getLatitude();
            String preferencesLongitude = PreferencesManager.instance().getLongitude();
            if ((!TextUtils.isEmpty(preferencesLatitude)) && (!TextUtils.isEmpty(preferencesLongitude))) {
                if (UrlExpiryChecker.isValid(act, "locationUpdatedDate", PropertyUtil.getExpiryInMinsForLocationUpdate(self) * 60 * 1000)) {
                    onLocationFound(preferencesLatitude, preferencesLongitude);
                } else {
                    findCurrentLocation();
                }
            } else {
                findCurrentLocation();
            }
        } catch (Exception e) {
            onLocationFail();
            CleartripUtils.handleException(e);
        }

    }

    private void findCurrentLocation() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "findCurrentLocation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_findCurrentLocation();

        }
    }

    /**
     * Registers this fragment as the activity's LocationCallBack, so results can come back through
     * onLocationFound or onLocationFail.
     */
    private void orig_findCurrentLocation() {
        self.setLocationCallBack(this);
    }

    private void initViewPager(final LocalCityObject cityObj) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "initViewPager", LocalCityObject.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cityObj}).toPatchJoinPoint());
        } else {
            orig_initViewPager(cityObj);
        }
    }

    /**
     * Rebuilds the whole tab set for a city from scratch, so it can run again for a new city or
     * after removeFeaturedTab. Product tabs are added in a fixed order when enabled both on the
     * city and by LocalPropertyUtil. Fitness is added only when the featured tab is not, and the
     * account tab always comes last. For example, home, eat out and fitness enabled gives Featured
     * at 0, Eat out at 1 and the account tab at 2, with no fitness tab.
     */
    private void orig_initViewPager(final LocalCityObject cityObj) {

        try {
            if (isAdded()) {
                String str = CleartripStringUtils.convertToTitleCase(cityObj.getCity());
                city_spinner.setText(str);


                // After a fallback to the default city, the coach mark shows once and is hidden on
                // tap. Clearing autoLaunchMumbai keeps later rebuilds from showing it again.
                if (autoLaunchMumbai) {
                    coachMarkLayout.setVisibility(View.VISIBLE);
                    coachMarkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                            } else {
                                orig_onClick(v);
                            }
                        }

                        private void orig_onClick(View v) {

                            coachMarkLayout.setVisibility(View.GONE);
                        }
                    });
                    autoLaunchMumbai = false;
                } else {
                    coachMarkLayout.setVisibility(View.GONE);
                }

                // Clearing both lists and the bar together keeps every position in step with the
                // items added below.
                titles.clear();
                fragments.clear();
                bottomNavigationBar.clearAll();
                bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED).setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
                if (cityObj.isHome() && LocalPropertyUtil.isHomeEnable()) {
                    lclHomeFragment = new LclHomeFragment();
                    fragments.add(lclHomeFragment);
                    titles.add(getString(R.string.featured));
                    bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.lcl_home_nav_icon_w, getString(R.string.featured)));
                }

                if (cityObj.isTtdEnabled() && LocalPropertyUtil.isTtdEnable()){
                    lclTtdFragment = new LclTtdHomeFragment();
                    fragments.add(lclTtdFragment);
                    titles.add(getString(R.string.activities));
                    bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.lcl_ttd_nav_icon_w, R.string.activities));
                }

                if (cityObj.isFnbEnabled() && LocalPropertyUtil.isFnbEnable()) {
                    lclFnbFragment = new LclFnbFragment();
                    fragments.add(lclFnbFragment);
                    titles.add(getString(R.string.eat_out));
                    bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.lcl_fnb_nav_icon_w, R.string.eat_out));
                }

                if (cityObj.isEvents() && LocalPropertyUtil.isEventsEnable()) {
                    lclEvntsFragment = new LclEventsFragment();
                    fragments.add(lclEvntsFragment);
                    titles.add(getString(R.string.events));
                    bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.lcl_evnt_nav_icon_w, R.string.events));
                }
                if (cityObj.isFitEnabled() && LocalPropertyUtil.isFitEnable()) {
                    // Fitness is shown only when the featured tab is absent, either because the
                    // city lacks home or because home is switched off.
                    if(!cityObj.isHome() || !LocalPropertyUtil.isHomeEnable()){
                        lclFitnessFragment = new LclFtnssFragment();
                        fragments.add(lclFitnessFragment);
                        titles.add(getString(R.string.fitness));
                        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.lcl_ftns_nav_icon_w, R.string.fitness));
                    }
                }


                // A new account fragment is created on every rebuild, and updateTitle and request
                // code 1000 in orig_onActivityResult look it up through this field.
                userHomeFragment = new UserHomeFragment();
                fragments.add(userHomeFragment);
                titles.add(getString(R.string.you));
                // The account tab shows the user's first name when logged in with a non-empty
                // first name, and the 'you' string otherwise.
                String you = getString(R.string.you);
                boolean userLoginStatus = preferencesManager.getUserLoggedStatus();
                if(userLoginStatus && preferencesManager.getUserProfileManager()!=null && !TextUtils.isEmpty(preferencesManager.getUserProfileManager().getUserFirstName())){

                    you = preferencesManager.getUserProfileManager().getUserFirstName();
                }

                BottomNavigationItem item = new BottomNavigationItem(R.drawable.acnt_nav_icon_w, you);
                // A badge is attached, and accountBadge assigned, when an update is available or,
                // failing that, when a trip to review exists and ratings are enabled.
                if (new UpdateAppService(getActivity()).isUpdateAvailable()) {
                    item = new BottomNavigationItem(R.drawable.acnt_nav_icon_w, you).setBadgeItem(accountBadge = new ShapeBadgeItem());
                } else if (LclCmnUtils.getReviewTrip() != null && LocalPropertyUtil.isRatingReviewsEnabled()) {
                    item = new BottomNavigationItem(R.drawable.acnt_nav_icon_w, you).setBadgeItem(accountBadge = new ShapeBadgeItem());
                }
                bottomNavigationBar.addItem(item);

                ArrayList<String> preferredOrder = new ArrayList<String>();
                String localRerferredProduct = "";
                // A 'product' argument takes precedence over the saved choice. 'ttd' and 'fnb' map
                // to the tab titles for activities and eat out, and any other value is used as
                // given.
                if (getArguments() != null && getArguments().getString("product") != null) {
                    String deeplinkProduct = getArguments().getString("product");
                    if (deeplinkProduct.equalsIgnoreCase("ttd")) {
                        localRerferredProduct = getString(R.string.activities);
                    } else if (deeplinkProduct.equalsIgnoreCase("fnb")) {
                        localRerferredProduct = getString(R.string.eat_out);

                    } else {
                        localRerferredProduct = getArguments().getString("product");
                    }

                    // Nulling the argument makes later rebuilds fall back to the last selected
                    // product instead of repeating the referral.
                    getArguments().putString("product", null);
                } else {
                    localRerferredProduct = preferencesManager.getLastSelectedLocalProduct();
                }
                // preferredOrder puts the referred or last product first, followed by
                // LocalPropertyUtil's default list. getTabPosition matches it against titles to
                // choose the initial tab.
                preferredOrder.add(localRerferredProduct);
                preferredOrder.addAll(LocalPropertyUtil.getDefaultProductToShowLocal());

                lastSelectedPosition = getTabPosition(preferredOrder, titles);

                // setTabSelectedListener(this) routes bar taps to onTabSelected, and initialise
                // applies the items and the first selected position.
                bottomNavigationBar.setFirstSelectedPosition(lastSelectedPosition).setBarBackgroundColor(R.color.bottom_bar_color).setActiveColor(R.color.tab_active_icon_color).setInActiveColor(R.color.tab_inactive_icon_color).setTabSelectedListener(this).initialise();
                // showUI attaches the selected tab's fragment through
                // onTabSelected(lastSelectedPosition). Clearing the flag makes later rebuilds skip
                // this step.
                if (isAppFirstLoad) {
                    showUI();
                    isAppFirstLoad = false;
                }

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void showUI() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "showUI", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_showUI();
        }
    }

    /**
     * Selects the remembered tab directly, so it depends on orig_initViewPager having filled
     * fragments and set lastSelectedPosition.
     */
    private void orig_showUI() {

        onTabSelected(lastSelectedPosition);
    }

    @Override
    public void onTabSelected(int position) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onTabSelected", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint());
        } else {
            orig_onTabSelected(position);
        }
    }

    private void orig_onTabSelected(int position) {

        // An empty titles list means no tabs are built yet, so the call is ignored instead of
        // indexing an empty list.
        if (titles.size() > 0) {
            selectTab(position);
        }

    }

    private void selectTab(int position) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "selectTab", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint());
        } else {
            orig_selectTab(position);
        }
    }

    /**
     * Records the switch and shows the tab's fragment. The product before the switch is stored as
     * 'f', and the product after saving the new title is stored as 't', both named through
     * getLocalProductNameForLocalytics. The child fragment is replaced and attached, and
     * commitAllowingStateLoss lets the commit go ahead even after state has been saved.
     */
    private void orig_selectTab(int position) {
        try {
            HashMap<String, Object> localProducts = new HashMap<>();
            localProducts.put("f", LocalUtils.getLocalProductNameForLocalytics(getContext(), preferencesManager.getLastSelectedLocalProduct()));
            lastSelectedPosition = position;
            // Saving the title, not the position, lets the next rebuild find the same product even
            // when the positions change.
            preferencesManager.setLastSelectedLocalProduct(titles.get(position));
            localProducts.put("t", LocalUtils.getLocalProductNameForLocalytics(getContext(), preferencesManager.getLastSelectedLocalProduct()));

            FragmentTransaction xact = getChildFragmentManager().beginTransaction();
            xact.replace(R.id.lcl_frag_container, fragments.get(position));
            // Attaching after the replace brings back a fragment that detachChildFragment left
            // detached.
            xact.attach(fragments.get(position));
            xact.commitAllowingStateLoss();
            try {
                // Two distinct values mean the user switched to another product
                Set<Object> localProdSet = new HashSet<>(localProducts.values());
                if (localProdSet.size() == 2) {
                    self.addEventsToLogsWithoutSource(LocalyticsConstants.LOCAL_PRODUCT_SWITCH_IN_LOCAL, localProducts, false);
                }
                // The position is logged on every call. For example, switching from Featured to
                // Eat out gives two names and also logs the switch event, while selecting the same
                // product again gives one name and logs only 'p'.
                HashMap<String, Object> localSelectedTab = new HashMap<>();
                localSelectedTab.put("p", position);
                self.addEventsToLogsWithoutSource(LocalyticsConstants.LOCAL_SELECTED_TAB, localSelectedTab, false);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // Opening the account tab hides the coach mark.
            if (fragments.get(position) instanceof UserHomeFragment && coachMarkLayout != null) {
                coachMarkLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onTabUnselected(int position) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onTabUnselected", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint());
        } else {
            orig_onTabUnselected(position);
        }
    }

    /**
     * Required by OnTabSelectedListener; leaving a tab needs no work.
     */
    private void orig_onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onTabReselected", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint());
        } else {
            orig_onTabReselected(position);
        }
    }

    /**
     * Required by OnTabSelectedListener; tapping the current tab again does nothing.
     */
    private void orig_onTabReselected(int position) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onActivityResult", int.class, int.class, Intent.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{requestCode, resultCode, data}).toPatchJoinPoint());
        } else {
            orig_onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles results only while the fragment is attached. LOCATION_SEARCH is the settings
     * resolution: accepting it retries the location with the progress dialog, and refusing it
     * falls back to the default city or a first-time city pick. LOCATION_CITY_PICK applies a
     * chosen city and ignores a cancel. LOCATION_CITY_PICK_FIRSTTIME also applies a city but shows
     * the not-found layout when the result is not OK. Code 1000 with RESULT_OK goes to the account
     * fragment.
     */
    private void orig_onActivityResult(int requestCode, int resultCode, Intent data) {

        if (isAdded()) {

            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == CleartripHomeActivity.LOCATION_SEARCH) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        try {
                            triggerLocationService(true);
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        try {
                            if (LclPrefManager.instance().makeAutoMumbaiCall()) {
                                makeAutoCallMumbai();
                            } else {
                                launchCityPick(true);
                            }
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        break;
                    default:
                        break;
                }

            } else if (requestCode == CleartripHomeActivity.LOCATION_CITY_PICK) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    LocalCityObject cityStr = (LocalCityObject) data.getSerializableExtra("city");
                    if (cityStr != null)
                        onCityChanged(cityStr);
                }
            } else if (requestCode == CleartripHomeActivity.LOCATION_CITY_PICK_FIRSTTIME) {
                // An OK result without a 'city' extra changes nothing, whereas any other result
                // code shows the not-found layout.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    LocalCityObject cityStr = (LocalCityObject) data.getSerializableExtra("city");
                    if (cityStr != null) {
                        onCityChanged(cityStr);
                    }
                } else {
                    showCityNotFoundLyt();
                }
            } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                // Forwarded only when the account fragment exists, that is, once
                // orig_initViewPager has run.
                if(userHomeFragment!=null){
                    userHomeFragment.onActivityResult(getActivity(), requestCode, resultCode, data);
                }
            }
        }
    }


    public void launchCityPick(boolean isAutoMumbaiCall) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "launchCityPick", boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{isAutoMumbaiCall}).toPatchJoinPoint());
        } else {
            orig_launchCityPick(isAutoMumbaiCall);
        }
    }

    /**
     * true uses LOCATION_CITY_PICK_FIRSTTIME, so a cancel leads to the not-found layout; false
     * uses LOCATION_CITY_PICK, whose cancel is ignored. During the host animation, or when
     * starting the activity throws, it only stores ERROR_CITY_PICK_FAIL, and notifyAnimationEnded
     * retries with true.
     */
    private void orig_launchCityPick(boolean isAutoMumbaiCall) {
        try {
            if (self != null && self.isAnimationRunning)
                errorState = ERROR_CITY_PICK_FAIL;
            else {
                if (isAdded()) {
                    startActivityForResult(new Intent(self, LocalCityPickActivity.class), isAutoMumbaiCall ? CleartripHomeActivity.LOCATION_CITY_PICK_FIRSTTIME : CleartripHomeActivity.LOCATION_CITY_PICK);
                }
            }
        } catch (Exception e) {
            errorState = ERROR_CITY_PICK_FAIL;
            CleartripUtils.handleException(e);
        }
    }

    public void logCleverTapCityClickEvent() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "logCleverTapCityClickEvent", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_logCleverTapCityClickEvent();
        }
    }

    /**
     * Logs a 'local action' event of type 'city picker clicked' for the saved city, or "NA" when
     * the city has no name. If no city is saved, the call throws inside the try and goes to
     * handleException.
     */
    private void orig_logCleverTapCityClickEvent() {
        try {
            ArrayMap<String, Object> cleverTapEvent = AnalyticsHelper.getDefaultLocalPageViewedMap("city picker clicked", LclPrefManager.instance().getCity().getCity() != null ? LclPrefManager.instance().getCity().getCity() : "NA");
            cleverTapEvent.put("action", "NA");
            AnalyticsHelper.logCleverTapEvents(self, "local action", cleverTapEvent);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public void onCityChanged(LocalCityObject cityObj) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onCityChanged", LocalCityObject.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cityObj}).toPatchJoinPoint());
        } else {
            orig_onCityChanged(cityObj);
        }
    }

    /**
     * Applies a city. If any product is enabled on both sides, it shows the city layout, clears
     * the local database, saves the city, rebuilds the tabs and clears the auto default-city flag.
     * If none is enabled and the auto flag is set, it keeps the detected name for logging and
     * falls back to the default city. Otherwise it saves the city and shows the no-city layout
     * with its name.
     */
    private void orig_onCityChanged(LocalCityObject cityObj) {
        try {
            if (isAdded()) {
                if ((cityObj.isHome() && LocalPropertyUtil.isHomeEnable()) || (cityObj.isEvents() && LocalPropertyUtil.isEventsEnable()) || (cityObj.isFitEnabled() && LocalPropertyUtil.isFitEnable())
                        || (cityObj.isFnbEnabled() && LocalPropertyUtil.isFnbEnable()) || (cityObj.isTtdEnabled() && LocalPropertyUtil.isTtdEnable())) {
                    try {
                        this.bottomNavigationBar.setVisibility(View.VISIBLE);
                        noLocationLyt.setVisibility(View.GONE);
                        cityLyt.setVisibility(View.VISIBLE);
                        noCityLyt.setVisibility(View.GONE);
                        // Data kept for the previous city is cleared before the new tabs are
                        // built.
                        LocalUtils.clearLocalDataBase(getActivity());
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }

                    // Must be set before initViewPager, which reads it to decide whether to call
                    // showUI.
                    isAppFirstLoad = true;
                    LclPrefManager.instance().setCity(cityObj);
                    initViewPager(cityObj);
                    // Once a supported city has been applied, the one-time fallback to the default
                    // city is switched off.
                    if (LclPrefManager.instance().makeAutoMumbaiCall()) {
                        LclPrefManager.instance().setMakeAutoMumbaiCall(false);
                    }
                } else {
                    if (LclPrefManager.instance().makeAutoMumbaiCall()) {
                        detectedCityName = cityObj.getCity();
                        makeAutoCallMumbai();
                    } else {
                        cityInfoTxt.setText(getString(R.string.no_city_info_txt));
                        cityName.setText(CleartripStringUtils.convertToTitleCase(cityObj.getCity()));
                        cityName.setVisibility(View.VISIBLE);
                        noCityLyt.setVisibility(View.VISIBLE);
                        noLocationLyt.setVisibility(View.GONE);
                        cityLyt.setVisibility(View.GONE);
                        bottomNavigationBar.setVisibility(View.GONE);
                        // The unsupported city is still saved, so the next orig_load shows the
                        // same no-city layout without locating again.
                        LclPrefManager.instance().setCity(cityObj);
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onLocationFound(String latitude, String longitude) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onLocationFound", String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{latitude, longitude}).toPatchJoinPoint());
        } else {
            orig_onLocationFound(latitude, longitude);
        }
    }

    private void orig_onLocationFound(String latitude, String longitude) {

        // A location is now known, so the no-location layout is hidden before the city lookup
        // starts.
        noLocationLyt.setVisibility(View.GONE);
        makeLatLngCall(latitude, longitude);

    }

    public void makeAutoCallMumbai() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "makeAutoCallMumbai", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_makeAutoCallMumbai();
        }
    }

    /**
     * Clears the auto flag first. If the default city also has no enabled product,
     * orig_onCityChanged and orig_showCityNotFoundLyt then show the no-city layout instead of
     * calling back here. It logs the fallback with the saved latitude or "NA" and the detected
     * city, sets autoLaunchMumbai for the coach mark, and passes the configured default-city
     * string through the same parser as a server reply.
     */
    private void orig_makeAutoCallMumbai() {
        LclPrefManager.instance().setMakeAutoMumbaiCall(false);
        if (self != null) {
            HashMap<String, Object> localDefaultCity = new HashMap<>();
            // Fetched here when onCreate has not yet set it.
            if (preferencesManager == null)
                preferencesManager = PreferencesManager.instance();
            if (TextUtils.isEmpty(preferencesManager.getLatitude())) {
                localDefaultCity.put("lat", "NA");
            } else {
                localDefaultCity.put("lat", preferencesManager.getLatitude());
            }
            localDefaultCity.put("cd", detectedCityName);
            self.addEventsToLogs(LocalyticsConstants.DEFAULT_LOCATION_SELECTED, localDefaultCity, false);
        }
        autoLaunchMumbai =true;
        onMakeAutoCompleteCallSuccess(LocalPropertyUtil.getLclFirstRunDefaultCity());
    }

    private void onMakeAutoCompleteCallSuccess(String res) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onMakeAutoCompleteCallSuccess", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{res}).toPatchJoinPoint());
        } else {
            orig_onMakeAutoCompleteCallSuccess(res);
        }
    }

    /**
     * Expects a JSON map from city name to city object and acts only when the map has exactly one
     * entry; the key becomes the object's city name. The result is compared with the saved city
     * (old) and the last detected city (new). If either is missing, the city is applied at once;
     * if it differs from both, the user is asked; if it matches either, nothing changes. The
     * detected city is stored as the new city in every case.
     */
    private void orig_onMakeAutoCompleteCallSuccess(String res) {

        try {
            if (isAdded()) {
                // Hides the progress dialog that orig_triggerLocationService may have shown.
                CleartripUtils.hideProgressDialog(getActivity());
                Type type = new TypeToken<HashMap<String, LocalCityObject>>() {
                }.getType();
                HashMap<String, LocalCityObject> cities = (HashMap<String, LocalCityObject>)
                        CleartripSerializer.deserialize(res, type, "LocalCityPick");
                if (cities.size() == 1) {
                    Iterator<?> it = cities.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, LocalCityObject> pairs = (Map.Entry<String, LocalCityObject>) it.next();
                        LocalCityObject cityObj = pairs.getValue();
                        String cityName = pairs.getKey();
                        cityObj.setCity(cityName);

                        LclPrefManager prefManager = LclPrefManager.instance();

                        LocalCityObject oldCity = prefManager.getCity();
                        String oldCityName = null;
                        if (oldCity != null)
                            oldCityName = oldCity.getCity();

                        LocalCityObject newCity = prefManager.getNewCity();
                        String newCityName = null;
                        if (newCity != null)
                            newCityName = newCity.getCity();
                        if (oldCityName == null || newCityName == null) {
                            onCityChanged(cityObj);
                        } else if (!oldCityName.equalsIgnoreCase(cityName) && !newCityName.equalsIgnoreCase(cityName)) {
                            // For example, saved 'Pune', last detected 'Pune' and now 'Delhi'
                            // opens the dialog. A later 'Delhi' matches the stored new city and is
                            // not asked about again.
                            showCityChangeDialog(cityObj, oldCity);
                        }
                        prefManager.setNewCity(cityObj);

                    }
                } else if (!isBckgroundLocCall) {
                    // Zero or several cities count as not found, except during a background
                    // refresh, which keeps the current tabs.
                    showCityNotFoundLyt();
                }
            }
        } catch (Exception e) {
            // Logs the raw reply at priority 6, android.util.Log.ERROR, so that a reply that fails
            // to parse can be traced.
            Crashlytics.log(6, "res", res);
            CleartripUtils.handleException(e);
            if (!isBckgroundLocCall)
                showCityNotFoundLyt();
        }
        // Reset after every outcome, so only the call that set the flag is treated as a background
        // refresh.
        isBckgroundLocCall = false;

    }


    private void makeCityCall(String cityName) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "makeCityCall", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cityName}).toPatchJoinPoint());
        } else {
            orig_makeCityCall(cityName);
        }
    }

    /**
     * Looks up a city by name through the same autocomplete request that is used for coordinates.
     */
    private void orig_makeCityCall(String cityName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", cityName);
        makeAutoCompleteCall(params);
    }

    private void makeLatLngCall(String latitude, String longitude) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "makeLatLngCall", String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{latitude, longitude}).toPatchJoinPoint());
        } else {
            orig_makeLatLngCall(latitude, longitude);
        }
    }

    /**
     * Sends the coordinates as the 'latitude' and 'longitude' parameters of the autocomplete
     * request.
     */
    private void orig_makeLatLngCall(String latitude, String longitude) {

        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        makeAutoCompleteCall(params);
    }

    private void makeAutoCompleteCall(HashMap<String, String> params) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "makeAutoCompleteCall", HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{params}).toPatchJoinPoint());
        } else {
            orig_makeAutoCompleteCall(params);
        }
    }

    /**
     * Sends a GET through the 'lcl_city_autocomplete' key with the given parameters; success goes
     * to onMakeAutoCompleteCallSuccess. On failure while CheckInternetConnection returns true, it
     * hides the progress dialog and shows the not-found layout unless this was a background
     * refresh. Otherwise it only stores ERROR_NO_INTERNET_CONNECTION for notifyAnimationEnded.
     */
    private void orig_makeAutoCompleteCall(HashMap<String, String> params) {

        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

        CleartripHttpResponseHandler responseHandler = new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                } else {
                    orig_onSuccess(response);
                }
            }

            private void orig_onSuccess(String response) {

                super.onSuccess(response);
                onMakeAutoCompleteCallSuccess(response);
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, errorResponse}).toPatchJoinPoint());
                } else {
                    orig_onFailure(e, errorResponse);
                }
            }

            private void orig_onFailure(Throwable e, String errorResponse) {

                super.onFailure(e, errorResponse);
                try {
                    if (CleartripUtils.CheckInternetConnection(getActivity())) {
                        CleartripUtils.hideProgressDialog(getActivity());
                        if (!isBckgroundLocCall)
                            showCityNotFoundLyt();
                        // Cleared here because a failed request never reaches the reset at the end
                        // of the success handler.
                        isBckgroundLocCall = false;
                    } else {
                        errorState = ERROR_NO_INTERNET_CONNECTION;
                    }
                } catch (Exception ex) {
                    CleartripUtils.handleException(ex);
                }
            }
        };
        client.get(self, "lcl_city_autocomplete", params, responseHandler);

    }


    private void showCityChangeDialog(LocalCityObject cityObj, LocalCityObject oldCity) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "showCityChangeDialog", LocalCityObject.class, LocalCityObject.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cityObj, oldCity}).toPatchJoinPoint());
        } else {
            orig_showCityChangeDialog(cityObj, oldCity);
        }
    }

    /**
     * Builds the city_change message by replacing the 'new_city' and 'old _city' placeholders with
     * the two names, then asks the user. 'Yes' applies the new city through onCityChanged. If the
     * string resource is missing, the new city is applied without asking.
     */
    private void orig_showCityChangeDialog(final LocalCityObject cityObj, LocalCityObject oldCity) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("City changed");
            String message = getResources().getString(R.string.city_change);
            message = message.replace("new_city", cityObj.getCity());
            message = message.replace("old _city", oldCity.getCity());
            builder.setMessage(message);

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, which}).toPatchJoinPoint());
                    } else {
                        orig_onClick(dialog, which);
                    }
                }

                private void orig_onClick(DialogInterface dialog, int which) {

                    onCityChanged(cityObj);
                }
            });
            // A null listener means the dialog just closes and the current city stays.
            builder.setNegativeButton("Never mind", null);
            builder.show();
        } catch (Resources.NotFoundException e) {
            CleartripUtils.handleException(e);
            onCityChanged(cityObj);
        }
    }

    private void showCityNotFoundLyt() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "showCityNotFoundLyt", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_showCityNotFoundLyt();
        }
    }

    /**
     * With the auto flag set, the default city replaces the not-found screen. Otherwise the prompt
     * gets the 'your city' suffix and the city name is hidden, unlike the no-city layout in
     * orig_load, which names the unsupported city.
     */
    private void orig_showCityNotFoundLyt() {
        try {
            if (isAdded()) {
                if (LclPrefManager.instance().makeAutoMumbaiCall()) {
                    makeAutoCallMumbai();
                } else {
                    cityInfoTxt.setText(getString(R.string.no_city_info_txt) + getString(R.string.your_city));
                    cityName.setVisibility(View.GONE);
                    cityLyt.setVisibility(View.GONE);
                    noCityLyt.setVisibility(View.VISIBLE);
                    noLocationLyt.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onLocationFail() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onLocationFail", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_onLocationFail();
        }
    }

    /**
     * Hides the progress dialog and the no-location layout on every failure. Only a first-time
     * failure, when no city was saved, falls back to the default city or a first-time city pick.
     * isFirstTime is then cleared, so later failures only hide the UI.
     */
    private void orig_onLocationFail() {

        CleartripUtils.hideProgressDialog(getActivity());
        if (noLocationLyt != null) {
            noLocationLyt.setVisibility(View.GONE);
        }
        if (isFirstTime) {
            if (LclPrefManager.instance().makeAutoMumbaiCall()) {
                makeAutoCallMumbai();
            } else {
                launchCityPick(true);
            }

        }
        isFirstTime = false;

    }

    @Override
    public void unBind() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "unBind", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_unBind();
        }
    }

    /**
     * Unbinds the host activity's service connection if it holds one and nulls the field, so a
     * second call finds null and does nothing.
     */
    private void orig_unBind() {
        ServiceConnection serviceConnection = self.serviceConnection;
        if (serviceConnection != null) {
            self.unbindService(serviceConnection);
            self.serviceConnection = null;
        }
    }

    public void detachChildFragment() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "detachChildFragment", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_detachChildFragment();
        }
    }

    /**
     * Detaches only the child fragment at lastSelectedPosition after checking that the index lies
     * within fragments; orig_selectTab attaches it again later.
     */
    private void orig_detachChildFragment() {
        try {
            if (fragments != null && lastSelectedPosition >= 0 && fragments.size() > lastSelectedPosition && fragments.get(lastSelectedPosition) != null) {
                FragmentTransaction xact = getChildFragmentManager().beginTransaction();
                xact.detach(fragments.get(lastSelectedPosition));
                xact.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    @Override
    public void onBackPressed() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_onBackPressed();
        }
    }

    /**
     * Forwards the back press to the current tab's child fragment after the base handling; the
     * size check keeps a shorter or empty list from being indexed.
     */
    private void orig_onBackPressed() {

        super.onBackPressed();
        if (fragments != null && fragments.size() > lastSelectedPosition) {
            fragments.get(lastSelectedPosition).onBackPressed();
        }

    }

    public void removeFeaturedTab() {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment.class, "removeFeaturedTab", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            orig_removeFeaturedTab();
        }
    }

    /**
     * Turns off home on the city object that LclPrefManager returns, rebuilds the tabs and then
     * shows the selected tab. With home off, a fitness-enabled city gains its fitness tab.
     * orig_initViewPager recomputes lastSelectedPosition from the preferred order, so showUI opens
     * that product in the new layout. If no city is saved, the call throws inside the try and goes
     * to handleException.
     */
    private void orig_removeFeaturedTab() {
          try {
                    LocalCityObject localCity = LclPrefManager.instance().getCity();
                    localCity.setHome(false);
                    initViewPager(localCity);
                    showUI();
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
    }
}
