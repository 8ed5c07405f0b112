/*
 * Loads one trip's details and opens the screen that fits the trip, falling back to a locally
 * cached copy whenever the server reply cannot be used. Both HTTP callbacks read the cached copy
 * for tripRef first. They then choose between the fresh body, the cached copy and a
 * NotificationActivity notice. Every path that shows details goes through
 * launchCompleteTripDetails, which picks the activity and passes on tripRef and the two origin
 * flags. Each public method first asks HanselCrashReporter for a patch of itself and, when one
 * exists, runs it with this handler and the arguments instead of its own body. A successful JSON
 * body without faults is written to the cache before it is shown, so a later failure or 304 can
 * show it.
 */
package com.quanetia.android.handlers;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.content.Intent;
import android.widget.Toast;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsForFlight;
import com.quanetia.android.activity.trips.LocalTripDetailsActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssTripDetailsActivity;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class TripDetailResponseHandler extends CleartripHttpResponseHandler {

    /**
     * The calling screen. It is the Context for intents and toasts, hides the progress dialog, and
     * provides the tracing and event-log calls that only NewBaseActivity offers.
     */
    private NewBaseActivity self;
    private boolean isInitiatedFromConfirmation;
    private boolean isInitiatedFromDeepLink;
    /**
     * Key for the cached details and the cached hash, and the tripRef extra of every details
     * screen opened.
     */
    private String tripRef;
    private PreferencesManager mPreferencesManager;

    public TripDetailResponseHandler(NewBaseActivity self, String tripRef, boolean isInitiatedFromConfirmation, boolean isInitiatedFromDeepLink) {
        this.self = self;
        mPreferencesManager = PreferencesManager.instance();
        this.tripRef = tripRef;
        this.isInitiatedFromConfirmation = isInitiatedFromConfirmation;
        this.isInitiatedFromDeepLink = isInitiatedFromDeepLink;
    }

    @Override
    public void onSuccess(int statusCode, String response) {

        Patch patch = HanselCrashReporter.getPatch(TripDetailResponseHandler.class, "onSuccess", new Class[]{int.class, String.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().
                    setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).
                    setTarget(this).setArguments(new Object[]{statusCode, response}).
                    toPatchJoinPoint());
        } else {
            // The dialog is hidden before the abort check, so it goes away even when the request
            // was aborted and nothing else happens.
            CleartripUtils.hideProgressDialog(self);
            if (!isAbort()) {

                // Read once up front because every fallback branch below, including the catch,
                // needs the cached copy. Null means nothing is cached for tripRef.
                String localTripDetails = TripUtils.getLocalTripDetails(tripRef, mPreferencesManager);

                // A 304 carries no new body, so it skips parsing and goes straight to the cached
                // copy.
                if (statusCode != 304) {
                    JSONObject jsonResponse = null;
                    try {
                        jsonResponse = new JSONObject(response);
                        if (jsonResponse.has("faults")) {
                            // A cached copy wins over the server fault: the stale details are
                            // shown, and no notice or cache clearing happens.
                            if (localTripDetails != null) {
                                launchCompleteTripDetails(localTripDetails);
                            } else {
                                // If "faults" or "fault" is not an object, getJSONObject throws.
                                // The catch below then shows the NO_TRIP_DETAILS notice.
                                jsonResponse = jsonResponse.getJSONObject("faults");
                                // When faults has no fault key, no screen opens and the cache is
                                // left as it is.
                                if (jsonResponse.has("fault")) {
                                    jsonResponse = jsonResponse.getJSONObject("fault");
                                    Intent intent = new Intent(self, NotificationActivity.class);
                                    // The stored hash for tripRef is cleared for either notice,
                                    // before the activity starts.
                                    mPreferencesManager.clearTripDetailsHash(tripRef);
                                    // getString coerces values, so both "401" and the number 401
                                    // select TRIP_AUTHENTICATION_FAILED, while any other code, or
                                    // none, gives NO_TRIP_DETAILS. The has check keeps a missing
                                    // key from throwing.
                                    if (jsonResponse.has("fault_code") && jsonResponse.getString("fault_code").equals("401")) {
                                        intent.putExtra("notifications", NotificationActivity.Notification.TRIP_AUTHENTICATION_FAILED);
                                    } else {
                                        intent.putExtra("notifications", NotificationActivity.Notification.NO_TRIP_DETAILS);
                                    }

                                    self.startActivity(intent);
                                    // Ends the trace under the TRP_DETAILS_FAIL event name. Every
                                    // path in this class that opens NotificationActivity also does
                                    // this.
                                    self.stopTrace(self, LocalyticsConstants.TRP_DETAILS_FAIL.getEventName());
                                }
                            }
                        } else {
                            // The cache is written before the screen opens, so it holds this body
                            // even if the launch shows only a toast.
                            TripUtils.updateCacheTripsDetails(tripRef, response, self);
                            launchCompleteTripDetails(response);
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object is never cached. The cached copy is
                        // shown when one exists, otherwise the NO_TRIP_DETAILS notice.
                        showCachedOrNoTripDetails(localTripDetails);
                    }


                } else {
                    showCachedOrNoTripDetails(localTripDetails);
                }
            }
        }
    }

    /**
     * A reply with no usable body (304, or text that is not a JSON object) shows the cached copy,
     * or the NO_TRIP_DETAILS notice when none is cached.
     */
    private void showCachedOrNoTripDetails(String localTripDetails) {
        if (localTripDetails != null) {
            launchCompleteTripDetails(localTripDetails);
        } else {
            mPreferencesManager.clearTripDetailsHash(tripRef);
            Intent intent = new Intent(self, NotificationActivity.class);
            intent.putExtra("notifications", NotificationActivity.Notification.NO_TRIP_DETAILS);
            self.startActivity(intent);
            self.stopTrace(self, LocalyticsConstants.TRP_DETAILS_FAIL.getEventName());
        }
    }

    /**
     * The error and body are not inspected. A cached copy is shown if present, else the
     * services-unavailable notice.
     */
    @Override
    public void onFailure(Throwable e, String response) {
        Patch patch = HanselCrashReporter.getPatch(TripDetailResponseHandler.class, "onFailure", new Class[]{Throwable.class, String.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().
                    setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).
                    setTarget(this).setArguments(new Object[]{e, response}).
                    toPatchJoinPoint());
        } else {
            CleartripUtils.hideProgressDialog(self);
            if (!isAbort()) {
                String localTripDetails = TripUtils.getLocalTripDetails(tripRef, mPreferencesManager);
                if (localTripDetails != null) {
                    launchCompleteTripDetails(localTripDetails);
                } else {
                    Intent intent = new Intent(self, NotificationActivity.class);
                    intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
                    self.startActivity(intent);
                    self.stopTrace(self, LocalyticsConstants.TRP_DETAILS_FAIL.getEventName());
                }
            }
        }
    }

    /**
     * Opens the details screen for a response body, fresh or cached. With amendment enabled the
     * body is parsed to choose the screen; otherwise CompleteTripDetailsActivity opens and the
     * body is not read.
     */
    public void launchCompleteTripDetails(String response) {
        Patch patch = HanselCrashReporter.getPatch(TripDetailResponseHandler.class, "launchCompleteTripDetails", new Class[]{String.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().
                    setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).
                    setTarget(this).setArguments(new Object[]{response}).
                    toPatchJoinPoint());
        } else {
            if (PropertyUtil.isAmendmentEnabled(self)) {

                TripDetails details = CleartripSerializer.deserialize(response, TripDetails.class, "launchCompleteTripDetails");
                Intent intent;
                // When deserialize returns null, only a toast is shown and no screen opens.
                if(details==null) {
                    Toast.makeText(self, "Unable to fetch trip details", Toast.LENGTH_SHORT).show();
                } else{
                    TripDetailsInfo trip = details.getTrip();

                    if (trip != null) {


                        // Trip type "16" goes to the local screens, picked by the bookings' local
                        // type: "Fitness" in any case, such as "fitness", opens the fitness
                        // screen, and any other value opens the general local one. A null trip
                        // type compares false and falls to the flight or general branch.
                        if ("16".equalsIgnoreCase(trip.getTrip_type())) {
                            if (trip.getLocal_bookings() != null) {
                                if ("Fitness".equalsIgnoreCase(trip.getLocal_bookings().getLocalType())) {
                                    intent = new Intent(self, LclFtnssTripDetailsActivity.class);
                                } else {
                                    intent = new Intent(self, LocalTripDetailsActivity.class);
                                }
                            } else {
                                // A local trip without local bookings has no screen to open
                                intent = null;
                                return;
                            }
                        } else {
                            if (trip.isFlightBooking()) {
                                intent = new Intent(self, CompleteTripDetailsForFlight.class);
                            } else {
                                intent = new Intent(self, CompleteTripDetailsActivity.class);
                            }
                        }
                    } else {
                        // With no trip object in the details, the general details screen opens.
                        intent = new Intent(self, CompleteTripDetailsActivity.class);
                    }


                    // The same three extras are set on every details screen, so each must read
                    // them under these keys.
                    intent.putExtra("tripRef", tripRef);
                    intent.putExtra("isInitiatedFromConfirmation", isInitiatedFromConfirmation);
                    intent.putExtra("isInitiatedFromDeepLink", isInitiatedFromDeepLink);

                    HashMap<String, String> mHashMapForTripDetailsTid = new HashMap<String, String>();
                    mHashMapForTripDetailsTid.put("tid", tripRef);
                    // TRIP_DETAIL_VIEWED is logged with the trip reference as tid just before the
                    // screen starts. The amendment-off branch logs nothing.
                    self.addEventsToLogs(LocalyticsConstants.TRIP_DETAIL_VIEWED, mHashMapForTripDetailsTid, false);
                    self.startActivity(intent);
                }

            } else {
                Intent intent = new Intent(self, CompleteTripDetailsActivity.class);

                intent.putExtra("tripRef", tripRef);
                intent.putExtra("isInitiatedFromConfirmation", isInitiatedFromConfirmation);
                intent.putExtra("isInitiatedFromDeepLink", isInitiatedFromDeepLink);

                self.startActivity(intent);
            }
        }

    }

}
