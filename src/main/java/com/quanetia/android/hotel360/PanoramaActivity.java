/*
 * Finds the hotel id, builds the panorama helper on the screen's container and starts it. When a
 * later scene is requested, a poll on the main-thread handler waits for the tour data and then
 * opens that scene the way a thumbnail tap would. onDestroy stops the poll and logs how many
 * images were viewed and interacted with.
 */
package com.quanetia.android.hotel360;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.widgets.ProgressWheel;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

/**
 * Full-screen 360 tour of the clicked hotel, with a strip of scene thumbnails, run by
 * CleartripFullsceenPanoramaHelper. Started with the extra "position", the scene to open once
 * the tour data has loaded (0 is the first scene).
 */
@HanselInclude
public class PanoramaActivity extends HotelsBaseActivity {

    /** How often, and how many times, to look whether the tour data has loaded. */
    private static final long TOUR_CHECK_INTERVAL_MILLIS = 300L;
    /**
     * At most 100 checks 300 ms apart, about 30 seconds; after that the tour stays where it
     * opened.
     */
    private static final int TOUR_CHECK_LIMIT = 100;

    private CleartripFullsceenPanoramaHelper panoramaHelper;
    private final Handler handler = new Handler();
    private int position;
    private int tourChecks;

    private final Runnable openStartScene = new Runnable() {
        @Override
        public void run() {
            // The activity may close, or may never have built the helper, before a posted check
            // runs.
            if (isFinishing() || panoramaHelper == null) {
                return;
            }
            if (panoramaHelper.getIsTourDataLoaded()) {
                try {
                    // Opens the scene as a tap on its thumbnail would, with no scene name.
                    panoramaHelper.onThumbnailClicked(position, null);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (++tourChecks < TOUR_CHECK_LIMIT) {
                handler.postDelayed(this, TOUR_CHECK_INTERVAL_MILLIS);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_panorama);
        position = getIntent().getIntExtra("position", 0);

        String hotelId = null;
        // The clicked hotel's stored details come first; the selected hotel's static data is the
        // fallback.
        HotelItemDetails details = CleartripSerializer.deserialize(
                hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class,
                "PanoramaActivity.onCreate()");
        if (details != null) {
            hotelId = details.getHid();
        } else if (hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getStaticData() != null) {
            hotelId = hotelStoreData.selectedHotel.getStaticData().getId();
        }
        if (hotelId == null) {
            // Without an id no helper is built, so onDestroy logs nothing.
            finish();
            return;
        }

        ProgressWheel progressWheel = (ProgressWheel) findViewById(R.id.progressHotels360);
        ViewGroup container = (ViewGroup) findViewById(R.id.panoramaContainer);
        panoramaHelper = new CleartripFullsceenPanoramaHelper(this, container, hotelId, progressWheel);
        panoramaHelper.initialize();
        // Only a later scene needs the poll; for 0 nothing is posted.
        if (position > 0) {
            handler.postDelayed(openStartScene, TOUR_CHECK_INTERVAL_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed first, so no pending check runs against a destroyed screen.
        handler.removeCallbacks(openStartScene);
        if (panoramaHelper != null) {
            HashMap<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("viewed", panoramaHelper.getNoOfImagesViewd());
            eventMap.put("interacted", panoramaHelper.getNoOfImagesInteracted());
            addEventsToLogs(LocalyticsConstants.HOTEL_360_IMAGES_USED, eventMap, false);
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        // The screen is named after the event it logs.
        return LocalyticsConstants.HOTEL_360_IMAGES_USED.getEventName();
    }
}
