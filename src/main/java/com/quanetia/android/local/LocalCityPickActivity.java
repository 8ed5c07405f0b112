/*
 * Lets the user choose a city from three prebuilt lists, from autocomplete results fetched while
 * typing, or from the device's current location, and returns the choice to the caller. Recent
 * cities come from LclPrefManager and popular and remaining cities from a bundled LocalCity
 * resource; popular rows skip recent names and other rows skip both, which is why onCreate builds
 * recent, then popular, then other. A tapped row sends its tag to makeLocalApiCall and a location
 * result sends coordinates to makeLatLngCall; both query lcl_city_autocomplete and, on a match,
 * store the name through setRecentCities, put a LocalCityObject under the "city" extra, set
 * RESULT_OK and finish. The location path runs checkForLocation, then permission or
 * location-settings checks, then findCurrentLocation, whose outcome arrives through
 * onLocationFound or onLocationFail.
 */
package com.quanetia.android.local;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.listeners.LocationCallBack;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.MyLocation;
import com.quanetia.android.utils.ResourceUtils;
import com.quanetia.android.utils.RuntimePermissionUtils;
import com.quanetia.android.widgets.ProgressWheel;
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
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Registered as the click listener of every city row, whose tag it reads in onClick, and as the
 * LocationCallBack handed to setLocationCallBack in findCurrentLocation; the location and clear
 * buttons use their own anonymous listeners instead.
 */
@HanselInclude
public class LocalCityPickActivity extends NewBaseActivity implements OnClickListener,LocationCallBack {
    @Bind(R.id.lytSearchedCities)
    LinearLayout searchedCitiesLyt;
    @Bind(R.id.recentCityLyt)
    LinearLayout recentCityLyt;
    @Bind(R.id.lytRecentCities)
    LinearLayout recentCityListLyt;
    @Bind(R.id.popularCityLyt)
    LinearLayout popularCityLyt;
    @Bind(R.id.lytPopularCities)
    LinearLayout popularCitiesListLyt;
    @Bind(R.id.otherCityLyt)
    LinearLayout otherCityLyt;
    @Bind(R.id.lytOtherCities)
    LinearLayout otherCitiesListLyt;
    /**
     * Empty-result panel, made visible only by showErrorMessage and hidden again by
     * buildLocationLayout or by clearing the search text.
     */
    @Bind(R.id.no_destination)
    LinearLayout no_destination;
    @Bind(R.id.get_location_button)
    TextView locationButton;
    @Bind(R.id.filter_edittext)
    AutoCompleteTextView filterEdittext;
    @Bind(R.id.cancelEditTextRight)
    ImageView cancelEditText ;
    /**
     * Popular names in their original case, appended by popularLocationsLayout and then read by
     * otherLocationsLayout to leave those names out; it is never cleared, so
     * popularLocationsLayout is expected to run once, before otherLocationsLayout.
     */
    ArrayList<String> popularCityList = new ArrayList<String>();
    private LclPrefManager lclPrefManager;
    @Bind(R.id.editProgressBar)
    ProgressWheel editProgressBar;

    /**
     * Carries the name TextView of one inflated row between lookup and setText: a(TextView) stores
     * it and a() returns it. A new holder is made for each row and dropped once the row is added,
     * so nothing is kept across rows.
     */
    @HanselInclude
    private static class LocationHolder {
        private TextView nameView;

