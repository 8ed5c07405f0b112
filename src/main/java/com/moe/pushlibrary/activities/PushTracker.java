/*
 * Handles a tap on a push notification. It marks the app as opened from a push, dismisses and logs
 * the notification, and records campaign data. Then it either runs the mapped action for an action
 * button or lets the message listener redirect, and finally closes itself.
 */
package com.moe.pushlibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionMapper;
import unnamed.LogConfig;
import unnamed.PushHelper;
import unnamed.PushManager;
import unnamed.PushMessageListener;
import unnamed.PushUtils;

public class PushTracker extends FragmentActivity {

	private static final boolean DEBUG = LogConfig.isDebug();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (DEBUG)
			Log.d(PushHelper.TAG, "PushTracker:Reached --------------");
		Intent i = getIntent();
		if(i!=null) {
			Bundle extras = i.getExtras();
			if (extras != null) {
				// Read before the redirect so the web-URL callback can still run after the action
				// or redirection.
				boolean isWebUrlPush = i.hasExtra("gcm_webUrl");
				PushHelper.getInstance(this).setFromPushClick(true);
				PushMessageListener inApp = PushManager.getInstance(getApplicationContext()).getMessageListener();
				inApp.dismissNotificationAfterClick(getApplicationContext(), extras);
				inApp.logNotificationClicked(getApplicationContext(),
						getIntent());
				PushUtils.updateCampaign(this, PushUtils.getCampaignData(extras));
				
				//Action button feature
				if(extras.containsKey("action_tag")){
					if (DEBUG)
						Log.d(PushHelper.TAG, "PushTracker: Redirecting to ActionMappper");
					String actionTag = extras.getString("action_tag");
					String actionPayload = extras.getString("action_payload");
					//convert action payload string to json
					try{
						// If parsing fails, the action is skipped; the error is logged only in
						// debug builds.
						JSONObject payloadJson = new JSONObject(actionPayload != null ? actionPayload : "");
						ActionMapper.getInstance().performAction(this, actionTag, payloadJson, null, null);
					} catch (JSONException e) {
						if (DEBUG)
							Log.e(PushHelper.TAG, "PushTracker: error converting string to JSON,"
									+ e.getMessage());
					}
				}else{
					// Without an action tag, the message listener decides where to send the user.
					inApp.onHandleRedirection(this, extras);
				}
				if (isWebUrlPush){
					PushHelper.getInstance(getApplicationContext()).onWebUrlPushHandled();
				}
				// Reached only when the intent carried extras; an intent without extras leaves
				// this activity open.
				finish();
				if (DEBUG)
					Log.d(PushHelper.TAG, "PushTracker:Completed --------------");
			}
		}
	}

}
