/*
 * Shows the signed-in user's trips in a RecyclerView, showing the cached trip list first and
 * refreshing it from the network once per fragment instance. onResume and onPageSelected call
 * loadTripsData, which deserializes the cached JSON from PreferencesManager, and setTripsAdapter
 * filters its upcoming and expired trips into mAllTripsList. While isLoaded is false it also
 * fetches through either the async client or the Retrofit client; the callbacks rewrite the cache
 * and rebuild the rows. When enough trips are shown a load-more row is appended, and each page it
 * fetches is merged into both the rows and mTripList and saved back to the cache. Every method
 * first asks HanselCrashReporter for a patch with its own signature and, if one exists, runs it
 * instead of its body.
 */
package com.quanetia.android.activity.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.adapter.TripListRcAdapter;
import com.quanetia.android.common.OnitemClickLIstener;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.google.gson.reflect.TypeToken;

import rx.Subscription;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Besides lifecycle callbacks it is the click listener for the back and sign-in buttons and the
 * item listener for the trip rows, so both onClick and onItemClick route user actions into the
 * same loading methods.
 */
@HanselInclude
public class TripListFragment extends BaseFragment implements View.OnClickListener, OnitemClickLIstener {

    /**
     * Shown only when mTripList has raw trips; hidden when the list is empty or the user is signed
     * out.
     */
    @Bind(R.id.trips_list_layout)
    RelativeLayout mTripsLayout;
    /**
     * Made visible only by setTripsAdapter, and only once isLoaded is true, so an empty cache
     * before the first reply shows no empty message.
     */
    @Bind(R.id.no_trips_layout)
    RelativeLayout noTripsLayout;
    /**
     * Its click reaches onClick, which calls the activity's onBackPressed.
     */
    @Bind(R.id.back_button)
    Button backButton;

    /**
     * Its click opens the sign-in screen through the parent fragment.
     */
    @Bind(R.id.trips_signin)
    Button tripsSignIn;
    /**
     * Visible only while the user is signed out; loadTripsData and setTripsAdapter hide it
     * otherwise.
     */
    @Bind(R.id.unsign_trips_layout)
    RelativeLayout unSignTripsLayout;

    /**
     * Gets its LinearLayoutManager and adapter once, on the first non-empty setTripsAdapter call;
     * later calls reuse them.
     */
    @Bind(R.id.trips_list)
    RecyclerView recyclerView;
    /**
     * Built from mAllTripsList on the first non-empty list and reused afterwards.
     * hideLoadMoreButton and convertNewTripsStringToObjects call notifyDataSetChanged on it and so
     * rely on it having been built.
     */
    private TripListRcAdapter mTripsListAdapter;

    /**
     * Last list deserialized from the cache or returned by the network. Load-more pages are passed
     * into it, and it is then serialized back as the cache.
     */
    private TripList mTripList;
    private CleartripAsyncHttpClient asyncHttpClient;
    private NewBaseActivity baseActivity;
    /**
     * Rows handed to the adapter, rebuilt from mTripList on every setTripsAdapter call. Load-more
     * pages are appended to it directly, with LoadMoretrip kept as the last element while more
     * pages may exist.
     */
    private List<Trip> mAllTripsList;
    /**
     * Passed to the Retrofit list call; onStop unsubscribes it when it is non-null and still
     * subscribed.
     */
    Subscription listSubscription = null;
    /**
     * Assigned in onCreateView, so loadTripsData and all network callbacks need the view to have
     * been created. Holds the cached trips JSON and its mhash.
     */
    private PreferencesManager preferencesManager;
    /**
     * Page number sent to trp_load_more. Every full reload resets it to 2. Each non-401 load-more
     * response that holds a list advances it by one, so pages run 2, 3, 4 until a short page ends paging.
     */
    private int pageNo = 2;
    /**
     * Set in makeTripListCall when a connection exists, and when the Retrofit call gets a reply. Once true, loadTripsData
     * re-reads the cache instead of calling the network, and an empty result shows noTripsLayout.
     */
    boolean isLoaded;


