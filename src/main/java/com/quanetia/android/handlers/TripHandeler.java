/*
 * Loads one trip's details from a plain Context and opens the screen that fits the trip, falling
 * back to the locally cached copy for tripRef when the reply cannot be used. Each HTTP callback
 * reads the cached copy first, then shows the fresh body, shows the cached copy, or opens a
 * NotificationActivity notice. All detail screens are opened by launchCompleteTripDetails. Every
 * public method first asks HanselCrashReporter for a patch of itself and runs it instead of its
 * own body when one is returned. Each activity started while isInitiatedFromDeepLink is true gets
 * FLAG_ACTIVITY_NEW_TASK, and nothing here logs events or ends traces.
 */
package com.quanetia.android.handlers;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsForFlight;
import com.quanetia.android.activity.trips.LocalTripDetailsActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssTripDetailsActivity;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class TripHandeler extends CleartripHttpResponseHandler {

    /**
     * Any Context: it hides the progress dialog, builds intents, shows the toast and starts
     * activities. Starting an activity from a Context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, which is added here only for deep-link starts.
     */
    Context self;
    private boolean isInitiatedFromConfirmation;
    private boolean isInitiatedFromDeepLink;
    private String tripRef;
    private PreferencesManager mPreferencesManager;

    /**
     * Holds the arguments only, and no request is sent here. The preferences singleton is taken
     * once for cache reads and hash clearing.
     */
    public TripHandeler(Context base, String tripRef, boolean isInitiatedFromConfirmation, boolean isInitiatedFromDeepLink) {
        mPreferencesManager = PreferencesManager.instance();
        this.tripRef = tripRef;
        this.isInitiatedFromConfirmation = isInitiatedFromConfirmation;
        this.isInitiatedFromDeepLink = isInitiatedFromDeepLink;
        this.self = base;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headerArray, String response) {
        // The headers reach only the patch; the body below does not read them.
        Patch patch = HanselCrashReporter.getPatch(TripHandeler.class, "onSuccess", new Class[]{int.class, Header[].class, String.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().
                    setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).
                    setTarget(this).setArguments(new Object[]{statusCode, headerArray, response}).
                    toPatchJoinPoint());
        } else {
            // The dialog is hidden before the abort check, so an aborted request still clears it
            // and then does nothing more.
            CleartripUtils.hideProgressDialog(self);
            if (!isAbort()) {

                // Read before parsing, since the fault branch, the 304 branch and the catch all
                // fall back to it. Null means no copy for tripRef.
                String localTripDetails = TripUtils.getLocalTripDetails(tripRef, mPreferencesManager);

                // A 304 has no new body to parse and goes straight to the cached copy or the
                // notice.
                if (statusCode != 304) {
                    JSONObject jsonResponse = null;
                    try {
                        jsonResponse = new JSONObject(response);
                        if (jsonResponse.has("faults")) {
                            // With a cached copy the fault is not reported: the cached details
                            // open and the stored hash stays.
                            if (localTripDetails != null) {
                                launchCompleteTripDetails(localTripDetails);
                            } else {
                                // A "faults" or "fault" value that is not an object throws. The
                                // catch then shows the NO_TRIP_DETAILS notice.
                                jsonResponse = jsonResponse.getJSONObject("faults");
                                // If faults lacks a fault key, no screen opens and the hash is not
                                // cleared.
                                if (jsonResponse.has("fault")) {
                                    jsonResponse = jsonResponse.getJSONObject("fault");
                                    Intent intent = new Intent(self, NotificationActivity.class);
                                    mPreferencesManager.clearTripDetailsHash(tripRef);
                                    // getString coerces, so fault_code 401 given as a number or as
                                    // the string "401" selects TRIP_AUTHENTICATION_FAILED.
                                    // Anything else, including a missing code, selects
                                    // NO_TRIP_DETAILS.
                                    if (jsonResponse.has("fault_code") && jsonResponse.getString("fault_code").equals("401")) {
                                        intent.putExtra("notifications", NotificationActivity.Notification.TRIP_AUTHENTICATION_FAILED);
                                    } else {
                                        intent.putExtra("notifications", NotificationActivity.Notification.NO_TRIP_DETAILS);
                                    }

                                    // Only deep-link starts get the new-task flag, and the same
                                    // check guards every startActivity in this class.
                                    if (isInitiatedFromDeepLink) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    self.startActivity(intent);
                                }
                            }
                        } else {
                            // Cached before launching, so a later 304 or failure for this tripRef
                            // can show it even if this launch ends in a toast.
                            TripUtils.updateCacheTripsDetails(tripRef, response, self);
                            launchCompleteTripDetails(response);
                        }
                    } catch (JSONException e) {
                        // Non-JSON-object text is never cached. The cached copy is shown when one
                        // exists, otherwise the NO_TRIP_DETAILS notice.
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
            if (isInitiatedFromDeepLink) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            self.startActivity(intent);
        }
    }

    @Override
    public void onFailure(Throwable e, String response) {
        Patch patch = HanselCrashReporter.getPatch(TripHandeler.class, "onFailure", new Class[]{Throwable.class, String.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().
                    setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).
                    setTarget(this).setArguments(new Object[]{e, response}).
                    toPatchJoinPoint());
        } else {
            // Neither the Throwable nor the body is inspected. Only the presence of a cached copy
            // decides between the details and the services-unavailable notice.
            CleartripUtils.hideProgressDialog(self);
            if (!isAbort()) {
                String localTripDetails = TripUtils.getLocalTripDetails(tripRef, mPreferencesManager);
                if (localTripDetails != null) {
                    launchCompleteTripDetails(localTripDetails);
                } else {
                    Intent intent = new Intent(self, NotificationActivity.class);
                    intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
                    if (isInitiatedFromDeepLink) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    self.startActivity(intent);
                }
            }
        }
    }

    /**
     * Opens the details screen for a fresh or cached body. With amendment enabled the body is
     * parsed to pick the activity; otherwise CompleteTripDetailsActivity opens without the body
     * being read.
     */
    public void launchCompleteTripDetails(String response) {
        Patch patch = HanselCrashReporter.getPatch(TripHandeler.class, "launchCompleteTripDetails", new Class[]{String.class});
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
                // A null result from deserialize means a toast and no screen.
                if(details==null) {
                    Toast.makeText(self, "Unable to fetch trip details", Toast.LENGTH_SHORT).show();
                } else{
                    TripDetailsInfo trip = details.getTrip();

                    if (trip != null) {


                        // Type "16" selects the local screens. Then a local type of "Fitness" in
                        // any case, such as "FITNESS", opens the fitness one, and any other value
                        // opens the general local one. A null type compares false and goes to the
                        // flight or general branch.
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
                            // Non-local trips split on isFlightBooking: flights get
                            // CompleteTripDetailsForFlight, the rest CompleteTripDetailsActivity.
                            if (trip.isFlightBooking()) {
                                intent = new Intent(self, CompleteTripDetailsForFlight.class);
                            } else {
                                intent = new Intent(self, CompleteTripDetailsActivity.class);
                            }
                        }
                    } else {
                        // Details without a trip object still open the general screen.
                        intent = new Intent(self, CompleteTripDetailsActivity.class);
                    }


                    // Every details screen receives these three extras under the same keys in both
                    // branches.
                    intent.putExtra("tripRef", tripRef);
                    intent.putExtra("isInitiatedFromConfirmation", isInitiatedFromConfirmation);
                    intent.putExtra("isInitiatedFromDeepLink", isInitiatedFromDeepLink);

                    HashMap<String, String> mHashMapForTripDetailsTid = new HashMap<String, String>();
                    mHashMapForTripDetailsTid.put("tid", tripRef);
                    if (isInitiatedFromDeepLink) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    self.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(self, CompleteTripDetailsActivity.class);

                intent.putExtra("tripRef", tripRef);
                intent.putExtra("isInitiatedFromConfirmation", isInitiatedFromConfirmation);
                intent.putExtra("isInitiatedFromDeepLink", isInitiatedFromDeepLink);
                if (isInitiatedFromDeepLink) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                self.startActivity(intent);
            }
        }
    }

}
