/*
 * Picks the shared StoreData instance when the activity is created and, whenever the train
 * itinerary held there is absent or has no id, rebuilds it from the serialized response kept in
 * preferences before handing control to BaseActivity. onCreate chooses the instance from a flag in
 * the saved state, then runs the itinerary check; onStart repeats the same check on every start.
 * Exceptions are passed to CleartripUtils.handleException rather than thrown.
 */
package com.quanetia.android.activity.trains;

import android.os.Bundle;

import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.model.trains.TrainBookflowItinerary;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.StoreData;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public abstract class TrainBaseActivity extends BaseActivity {

    // restores the trainsItinerary from the preferences when it is missing
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                // The flag defaults to false, so a saved state without it takes the plain
                // getInstance path.
                boolean restoreStoreData = savedInstanceState.getBoolean("restoreStoreData", false);

                if (restoreStoreData) {
                    storeData = StoreData.getInstanceFromContext();
                } else {
                    storeData = StoreData.getInstance();
                }
            } else {
                storeData = StoreData.getInstance();
            }

        } catch (Exception e) {

            // If choosing the instance threw, fall back to getInstance.
            try {
                storeData = StoreData.getInstance();
                CleartripUtils.handleException(e);
            } catch (Exception e2) {
                CleartripUtils.handleException(e2);
                // When even the fallback fails, super.onCreate still runs, but the itinerary
                // restore below is skipped.
                super.onCreate(savedInstanceState);
                return;
            }

        }

        try {
            if (storeData.trainsItinerary == null || (storeData.trainsItinerary.getItinerary_id() == null)) {
                storeData.trainsItinerary = CleartripSerializer.deserialize(mPreferencesManager.getTrainsItineraryResponse(), TrainBookflowItinerary.class, "TrainsItineraryHandler");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // Runs last, so BaseActivity's onCreate sees storeData already chosen and the itinerary
        // already restored where possible.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        try {
            // The same check as in onCreate runs on every start, so an itinerary cleared while the
            // activity was stopped is rebuilt before super.onStart.
            if (storeData.trainsItinerary == null || (storeData.trainsItinerary.getItinerary_id() == null)) {
                storeData.trainsItinerary = CleartripSerializer.deserialize(mPreferencesManager.getTrainsItineraryResponse(), TrainBookflowItinerary.class, "TrainsItineraryHandler");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        super.onStart();
    }
}
