/*
 * Turns the train itinerary response into the booking itinerary and opens the itinerary screen.
 * The constructor clears the cached selected itinerary. onSuccess checks the body for known
 * failure markers and error messages, then replaces the earlier itinerary data, the stored raw
 * response and the cached selection with the newly deserialized itinerary. It also builds a fare
 * summary from the parsed fare and sets the availability status and tatkal flag given at
 * construction on the itinerary. Known failures open a notification screen instead.
 */
package com.quanetia.android.handlers;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.trains.TrainsItineraryActivity;
import com.quanetia.android.model.trains.TrainBookflowItinerary;
import com.quanetia.android.model.trains.TrainPriceEntity;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.trains.TrainPrefCacheManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class TrainsItineraryHandler extends CleartripHttpResponseHandler {

    /**
     * The availability status and tatkal flag come from the caller and are set on the itinerary
     * only on success.
     */
    private String status;
    private Activity self;
    private boolean isTatkal;

    public TrainsItineraryHandler(Activity context, String status, boolean isTatkal) {
        this.self = context;
        this.status = status;
        this.isTatkal = isTatkal;
        // This is cleared up front so that a failed or rejected request leaves no earlier
        // itinerary selected.
        TrainPrefCacheManager.instance().setSelectedTrainsItinerary(null);
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);

        if (!isAbort()) {
            // The dialog closes before any branch, so every outcome of a non-aborted success
            // leaves it closed.
            CleartripUtils.hideProgressDialog(self);

            // Checks run in order: the fare-fetch marker, then the booking-limit text from
            // resources, then the generic error message. The first match decides the notification.
            if (content.contains("IRCTC_FARE_FETCH_NOT_AVAILABLE")) {
                startNoticationActivity(NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
            } else if (content.contains(self.getString(R.string.booking_limit_exceed_error))) {
                startNoticationActivity(NotificationActivity.Notification.TRAIN_BOOK_DECLINED);
            } else {
                String mErrorMsg = CleartripUtils.checkErrorMsgInFailure(self, content);
                // Error Handling
                if (mErrorMsg != null && mErrorMsg.trim().length() > 0) {
                    startNoticationActivity(NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
                } else {

                    // Earlier itinerary data is cleared before parsing, and the stored mobile
                    // number is reset to empty.
                    CleartripTrainUtils.clearTrainItineraryData(storeData);

                    PreferencesManager.instance().setUserMobileNumber("");
                    PreferencesManager.instance().setTrainsItineraryResponse(content);
                    // Deserialization may yield null. The cache below receives that null as well,
                    // and the user then sees the services-unavailable notice.
                    storeData.trainsItinerary = CleartripSerializer.deserialize(content, TrainBookflowItinerary.class, TrainsItineraryHandler.class.getSimpleName());

                    TrainPrefCacheManager.instance().setSelectedTrainsItinerary(storeData.trainsItinerary);

                    if (storeData.trainsItinerary != null) {
                        TrainPriceEntity item = new TrainPriceEntity();
                        // Each fare field arrives as a string and is converted to a double by
                        // NumberUtils.
                        item.setBaseFareAdult(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getBfadt()));
                        item.setBaseFareChild(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getBfchd()));
                        item.setBaseFareSeniorFemale(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getBfsnrf()));
                        item.setBaseFareSeniorMale(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getBfsnrm()));

                        item.setTotalBaseFareAdult(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getTotbfadt()));
                        item.setTotalBaseFareChild(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getTotbfchd()));
                        item.setTotalBaseFareSeniorFemale(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getTotbfsnrf()));
                        item.setTotalBaseFareSeniorMale(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getTotbfsnrm()));

                        item.setRailCharge(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getRailchg()));
                        item.setSvcFee(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getCtsvf()));
                        item.setTransFee(NumberUtils.getDoubleValueFromString(storeData.trainsItinerary.getFare().getTf()));
                        // The base price is the sum of the four per-category totals. For example,
                        // an adult total of 1200, a child total of 600 and both senior totals at 0
                        // give 1800. Rail charge and fees are kept separately.
                        item.setBasePrice(item.getTotalBaseFareSeniorMale() + item.getTotalBaseFareSeniorFemale() + item.getTotalBaseFareChild() + item.getTotalBaseFareAdult());

                        item.update(item);
                    }

                    if (storeData.trainsItinerary == null) {
                        startNoticationActivity(NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
                    } else {
                        // The itinerary id is saved. Status and tatkal are then set on the same
                        // object that was passed to the cache.
                        PreferencesManager.instance().setTrainsItinerary(storeData.trainsItinerary.getItinerary_id());
                        storeData.trainsItinerary.setAvailabilityStatus(status);
                        storeData.trainsItinerary.setTatkal(isTatkal);
                        Intent intent = new Intent(self, TrainsItineraryActivity.class);
                        self.startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable e, String content) {
        super.onFailure(e, content);
        if (!isAbort()) {

            // Only a missing connection produces a notification; a failure while connected gets
            // nothing beyond the base handling.
            if (!((NewBaseActivity) self).checkGlobalInternetConnection()) {
                startNoticationActivity(NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
            }
        }

    }

    /**
     * Every notification path goes through here and passes the type under the "notifications"
     * extra.
     */
    private void startNoticationActivity(NotificationActivity.Notification type) {
        Intent intent = new Intent(self, NotificationActivity.class);
        intent.putExtra("notifications", type);
        self.startActivity(intent);
    }
}