    /**
     * Runs before onCreateView, so baseActivity and asyncHttpClient exist by the time
     * loadTripsData and the click handlers use them.
     */
    @Override
    public void onAttach(Activity activity) {
        // When a patch is registered for this signature it receives this and the activity and the
        // whole body is skipped, including super.onAttach; every method below follows the same
        // pattern.
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "onAttach", Activity.class);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {activity}).toPatchJoinPoint());
         } else{
                          super.onAttach(activity);
                          // The cast throws ClassCastException unless the host activity is a
                          // NewBaseActivity, which later calls such as addEventsToLogs rely on.
                          baseActivity = (NewBaseActivity) activity;
                          asyncHttpClient = new CleartripAsyncHttpClient(2);
          }     
    }

    /**
     * Placeholder row appended after the trips to offer more pages. It is removed with
     * List.remove, which drops the first element equal to it, and re-added after each append so it
     * stays last.
     */
    Trip LoadMoretrip = new Trip();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
        if(patch != null){
              view = (View)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {inflater,container,savedInstanceState}).toPatchJoinPoint());
         } else{
                          // Recorded before the page-load event below, which turns it into a load
                          // time; onActivityCreated records it again later.
                          pageStartTime = System.currentTimeMillis();
                          view = inflater.inflate(R.layout.trip_list, container, false);
                          // Fills the six @Bind fields through TripListFragment$$ViewBinder;
                          // setListeners in onViewCreated and every visibility change later depend
                          // on this having run.
                          ButterKnife.bind(this, view);
                          preferencesManager = PreferencesManager.instance();
                          // Reads pageStartTime, assigned at the start of this method.
                          logCleverTapEventsForTripsViewd();
          }     return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "onViewCreated", View.class, Bundle.class);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {view,savedInstanceState}).toPatchJoinPoint());
         } else{
                          super.onViewCreated(view, savedInstanceState);
                          setListeners();
                          // The event is sent even if reading the device token or id throws; the
                          // map then holds whatever entries were put before the exception.
                          HashMap<String, Object> map = new HashMap<>();
                          try {
                              map.put("dtkn", CleartripDeviceUtils.getDeviceToken(getContext()));
                              map.put("did", CleartripDeviceUtils.getDeviceId(getContext()));
                          } catch (Exception e) {
                              CleartripUtils.handleException(e);
                          }
                          baseActivity.addEventsToLogs(LocalyticsConstants.TRIP_LIST_VIEWED, map, baseActivity.appRestoryedBySystem);
                          //Tag local notification event for tracking.

                          CleartripUtils.tagLocalyticsNotificationEvent(getActivity().getIntent(),baseActivity);
          }    
    }

    private long pageStartTime;

    private void setListeners() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "setListeners", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          backButton.setOnClickListener(this);
                          tripsSignIn.setOnClickListener(this);
          }     }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "onActivityCreated", Bundle.class);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {savedInstanceState}).toPatchJoinPoint());
         } else{
                          super.onActivityCreated(savedInstanceState);
                          try {
                              // Both counts start at -1 and are logged as -1 when mTripList is
                              // null or has no upcoming trips.
                              int upcoming = -1;
                              int trips = -1;
                              if (mTripList != null) {
                                  List<Trip> upcomingTrips = mTripList.getUpcoming_trips();
                                  if (upcomingTrips != null && upcomingTrips.size() > 0) {
                                      for (Trip e : upcomingTrips) {
                                          // Each upcoming trip of type "16" raises trips (sent as
                                          // nult) and every other raises upcoming (sent as nutt);
                                          // for types "16", "1", "3" the map gets nult 0 and nutt
                                          // 1.
                                          if ("16".equalsIgnoreCase(e.getTrip_type()))
                                              trips++;
                                          else
                                              upcoming++;
                                      }
                                  }
                              }
                              HashMap<String, Object> tripMap = new HashMap<String, Object>();
                              tripMap.put("tv", "b");
                              tripMap.put("ts", new Date());
                              tripMap.put("nutt", upcoming);
                              tripMap.put("nult", trips);
                              ((NewBaseActivity) getActivity()).addEventsToLogs(LocalyticsConstants.YOUTAB_VIEWD, tripMap, false);
                          } catch (Exception e) {
                              CleartripUtils.handleException(e);
                          }
                          try {
                              // Overwrites the start time set in onCreateView after that value was
                              // already used for the page-load event.
                              pageStartTime = System.currentTimeMillis();
                          } catch (Exception e) {
                              CleartripUtils.handleException(e);
                          }
          }    
    }


    /**
     * Reloads on every resume, so returning from sign-in or trip details re-reads the cache; the
     * network is asked only while isLoaded is still false.
     */
    @Override
    public void onResume() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "onResume", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          super.onResume();
                          loadTripsData();
          }     }

    /**
     * Shared entry point for onResume and onPageSelected. A signed-in user sees the cached list at
     * once and a refresh starts only if no earlier attempt set isLoaded; a signed-out user sees
     * unSignTripsLayout. Any exception in the body goes to handleException instead of propagating.
     */
    public void loadTripsData() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "loadTripsData", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          try {
                              if (isAdded()) {
                                  if (preferencesManager.getUserLoggedStatus()) {
                                      // Deserializing the cache first lets setTripsAdapter show
                                      // stored trips while the request below is in flight; with an
                                      // empty cache and isLoaded false it hides every layout
                                      // instead of showing the empty message.
                                      mTripList = CleartripSerializer.deserialize(preferencesManager.getUserTripsData(), TripList.class, "TripListMapper");
                                      setTripsAdapter();

                                      if (!isLoaded) {
                                          // PropertyUtil chooses the path. Both end in
                                          // setTripsAdapter, but only the async path shows the
                                          // progress dialog and the no-internet retry dialog here.
                                          if (PropertyUtil.isTripListRetroEnabled(getContext())) {
                                              makeTripListRetroCall();
                                          } else {
                                              makeTripListCall();
                                          }
                                      }
                                      unSignTripsLayout.setVisibility(View.GONE);
                                  } else {
                                      // The trip list is hidden and the sign-in prompt shown;
                                      // noTripsLayout keeps whatever visibility it had.
                                      mTripsLayout.setVisibility(View.GONE);
                                      unSignTripsLayout.setVisibility(View.VISIBLE);
                                  }
                              }

                          } catch (Exception e) {
                              CleartripUtils.handleException(e);
                          }
          }     }

    /**
     * Rebuilds mAllTripsList from mTripList and shows it, or shows the empty state. A list counts
     * as non-empty when either raw list has entries, even if the filters keep none, in which case
     * the adapter gets an empty list and no load-more row.
     */
    private void setTripsAdapter() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "setTripsAdapter", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          Logger.log("TripListFragment", "setTripsAdapter : 150");
                          try {

                              // Both getters are called on a non-null mTripList; if either returns
                              // null the exception is caught at the end and the views keep their
                              // previous state.
                              if (mTripList != null && (mTripList.getUpcoming_trips().size() != 0 || mTripList.getExpired_trips().size() != 0)) {
                                  noTripsLayout.setVisibility(View.GONE);
                                  mTripsLayout.setVisibility(View.VISIBLE);


                                  mAllTripsList = new ArrayList<>();
                                  // An exception while filtering is caught here, so the rows
                                  // collected so far still reach the adapter.
                                  try {
                                      for (Trip upcomingTrip : mTripList.getUpcoming_trips()) {
                                          // An upcoming trip is kept when its air, hotel or train
                                          // flag is "1", its type is "3", or its type is "16" with
                                          // booking status "upcoming"; a type "16" trip with any
                                          // other status is dropped.
                                          if ("1".equals(upcomingTrip.getAir()) || "1".equals(upcomingTrip.getHotel()) || "1".equals(upcomingTrip.getTrain()) || "3".equalsIgnoreCase(upcomingTrip.getTrip_type()) || ("16".equalsIgnoreCase(upcomingTrip.getTrip_type()) && "upcoming".equalsIgnoreCase(upcomingTrip.getBooking_status())))
                                              mAllTripsList.add(upcomingTrip);
                                      }
                                      for (Trip upcomingTrip : mTripList.getExpired_trips()) {
                                          // Expired trips use the same flags plus type "16" with
                                          // status "completed". Any trip with status "cancelled"
                                          // or "refunded" is kept whatever its type, since those
                                          // two tests sit outside the type "16" grouping.
                                          if ("1".equals(upcomingTrip.getAir()) || "1".equals(upcomingTrip.getHotel()) || "1".equals(upcomingTrip.getTrain()) || "3".equalsIgnoreCase(upcomingTrip.getTrip_type()) || ("16".equalsIgnoreCase(upcomingTrip.getTrip_type()) && "completed".equalsIgnoreCase(upcomingTrip.getBooking_status())) || "cancelled".equalsIgnoreCase(upcomingTrip.getBooking_status()) || "refunded".equalsIgnoreCase(upcomingTrip.getBooking_status()))
                                              mAllTripsList.add(upcomingTrip);
                                      }
                                  } catch (Exception e) {
                                      CleartripUtils.handleException(e);
                                  }
                                  int tripSize =  mAllTripsList.size();
                                  // The load-more row appears only when at least five trips were
                                  // kept: 4 kept trips give 4 rows and no load-more, 5 give 6
                                  // rows. Later pages decide again in
                                  // convertNewTripsStringToObjects.
                                  if (tripSize >= 5){
                                      mAllTripsList.add(LoadMoretrip);
                                  }


                                  // The layout manager, adapter and item listener are set once;
                                  // later calls hand the new list to the same adapter and redraw
                                  // it.
                                  if (recyclerView.getAdapter() == null) {
                                      mTripsListAdapter = new TripListRcAdapter(mAllTripsList,baseActivity);

                                      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                      mTripsListAdapter.setOnItemClickListener(this);
                                      recyclerView.setAdapter(mTripsListAdapter);
                                  } else {
                                      mTripsListAdapter.setTripList(mAllTripsList);
                                      mTripsListAdapter.notifyDataSetChanged();

                                  }

                              } else {
                                  Logger.log("TripListFragment", "setTripsAdapter : isLoaded " + isLoaded);
                                  // Before any network reply isLoaded is false, so an empty cache
                                  // shows nothing rather than the no-trips message; after a reply
                                  // the message is shown.
                                  if (isLoaded) {
                                      noTripsLayout.setVisibility(View.VISIBLE);
                                  }
                                  unSignTripsLayout.setVisibility(View.GONE);
                                  mTripsLayout.setVisibility(View.GONE);

                              }
                          } catch (Exception e) {
                              CleartripUtils.handleException(e);
                          }
          }     }

    /**
     * Fetches the full list with the async client, sending the stored mhash. Every reply ends in
     * setTripsAdapter: HTTP 200 without a body status_code of 401 replaces the cache, 304 and
     * other replies reuse it, and a transport failure reads it. Without a connection only a retry
     * dialog is shown and isLoaded stays false.
     */
    private void makeTripListCall() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "makeTripListCall", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          if (CleartripUtils.CheckInternetConnection(getContext())) {
                              // Set before the request goes out, so a resume or page change while
                              // it is pending starts no second request; it stays true even if the
                              // request then fails.
                              isLoaded = true;
                              Logger.log("TripListFragment", "makeTripListCall : 203");
                              // The blocking progress dialog appears only when nothing cached can
                              // be shown; onSuccess and onFailure hide it.
                              if (mTripList == null || (mTripList.getUpcoming_trips().size() == 0 && mTripList.getExpired_trips().size() == 0)) {
                                  CleartripUtils.showProgressDialog((Activity) getActivity(), "Loading Trips..");
                              }
                              asyncHttpClient.addHeader("Accept", "text/json");
                              // The stored mhash is sent in the query; a 304 reply is handled in
                              // onSuccess by reusing the cached JSON unchanged.
                              asyncHttpClient.get(getActivity(), "trp_list", "?mhash=" + preferencesManager.getTripHash(), new CleartripHttpResponseHandler() {
                                  @Override
                                  public void onSuccess(int statusCode, String response) {
                                      // getClass() here is this anonymous handler's class, so the
                                      // patch is looked up for the handler rather than for the
                                      // fragment.
                                      Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", Integer.TYPE, String.class);
                                      if(patch != null){
                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { new Integer(statusCode),response}).toPatchJoinPoint());
                                       } else{
                                                                // Replies that arrive after the fragment has left
                                                                // its activity are ignored, so neither the cache nor
                                                                // the views change.
                                                                if (isAdded()) {
                                                                    CleartripUtils.hideProgressDialog(getActivity());
                                                                    preferencesManager.setUpcomingTrip(false);
                                                                    if (statusCode != 304) {
                                                                        try {
                                                                            JSONObject jsonObject = new JSONObject(response);
                                                                            String statusCode1 = "";
                                                                            // status_code and mhash come from the JSON body and
                                                                            // default to empty strings; the body's status_code
                                                                            // is separate from the HTTP statusCode parameter.
                                                                            if (jsonObject.has("status_code"))
                                                                                statusCode1 = jsonObject.getString("status_code");
                                                                            String mHash = "";
                                                                            if (jsonObject.has("mhash"))
                                                                                mHash = jsonObject.getString("mhash");
                                                                            // Only HTTP 200 whose body is not flagged 401 is
                                                                            // stored: its raw text becomes the cache and its
                                                                            // mhash the stored hash. HTTP 200 with status_code
                                                                            // "401" goes to the else branch.
                                                                            if (statusCode == 200 && !statusCode1.equalsIgnoreCase("401")) {
                                                                                // Replace stored trip data with the latest trips data and mhash value
                                                                                preferencesManager.setUserTripsData(response);
                                                                                preferencesManager.setTripHash(mHash);
                                                                            } else {
                                                                                if ("401".equalsIgnoreCase(statusCode1)) {
                                                                                    // A 401 in the body hands the reply to loadCTAuth,
                                                                                    // after which the screen falls back to the cached
                                                                                    // data.
                                                                                    CleartripUtils.loadCTAuth(getContext(), "TripListFragment-makeTripListCall", response);

                                                                                }
                                                                                response = preferencesManager.getUserTripsData();
                                                                            }
                                                                        } catch (Exception e) {
                                                                            // A body that is not a JSON object empties response;
                                                                            // the step below reads the cache again if
                                                                            // deserializing that returns null.
                                                                            response = "";
                                                                            CleartripUtils.handleException(e);
                                                                        }

                                                                    } else {
                                                                        response = preferencesManager.getUserTripsData();
                                                                    }

                                                                    try {
                                                                        // Any full reload restarts paging, since the list
                                                                        // now holds only the first page.
                                                                        pageNo = 2;
                                                                        mTripList = CleartripSerializer.deserialize(response, TripList.class, "TripListMapper");
                                                                        // A null result is replaced by whatever the cache
                                                                        // holds, so an unusable reply still leaves the last
                                                                        // stored trips on screen.
                                                                        if (mTripList == null) {
                                                                            String data = preferencesManager.getUserTripsData();
                                                                            mTripList = CleartripSerializer.deserialize(data, TripList.class, "TripListMapper");
                                                                        }
                                                                        setTripsAdapter();
                                                                    } catch (Exception e) {
                                                                        // Reached when deserializing throws, since
                                                                        // setTripsAdapter catches its own exceptions; the
                                                                        // previous screen state stays and a toast is shown.
                                                                        CleartripUtils.showToastInCenter(baseActivity, "Trip service is temporarily unavailable, Please try again later");
                                                                        CleartripUtils.handleException(e);
                                                                    }
                                                                }
                                        }
                                  }

                                  @Override
                                  public void onFailure(Throwable error, String content) {
                                      Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                                      if(patch != null){
                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { error,content}).toPatchJoinPoint());
                                       } else{
                                                                // A transport failure still shows the cached list
                                                                // and, because isLoaded is already true, the
                                                                // no-trips message if the cache is empty.
                                                                if (isAdded()) {
                                                                    CleartripUtils.hideProgressDialog(getActivity());
                                                                    String data = preferencesManager.getUserTripsData();
                                                                    pageNo = 2;
                                                                    mTripList = CleartripSerializer.deserialize(data, TripList.class, "TripListMapper");
                                                                    setTripsAdapter();
                                         }
                                       }
                                  }
                              });
                          } else {
                              // Without a connection isLoaded stays false, so the next
                              // loadTripsData tries again; OK retries at once by calling this
                              // method again, and cancel runs only its patch lookup.
                              CleartripDeviceUtils.showNoInternetDialogBox(getContext(), false, getString(R.string.try_again), new IStatusListener() {
                                  @Override
                                  public void okListener() {
                                      Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                                      if(patch != null){
                                          patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
                                       } else{
                                                                makeTripListCall();
                                         }

                                  }

                                  @Override
                                  public void cancelListener() {
                                      Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                                      if(patch != null){
                                          patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
                                       }
                                  }
                              });
                          }
          }
    }

    /**
     * Fetches the list through the Retrofit client, which delivers a TripList object rather than
     * raw JSON. A reply with an empty status_code is cached, serialized back to JSON with its
     * mhash, and every reply is shown. HttpException failures other than 304 show the cache.
     */
    private void makeTripListRetroCall() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "makeTripListRetroCall", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          try {

                              CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
                              client.getTripListUsingRetroFit(getContext(), listSubscription, new CleartripHttpResponseHandler() {

                                  @Override
                                  public void onSuccess(Object tripList) {
                                      Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", Object.class);
                                      if(patch != null){
                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {tripList}).toPatchJoinPoint());
                                       } else{
                                                                super.onSuccess(tripList);
                                                                // Set on every reply, so no further network list
                                                                // call is made by this fragment instance, and an
                                                                // empty reply shows the no-trips message.
                                                                isLoaded = true;
                                                                try {
                                                                    mTripList = (TripList) tripList;
                                                                    // An empty status_code marks a normal list. A
                                                                    // non-empty one, for example "401", is still
                                                                    // assigned to mTripList and shown but is not cached,
                                                                    // does not store a hash and does not reset pageNo.
                                                                    if (mTripList != null && TextUtils.isEmpty(mTripList.getStatus_code())) {
                                                                        CleartripUtils.hideProgressDialog(getActivity());
                                                                        preferencesManager.setUpcomingTrip(false);
                                                                        // The cache holds JSON, so the object is serialized
                                                                        // back before storing, which lets loadTripsData read
                                                                        // it on the next resume.
                                                                        preferencesManager.setUserTripsData(CleartripSerializer.serialize(tripList, TripList.class, ""));
                                                                        preferencesManager.setTripHash(mTripList.getMhash());
                                                                        pageNo = 2;
                                                                    }
                                                                    setTripsAdapter();
                                                                } catch (Exception e) {
                                                                    CleartripUtils.showToastInCenter(baseActivity, "Trip service is temporarily unavailable, Please try again later");
                                                                    CleartripUtils.handleException(e);
                                                                }
                                         }
                                  }

                                  @Override
                                  public void onFailure(Throwable error, String content) {
                                      Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                                      if(patch != null){
                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { error,content}).toPatchJoinPoint());
                                       } else{
                                                                super.onFailure(error, content);
                                                                // Only HTTP errors mark the list as loaded; any
                                                                // other Throwable, such as an IOException, leaves
                                                                // isLoaded false so the next resume retries.
                                                                if (error instanceof HttpException) {
                                                                    isLoaded = true;
                                                                    int code = ((HttpException) error).code();
                                                                    // A 304 means the cache is current, so nothing is
                                                                    // redrawn and the list drawn from the cache in
                                                                    // loadTripsData stays.
                                                                    if (code != 304) {
                                                                        CleartripUtils.hideProgressDialog(getActivity());
                                                                        String data = preferencesManager.getUserTripsData();
                                                                        pageNo = 2;
                                                                        mTripList = CleartripSerializer.deserialize(data, TripList.class, "TripListMapper");
                                                                        setTripsAdapter();
                                                                        CleartripUtils.handleException(error);
                                                                    }


                                                                }
                                    }
                                  }
                              });
                          }
                              catch(Exception e){
                                CleartripUtils.handleException(e);
                              }
                          }
    }

    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "onClick", View.class);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {v}).toPatchJoinPoint());
         } else{
                          switch (v.getId()) {
                              // The load-more button shows the progress dialog before the request;
                              // convertNewTripsStringToObjects hides it once a page is merged.
                              case R.id.btnLoadMore:
                                  CleartripUtils.showProgressDialog(baseActivity,getString(R.string.getting_your_trips_));
                                  makeLoadMoreTripsListCall();
                                  break;
                              case R.id.back_button:
                                  getActivity().onBackPressed();
                                  break;
                              case R.id.trips_signin:
                                  Intent loginIntent = new Intent(getContext(), CleartripSigninOrRegisterActivity.class);
                                  loginIntent.putExtra("screenStyle", "normal");
                                  loginIntent.putExtra("goTo", "settings");
                                  loginIntent.putExtra("isPasswordMandatory", true);
                                  loginIntent.putExtra("screenTitle", getString(R.string.sign_in));
                                  // The sign-in screen is started from the parent fragment with
                                  // request code 1000, so the result goes to that fragment; with
                                  // no parent fragment nothing is started.
                                  Fragment parentFragment = getParentFragment();
                                  if (parentFragment != null) {
                                      parentFragment.startActivityForResult(loginIntent, 1000);
                                  }
                                  break;

                          }
          }
    }

    /**
     * Requests the next page of trips, passing pageNo as the suffix for trp_load_more. A reply not
     * flagged 401 advances pageNo and is merged by convertNewTripsStringToObjects; a failure only
     * removes the load-more row. Without a connection a retry dialog is shown and pageNo is left
     * unchanged.
     */
    private void makeLoadMoreTripsListCall() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "makeLoadMoreTripsListCall", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          if (CleartripUtils.CheckInternetConnection(getActivity())) {
                              asyncHttpClient.get(getActivity(), "trp_load_more", String.valueOf(pageNo), new CleartripHttpResponseHandler() {
                                  @Override
                                  public void onSuccess(String response) {
                                      Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                                      if(patch != null){
                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {response}).toPatchJoinPoint());
                                       } else{
                                                                if (isAdded()) {
                                                                    try {
                                                                        JSONObject parentObj = new JSONObject(response);
                                                                        String statusCode = null;
                                                                        if (parentObj != null && parentObj.has("status_code"))
                                                                            statusCode = parentObj.getString("status_code");
                                                                        // Any reply without a body status_code of 401 counts
                                                                        // as a page. pageNo is advanced before merging, and
                                                                        // convertNewTripsStringToObjects moves it back if
                                                                        // the page cannot be read.
                                                                        if (TextUtils.isEmpty(statusCode) || !statusCode.equalsIgnoreCase("401")) {
                                                                            pageNo++;
                                                                            convertNewTripsStringToObjects(response);
                                                                        } else if ("401".equalsIgnoreCase(statusCode)) {
                                                                            // A 401 goes to loadCTAuth and leaves pageNo and the
                                                                            // rows unchanged, with the load-more row still
                                                                            // present.
                                                                            CleartripUtils.loadCTAuth(getActivity(), "makeLoadMoreTripsListCall", response);
                                                                        }
                                                                    } catch (Exception e) {
                                                                        // A reply that is a JSON array, the shape
                                                                        // convertNewTripsStringToObjects reads as
                                                                        // List<Trip>, makes the JSONObject constructor
                                                                        // throw, so such pages are advanced and merged here.
                                                                        pageNo++;
                                                                        convertNewTripsStringToObjects(response);
                                                                    }
                                                                }
                                                            }
                                                        }

                                  @Override
                                  public void onFailure(Throwable error, String content) {
                                      Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                                      if(patch != null){
                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { error,content}).toPatchJoinPoint());
                                       } else{
                                                                if (isAdded()) {
                                                                    // After a failed request the load-more row is
                                                                    // removed, so no further page can be asked for until
                                                                    // setTripsAdapter rebuilds the rows.
                                                                    hideLoadMoreButton();
                                                                }
                                         }
                                  }
                              });
                          } else {
                              // OK retries by calling this method again; cancel runs only its
                              // patch lookup and leaves the list as it is.
                              CleartripDeviceUtils.showNoInternetDialog(getActivity(), true, getString(R.string.try_again), new IStatusListener() {
                                  @Override
                                  public void okListener() {
                                      Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                                      if(patch != null){
                                          patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
                                       } else{
                                                                makeLoadMoreTripsListCall();
                                         }

                                  }

                                  @Override
                                  public void cancelListener() {
                                      Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                                      if(patch != null){
                                          patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
                                       }
                                  }

                              });
                          }
          }     }

    /**
     * Takes the load-more row off the adapter's rows and redraws them. An exception, for example
     * from mAllTripsList being null before any list was built, goes to handleException.
     */
    private void hideLoadMoreButton() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "hideLoadMoreButton", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          try {
                              mAllTripsList.remove(LoadMoretrip);
                              mTripsListAdapter.notifyDataSetChanged();
                          } catch (Exception e) {
                              CleartripUtils.handleException(e);
                          }
          }     }

    /**
     * Parses a load-more reply as a list of trips, merges it into the rows and into mTripList,
     * then saves the merged list as the cache. A null parse result keeps the load-more row so the
     * same page can be asked for again.
     */
    private void convertNewTripsStringToObjects(String response) {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "convertNewTripsStringToObjects", String.class);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {response}).toPatchJoinPoint());
         } else{
                          try {
                              Type listType = new TypeToken<List<Trip>>() {
                              }.getType();
                              List<Trip> tripList = (List<Trip>) CleartripSerializer.deserialize(response, listType, "convertNewTripsStringToObjects");
                              // The placeholder is taken off first so the new trips land after the
                              // existing rows and the placeholder can be re-added last.
                              mAllTripsList.remove(LoadMoretrip);

                              if (tripList != null) {
                                  // Page trips are appended as they arrive, without the filters
                                  // setTripsAdapter applies; a later rebuild from mTripList
                                  // filters them again.
                                  mAllTripsList.addAll(tripList);
                              } else {
                                  // Undoes the increment made before this call: with pageNo at 3,
                                  // the reply makes it 4 and a null page brings it back to 3, so
                                  // the next click asks for page 3 again.
                                  pageNo--;
                              }


                              if (tripList != null) {
                                  // The page goes into mTripList before mTripList is serialized to
                                  // the cache below.
                                  mTripList.updateExpired_trips(tripList);
                              }
                              int tripSize = tripList != null ? tripList.size() : 0;
                              // A page of 5 or more trips, or an unreadable page, keeps the
                              // load-more row; a page of 3 ends paging until a full reload
                              // rebuilds the rows.
                              if (tripList == null || tripSize >= 5){
                                  mAllTripsList.add(LoadMoretrip);
                              }
                              mTripsListAdapter.notifyDataSetChanged();

                              // The cache is overwritten with the merged list, so later cache
                              // reads show appended pages. Its mhash no longer names it, so it is
                              // cleared: the next list call then gets the first page afresh
                              // instead of a 304 that restarts paging over the merged pages.
                              preferencesManager.setUserTripsData(CleartripSerializer.serialize(mTripList, "convertNewTripsStringToObjects", TripListFragment.class.getName()));
                              preferencesManager.setTripHash("");

                              // The progress dialog from the load-more click is hidden only after
                              // the merge and cache write have completed.
                              CleartripUtils.hideProgressDialog(baseActivity);
                          } catch (Exception e) {
                              CleartripUtils.handleException(e);
                          }
          }     }

    /**
     * position indexes mAllTripsList, the list given to the adapter, so a tap on the final
     * load-more row maps to its last index.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter parent, View view, int position) {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "onItemClick", RecyclerView.Adapter.class, View.class, Integer.TYPE);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {parent,view,new Integer(position)}).toPatchJoinPoint());
         } else{
                          try {
                              String tripid = mAllTripsList.get(position).getTrip_ref();
                              // A row with no trip_ref requests the next page instead of opening
                              // details; unlike the load-more button in onClick, this path shows
                              // no progress dialog first.
                              if (tripid == null) {
                                  makeLoadMoreTripsListCall();
                              } else {
                                  TripUtils.launchCompleteTripDetails(tripid,baseActivity,false);
                              }
                          } catch (Exception e) {
                              CleartripUtils.handleException(e);
                          }
          }     }
    /**
     * Public hook that runs the same load as onResume, without the super call.
     */
    public void onPageSelected() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "onPageSelected", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          loadTripsData();
          }     }

    @Override
    public void onStop() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "onStop", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          super.onStop();
                          // Stops delivery of the Retrofit list reply once the fragment stops, so
                          // its callbacks do not touch views or the cache afterwards.
                          if (listSubscription != null && !listSubscription.isUnsubscribed()) {
                              listSubscription.unsubscribe();
                          }
          }     }

    /**
     * Method to log CleverTap events
     */
    private void logCleverTapEventsForTripsViewd() {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment.class, "logCleverTapEventsForTripsViewd", null);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
         } else{
                          try {
                              // The load time is derived from pageStartTime, which onCreateView
                              // sets just before calling this; an exception here is handled
                              // without stopping view creation.
                              CleverTap_AirPageLoad.addPageLoadEventForNormalPageViews("trips_page", CleartripUtils.getPageLoadTimeInSeconds(pageStartTime), activity);
                          } catch (Exception e) {
                              CleartripUtils.handleException(e);
                          }
          }     }
}
