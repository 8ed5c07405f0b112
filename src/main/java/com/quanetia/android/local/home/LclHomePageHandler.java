/*
 * Handles the home page HTTP response. On success it parses the body into LclHomePageModel, stores
 * it in the preference manager, passes the raw text to the DataReceiver and caches it. On failure
 * it chooses between a toast, a no-internet dialog or nothing, using validJson, which parses the
 * body as LclErrorResponse. Both callbacks hide the progress dialog first.
 */
package com.quanetia.android.local.home;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.model.LclErrorResponse;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.DataReceiver;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.concurrent.TimeUnit;

@HanselInclude
public class LclHomePageHandler extends CleartripHttpResponseHandler {

    Context mContext;
    DataReceiver mDataReceiver;
    LclHomePreferenceManager preferenceManager;

    public LclHomePageHandler(Context context, DataReceiver dataReceiver) {
        mContext = context;
        mDataReceiver = dataReceiver;
        preferenceManager = LclHomePreferenceManager.instance();
    }

    /**
     * The steps run in order inside one try, so if parsing throws, the model is not stored, the
     * receiver is not called and nothing is cached. The cache entry under lcl_home_srp_res_key
     * takes the configured minutes as milliseconds, so 30 becomes 1,800,000.
     */
    @Override
    public void onSuccess(String s) {
        CleartripUtils.hideProgressDialog(mContext);
        try {
            LclHomePageModel model = CleartripSerializer.deserialize(s, LclHomePageModel.class, "getLocalHomePage");
            preferenceManager.setLocalHomePage(model);
            mDataReceiver.dataReceived(s);
            new CacheDbController(mContext).insertValue("lcl_home_srp_res_key", s, TimeUnit.MINUTES.toMillis(LocalPropertyUtil.getLclHomeResponseLoadingTime()));

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * When offline, nothing is shown if the body carries error codes or cannot be parsed.
     */
    @Override
    public void onFailure(Throwable throwable, String s) {
        try {
            CleartripUtils.hideProgressDialog(mContext);
            // validJson logs the error and is true only offline with no error codes, which gets the
            // no-internet dialog. Any failure while online gets the message.
            if (validJson(s, false) || CleartripUtils.CheckInternetConnection(mContext)) {
                if (CleartripUtils.CheckInternetConnection(mContext)) {
                    Toast.makeText(mContext, mContext.getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
                } else {
                    CleartripDeviceUtils.showNoInternetDialogBox(mContext, false, mContext.getString(R.string.try_again), new IStatusListener() {
                        @Override
                        public void okListener() {

                        }

                        @Override
                        public void cancelListener() {

                        }
                    });
                }
            }
        } catch (Exception e) {
            // The raw body is logged before the exception is handled.
            Crashlytics.log(Log.ERROR, "res", s);
            CleartripUtils.handleException(e);
        } finally {
            // Hides the dialog again so that it is gone even when the code above throws.
            CleartripUtils.hideProgressDialog(mContext);
        }

    }

    /**
     * Returns true without parsing when hasInternetAccess is true. Otherwise it returns true only
     * if the body parses, has no error codes and the device is offline, and it logs the parsed
     * error with the home screen message on every such call. On any exception it logs the raw body
     * and returns false.
     */
    public boolean validJson(String json, boolean hasInternetAccess) {
        try {

            if (!hasInternetAccess) {
                LclErrorResponse error = CleartripSerializer.deserialize(json, LclErrorResponse.class, "validJson");
                boolean isValid = true;
                if ((error != null && error.getLclErrorCodes() != null && !error.getLclErrorCodes().isEmpty())) {

                    isValid = false;
                } else if (CleartripUtils.CheckInternetConnection(mContext)) {
                    isValid = false;
                }
                LclCmnUtils.logLocalAppError(error, "e", mContext.getString(R.string.error_msg_home_screen));
                return isValid;
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "res", json);
            CleartripUtils.handleException(e);
            return false;
        }
        return true;
    }

}
