/*
 * Base for HTTP response handlers: it holds an abort flag, gives empty success and failure
 * callbacks so subclasses override only what they need, and offers a static routine that turns an
 * error body into an analytics event and an error dialog. handleErrorCases checks connectivity,
 * parses the body into an LclErrorResponse, takes a display message from its first error code,
 * logs one map under APP_ERRORS, and shows the dialog only when a message exists.
 */
package com.quanetia.android.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.quanetia.android.R;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.NumberUtils;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.model.LclErrorCode;
import com.quanetia.android.local.common.model.LclErrorResponse;
import com.quanetia.android.network.handlers.HttpResponseHandler;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.StoreData;

import java.util.HashMap;

public abstract class CleartripHttpResponseHandler extends HttpResponseHandler {

	protected StoreData storeData = StoreData.getInstance();
	/**
	 * Per-instance flag exposed through isAbort and changed only by setAbort.
	 */
	private boolean abort;

	@Override
	public boolean isAbort() {
		return abort;
	}

	@Override
	public void setAbort(boolean abort) {
		this.abort = abort;
	}
	@Override
	public void onSuccess(int statusCode, String response) {
	}

	@Override
	public void onSuccess(String response) {
	}

	@Override
	public void onFailure(Throwable e, int statusCode, String errorResponse) {
	}



	/**
	 * Calls {@link #serviceNotAvailable(Context)} when
	 * {@link CleartripUtils#CheckInternetConnection(Context)} reports true.
	 *
	 * @param context
	 */
	protected void checkServiceAvailable(Context context) {
		if (CleartripUtils.CheckInternetConnection(context)) {
			serviceNotAvailable(context);
		}
	}

	/**
	 * Hook for when the service is not available; does nothing here.
	 *
	 * @param context
	 */
	private void serviceNotAvailable(Context context) {

	}


	protected static void handleErrorCases(Context context, String response) {
		handleErrorCases(context, response, null);
	}

	public static void handleErrorCases(Context context, String response, IStatusListener statusListener) {
		try {
			HashMap<String, Object> map = new HashMap<>();
			Object errorResponse = null;
			String errMsg = "";
			LclErrorCode errorCode = null;
			// When this is false no message is built, errorResponse stays null, and only the
			// analytics event is logged.
			boolean isServiceAvailble = CleartripUtils.CheckInternetConnection(context);
			if (isServiceAvailble) {
				LclErrorResponse responseError = CleartripSerializer.deserialize(response, LclErrorResponse.class, "handleErrorCases");
				int errCode=0;
				// Only the first error code is read; a null body, a null list or an empty list
				// leaves errorResponse null.
				if (responseError != null && responseError.getLclErrorCodes() != null  && !responseError.getLclErrorCodes().isEmpty()) {
					errorCode = responseError.getLclErrorCodes().get(0);
					errorResponse = errorCode;
				}else{
					errorResponse = null;
				}
				if(errorResponse!=null && !TextUtils.isEmpty(errorCode.getCode())){
					// errCode stays 0 when there is no code, so it matches neither range below.
					errCode = NumberUtils.getIntValueFromString(errorCode.getCode());
					map.put("e_code",errorCode.getCode());
				}
				if (errorResponse != null) {

					// For 400–499 a configured "400" text wins, then the server's msg, then its
					// message; from 500 up only a configured "500" text counts. Example: 503 with
					// no "500" text leaves errMsg empty.
					if (errCode >= 400 && errCode < 500) {
						if (LocalPropertyUtil.getLocalApiErrorMessages()!=null && !TextUtils.isEmpty(LocalPropertyUtil.getLocalApiErrorMessages().get("400"))) {
							errMsg = LocalPropertyUtil.getLocalApiErrorMessages().get("400");
						} else if (!TextUtils.isEmpty(errorCode.getMsg())) {
							errMsg = errorCode.getMsg();
						} else if (!TextUtils.isEmpty(errorCode.getMessage())) {
							errMsg = errorCode.getMessage();
						}
					} else if (errCode >= 500) {
						if (LocalPropertyUtil.getLocalApiErrorMessages()!=null && !TextUtils.isEmpty(LocalPropertyUtil.getLocalApiErrorMessages().get("500"))) {
							errMsg = LocalPropertyUtil.getLocalApiErrorMessages().get("500");
						}
					}
					// Analytics prefers message over msg, the reverse of the display order used
					// for 4xx codes.
					if(errorCode.getMessage()!=null){
						map.put("e_msg",errorCode.getMessage());
					}else if(errorCode.getMsg()!=null){
						map.put("e_msg",errorCode.getMsg());
					}
				}
				// When connected, errorResponse becomes a String here, possibly empty, so every
				// connected call that gets this far shows a dialog.
				errorResponse = errMsg;

			}else{
				errorResponse=null;
			}
			
			// Example: code 200 matches no range, errMsg stays empty, and the generic
			// error_msg_beyond_home_screen text is displayed instead.
			if(errorResponse!=null && TextUtils.isEmpty(errMsg)){
				errorResponse = context.getString(R.string.error_msg_beyond_home_screen);
			}

			String lastSelectedLocalProduct = PreferencesManager.instance().getLastSelectedLocalProduct();

			// Activities add pn "ttd", events add "e", and any other product adds no pn key.
			if (context.getString(R.string.activities).equalsIgnoreCase(lastSelectedLocalProduct)) {
				map.put("pn", "ttd");
			} else if (context.getString(R.string.events).equalsIgnoreCase(lastSelectedLocalProduct)) {
				map.put("pn", "e");
			}

			// Kept in its own try so a failure here is reported without skipping the steps below.
			try {

				map.put("e_disp",errorResponse);
				map.put("sn",PreferencesManager.instance().getScreenName());
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			LogUtils.addEventsToLogs(LocalyticsConstants.APP_ERRORS, map, CleartripHttpResponseHandler.class.getSimpleName(), false);
			// Offline leaves no message and shows nothing; the dialog's close button and back report
			// cancelListener.
			if (errorResponse != null) {
				CleartripDeviceUtils.showErrorDialogBox(context, true, null, context.getString(R.string.close_),
						context.getString(R.string.error_msg_beyond_home_screen_heading), errorResponse.toString(), statusListener);
			}
		} catch (Exception e) {
			// Any exception in parsing, logging or the dialog lands here after the raw response is
			// logged.
			Timber.e("res", response);
			CleartripUtils.handleException(e);
		}
	}

}