       /**
        * When patched, the value returned by the patch, cast to TextView, replaces the stored
        * view.
        */
       public TextView a() {
            Patch patch = HanselCrashReporter.getPatch(LocationHolder.class, "a", null);
            return patch != null
                    ? (TextView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()) : nameView;
        }
        public void a(TextView nameView) {
            Patch patch = HanselCrashReporter.getPatch(LocationHolder.class, "a", TextView.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{nameView})
                        .toPatchJoinPoint());
            } else {
                this.nameView = nameView;
            }
        }
    }
    /**
     * Lowercase, trimmed names read once in onCreate and possibly null; the popular and other
     * lists test membership against it. setRecentCities saves to preferences but leaves this field
     * as loaded.
     */
    private ArrayList<String> recentCitiesList;

    /**
     * Order matters here: fields are usable only after ButterKnife.bind, lclPrefManager must be
     * set before recent cities are read, and recentCitiesList must be loaded before the popular
     * and other lists are built, since both filter against it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A Hansel patch, when one is delivered, runs instead of the method body.
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_city_pick_activity);
        // Binding looks views up in the content view, so it has to follow setContentView; calling
        // it earlier would fail on the first required id.
        ButterKnife.bind(this);
        lclPrefManager = LclPrefManager.instance();
        setUpActionBarHeaderForModalWindow("","");
        lytSearch = (RelativeLayout) findViewById(R.id.lytSearch);
        locationButton.setText(R.string._current_location);
        filterEdittext = (AutoCompleteTextView) findViewById(R.id.filter_edittext);
        cancelEditText.setVisibility(View.GONE);
         // The text is cleared before the CityTextWatcher is attached further down, so this reset
         // neither starts a search nor changes section visibility.
         filterEdittext.setText("");
        filterEdittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        filterEdittext.setHint(R.string.search_for_a_city);
        filterEdittext.setHintTextColor(getResources().getColor(R.color.white_50_opacity));
        filterEdittext.setTextColor(getResources().getColor(R.color.white));
        filterEdittext.requestFocus();
        // The field has focus but the keyboard stays hidden when the screen opens, so the city
        // lists are not covered on entry.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        lytSearch.setVisibility(View.VISIBLE);
        filterEdittext.addTextChangedListener(new CityTextWatcher());
        // Below API level 11 (Honeycomb) the current-location button is hidden at start.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            locationButton.setVisibility(View.GONE);
        }
        else {
            locationButton.setVisibility(View.VISIBLE);
        }

        recentCitiesList = lclPrefManager.getRecentCities();
        // The clear button starts hidden and is shown by the text watcher once any text is
        // entered.
        cancelEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                } else {
                    cancelEditTextData();
                }
            }
        });
        locationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                } else {
                    checkForLocation();
                }
            }
        });
        // A null or empty recent list hides the section; otherwise one row is added per stored
        // name.
        if (recentCitiesList != null && recentCitiesList.size() > 0) {
            recentLocationsLayout(recentCitiesList);
            recentCityLyt.setVisibility(View.VISIBLE);
        } else {
            recentCityLyt.setVisibility(View.GONE);
        }
        // The bundled city resource is parsed once and the same LocalCity object feeds both lists;
        // popularLocationsLayout must run first because otherLocationsLayout excludes the names it
        // added to popularCityList.
        LocalCity hotelLocationsObj = CleartripSerializer
                .deserialize(ResourceUtils.getAppResourceLocal(), LocalCity.class,"getLocalCities");
        popularLocationsLayout(hotelLocationsObj);
        otherLocationsLayout(hotelLocationsObj);

    }

    /**
     * Resets the screen to its starting state after a search. Setting empty text also notifies
     * CityTextWatcher, whose empty-query branch hides the search results and the no-results panel.
     * Each section is then shown only if its inner list layout has rows, so an empty section stays
     * hidden.
     */
    private void cancelEditTextData() {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "cancelEditTextData", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        filterEdittext.setText("");
        editProgressBar.setVisibility(View.GONE);
        // The location button is shown again here, having been hidden by buildLocationLayout or
        // showErrorMessage.
        locationButton.setVisibility(View.VISIBLE);
        cancelEditText.setVisibility(View.GONE);
        if (recentCityListLyt.getChildCount() > 0) {
            recentCityLyt.setVisibility(View.VISIBLE);
        } else {
            recentCityLyt.setVisibility(View.GONE);
        }
        if (popularCitiesListLyt.getChildCount() > 0) {
            popularCityLyt.setVisibility(View.VISIBLE);
        } else {
            popularCityLyt.setVisibility(View.GONE);
        }
        if (otherCitiesListLyt.getChildCount() > 0) {
            otherCityLyt.setVisibility(View.VISIBLE);
        } else {
            otherCityLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the prerequisites for a location result in order: network, device location service,
     * Google Play Services, then both location permissions. Only when all pass does
     * findCurrentLocation start; a missing network shows a retry dialog, an unavailable location
     * service goes to settingsrequest, a Play Services code other than SUCCESS shows the matching
     * error dialog, and missing permissions are requested with request code 1.
     */
    private void checkForLocation(){
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "checkForLocation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        if (CleartripUtils.CheckInternetConnection(LocalCityPickActivity.this.self)) {
            if(MyLocation.isLocationServiceAvailable(getApplicationContext())) {
                int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(self);
                if (isAvailable == ConnectionResult.SUCCESS) {
                    // Both fine and coarse permissions must be held; with either missing, both are
                    // requested together and onRequestPermissionsResult continues with
                    // askPermissionRequest once they are granted.
                    if (RuntimePermissionUtils.checkSelfPermissions(LocalCityPickActivity.this.self, Manifest.permission.ACCESS_FINE_LOCATION)&&
                            RuntimePermissionUtils.checkSelfPermissions(LocalCityPickActivity.this.self, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        findCurrentLocation();
                    } else self.requestLocationPermissions(getString(R.string.permission_heading), getString(R.string.location_permission), new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                } else {
                    CleartripUtils.showErrorDialogForGooglePlayServices(isAvailable,LocalCityPickActivity.this);
                }
            }

            else  {
                settingsrequest();
            }

        } else {
            // Try again reruns this whole check from the start; the cancel listener runs only a
            // patch, so cancelling leaves the screen as it is.
            CleartripDeviceUtils.showNoInternetDialogBox(self, true,getString(R.string.try_again), new IStatusListener(){
                @Override
                public void okListener() {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    } else {
                        checkForLocation();
                    }
                }
                @Override
                public void cancelListener() {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                }
            });
        }
    }
    /**
     * Asks Google Play Services whether the device's location settings meet a high-accuracy
     * request and, when they do not but can be changed, shows the system prompt to turn them on.
     * Runs only with fine location permission; without it the permissions are requested instead. A
     * GoogleApiClient is built for each call and disconnected once the settings result has been
     * handled. The outcome of the prompt returns through onActivityResult.
     */
    public void settingsrequest() {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "settingsrequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        try {
            if (RuntimePermissionUtils.checkSelfPermissions(LocalCityPickActivity.this.self, Manifest.permission.ACCESS_FINE_LOCATION)) {

                final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .build();
                mGoogleApiClient.connect();

                final LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // Interval and fastest interval are in milliseconds: 30000 is 30 seconds and 5000
                // is 5 seconds. They only describe the request whose settings are checked; no
                // location updates are requested with it.
                locationRequest.setInterval(30000);
                locationRequest.setFastestInterval(5000);


                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);
                // setAlwaysShow(true) makes the resolution dialog omit its Never choice.
                builder.setAlwaysShow(true);


                PendingResult<LocationSettingsResult> result2 = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

                if (result2 != null)
                    result2.setResultCallback(new ResultCallback() {


                        @Override
                        public void onResult(Result result) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onResult", Result.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                        .setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                                        .setArguments(new Object[]{result}).toPatchJoinPoint());
                            } else {
                                a((LocationSettingsResult) result);
                                // The client is disconnected after the result is handled, since a
                                // new one is built on each call.
                                mGoogleApiClient.disconnect();
                            }
                        }

                        public void a(LocationSettingsResult result) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", LocationSettingsResult.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                        .setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                                        .setArguments(new Object[]{result}).toPatchJoinPoint());
                                return;
                            }
                            try {
                                final Status status = result.getStatus();
                                result.getLocationSettingsStates();
                                // Only RESOLUTION_REQUIRED leads to an action; every other status
                                // code, SUCCESS included, falls to the empty default.
                                switch (status.getStatusCode()) {
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                        // Show the dialog by calling startResolutionForResult(), and check the result
                                        // in onActivityResult().
                                        status.startResolutionForResult(LocalCityPickActivity.this, CleartripHomeActivity.LOCATION_SEARCH);
                                        break;

                                    default:
                                }
                            } catch (Exception e) {
                                // A failure to start the prompt is logged and reported like a
                                // failed location lookup, through the pick-a-city dialog.
                                CleartripUtils.handleException(e);
                                onLocationFail();
                            }
                        }
                    });
                else {
                    // Without a pending result no callback will come, so the failure dialog is
                    // shown at once.
                    onLocationFail();
                }
            }
            else {
                // Request code 1 is the one onRequestPermissionsResult checks; a grant leads to
                // askPermissionRequest, which repeats this settings check.
                requestLocationPermissions(getString(R.string.permission_heading), getString(R.string.location_permission), new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }



        } catch (Exception e) {
            // Errors from building the client or the request are logged only; no dialog is shown
            // on this path.
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Shows a progress dialog and registers this activity through self.setLocationCallBack; the
     * result arrives later in onLocationFound or onLocationFail, and onLocationFail hides this
     * dialog.
     */
    private void findCurrentLocation() {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "findCurrentLocation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        CleartripUtils.showProgressDialog(LocalCityPickActivity.this, getString(R.string.fetching_current_location));
        self.setLocationCallBack(LocalCityPickActivity.this);
    }
    /**
     * Turns a latitude and longitude into a city by sending both as query parameters to
     * lcl_city_autocomplete. Only a response with exactly one entry counts as a match: its key
     * becomes the city name and the activity finishes with it. Any other size, a parse error or a
     * null map shows the pick-a-city dialog from showErrorDialog, while a network failure shows
     * the generic try-again dialog. Without a connection, a dialog offers to retry with the same
     * coordinates.
     */
    private void makeLatLngCall(String latitude, String longitude) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "makeLatLngCall", String.class,
                String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{latitude, longitude})
                    .toPatchJoinPoint());
            return;
        }
        if (CleartripUtils.CheckInternetConnection(LocalCityPickActivity.this.self)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            CleartripUtils.showProgressDialog(LocalCityPickActivity.this,getString(R.string.progress_bar_city_change));
            CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
            // The timeout comes from LocalPropertyUtil.getLocalAutoCompleteAPIInMillSec and is set
            // only for this coordinate lookup; the by-name lookup in makeLocalApiCall sets none.
            client.setTimeout(LocalPropertyUtil.getLocalAutoCompleteAPIInMillSec());
            client.get(LocalCityPickActivity.this.self,"lcl_city_autocomplete", params, new CleartripHttpResponseHandler() {

                @Override
                public void onSuccess(String body) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{body}).toPatchJoinPoint());
                        return;
                    }
                    super.onSuccess(body);
                    try{
                        CleartripUtils.hideProgressDialog(LocalCityPickActivity.this.self);
                        LinkedHashMap<String, LocalCityObject> cityMap = (LinkedHashMap<String, LocalCityObject>) CleartripSerializer.deserialize(
                                body,	new TypeToken<LinkedHashMap<String, LocalCityObject>>() {}.getType(),"LocalCityPick");

                        // Exactly one entry is required: a response naming two nearby cities, for
                        // example, is treated as no match and shows the error dialog. The loop
                        // body runs once, writes the key into the object with setCity, and breaks.
                        if (cityMap != null && cityMap.size()==1) {
                            Iterator it = cityMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry pair = (Map.Entry)it.next();
                                String cityName = (String) pair.getKey();
                                LocalCityObject cityObj = (LocalCityObject) pair.getValue();
                                cityObj.setCity(cityName);
                                Intent intent = new Intent();
                                intent.putExtra("city",cityObj);
                                // The name is saved to the recent list before finishing, so the
                                // next time this screen opens it appears first among recent
                                // cities.
                                setRecentCities(cityObj.getCity());
                                setResult(RESULT_OK,intent);
                                finish();
                                break;
                            }
                        } else {
                            showErrorDialog();
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        showErrorDialog();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                        return;
                    }
                    super.onFailure(error, content);
                    CleartripUtils.hideProgressDialog(LocalCityPickActivity.this.self);
                    showSystemActingDialog();
                }
            });
        } else {
            // Try again repeats this lookup with the same coordinates; cancelling runs only a
            // patch and leaves the screen open.
            CleartripDeviceUtils.showNoInternetDialog(self, true,getString(R.string.try_again), new IStatusListener() {
                @Override
                public void okListener() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    } else {
                        makeLatLngCall(latitude, longitude);
                    }
                }

                @Override
                public void cancelListener() {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                }
            });
        }
    }

    /**
     * Shows the pick-a-city dialog used when a location lookup or its city lookup fails. Both
     * listeners only run a patch when one exists, so dismissing leaves the user on the lists to
     * pick by hand.
     */
    private void showErrorDialog() {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "showErrorDialog", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        CleartripDeviceUtils.showErrorDialogBox(self, false,"PICK YOUR CITY",
                null,"Are you in no man\u2019s land?", "Couldn\u2019t get your current location. Pick a city from the list." , new IStatusListener() {
                    @Override
                    public void okListener() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                        }
                    }

                    @Override
                    public void cancelListener() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                        }
                    }
                });
    }
    /**
     * Handles the return from the location-settings prompt started with LOCATION_SEARCH. On
     * RESULT_OK the whole check in checkForLocation runs again, which goes on to the Play Services
     * and permission steps if the location service is now on; any other result or request code
     * only reaches the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "onActivityResult", int.class,
                int.class, Intent.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(requestCode), new Integer(resultCode), data})
                    .toPatchJoinPoint());
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CleartripHomeActivity.LOCATION_SEARCH) {
                switch (resultCode) {
                    case RESULT_OK:
                        try{
                            checkForLocation();

                        }
                        catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * Reports the stored data as consistent without checking anything, unless a patch supplies a
     * value; Conversions.booleanValue unboxes the patch result.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        return true;
    }


    /**
     * Returns the runtime class's simple name, which is LocalCityPickActivity for this class
     * itself.
     */
    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return getClass().getSimpleName();
    }

    /**
     * Adds one clickable row per stored recent name to recentCityListLyt, in list order, which
     * setRecentCities keeps with the latest pick first. Rows are only appended, so calling this
     * again would duplicate them.
     */
    private void recentLocationsLayout(ArrayList<String> recentCityList) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "recentLocationsLayout",
                ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{recentCityList})
                    .toPatchJoinPoint());
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (String cityName : recentCityList) {
            LocationHolder holder = new LocationHolder();
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without attaching it; addView at the end of the loop attaches it.
            View rowView = inflater.inflate(R.layout.locations_leg_hotels, recentCityListLyt,false);
            TextView city = (TextView) rowView.findViewById(R.id.localityName_in_setLocation);
            holder.a(city);
            String convertTitle = CleartripStringUtils.convertToTitleCase(cityName);
            holder.a().setText(convertTitle);
            // The tag holds the displayed title-case text; onClick passes it to makeLocalApiCall,
            // which lowercases and trims it before querying.
            rowView.setTag(convertTitle);
            rowView.setOnClickListener(this);
            recentCityListLyt.addView(rowView);
        }
    }
    /**
     * Looks up a city by name through lcl_city_autocomplete and, when the response has a key equal
     * to the name ignoring case, finishes with that city as the result. A null or empty response,
     * a parse error or a network failure shows the generic try-again dialog. When the response has
     * entries but none matches, the loop ends without a result and the screen stays open. Without
     * a connection, a dialog offers to retry with the same name.
     */
    private void makeLocalApiCall(String cityName) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "makeLocalApiCall", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cityName})
                    .toPatchJoinPoint());
            return;
        }
        if (CleartripUtils.CheckInternetConnection(LocalCityPickActivity.this.self)) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The name is normalised once, so " New Delhi " becomes "new delhi", and is final so
            // the callback can compare against it; a null name throws here, and onClick catches
            // it.
            final String finalCityName = cityName.trim().toLowerCase();
            params.put("city",finalCityName);
            CleartripUtils.showProgressDialog(LocalCityPickActivity.this,getString(R.string.progress_bar_city_change));
            CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
            client.addHeader("Accept","application/json");
            client.get(LocalCityPickActivity.this.self,"lcl_city_autocomplete", params, new CleartripHttpResponseHandler() {

                @Override
                public void onSuccess(String body) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{body}).toPatchJoinPoint());
                        return;
                    }
                    super.onSuccess(body);
                    // The progress dialog is hidden before parsing, so it closes on every success
                    // outcome, a parse error included.
                    CleartripUtils.hideProgressDialog(LocalCityPickActivity.this);
                    try{
                        LinkedHashMap<String, LocalCityObject> cityMap = (LinkedHashMap<String, LocalCityObject>) CleartripSerializer.deserialize(
                                body,	new TypeToken<LinkedHashMap<String, LocalCityObject>>() {}.getType(),"LocalCityPick");

                        if (cityMap != null && cityMap.size() > 0) {
                            Iterator it = cityMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry pair = (Map.Entry)it.next();
                                String cityName = (String) pair.getKey();
                                // Matching ignores case, so a key "Pune" matches the query "pune";
                                // the first match in response order wins.
                                if (finalCityName.equalsIgnoreCase(cityName)) {
                                    LocalCityObject cityObj = (LocalCityObject) pair.getValue();
                                    // The object's city is set to the lowercased query rather than
                                    // the key, so in the example above "pune" is returned and
                                    // saved.
                                    cityObj.setCity(finalCityName);
                                    Intent intent = new Intent();
                                    intent.putExtra("city",cityObj);
                                    setRecentCities(cityObj.getCity());
                                    setResult(RESULT_OK,intent);
                                    finish();
                                    break;
                                }
                            }
                        } else {
                            showSystemActingDialog();
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        showSystemActingDialog();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                        return;
                    }
                    super.onFailure(error, content);
                    CleartripUtils.hideProgressDialog(LocalCityPickActivity.this);
                    showSystemActingDialog();
                }
            });
        } else {
            CleartripDeviceUtils.showNoInternetDialog(self, true,getString(R.string.try_again), new IStatusListener() {
                @Override
                public void okListener() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    } else {
                        makeLocalApiCall(cityName);
                    }
                }

                @Override
                public void cancelListener() {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                }
            });
        }
    }

    /**
     * Generic failure dialog built from the try_again and home-screen error strings. Both
     * listeners only run a patch when present, so nothing is retried from here.
     */
    private void showSystemActingDialog(){
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "showSystemActingDialog", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        CleartripDeviceUtils.showErrorDialogBox(self, false,getString(R.string.try_again),
                null,getString(R.string.error_msg_beyond_home_screen_heading),
                getString(R.string.error_msg_home_screen), new IStatusListener() {

                    @Override
                    public void okListener() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                        }
                    }

                    @Override
                    public void cancelListener() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                        }
                    }
                });
    }

    /**
     * Replaces the search results with one row per entry of cityMap, in the map's iteration order,
     * which for the LinkedHashMap the text watcher passes is the response order. It hides the
     * no-results panel, the popular section and the location button, shows the results layout and
     * finally swaps the progress wheel for the clear button. Each row's tag is its title-case
     * name, so a tap goes through onClick and makeLocalApiCall like any other row.
     */
    public void buildLocationLayout(HashMap<String, LocalCityObject> cityMap) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "buildLocationLayout", HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cityMap})
                    .toPatchJoinPoint());
            return;
        }
        // Earlier results are removed first, so each response replaces rather than extends the
        // list.
        searchedCitiesLyt.removeAllViews();
        no_destination.setVisibility(View.GONE);
        popularCityLyt.setVisibility(View.GONE);
        locationButton.setVisibility(View.GONE);
        searchedCitiesLyt.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Set<Entry<String, LocalCityObject>> citySet = cityMap.entrySet();
        // An exception stops adding rows but is only logged; rows added before it stay, and the
        // steps after the loop still run.
        try {
            for (Entry<String, LocalCityObject> city : citySet) {
                LocalCityObject cityObj = city.getValue();
                String cityName = CleartripStringUtils.convertToTitleCase(city.getKey());
                cityObj.setCity(cityName);
                LocationHolder holder = new LocationHolder();
                View rowView = inflater.inflate(R.layout.locations_leg_hotels, searchedCitiesLyt,false);
                TextView cityView = (TextView) rowView.findViewById(R.id.localityName_in_setLocation);
                holder.a(cityView);
                holder.a().setText(cityName);
                rowView.setTag(cityName);
                rowView.setOnClickListener(this);
                searchedCitiesLyt.addView(rowView);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        editProgressBar.setVisibility(View.GONE);
        cancelEditText.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the popular section from LocalUtils.getLocalCities, leaving out names already in the
     * recent list. Names are compared lowercased and trimmed, as setRecentCities stores them: with
     * recent ["pune"] and popular ["Pune ", "Goa"], only Goa gets a row. Kept names go into
     * popularCityList in their original case for otherLocationsLayout. No kept names, or any
     * exception, hides the whole section.
     */
    private void popularLocationsLayout(LocalCity hotelLocationsObject) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "popularLocationsLayout",
                LocalCity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{hotelLocationsObject})
                    .toPatchJoinPoint());
            return;
        }
        try {
            java.util.List<String> popularCitiesCheckList = LocalUtils.getLocalCities(hotelLocationsObject);
            for (String city : popularCitiesCheckList) {
                String loc = city.toLowerCase().trim();
                if (recentCitiesList == null || !recentCitiesList.contains(loc)) {
                    popularCityList.add(city);
                }
            }
            if (popularCityList != null && popularCityList.size()>0 ) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (String cityName : popularCityList) {
                    LocationHolder holder = new LocationHolder();
                    View rowView = inflater.inflate(R.layout.locations_leg_hotels, popularCitiesListLyt,false);
                    TextView city = (TextView) rowView.findViewById(R.id.localityName_in_setLocation);
                    holder.a(city);
                    String convertTitle = CleartripStringUtils.convertToTitleCase(cityName);
                    holder.a().setText(convertTitle);
                    rowView.setTag(convertTitle);
                    rowView.setOnClickListener(this);
                    popularCitiesListLyt.addView(rowView);
                }
            } else {
                popularCityLyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            popularCityLyt.setVisibility(View.GONE);
            CleartripUtils.handleException(e);
        }
    }
    /**
     * Builds the other section from the keys of the resource's city details, dropping null keys
     * and names already in the recent or popular lists, then sorting what is left with
     * ALPHABETIC_COMPARATOR. Each name is tested lowercased and trimmed against both lists. No
     * remaining names, or any exception such as null city details, hides the section.
     */
    private void otherLocationsLayout(LocalCity hotelLocationsObject) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "otherLocationsLayout", LocalCity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{hotelLocationsObject})
                    .toPatchJoinPoint());
            return;
        }
        try {
            Set<String> cityMap = hotelLocationsObject.getCityDetails().keySet();
            ArrayList<String> cityList = new ArrayList<String>(cityMap);
            ArrayList<String> otherCitiesList = new ArrayList<String>();
            for (String string : cityList) {
                if (string != null) {
                    if((recentCitiesList == null || !recentCitiesList.contains(string.toLowerCase().trim())) &&
                            !popularCityList.contains(string.toLowerCase().trim())   ) {
                        otherCitiesList.add(string);
                    }
                }
            }
            // Sorting uses plain String.compareTo, which is case-sensitive: "Zirakpur" sorts
            // before "agra" because uppercase letters come first.
            Collections.sort(otherCitiesList, ALPHABETIC_COMPARATOR);
            if (otherCitiesList != null && otherCitiesList.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (String cityName : otherCitiesList) {
                    LocationHolder holder = new LocationHolder();
                    View rowView = inflater.inflate(R.layout.locations_leg_hotels, popularCitiesListLyt,false);
                    TextView city = (TextView) rowView.findViewById(R.id.localityName_in_setLocation);
                    holder.a(city);
                    String convertTitle = CleartripStringUtils.convertToTitleCase(cityName);
                    holder.a().setText(convertTitle);
                    rowView.setTag(convertTitle);
                    rowView.setOnClickListener(this);
                    otherCitiesListLyt.addView(rowView);
                }
            } else {
                otherCityLyt.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            otherCityLyt.setVisibility(View.GONE);
            CleartripUtils.handleException(e);
        }
    }
    /**
     * Shared comparator with no state, taking raw Objects; compare casts both to String and hands
     * them to a, so a non-String element fails with a ClassCastException in compare.
     */
    public static final Comparator<String> ALPHABETIC_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
            if(patch != null){
                return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{lhs, rhs}).toPatchJoinPoint()));
            } else {
                return a((String) lhs, (String) rhs);
            }
        }

        public int a(String lhs, String rhs) {
            Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", String.class, String.class);
            if(patch1 != null){
                return Conversions.intValue(patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{lhs, rhs}).toPatchJoinPoint()));
            } else {
                // Natural String order; any exception, such as one from a null operand, is logged
                // and the pair is reported as equal (0) so the sort continues.
                try {
                    return lhs.compareTo(rhs);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                return 0;
            }
        }
    };

    /**
     * Handles taps on every city row built here. The row's tag must be a String; a wrong type or a
     * null tag throws and is only logged, and the tapped name is resolved through makeLocalApiCall
     * rather than used directly.
     */
    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                    .toPatchJoinPoint());
            return;
        }
        try {
            String cityName = (String)v.getTag();
            makeLocalApiCall(cityName);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Keeps the recent list most-recent-first, with lowercased, trimmed names and no duplicates. A
     * new name goes to the front, dropping the fifth entry when the list already holds five; a
     * name already present moves to the front. For example ["goa","pune","agra","delhi","mumbai"]
     * plus "Jaipur" gives ["jaipur","goa","pune","agra","delhi"], while adding "Agra" instead
     * gives ["agra","goa","pune","delhi","mumbai"].
     */
    public void setRecentCities(String cityName) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "setRecentCities", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cityName})
                    .toPatchJoinPoint());
            return;
        }
        try {
            String loc = cityName.toLowerCase().trim();
            // An empty name or the placeholder "your city" is not saved; a null name has already
            // thrown on the line above and is logged by the catch.
            if (!TextUtils.isEmpty(cityName) && !cityName.equalsIgnoreCase("your city")) {
                ArrayList<String> recentCities = lclPrefManager.getRecentCities();
                // A null or empty stored list is replaced by a new one-element list.
                if (recentCities != null && recentCities.size() > 0) {
                    if (!recentCities.contains(loc)) {
                        if (recentCities.size() == 5) {
                            recentCities.remove(4);
                        }
                        recentCities.add(0, loc);
                    } else {

                        recentCities.remove(recentCities.indexOf(loc));
                        recentCities.add(0, loc);
                    }
                } else {
                    recentCities = new ArrayList<String>();
                    recentCities.add(loc);
                }
                // The list is written back whenever a name is accepted, even when its order did
                // not change.
                lclPrefManager.setRecentCities(recentCities);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Shows the no-results panel in place of the lists and search results; it is used when a
     * search returns an empty map or fails. The clear button stays visible so the user can reset,
     * and the location button is hidden until cancelEditTextData shows it again.
     */
    private void showErrorMessage() {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "showErrorMessage", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        no_destination.setVisibility(View.VISIBLE);
        popularCityLyt.setVisibility(View.GONE);
        recentCityLyt.setVisibility(View.GONE);
        searchedCitiesLyt.setVisibility(View.GONE);
		editProgressBar.setVisibility(View.GONE);
        cancelEditText.setVisibility(View.VISIBLE);
        locationButton.setVisibility(View.GONE);
    }

    /**
     * Callback for the location lookup started in findCurrentLocation; the coordinates arrive as
     * strings and are sent unchanged as query parameters.
     */
    @Override
    public void onLocationFound(String latitude, String longitude) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "onLocationFound", String.class,
                String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{latitude, longitude})
                    .toPatchJoinPoint());
            return;
        }
    	makeLatLngCall(latitude, longitude);
    }

    /**
     * Also called directly by the settings callbacks when they fail. It hides the progress dialog
     * and shows the pick-a-city dialog.
     */
    @Override
    public void onLocationFail() {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "onLocationFail", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        CleartripUtils.hideProgressDialog(LocalCityPickActivity.this);
        showErrorDialog();
    }

    /**
     * Releases the service connection through self when one is held and clears the reference, so a
     * later call does nothing.
     */
    @Override
    public void unBind() {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "unBind", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        if (serviceConnection != null) {
            self.unbindService(serviceConnection);
            self.serviceConnection = null;
        }
    }
    /**
     * Runs after location permissions are granted. Like settingsrequest it checks high-accuracy
     * location settings with a new GoogleApiClient, but a SUCCESS status goes straight on to
     * findCurrentLocation, and a missing fine location permission simply ends the call. A missing
     * pending result, a failure while handling it, or a failure while building the request reports
     * through onLocationFail.
     */
    public void askPermissionRequest() {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "askPermissionRequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
                if (RuntimePermissionUtils.checkSelfPermissions(LocalCityPickActivity.this.self, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(LocationServices.API)
                            .build();
                    mGoogleApiClient.connect();

                    final LocationRequest locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(30000);
                    locationRequest.setFastestInterval(5000);


                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest);
                    builder.setAlwaysShow(true);


                    PendingResult<LocationSettingsResult> result2 = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

                    if (result2 != null)
                        result2.setResultCallback(new ResultCallback() {


                            @Override
                            public void onResult(Result result) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "onResult", Result.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                            .setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                                            .setArguments(new Object[]{result}).toPatchJoinPoint());
                                } else {
                                    a((LocationSettingsResult) result);
                                    mGoogleApiClient.disconnect();
                                }
                            }

                            public void a(LocationSettingsResult result) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "a", LocationSettingsResult.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                            .setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                                            .setArguments(new Object[]{result}).toPatchJoinPoint());
                                    return;
                                }
                                try {
                                    final Status status = result.getStatus();
                                    result.getLocationSettingsStates();
                                    switch (status.getStatusCode()) {
                                        // Settings already satisfy the request, so the location
                                        // lookup starts without any prompt.
                                        case LocationSettingsStatusCodes.SUCCESS:
                                            findCurrentLocation();
                                            break;
                                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                            // Show the dialog by calling startResolutionForResult(), and check the result
                                            // in onActivityResult().
                                            status.startResolutionForResult(LocalCityPickActivity.this, CleartripHomeActivity.LOCATION_SEARCH);
                                            break;
                                        default:
                                    }
                                } catch (Exception e) {
                                    CleartripUtils.handleException(e);
                                    onLocationFail();
                                }
                            }
                        });
                    else {
                        onLocationFail();
                    }
                }
        } catch (Exception e) {
            // An exception from any step above also ends in onLocationFail, so the progress dialog
            // is hidden and the pick-a-city dialog shown.
            onLocationFail();
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Request code 1 is the one used by checkForLocation and settingsrequest. When
     * RuntimePermissionUtils.verifyPermissions accepts the grant results, askPermissionRequest
     * continues the location flow; otherwise nothing further happens and the user stays on the
     * lists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity.class, "onRequestPermissionsResult", int.class,
                String[].class, int[].class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(requestCode), permissions, grantResults}).toPatchJoinPoint());
            return;
        }
        if (requestCode == 1) {
            if (RuntimePermissionUtils.verifyPermissions(grantResults)) {
                askPermissionRequest();
            }

        }
    }

    /**
     * Drives the search as the user types. beforeTextChanged hands the field to
     * showSearchNavigationBar; onTextChanged chooses between showing the clear button, querying
     * lcl_city_autocomplete and restoring the default lists; afterTextChanged only runs a patch
     * when one exists.
     */
    @HanselInclude
    private class CityTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            Patch patch = HanselCrashReporter.getPatch(CityTextWatcher.class, "afterTextChanged", Editable.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s})
                        .toPatchJoinPoint());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            Patch patch = HanselCrashReporter.getPatch(CityTextWatcher.class, "beforeTextChanged",
                    CharSequence.class, int.class, int.class, int.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)})
                        .toPatchJoinPoint());
                return;
            }
        	// Called before every change, including the reset that cancelEditTextData makes with
        	// setText("").
        	showSearchNavigationBar(filterEdittext);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            Patch patch = HanselCrashReporter.getPatch(CityTextWatcher.class, "onTextChanged",
                    CharSequence.class, int.class, int.class, int.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)})
                        .toPatchJoinPoint());
                return;
            }

            String query = s.toString();
            // Any text shows the clear button, including one- and two-character queries that do
            // not search yet.
            if (query.length() > 0) {
                cancelEditText.setVisibility(View.VISIBLE);
            }

            // A request goes out only from three characters on: typing "Pu" sends nothing, "Pun"
            // sends city=Pun. Every further change sends another request with its own handler, and
            // each non-empty response rebuilds the results.
            if (query.length() > 2) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("city", query);
                CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
                client.addHeader("Accept","application/json");
                client.get(LocalCityPickActivity.this.self,"lcl_city_autocomplete", params, new CleartripHttpResponseHandler() {


                    @Override
                    public void onSuccess(String body) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch1.getClassForPatch())
                                    .setMethod(patch1.getMethodForPatch()).setTarget(this)
                                    .setArguments(new Object[]{body}).toPatchJoinPoint());
                            return;
                        }
                        super.onSuccess(body);
                        try{
                            LinkedHashMap<String, LocalCityObject> cityMap = (LinkedHashMap<String, LocalCityObject>) CleartripSerializer.deserialize(
                                    body,	new TypeToken<LinkedHashMap<String, LocalCityObject>>() {}.getType(),"LocalCityPick");

                            // A non-empty map replaces the results and an empty one shows the
                            // no-results panel. A parse error, or a null map failing on size, ends
                            // in a toast instead.
                            if (cityMap.size() > 0){
                                buildLocationLayout(cityMap);
                            } else {
                                showErrorMessage();
                            }
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                            CleartripUtils.showToast(self, "Places service is temporarily unavailable, Please try again later");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                            return;
                        }
                        // A failed request is shown as no results, with the clear button left
                        // available.
                        editProgressBar.setVisibility(View.GONE);
                        cancelEditText.setVisibility(View.VISIBLE);
                        showErrorMessage();
                    }
                });
            } else if (query.length() == 0) {
                // Empty text restores the default view: the recent and popular sections reappear
                // only if they have rows, and the results, progress wheel and clear button are
                // hidden. Lengths 1 and 2 reach neither branch, so the previous results stay on
                // screen.
                no_destination.setVisibility(View.GONE);
                if (popularCitiesListLyt.getChildCount() > 0) {
                    popularCityLyt.setVisibility(View.VISIBLE);
                } else {
                    popularCityLyt.setVisibility(View.GONE);
                }
                if (recentCityListLyt.getChildCount() > 0) {
                    recentCityLyt.setVisibility(View.VISIBLE);
                } else {
                    recentCityLyt.setVisibility(View.GONE);
                }
                searchedCitiesLyt.setVisibility(View.GONE);
                editProgressBar.setVisibility(View.GONE);
                cancelEditText.setVisibility(View.GONE);
            }
        }
    }

}
