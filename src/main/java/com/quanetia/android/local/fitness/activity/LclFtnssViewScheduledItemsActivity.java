/*
 * Shows the scheduled fitness classes in a vertical list, then logs a screen-view event built from
 * cached trip and subscription data. onCreate sets the layout, binds views, configures the toolbar
 * and fills the list. If the preference cache has no class list, it first fetches trip details and
 * fills the list from a callback once the cache is refreshed. Every method first asks
 * HanselCrashReporter for a patch and, if one exists, runs it instead of its own body.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssScheduledActivitiesAdapter;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripFitness;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@HanselInclude
public class LclFtnssViewScheduledItemsActivity extends NewBaseActivity {


    /**
     * These fields are package-private so the binder can assign them; they stay null until
     * ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.ctActionBar)
    Toolbar toolbar;

    @Bind(R.id.scheduledRecyclerView)
    RecyclerView scheduledRecyclerView;

    /**
     * Replaced in onCreate by the intent extra, which is null when the intent carries no
     * "tripRef"; that value is passed on to the adapter and the fetch as it is.
     */
    String tripRef = "";
    Context mContext = this;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewScheduledItemsActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
        } else {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.lcl_ftnss_view_sched_items_act);
            // Binding has to come before setUpToolbar and any use of scheduledRecyclerView,
            // because both fields are null until then.
            ButterKnife.bind(this);
            setUpToolbar();
            tripRef = getIntent().getStringExtra("tripRef");
            // A null list means nothing is cached yet and selects the fetch branch. An empty list
            // still takes the cached branch and shows an empty screen.
            ArrayList items = LclFtnssPrefManager.instance().getFitnessScheduledClasses();
            scheduledRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            if (items != null) {
                // Sorting uses the elements' natural order, so they must be Comparable or this
                // throws ClassCastException.
                Collections.sort(items);
                scheduledRecyclerView.setAdapter(new LclFtnssScheduledActivitiesAdapter(mContext, items, tripRef));
            } else {
                // The dialog stays up until the callback below hides it, after the adapter is set.
                CleartripUtils.showProgressDialog(mContext, "Fetching data");
                LclFtnssUtils.fetchTripDetailsAndUpdateCache(mContext, tripRef, new Runnable() {
                    @Override
                    public void run() {
                        // getClass() here is the anonymous Runnable, so its patch is keyed on that
                        // class rather than on the activity.
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                        } else {
                            // Re-reads the cache the fetch is expected to have filled, then sorts
                            // and binds exactly as the cached branch does.
                            ArrayList items = LclFtnssPrefManager.instance().getFitnessScheduledClasses();
                            Collections.sort(items);
                            scheduledRecyclerView.setAdapter(new LclFtnssScheduledActivitiesAdapter(mContext, items, tripRef));
                            CleartripUtils.hideProgressDialog(mContext);
                        }
                    }
                });
            }

            // Each attribute gets "NA" when its source is missing. The "pt", "nab" and "dp" keys
            // are added only when a trip is cached, while "pid" is added whenever nothing earlier
            // throws.
            HashMap eventAttributes = new HashMap<>();
            try {
                TripDetails tripDetails = LclFtnssPrefManager.instance().getFitnessTrip();
                if (tripDetails != null) {
                    try {
                        if (LclFtnssPrefManager.instance().getLastBookedSub() != null) {
                            // The workout count is suffixed with "w": a last booked subscription
                            // with 4 workouts gives "4w".
                            eventAttributes.put("pt", LclFtnssPrefManager.instance().getLastBookedSub().getWorkouts() + "w");
                        } else {
                            eventAttributes.put("pt", "NA");
                        }
                    } catch (Exception e) {
                        eventAttributes.put("pt", "NA");
                        CleartripUtils.handleException(e);
                    }

                    try {
                        if (tripDetails.getTrip() != null && tripDetails.getTrip().getLocal_bookings() != null && tripDetails.getTrip().getLocal_bookings().getFitness() != null && tripDetails.getTrip().getLocal_bookings().getFitness().size() > 0) {
                            // Uses the completed count of the first fitness booking only, together
                            // with the trip's creation value.
                            eventAttributes.put("nab", tripDetails.getTrip().getLocal_bookings().getFitness().get(0).getCompletedCount());
                            eventAttributes.put("dp", tripDetails.getTrip().getCreated_at());
                        } else {
                            eventAttributes.put("nab", "NA");
                            eventAttributes.put("dp", "NA");
                        }
                    } catch (Exception e) {
                        // Only "nab" is reset here, so an exception before "dp" is set leaves "dp"
                        // out of the map.
                        eventAttributes.put("nab", "NA");
                        CleartripUtils.handleException(e);
                    }
                }
                if (LclFtnssPrefManager.instance().getFitnessSub() != null) {
                    eventAttributes.put("pid", LclFtnssPrefManager.instance().getFitnessSub().getId());
                } else {
                    eventAttributes.put("pid", "NA");
                }

            } catch (Exception e) {
                // If reading the cached trip or subscription throws, the event is still logged
                // with whatever keys were added before the failure.
                CleartripUtils.handleException(e);
            }
            // The event is logged right after the adapter or fetch is set up, without waiting for
            // the fetch callback.
            addEventsToLogs(LocalyticsConstants.SCHEDULED_ACTIVITIES_VIEWED, eventAttributes, false);
        }
    }


    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewScheduledItemsActivity.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
        // Without a patch this always reports consistent data (true); a patch's result is
        // converted to a boolean.
        return patch != null
                ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                .setArguments(new Object[0]).toPatchJoinPoint())) : true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewScheduledItemsActivity.class, "getScreenName", null);
        // Without a patch the screen name is the fixed "fsav".
        return patch != null
                ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                .setArguments(new Object[0]).toPatchJoinPoint()) : "fsav";
    }


    private void setUpToolbar() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewScheduledItemsActivity.class, "setUpToolbar", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            // Returning here skips the whole default toolbar setup.
            return;
        }
        // Installing the toolbar as the support action bar lets the getSupportActionBar calls
        // below configure that same toolbar.
        setSupportActionBar(toolbar);
        toolbar.setTitle("Your scheduled activities");
        toolbar.setTitleTextColor(mContext.getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getClass() is the anonymous listener, so the click patch is keyed on that class.
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                } else {
                    // Tapping the navigation icon closes this screen.
                    finish();
                }
            }
        });
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // The title is also set on the action bar, so it matches the toolbar title set above.
        getSupportActionBar().setTitle("Your scheduled activities");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
