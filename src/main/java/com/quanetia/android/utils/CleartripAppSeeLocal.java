/*
 * Starts Appsee session recording for the local section when the feature property is on, the
 * user's city (or "All") is in the configured city list, and LclPrefManager does not mark a
 * session as already started. The registered listener keeps that started flag in step with
 * Appsee's session start and end callbacks. A static flag keeps the listener from being registered
 * more than once per process.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.util.Log;

import com.appsee.Appsee;
import com.appsee.AppseeListener;
import com.appsee.AppseeScreenDetectedInfo;
import com.appsee.AppseeSessionEndedInfo;
import com.appsee.AppseeSessionEndingInfo;
import com.appsee.AppseeSessionStartedInfo;
import com.appsee.AppseeSessionStartingInfo;
import com.quanetia.android.R;
import com.quanetia.android.local.common.LclPrefManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude
public class CleartripAppSeeLocal {

	/**
	 * Set after the first registration so that repeated startAppSee calls do not add duplicate
	 * listeners.
	 */
	private static boolean listenerAdded;
	
	public static void startAppSee(Context context)
	{
		try{
			if(PropertyUtil.isAppseeEnabled(context))
			{
				// Uses an empty string when no city is stored, so only an "All" entry can then
				// enable recording.
				String city=(LclPrefManager.instance().getCity()!=null)?LclPrefManager.instance().getCity().getCity():"";
				if((listContainsWordIgnoringCase(PropertyUtil.getAppseeCitiesForLocal(context), "All") || listContainsWordIgnoringCase(PropertyUtil.getAppseeCitiesForLocal(context), city)) && !LclPrefManager.instance().isAppSeeStarted())
				{
					if (!listenerAdded) {
					Appsee.addAppseeListener(new AppseeListener() {

						@Override
						public void onAppseeSessionStarting(AppseeSessionStartingInfo info) {
							Log.e("APPSEE", "starting");
						}

						@Override
						public void onAppseeSessionStarted(AppseeSessionStartedInfo info) {
							LclPrefManager.instance().setIsAppSeeStarted(true);
							Log.e("APPSEE", "started");

						}

						@Override
						public void onAppseeSessionEnding(AppseeSessionEndingInfo info) {
							Log.e("APPSEE", "ending");
						}

						@Override
						public void onAppseeSessionEnded(AppseeSessionEndedInfo info) {
							LclPrefManager.instance().setIsAppSeeStarted(false);
							Log.e("APPSEE", "ended");

						}

						@Override
						public void onAppseeScreenDetected(AppseeScreenDetectedInfo info) {
						}

					});
					// Set only inside the enabled, matching, not-yet-started branch, so
					// registration happens on the first call that reaches Appsee.start.
					listenerAdded = true;
					}
					Appsee.start(context.getString(R.string.appsee_local));
				}
			}

		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
	}
	
	/**
	 * Stops Appsee only when the feature property is on; the started flag is reset by the
	 * listener's ended callback, not here.
	 */
	public static void stopAppsee(Context context) {
		if(PropertyUtil.isAppseeEnabled(context)){
			Appsee.stop();
		}
	}

	/**
	 * Matches whole entries without regard to case, so "mumbai" matches "Mumbai" but "Mum" does
	 * not.
	 */
	public static boolean listContainsWordIgnoringCase(List<String> list, String string) {
		for (String s : list) {
			if (string.equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	
}
