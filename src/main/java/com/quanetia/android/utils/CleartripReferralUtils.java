/*
 * Decides whether a referred install should see a referral popup, shows it, and reports the
 * install to the referral service. checkAndShowReferral reads the stored install parameters and
 * flags from the referral preference store, picks one branch (virtual device, country mismatch,
 * existing user, expired campaign, or the reward dialog) and logs one analytics event built on
 * getDefaultReferralLogMap. The reward dialog leads to the sign-in screen, while the other
 * branches go through showCommonReferralDialog. The static newDeviceInstallRequest posts the
 * referral details with a value from getValue and logs the outcome. The store's new-install, shown
 * and visible flags are the shared state that gates the popup across calls.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripStringUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.b.a.CryptoHelper;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.utils.CleartripDialogBox;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.network.CleartripAsyncHttpClient;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class CleartripReferralUtils {
	
	/**
	 * Captures the activity and the referral preference singleton, and reads the secure Android
	 * ID, the stored country preference and the referral campaign ID once, at construction, so
	 * later preference changes are not reflected in these fields.
	 */
	public CleartripReferralUtils(Activity act){
		mActivity = act;
		mReferralPreferenceManager = ReferralPreferenceManager.instance();
		deviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

		countryCode = PreferencesManager.instance().getCountryPreference();
		campaignId = mReferralPreferenceManager.getRefCampaignId();
	}
	
	/**
	 * Every dialog, string lookup and intent on this instance is bound to this activity;
	 * checkAndShowReferral and the reward button cast it to NewBaseActivity to log events.
	 */
	Activity mActivity ;
	/**
	 * Built lazily by showReferralDialog, along with view, and reused by later calls on the same
	 * instance.
	 */
	AlertDialog referralDialog = null;
	View view = null;
	ReferralPreferenceManager mReferralPreferenceManager;
	String deviceId, countryCode, campaignId;
	
	/**
	 * No first run prerequisite is applied at the moment.
	 * 	 
	 * @return always true
	 */
	private boolean isFirstRunRequiredAndCompleted(){
		return true;
	}
	AlertDialog alertDialog;
	/**
	 * Runs only when stored install parameters exist, the activity is set, a new install was
	 * flagged and no popup was shown yet. It marks the popup visible, then chooses a branch and
	 * records err and err_typ (vd, ce, re, ex or no) before logging one event with the campaign,
	 * both countries and the referrer. Any exception, such as a missing key in the install JSON,
	 * goes to the shared handler and skips the log.
	 */
	public void checkAndShowReferral(){
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap = getDefaultReferralLogMap(mActivity);
		try {
			if(mReferralPreferenceManager != null && !TextUtils.isEmpty(mReferralPreferenceManager.getInstallParam())){
				JSONObject installParam = new JSONObject(mReferralPreferenceManager.getInstallParam());
				PreferencesManager instance = PreferencesManager.instance();
				if(mActivity != null && isFirstRunRequiredAndCompleted() && mReferralPreferenceManager.isNewInstallTrigerred() && !mReferralPreferenceManager.isReferralDialogShown()){
					mReferralPreferenceManager.setIsReferralDialogVisible(true);
					//show Dialog for the same
					if(CleartripDeviceUtils.isVirtualDevice()){
						new CleartripReferralUtils(mActivity ).showCommonReferralDialog("It seems like you are using a virtual device, please download this app on a physical device to get the referral discount.","Invalid device", mActivity.getString(R.string.nfi_dismiss), null);
						// Clearing the new-install trigger and setting the shown flag keeps later
						// calls from entering this block again.
						mReferralPreferenceManager.setIsNewInstallTriggered(false);
						mReferralPreferenceManager.setIsReferralDialogShown(true);
						
						eventMap.put("err", "y");
						eventMap.put("err_typ", "vd");
						
					}else{
						boolean isFirstInstall = mReferralPreferenceManager.isFirstInstall();
						
						// getString throws if campaign_country is absent, which ends the method in
						// the catch with no dialog and no log.
						String campaignCountry = installParam.getString("campaign_country");
						String localCountry = instance.getCountryPreference();
						
						CommonStoreData storeData =CommonStoreData.getInstanceFromContext();
						
						//First check for campaign country and local stored country
						//Then check for if it is a first installation or an update
						if(campaignCountry.equalsIgnoreCase(localCountry)){
							if(isFirstInstall){
								// isReferralExpired returns false when the end time cannot be
								// parsed, so an unreadable end time still leads to the reward
								// dialog.
								if(!isReferralExpired(mReferralPreferenceManager.getReferredCampaignEndTime())){
									// For this branch the shown flag is set inside
									// showReferralDialog rather than here.
									showReferralDialog();
									eventMap.put("err", "n");
									eventMap.put("err_typ", "no");
								}else{
									//campaign expired
									String errorMsg = mActivity.getString(R.string.campaing_expired_desc);
									new CleartripReferralUtils(mActivity ).showCommonReferralDialog(errorMsg, mActivity.getString(R.string.campaign_expired), mActivity.getString(R.string.nfi_dismiss), null);
									mReferralPreferenceManager.setIsNewInstallTriggered(false);
									mReferralPreferenceManager.setIsReferralDialogShown(true);
									
									eventMap.put("err", "y");
									eventMap.put("err_typ", "ex");
								}
							}else{
								//already a user
								eventMap.put("err", "y");
								eventMap.put("err_typ", "re");
								// Uses this instance rather than a new one; the button forwards to
								// performReferralClick only when the activity is the home
								// activity, and the dialog's OK path then clears the visible flag.
								showCommonReferralDialog(mActivity.getString(R.string.nfi_message),mActivity.getString(R.string.nfi_title), mActivity.getString(R.string.nfi_tell_me_more),new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(mActivity instanceof CleartripHomeActivity){
											((CleartripHomeActivity)mActivity).performReferralClick();
										}
									}
								});
								mReferralPreferenceManager.setIsNewInstallTriggered(false);
								mReferralPreferenceManager.setIsReferralDialogShown(true);
							}
						}else{
							eventMap.put("err", "y");
							eventMap.put("err_typ", "ce");
							//show Dialog for the same
							String campaignCountryName = storeData.countryObject.get(campaignCountry).getDisplayName();
							String localCountryName = storeData.countryObject.get(localCountry).getDisplayName();
							
							// The description resource holds the literal placeholders
							// campaign_country_name and user_country_name, which are replaced with
							// the display names.
							String referralNotValidInCountry = mActivity.getString(R.string.ref_not_valid_in_country_desc).replace("campaign_country_name", campaignCountryName).replace("user_country_name", localCountryName);
							String referralNotValidInCountryTitle = mActivity.getString(R.string.ref_not_valid_in)+" "+ localCountryName;
							new CleartripReferralUtils(mActivity ).showCommonReferralDialog(referralNotValidInCountry, referralNotValidInCountryTitle, mActivity.getString(R.string.nfi_dismiss), null);
							mReferralPreferenceManager.setIsNewInstallTriggered(false);
							mReferralPreferenceManager.setIsReferralDialogShown(true);
						}
					}
					// ityp is n for a first install and e otherwise; the flag is read again here
					// and matches the value used for the branch choice.
					if(mReferralPreferenceManager.isFirstInstall()){
						eventMap.put("ityp", "n");
					}else{
						eventMap.put("ityp", "e");
					}
					
					eventMap.put("cid", installParam.getString("campaign_id"));
					eventMap.put("cntr", installParam.getString("campaign_country"));
					eventMap.put("ucntr", instance.getCountryPreference());
					eventMap.put("ref", installParam.getString("referrer_id"));
					
					((NewBaseActivity)mActivity).addEventsToLogs(LocalyticsConstants.REFERRAL_REWARD_POPUP_SHOWN, eventMap, false);
				}
			}
			
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
	
	/**
	 * Inflates the layout once per instance and refills the amount and welcome text on every call,
	 * but builds, wires and shows the dialog only while referralDialog is null, so a second call
	 * on the same instance only updates the texts.
	 */
	private void showReferralDialog(){
		ReferralPreferenceManager preferenceManager = ReferralPreferenceManager.instance();
		if(view == null){
			view = mActivity.getLayoutInflater().inflate(R.layout.referral_dialog, null);
		}
		TextView amountText = (TextView) view.findViewById(R.id.ref_amount);
		TextView refText = (TextView) view.findViewById(R.id.ref_text);
		TextView refThanks = (TextView) view.findViewById(R.id.ref_thanks);
		
		String refAmount = preferenceManager.getRewardAmount();
		String refCurrency =  preferenceManager.getRewardCurrency();
		PreferencesManager instance = PreferencesManager.instance();
		// Passes the stored reward amount, its currency and the user's currency preference to the
		// fare converter; the resulting text fills both the amount view and the _AMOUNT_
		// placeholder.
		CharSequence convertedAmount = CleartripUtils.convertFare(mActivity, refAmount, refCurrency, instance.getCurrencyPreference());
		String amountStr = convertedAmount.toString();
		amountText.setText(amountStr);
		
		String refText2 = preferenceManager.getReferredDialogWelcomeText();
		// _REFERRER_ is filled only when a referrer is stored; a referrer containing null in any
		// letter case removes the placeholder instead of printing it.
		if(refText2 != null && !TextUtils.isEmpty(preferenceManager.getReferrer()) && refText2.contains("_REFERRER_")){
			if(preferenceManager.getReferrer().toLowerCase().contains("null")){
				refText2 = refText2.replace("_REFERRER_", "");
			}else{
				refText2 = refText2.replace("_REFERRER_", CleartripStringUtils.capitalizeFirstLetter(preferenceManager.getReferrer()));
			}
		}
		
		if(refText2 != null && refText2.contains("_AMOUNT_")){
			refText2 = refText2.replace("_AMOUNT_", amountStr);
		}
		refText.setText(refText2);
		
		if (referralDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			
			// The button dismisses the dialog, opens sign-in for referral registration with
			// request code 201 so the activity's onActivityResult receives the result, logs the
			// click with the campaign ID and clears the visible flag.
			refThanks.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					if( referralDialog != null){
						referralDialog.dismiss();
						// Show the sign in screen
						Intent intent = new Intent(mActivity, CleartripSigninOrRegisterActivity.class);
						intent.putExtra("screenStyle", "normal");
						intent.putExtra("goTo", "referral_register");
						intent.putExtra("isPasswordMandatory", true);
						intent.putExtra("screenTitle", mActivity.getString(R.string.sign_in));
						mActivity.startActivityForResult(intent, 201);
	
						HashMap<String, String> eventMap = new HashMap<String, String>();
						eventMap = getDefaultReferralLogMap(mActivity);
						eventMap.put("cid", preferenceManager.getRefCampaignId());
						((NewBaseActivity)mActivity).addEventsToLogs(LocalyticsConstants.REFERRAL_POPUP_BUTTON_CLICKED, eventMap, false);
						
						ReferralPreferenceManager mReferralPreferenceManager = ReferralPreferenceManager.instance();
						mReferralPreferenceManager.setIsReferralDialogVisible(false);
					}
				}
			});
				
			builder.setView(view);
			
			if(referralDialog == null){
				referralDialog = builder.create();
			}
			// Requested before show(), since window features cannot be changed once the dialog's
			// content has been installed.
			referralDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			referralDialog.setCancelable(true);

			// Consumes the back key's release, the event on which a dialog acts on back, so the
			// back key does not close it even though setCancelable is true.
			referralDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& ((event.getAction() == KeyEvent.ACTION_UP))) {
						return true;
					}
					return false;
				}
			});
			// With the dialog notifier enabled, the dialog appears only when REFERRAL is the
			// highest-priority dialog for the app-open state; otherwise it shows unconditionally.
			if(PropertyUtil.isDialogNotifierEnabled(mActivity)){
				if(CleartripDialogBox.DialogPriority.REFERRAL.name().equals(CleartripDialogBox.getHighestPriorityDialog(mActivity,CleartripDialogBox.DialogState.APP_OPEN))){
					referralDialog.show();
				}
			}else {
				referralDialog.show();
			}
			// Set even when the priority check kept the dialog hidden, so checkAndShowReferral
			// will not attempt it again.
			preferenceManager.setIsReferralDialogShown(true);
		}
	}
	
	//false = referral valid
	//true : referral expired
	private boolean isReferralExpired(String expiryDate){
		Date d;
		boolean result = false;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			d = sdf.parse(expiryDate);
			
			Calendar c = Calendar.getInstance(); 
			c.setTime(d); 
			c.add(Calendar.DAY_OF_YEAR, PropertyUtil.getRefferalExpiryBufferDays(mActivity));
			d= c.getTime();
			
			Date currDate = new Date();
			String currDateStr = sdf.format(currDate);
			currDate = sdf.parse(currDateStr);
			
			result = d.before(currDate);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return result;
	}
	
	/**
	 * Convenience overload that makes the dialog cancelable.
	 */
	public void showCommonReferralDialog(String description, String title, String buttonText, View.OnClickListener mOcl) {
		showCommonReferralDialog(description, title, buttonText,
				mOcl, true);
	}
	
	/**
	 * Builds the dialog through the device utility's error dialog with the given texts. The OK
	 * path runs the caller's listener with a null view, so listeners must not rely on their
	 * argument, then clears the visible flag; cancelling clears it too. The same priority gate as
	 * the reward dialog applies, and when it hides the dialog neither callback fires, leaving the
	 * visible flag as the caller set it.
	 */
	public void showCommonReferralDialog(String description, String title, String buttonText, final View.OnClickListener mOcl, boolean isCancelable) {
		final AlertDialog commonDialog;
		try {
			commonDialog = CleartripDeviceUtils.getErrorDialogBox(mActivity, isCancelable,
					buttonText, null, title,
					description, new IStatusListener() {
				
				@Override
				public void okListener() {
					if(mOcl != null){
						mOcl.onClick(null);
					}
					ReferralPreferenceManager mReferralPreferenceManager = ReferralPreferenceManager.instance();
					mReferralPreferenceManager.setIsReferralDialogVisible(false);
				}
				
				@Override
				public void cancelListener() {
				}
			});
			
			commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					ReferralPreferenceManager mReferralPreferenceManager = ReferralPreferenceManager.instance();
					mReferralPreferenceManager.setIsReferralDialogVisible(false);
				}
			});
			
			if(PropertyUtil.isDialogNotifierEnabled(mActivity)){
				if(CleartripDialogBox.DialogPriority.REFERRAL.name().equals(CleartripDialogBox.getHighestPriorityDialog(mActivity,CleartripDialogBox.DialogState.APP_OPEN))){
					commonDialog.show();
					// setLayout is used to set the width of the error dialog box if short messages are shown.
					final int width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.90);
					commonDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			}else {
				commonDialog.show();
				// setLayout is used to set the width of the error dialog box if short messages are shown.
				final int width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.90);
				commonDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
	
	/**
	 * Builds a JSON body from this device's Android ID, the country, the referred campaign and the
	 * stored referrer details, plus rc from getValue and rl from the received URL, and posts it to
	 * ref_instl. The retry count is incremented and saved before the request, whatever its
	 * outcome. A failure parsing the stored install parameters ends the method before anything is
	 * sent; a failure while filling the body is handled inside and the partly filled body is still
	 * posted.
	 */
	public static void newDeviceInstallRequest(final Context mContext){
		try {
			
			ReferralPreferenceManager mReferralPreferenceManager = ReferralPreferenceManager.instance();
			
			final JSONObject installParam = new JSONObject(mReferralPreferenceManager.getInstallParam());
			
			final boolean isFirstInstall = mReferralPreferenceManager.isFirstInstall();
			String referrerPhoneNumber = mReferralPreferenceManager.getReferrerPhoneNumber();
			String referrerId = mReferralPreferenceManager.getReferrerId();
			String referrerEmail = mReferralPreferenceManager.getReferrerEmail();
			String referrerDeviceId = mReferralPreferenceManager.getReferrerDeviceId();
			
			String refCampaignId = mReferralPreferenceManager.getReferredCampaignId();
			
			String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			String countryCode = PreferencesManager.instance().getCountryPreference();
			
			CleartripAsyncHttpClient asyncHttpClient = null;
			
			asyncHttpClient = new CleartripAsyncHttpClient();
			
			
			StringEntity entity  = null;
			JSONObject bodyJson = new JSONObject();
			try {
				bodyJson.put("referee_device_id",	deviceId);
				bodyJson.put("country_code",		countryCode);
				bodyJson.put("campaign_id",			refCampaignId);
				bodyJson.put("referrer_id", 		referrerId);
				bodyJson.put("referrer_mobile_num",	referrerPhoneNumber);
				bodyJson.put("referrer_device_id", referrerDeviceId);
				bodyJson.put("referrer_email", referrerEmail);
				
				String campaignCountry = "";
				
				if(installParam != null && installParam.has("campaign_country")){
					campaignCountry = installParam.getString("campaign_country");
				}
				PreferencesManager pm = PreferencesManager.instance();
				String localCountry = pm.getCountryPreference();
				
				// If campaign_country is absent, the empty default matches only an empty local
				// country, so in practice false is sent.
				if(campaignCountry.equalsIgnoreCase(localCountry)){
					// If the campaign country and local country are same then send whatever is the status of new_install
					bodyJson.put("new_install", 		isFirstInstall);
				}else{
					// If the campaign country and local country are not same
					// then always send new_install status as false
					bodyJson.put("new_install", 		false);
				}
				
				
				String rc = CleartripReferralUtils.getValue(mContext);
				bodyJson.put("rc", rc);
				
				bodyJson.put("rl", mReferralPreferenceManager.getReceivedUrl());
				
				String s = bodyJson.toString();
				entity = new StringEntity(s);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			
			int referralRetryCount = mReferralPreferenceManager.getReferralRetryCount();
			//update retry count
			referralRetryCount++;
			mReferralPreferenceManager.setReferralRetryCount(referralRetryCount);
			final HashMap<String, String> eventlogs;
			// The same map later receives sts in whichever callback runs, which is why it is
			// final.
			eventlogs = CleartripReferralUtils.getDefaultReferralLogMap(mContext);
			eventlogs.put("cid", refCampaignId);
			eventlogs.put("retry",String.valueOf(referralRetryCount));
			
			asyncHttpClient.post(mContext, "ref_instl", bodyJson.toString(), "application/json", new CleartripHttpResponseHandler(){
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					// sts is s only when the body contains success in any letter case; the
					// first-install API flag is set on every success callback regardless of sts.
					if(response != null && response.toLowerCase().contains("success")){
						eventlogs.put("sts", "s");
					}else{
						eventlogs.put("sts", "f");
					}
					mReferralPreferenceManager.setisFirstInstallApiSuccess(true);
					LogUtils.addEventsToLogs(LocalyticsConstants.REFERRAL_APP_INSTALL_API,eventlogs,"CleartripReferralUtils", false);
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// Failures log sts f with the same campaign and retry fields as a success.
					eventlogs.put("sts", "f");
					JSONObject additionalData = new JSONObject();
					try {
						additionalData.put("fault", "api_failed");
					} catch (JSONException e) {
						CleartripUtils.handleException(e);
					}
					LogUtils.addEventsToLogs(LocalyticsConstants.REFERRAL_APP_INSTALL_API,eventlogs,"CleartripReferralUtils", false);
				}
			} );
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		
	}
	
	/**
	 * Joins the device ID, app version name and current epoch milliseconds as id|version|millis
	 * and passes that string with the configured key to CryptoHelper.encrypt. The timestamp makes
	 * each call's input differ. A GeneralSecurityException returns null, and since JSONObject.put
	 * with a null value removes the key, rc is then left out of the install request body.
	 */
	public static String getValue(Context mContext){
		String commonKey = PropertyUtil.getRefGenKey(mContext);
		
		String deviceId = CleartripDeviceUtils.getDeviceId(mContext);
		String cvn = CleartripDeviceUtils.getAppVersionName(mContext);
		long timeStamp = System.currentTimeMillis();
		
		String returnValue;
		returnValue = deviceId + "|" + cvn + "|" + timeStamp;
		try {
			String temp = CryptoHelper.encrypt(commonKey,returnValue);
			returnValue = temp;
        } catch (GeneralSecurityException e) {
        	returnValue = null;
        }
		
		return returnValue;
	}
	
	/**
	 * Builds the base map shared by every referral event: four referrer and four referee fields,
	 * each replaced with NA when null (empty strings pass through unchanged), plus rl set to the
	 * received URL or NA when that is empty. If a lookup throws, the map is returned with whatever
	 * was filled before the failure.
	 */
	public static HashMap<String,String> getDefaultReferralLogMap(Context context){
		HashMap<String,String> eventMap = new HashMap<String, String>();
		try {
			ReferralPreferenceManager mReferralPreferenceManager;
			mReferralPreferenceManager = ReferralPreferenceManager.instance();
			String referrerPhoneNumber = mReferralPreferenceManager.getReferrerPhoneNumber();
			String referrerId = mReferralPreferenceManager.getReferrerId();
			String referrerEmail = mReferralPreferenceManager.getReferrerEmail();
			String referrerDeviceId = mReferralPreferenceManager.getReferrerDeviceId();
			//+ Referrer Properties ++

			referrerDeviceId = referrerDeviceId == null?"NA":referrerDeviceId;
			referrerPhoneNumber = referrerPhoneNumber == null?"NA":referrerPhoneNumber;
			referrerId = referrerId == null?"NA":referrerId;
			referrerEmail = referrerEmail == null?"NA":referrerEmail;
			
			eventMap.put("referrer_deviceid", referrerDeviceId);
			eventMap.put("referrer_mobileno", referrerPhoneNumber);
			eventMap.put("referrer_id", referrerId);
			eventMap.put("referrer_email", referrerEmail);
			//-- Referrer Properties --

			//+ Referee Properties ++	
			String refereePhoneNumber = mReferralPreferenceManager.getRefereePhoneNumber();

			// The referee ID and email come from the signed-in user profile, not from the referral
			// store.
			String refereeId = PreferencesManager.instance().getUserProfileManager().getUserId();
			String refereeEmail = PreferencesManager.instance().getUserProfileManager().getUserName();
			String refereeDeviceId = CleartripDeviceUtils.getDeviceId(context);

			refereeDeviceId = refereeDeviceId == null?"NA":refereeDeviceId;
			refereePhoneNumber = refereePhoneNumber == null?"NA":refereePhoneNumber;
			refereeId = refereeId == null?"NA":refereeId;
			refereeEmail = refereeEmail == null?"NA":refereeEmail;
			
			eventMap.put("referee_deviceid", refereeDeviceId);
			eventMap.put("referee_mobileno", refereePhoneNumber);
			eventMap.put("referee_id", refereeId);
			eventMap.put("referee_email", refereeEmail);
			
			if(!TextUtils.isEmpty(mReferralPreferenceManager.getReceivedUrl())){
				eventMap.put("rl", mReferralPreferenceManager.getReceivedUrl());
			}else{
				eventMap.put("rl", "NA");
			}
			
			//-- Referee Properties --
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return eventMap;
	}
	
}
