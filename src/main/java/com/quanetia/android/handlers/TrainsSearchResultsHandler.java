/*
 * Passes the train search response on to the results screen. A successful body is stored unparsed
 * in preferences and the results activity is started. A failure opens a notification screen chosen
 * by the current connection state. Both paths close the progress dialog first and do nothing after
 * an abort.
 */
package com.quanetia.android.handlers;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.trains.TrainsSearchResultsActivity;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class TrainsSearchResultsHandler extends CleartripHttpResponseHandler {

    private Activity self;
    private PreferencesManager mPreferencesManager;

    public TrainsSearchResultsHandler(Activity context) {
        this.self = context;
        mPreferencesManager = PreferencesManager.instance();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        if (!isAbort()) {
            CleartripUtils.hideProgressDialogWithContext(self);
            // No parsing or validation happens here: any body, even an empty one, is stored and
            // the results screen is opened.
            mPreferencesManager.setTrainsSearchResults(response);
            Intent intent = new Intent(self, TrainsSearchResultsActivity.class);
            self.startActivity(intent);
        }
    }


    @Override
    public void onFailure(Throwable e, String response) {
        super.onFailure(e, response);
        if (!isAbort()) {
            CleartripUtils.hideProgressDialogWithContext(self);

            // A missing connection gives the no-internet notice; otherwise the service is reported
            // as unavailable.
            if (!CleartripUtils.CheckInternetConnection(self)) {
                Intent mIntent = new Intent(self, NotificationActivity.class);
                mIntent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
                self.startActivity(mIntent);
            } else {
                Intent mIntent = new Intent(self, NotificationActivity.class);
                mIntent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
                self.startActivity(mIntent);
            }


        }
    }


}
