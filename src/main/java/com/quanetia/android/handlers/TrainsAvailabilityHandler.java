/*
 * Handles the train availability response. A successful body is parsed for a numeric status.
 * Statuses 400, 403 and 503 are shown as toasts and close the progress dialog. Any other status
 * either opens a berth-notification screen, when the body contains "Failed", or saves the raw body
 * in preferences and shows it. The body is shown in place when the current activity is the
 * availability screen, and otherwise that screen is opened. A sign-in screen that made the request
 * is finished after any parsed success or any failure.
 */
package com.quanetia.android.handlers;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.activity.trains.TrainsAvailabilityActivity;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class TrainsAvailabilityHandler extends CleartripHttpResponseHandler {

    private Activity self;
    private PreferencesManager mPreferencesManager;

    public TrainsAvailabilityHandler(Activity context) {
        this.self = context;
        mPreferencesManager = PreferencesManager.instance();
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // Null or empty bodies and aborted requests are ignored after the base handling.
        if (!isAbort() && content != null && content.length() > 0) {
            try {
                JSONObject object = new JSONObject(content);
                // A body without an integer "status" throws here and is only logged. No screen
                // changes and the sign-in activity is not finished.
                int statusCode = object.getInt("status");
                if (statusCode == 400) {
                    CleartripUtils.showToast(self, self.getString(R.string.missing_parameters));
                    CleartripUtils.hideProgressDialog(self);
                } else if (statusCode == 403) {
                    CleartripUtils.showToast(self, "Missing headers");
                    CleartripUtils.hideProgressDialog(self);
                } else if (statusCode == 503) {
                    // For 503 the first entry of the "errors" array is shown, and it must be a
                    // string for the cast.
                    String errorMsg = (String) object.getJSONArray("errors").get(0);
                    CleartripUtils.showToastInCenter(self, errorMsg);
                    CleartripUtils.hideProgressDialog(self);
                } else {
                    // This is a plain substring test on the whole body, so "Failed" anywhere in
                    // the text selects the notification path.
                    if (content.contains("Failed")) {
                        Intent intent = new Intent(self, NotificationActivity.class);
                        intent.putExtra("notifications", NotificationActivity.Notification.TRAIN_BERTH_AVAILABLE);
                        self.startActivity(intent);
                    } else {
                        // The body is saved in both cases below, but only the in-place path
                        // receives it directly.
                        mPreferencesManager.setTrainAvailabilityString(content);

                        if (self instanceof TrainsAvailabilityActivity) {
                            ((TrainsAvailabilityActivity) self).populateTrainDetails(content);
                            CleartripUtils.hideProgressDialog(self);
                        } else {
                            Intent intent = new Intent(self, TrainsAvailabilityActivity.class);
                            self.startActivity(intent);

                        }
                    }
                }

                // This runs for every parsed status, including the error toasts.
                if (self instanceof CleartripSigninOrRegisterActivity) {
                    self.finish();
                }
            } catch (JSONException e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    @Override
    public void onFailure(Throwable e, String content) {
        super.onFailure(e, content);
        if (!isAbort()) {
            if (self instanceof CleartripSigninOrRegisterActivity) {
                self.finish();
            }
            // Assumes the activity is a NewBaseActivity. The connection check chooses between a
            // no-internet and a services-unavailable notification.
            if (!((NewBaseActivity) self).checkGlobalInternetConnection()) {
                Intent intent = new Intent(self, NotificationActivity.class);
                intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
                self.startActivity(intent);
            } else {
                Intent intent = new Intent(self, NotificationActivity.class);
                intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
                self.startActivity(intent);
            }

        }
    }

}
