/*
 * Shows a list of gyms for the fitness section and lets the user narrow it to gyms near a place
 * picked from an autocomplete field. The list either arrives as an intent extra, which onCreate
 * splits into nearby and other counts for a sectioned adapter, or is fetched over the network,
 * after which updateUI parses it, measures it against the stored user location, sorts it and shows
 * it as a plain list. setup later filters a copy of gymList by radius around the picked place and
 * swaps in an adapter whose clicks open the details screen. Every method first asks
 * HanselCrashReporter for a patch and, when one is returned, runs it in place of its own body.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssGymAdapter;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssSectionedGymAdapter;
import com.quanetia.android.local.fitness.model.json.subscription.FitGymList;
import com.quanetia.android.local.fitness.model.json.subscription.FitGymListApiResponse;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripAppSeeLocal;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLngBounds;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

@HanselInclude
public class LclFtnssGymListActivity extends LclFtnssGooglePlacesAutoSuggestActivity {
    private static final String TAG = LclFtnssGymListActivity.class.getSimpleName();


    private static final LatLngBounds BOUNDS = null;
    /**
     * Loaded in onCreate and multiplied by 1000 wherever it is compared with gym distances in
     * metres, e.g. 5 becomes 5000.
     */
    private static int MAX_RADIUS_FOR_LOCALITY_SEARCH;
    @Bind(R.id.ftnssGymsRecyclerView)
    RecyclerView ftnssGymsRecyclerView;
    @Bind(R.id.filter_gym_edittext)
    AutoCompleteTextView filter_gym_edittext;

    @Bind(R.id.error_msg)
    LinearLayout error_msg;
    private Context mContext;
    private PreferencesManager mPreferencesManager;
    /**
     * Master list read by the first two click listeners, getLogMap and setup. It is replaced
     * wholesale by the intent extra or by updateUI, so their positions always index the current
     * list.
     */
    private ArrayList<FitGymList> gymList = new ArrayList<FitGymList>();
    private LclFtnssGymAdapter.OnItemClickListener mOnItemClickListenerGymAdapter;
    /**
     * Created only in setup, because its positions refer to the filtered copy rather than to
     * gymList.
     */
    private LclFtnssGymAdapter.OnItemClickListener mOnItemClickListenerGymAdapterAfterSearch;
    private LclFtnssSectionedGymAdapter.OnItemClickListener mOnItemClickListenerSectionedGymAdapter;
    /**
     * Set only on the fetch path in onCreate, so it stays null when the list came from the intent,
     * and that null is what the details screen then receives.
     */
    private String cityId;
    private String cityName;
    private String activityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity.class, "onCreate", Bundle.class);
        if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint()); return;}
        // setContentView must run before ButterKnife.bind, since the binder looks the three views
        // up in the inflated layout.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lcl_ftnss_gym_list_act);

        ButterKnife.bind(this);

        try {

            setUpActionBarHeaderForGymSearch();
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back));
            mContext = this;
            mPreferencesManager = PreferencesManager.instance();
            // Read before the distance split below, which depends on it.
            MAX_RADIUS_FOR_LOCALITY_SEARCH = LocalPropertyUtil.getMaxRadiusForLocalitySearch();
            // Returns null when the starter sent no list, which selects the fetch branch further
            // down.
            gymList = getIntent().getParcelableArrayListExtra("gymList");
            activityName = getIntent().getStringExtra("activityName");

            // mAutocompleteClickListener and mAdapter come from the superclass and are not set
            // here.
            filter_gym_edittext.setOnItemClickListener(mAutocompleteClickListener);
            filter_gym_edittext.setAdapter(mAdapter);


            ftnssGymsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // Positions from the sectioned adapter are used directly as gymList indexes, both for
            // the details intent and for getLogMap.
            mOnItemClickListenerSectionedGymAdapter = new LclFtnssSectionedGymAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int positon) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", int.class);
                    if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{positon}).toPatchJoinPoint()); return;}

                    Intent mIntent = new Intent(LclFtnssGymListActivity.this, LclFtnssGymDetailsActivity.class);

                    mIntent.putExtra("id", String.valueOf(gymList.get(positon).getId()));
                    mIntent.putExtra("city_id", cityId);

                    startActivity(mIntent);

                    addEventsToLogs(LocalyticsConstants.FITNESS_GYM_DETAILS_CLICKED, getLogMap(positon), appRestoryedBySystem);
                }
            };

            mOnItemClickListenerGymAdapter = new LclFtnssGymAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int positon) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", int.class);
                    if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{positon}).toPatchJoinPoint()); return;}

                    Intent mIntent = new Intent(LclFtnssGymListActivity.this, LclFtnssGymDetailsActivity.class);

                    mIntent.putExtra("id", String.valueOf(gymList.get(positon).getId()));
                    mIntent.putExtra("city_id", cityId);

                    startActivity(mIntent);

                    addEventsToLogs(LocalyticsConstants.FITNESS_GYM_DETAILS_CLICKED, getLogMap(positon), appRestoryedBySystem);
                }
            };


            // No list was passed in, so the city stored in LclFtnssPrefManager drives a network
            // fetch, and updateUI installs the adapter later.
            if (gymList == null) {

                cityId = LclFtnssPrefManager.instance().getLclCityId();
                cityName = LclFtnssPrefManager.instance().getLclCityName();
                makeGymListApiCall();
            } else {


                int mNearByGymCount = 0;
                int mOtherGymsCount = 0;


                for (FitGymList mFitGymList : gymList) {

                    // A distance of 0 is treated as unknown and counted with the others. With a
                    // radius of 5, a gym at 3200 m counts as nearby and one at 7000 m as other.
                    if (mFitGymList.getDistance() == 0) {

                        ++mOtherGymsCount;
                    } else {
                        if (MAX_RADIUS_FOR_LOCALITY_SEARCH * 1000 >= mFitGymList.getDistance()) {
                            ++mNearByGymCount;

                        } else {
                            ++mOtherGymsCount;

                        }


                    }

                }


                // Gyms within the search radius get their own section; otherwise a plain list is shown.
                if (mNearByGymCount > 0) {
                    // The two counts tell the sectioned adapter how many rows go into each
                    // section.
                    ftnssGymsRecyclerView.setAdapter(new LclFtnssSectionedGymAdapter(gymList, LclFtnssGymListActivity.this, mOnItemClickListenerSectionedGymAdapter, mNearByGymCount, mOtherGymsCount));

                } else {
                    ftnssGymsRecyclerView.setAdapter(new LclFtnssGymAdapter(gymList, LclFtnssGymListActivity.this, mOnItemClickListenerGymAdapter));

                }
            }


            // Keeps the keyboard closed when the screen opens, even though the autocomplete field
            // is present.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            try {
                HashMap<String, Object> logMap = new HashMap();
                // Logs how many gyms the list holds under key n; any failure here is handled by
                // this inner block.
                logMap.put("n", gymList.size());
                addEventsToLogs(LocalyticsConstants.FITNESS_GYM_LIST_VIEWED, logMap, appRestoryedBySystem);

            } catch (Exception ex) {
                CleartripUtils.handleException(ex);

            }


        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // Outside the outer try, so it runs even when the setup above threw.
        CleartripAppSeeLocal.startAppSee(self);
    }

    /**
     * Builds the analytics map for the gym at position in gymList; an index outside the list makes
     * get throw. The stored map in LclFtnssPrefManager is cleared and then replaced, so it only
     * ever holds the most recent click.
     */
    private HashMap<String, Object> getLogMap(int position) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity.class, "getLogMap", int.class);
        if (patch != null) {return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint());}

        FitGymList mFitGymList = gymList.get(position);

        HashMap<String, Object> logMap = new HashMap<String, Object>();

        logMap.put("ng", mFitGymList.getName());
        logMap.put("pl", position);
        logMap.put("gid", mFitGymList.getId());
        logMap.put("lat", mFitGymList.getLat());
        logMap.put("lng", mFitGymList.getLon());
        logMap.put("loc", mFitGymList.getLoc());

        LclFtnssPrefManager mLclFtnssPrefManager = LclFtnssPrefManager.instance();

        mLclFtnssPrefManager.clearLogMap();
        mLclFtnssPrefManager.setLogMap(logMap);

        return logMap;
    }

    private void makeGymListApiCall() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity.class, "makeGymListApiCall", null);
        if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()); return;}


        try {


            // The progress dialog opened here is closed in both callbacks below.
            CleartripUtils.showProgressDialog(mContext, "Fetching gym list...");

            HashMap<String, String> mParams = new HashMap<>();

            // The city name is lowercased before it is sent as address.city; a null cityName
            // throws here and lands in the catch below, before any request goes out.
            cityName = cityName.toLowerCase();
            mParams.put("address.city", cityName);

            mParams.put("fieldList", "gymListFL");

            CleartripAsyncHttpClient httpClient = new CleartripAsyncHttpClient();
            httpClient.get(this, "lcl_fit_gym_list", mParams, new CleartripHttpResponseHandler() {


                @Override
                public void onSuccess(String response) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                    if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint()); return;}


                    // The list is parsed and shown before the dialog is dismissed.
                    updateUI(response);
                    CleartripUtils.hideProgressDialog(mContext);

                }

                @Override
                public void onFailure(Throwable throwable, String message) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                    if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{throwable, message}).toPatchJoinPoint()); return;}
                    // On a failed fetch the user sees a toast and the screen closes, since there
                    // is no list to show.
                    Toast.makeText(LclFtnssGymListActivity.this, "Unable to fetch details please try later", Toast.LENGTH_SHORT).show();
                    CleartripUtils.handleException(throwable);
                    CleartripUtils.hideProgressDialog(mContext);
                    finish();

                }
            });

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }


    }

    private void updateUI(String response) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity.class, "updateUI", String.class);
        if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint()); return;}

        try {


            // The raw response is cached before it is parsed, so it is stored even when parsing
            // fails or yields no result.
            LclFtnssPrefManager.instance().putFitnesGymListResponce(response);
            FitGymListApiResponse fitGymListApiResponse = CleartripSerializer.deserialize(response, FitGymListApiResponse.class, "makeGymListAPiCall");
            // A null parse result or a null result list both lead to the toast-and-finish branch
            // below.
            gymList = fitGymListApiResponse != null ? fitGymListApiResponse.getResult() : null;


            if (gymList != null) {


                // Compute each gym's distance from the user's location, raw and for display.
                for (FitGymList mFitGymList : gymList) {

                    // NA safe check
                    if (!TextUtils.isEmpty(mFitGymList.getLat()) && !TextUtils.isEmpty(mFitGymList.getLon())
                            && !TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {

                        // The raw distance feeds sorting and the radius split, while the second
                        // call produces the text shown in the list.
                        mFitGymList.setDistance(LclCmnUtils.getDistanceFrom2LatLng(mFitGymList.getLat(), mFitGymList.getLon(), mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude()));

                        mFitGymList.setDisplayDistance(LclCmnUtils.getDistanceFromLatLng(this, mFitGymList.getLat(), mFitGymList.getLon(), mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), true));


                    }


                }


                // Sorts by the natural ordering FitGymList defines.
                Collections.sort(gymList);
                // The fetch path always uses the plain adapter, never the sectioned one.
                ftnssGymsRecyclerView.setAdapter(new LclFtnssGymAdapter(gymList, LclFtnssGymListActivity.this, mOnItemClickListenerGymAdapter));


            } else {


                Toast.makeText(this, getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();

                finish();


            }


        } catch (Exception e) {
            CleartripUtils.handleException(e);

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity.class, "onOptionsItemSelected", MenuItem.class);
        if (patch != null) {return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));}
        try {

            // Only the home button is handled here, and it closes the screen. Any other item, or
            // an exception, goes to the superclass.
            switch (item.getItemId()) {

                case android.R.id.home:
                    finish();

                    return true;

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This screen always reports the stored data and the preferences as consistent, for the
     * superclass check.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));}

        return true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity.class, "getScreenName", null);
        if (patch != null) {return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());}
        // A fixed screen key returned to callers.
        return "fglc";

    }


    @Override
    public void finish() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity.class, "finish", null);
        if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()); return;}
        super.finish();
        // Runs on every close, including the failure paths above, so the screen always leaves with
        // the slide-out animation.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
    }

    /**
     * Receives the place the user picked and rebuilds the list around it.
     */
    @Override
    public void setup(Place mLclAtoDropGooglePlace) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity.class, "setup", Place.class);
        if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mLclAtoDropGooglePlace}).toPatchJoinPoint()); return;}


        try {


            // The search log has its own try, so a failure here, such as a null place, does not
            // stop the filtering below. The method only returns early if the exception handler
            // itself throws.
            HashMap<String, Object> logMap = new HashMap<String, Object>();
            logMap.put("sch", mLclAtoDropGooglePlace.getName());
            addEventsToLogs(LocalyticsConstants.FITNESS_GYM_LIST_SEARCH, logMap, appRestoryedBySystem);
        } catch (Exception ex) {
            try {
                CleartripUtils.handleException(ex);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
                return;
            }
        }


        try {


            // Filtering a copy leaves gymList whole, so each later search starts again from the
            // full list.
            ArrayList<FitGymList> mTempSearchedGymList = new ArrayList<FitGymList>(gymList);

            Iterator<FitGymList> mIterator = mTempSearchedGymList.iterator();


            // Drop gyms that lie farther than the search radius from the chosen place.
            while (mIterator.hasNext()) {

                FitGymList mFitGymList = mIterator.next();

                // NA safe check
                boolean mIsValidGymData = !TextUtils.isEmpty(mFitGymList.getLat()) && !TextUtils.isEmpty(mFitGymList.getLon());

                // Gyms without coordinates get 0 and are always kept. With a radius of 5, a gym
                // 6200 m from the place is removed and one at 4800 m stays.
                double distanceBetweenPlicesInMeters = mIsValidGymData ? LclCmnUtils.getDistanceFrom2LatLng(String.valueOf(mLclAtoDropGooglePlace.getLatLng().latitude), String.valueOf(mLclAtoDropGooglePlace.getLatLng().longitude), String.valueOf(Double.parseDouble(mFitGymList.getLat())), String.valueOf(Double.parseDouble(mFitGymList.getLon()))) : 0;

                if (mIsValidGymData && distanceBetweenPlicesInMeters > MAX_RADIUS_FOR_LOCALITY_SEARCH * 1000) {

                    mIterator.remove();


                }

            }


            // The filtered copy is re-sorted by FitGymList's natural ordering before it is shown.
            Collections.sort(mTempSearchedGymList);


            // An empty result hides the list and shows the error layout instead.
            if (mTempSearchedGymList == null || mTempSearchedGymList.size() == 0) {

                error_msg.setVisibility(View.VISIBLE);
                ftnssGymsRecyclerView.setVisibility(View.GONE);

            } else {

                error_msg.setVisibility(View.GONE);
                ftnssGymsRecyclerView.setVisibility(View.VISIBLE);

                mOnItemClickListenerGymAdapterAfterSearch = new LclFtnssGymAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int positon) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", int.class);
                        if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{positon}).toPatchJoinPoint()); return;}


                        Intent mIntent = new Intent(LclFtnssGymListActivity.this, LclFtnssGymDetailsActivity.class);

                        // The position indexes the filtered copy, which the anonymous class
                        // captures.
                        mIntent.putExtra("id", String.valueOf(mTempSearchedGymList.get(positon).getId()));
                        mIntent.putExtra("city_id", cityId);

                        startActivity(mIntent);

                        // indexOf maps the clicked gym back to its gymList index, so getLogMap
                        // logs the position in the full list; it relies on FitGymList's equals.
                        addEventsToLogs(LocalyticsConstants.FITNESS_GYM_DETAILS_CLICKED, getLogMap(gymList.indexOf(mTempSearchedGymList.get(positon))), appRestoryedBySystem);
                    }
                };

                ftnssGymsRecyclerView.setAdapter(new LclFtnssGymAdapter(mTempSearchedGymList, mContext, mOnItemClickListenerGymAdapterAfterSearch));
                // Each search installs a new adapter and then calls notifyDataSetChanged.
                ftnssGymsRecyclerView.getAdapter().notifyDataSetChanged();


            }

            // The keyboard opened for the search field is hidden once results are shown; nothing
            // is done when no view has focus.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }


    }
}
