/*
 * Builds event metadata for Branch from stored referral and affiliate preferences. logToBranch
 * puts referrer fields into one JSON object when a referrer id is stored, and affiliate fields
 * when the affiliate link was clicked within the configured number of hours. It sends that object
 * as a completed action only if anything was added. getAffiliateData applies the same time check
 * but returns only the affiliate and pub ids as a map. Both methods overwrite the stored affiliate
 * value with "{}" once its window has passed, and both pass any exception to
 * CleartripUtils.handleException instead of throwing it.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.quanetia.android.model.common.BranchAffiliate;

import io.branch.referral.Branch;
import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

@HanselInclude
public class BranchUtils {

	public static final String VALUE = "value";
	public static final String PUB_ID = "pub_id";
	public static final String AFFILIATE_ID = "affiliate_id";
	public static final String DEVICE_ID = "device_id";
	public static final String TRIP_ID = "trip_id";
	
	
	// branch events names
	public static final String HOTEL_CONFIRMATION = "hotel_confirmation";
	public static final String FIRST_BOOKING = "confirm_book";
	public static final String FLIGHT_CONFIRMATION = "flight_confirmation";
	public static final String TRAIN_CONFIRMATION = "train_confirmation";
	public static final String ACTIVITIES_CONFIRMATION = "activities_confirmation";
	

	public static void logToBranch(PreferencesManager userInfoPrefs,Context mContext, String tripId, String value, String event) {
		try {
			
			BranchAffiliate branchAffiliate=userInfoPrefs.getBranchAffiliateValue();
			Branch branch = Branch.getAutoInstance(mContext);
			ReferralPreferenceManager prefs=ReferralPreferenceManager.instance();

			JSONObject metaDataObj = new JSONObject();
			
			String reffererId=prefs.getReferrerId();
			
			// Referral keys are added only when a referrer id is stored; the trip id goes in here
			// as "trip_ref" and again below as TRIP_ID.
			if(!TextUtils.isEmpty(reffererId)){
				
				
				String mobile = prefs.getReferrerPhoneNumber();
				String email = prefs.getReferrerEmail();
				String reffDeviceId = prefs.getReferrerDeviceId();

				String deviceId= Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				String country = userInfoPrefs.getCountryPreference();
				
				// referral features
				metaDataObj.put("referee_device_id", deviceId);
				metaDataObj.put("country_code", country);
				metaDataObj.put("trip_ref", tripId);
				
				metaDataObj.put("referrer_id", reffererId);
				metaDataObj.put("referrer_mobile_num", mobile);
				metaDataObj.put("referrer_device_id", reffDeviceId);
				metaDataObj.put("referrer_email", email);
				
			}
			
			
			
			if(branchAffiliate!=null && !TextUtils.isEmpty(branchAffiliate.getAffiliateID()) && !TextUtils.isEmpty(branchAffiliate.getPubID()))
			{
				
					// Converts the configured hours to milliseconds, e.g. 24 hours gives
					// 24*60*60*1000 = 86,400,000 ms.
					long affiliateCookieTimeInms=PropertyUtil.getAffiliateTimeInHrs(mContext)*60*60*1000;
					long currentTime=Calendar.getInstance().getTimeInMillis();
					
	
					// Keeps the affiliate while the time since the click is at most the window, so
					// exactly equal still counts. A click 90,000,000 ms ago against an 86,400,000
					// ms window falls to the else branch.
					if(!(affiliateCookieTimeInms<(currentTime-branchAffiliate.getLinkClickedTime())))
					{
						metaDataObj.put(AFFILIATE_ID,branchAffiliate.getAffiliateID());
						metaDataObj.put(PUB_ID,branchAffiliate.getPubID());
						metaDataObj.put(TRIP_ID,tripId);
						metaDataObj.put(VALUE,value);
						// The device id value is the device token and ANDROID_ID joined by a
						// comma.
						metaDataObj.put(DEVICE_ID,CleartripDeviceUtils.getDeviceToken(mContext)+","+Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
	
					}
					else
					{
						// Once the window has expired, the stored affiliate value is overwritten,
						// so it is not checked against the clock again.
						userInfoPrefs.setBranchAffiliateValue("{}");
					}
				
			}
			
			
			
			// Compares the serialized object with "{}" so that no event is sent when neither the
			// referrer block nor the affiliate block added a key.
			if (!metaDataObj.toString().equals("{}")) {
				branch.userCompletedAction(event, metaDataObj);

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
	
	
	/**
	 * Returns affiliate_id and pub_id only while the affiliate window still holds. Otherwise, or
	 * on any exception, it returns an empty map.
	 */
	public static HashMap<String,String> getAffiliateData(Context mContext )
	{
		PreferencesManager userInfoPrefs = PreferencesManager.instance();
		HashMap<String,String> metaDataObj=new HashMap<String, String>();
		try {
			
			BranchAffiliate branchAffiliate=userInfoPrefs.getBranchAffiliateValue();

			if(branchAffiliate!=null && !TextUtils.isEmpty(branchAffiliate.getAffiliateID()) && !TextUtils.isEmpty(branchAffiliate.getPubID()) )
			{
				
					long affiliateCookieTimeInms=PropertyUtil.getAffiliateTimeInHrs(mContext)*60*60*1000;
					long currentTime=Calendar.getInstance().getTimeInMillis();
					
	
					if(!(affiliateCookieTimeInms<(currentTime-branchAffiliate.getLinkClickedTime())))
					{
						Branch.getAutoInstance(mContext);
						metaDataObj.put(AFFILIATE_ID,branchAffiliate.getAffiliateID());
						metaDataObj.put(PUB_ID,branchAffiliate.getPubID());
						
	
					}
					else
					{
						userInfoPrefs.setBranchAffiliateValue("{}");
					}
							
			}
			
			
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return metaDataObj;
	}
	

}
