/*
 * Service that starts a Branch session when it is created and, from the referring parameters
 * Branch returns, logs install or reinstall analytics events, stores referral campaign data in
 * ReferralPreferenceManager, saves affiliate data or opens a deep link. onCreate calls
 * startBranchInit, whose listener does all of this work. onStartCommand reads the isAppInstall
 * extra into a field that the listener checks later, and it may call sendAppInstallRequest once a
 * referral install has been flagged. The listener sets that flag through setIsNewInstallTriggered
 * and then calls sendAppInstallRequest itself, which sends at most one request per call after its
 * own guards pass. Every method first asks HanselCrashReporter for a Patch and, when one is
 * returned, runs it instead of its own body.
 */
package com.quanetia.android.service.common;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.model.common.BranchAffiliate;
import com.quanetia.android.network.NetworkUtils;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripReferralUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ReferralPreferenceManager;
import com.crashlytics.android.Crashlytics;
import com.localytics.android.Localytics;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class CleartripBranchIOService extends Service {

	/**
	 * Defaults to true and is changed only by onStartCommand. The listener sends the reinstall
	 * ("rin") event only when this is false, and it reads the value whenever Branch calls back, so
	 * it sees whatever onStartCommand has set by then.
	 */
	boolean isAppInstall = true;


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {

		// Without a patch this returns null, so clients cannot bind to the service.
		Patch patch = HanselCrashReporter.getPatch(CleartripBranchIOService.class,"onBind",android.content.Intent.class);

		if (patch != null)
			return (IBinder) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).
												setArguments(new Object[]{intent}).toPatchJoinPoint());
		return null;
	}

	@Override
	public void onCreate() {
		// A patch replaces both the super call and the Branch start.
		Patch patch = HanselCrashReporter.getPatch(CleartripBranchIOService.class,"onCreate", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			super.onCreate();
			// The Branch session starts once for each creation of the service, not once for each
			// start command.
			startBranchInit();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Patch patch = HanselCrashReporter.getPatch(CleartripBranchIOService.class, "onStartCommand", Intent.class, Integer.TYPE, Integer.TYPE);
		if (patch != null) {
			// The patch result is turned back into an int start mode with Conversions.intValue.
			return Conversions.intValue( patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{intent, new Integer(flags), new Integer(startId)}).toPatchJoinPoint()));
		} else {
			try {
				if (intent != null) {
					// A missing extra gives the default true. A null intent, which a sticky
					// service can receive when the system restarts it, leaves the field as it was.
					isAppInstall = intent.getBooleanExtra("isAppInstall", true);
				}
			} catch (Exception ex) {
				CleartripUtils.handleException(ex);
			}

			ReferralPreferenceManager mReferralPrefrence =  ReferralPreferenceManager.instance();
			if(PropertyUtil.isReferralEnabled(getApplicationContext())){


				// The install request is resent only when referral is enabled and an earlier
				// Branch response flagged a referral install. sendAppInstallRequest then applies
				// its own checks.
				if(mReferralPrefrence.isNewInstallTrigerred())
					sendAppInstallRequest();
			}

			// If we get killed, after returning from here, restart
			return START_STICKY;
		}
	}

	@Override
	public void onDestroy() {
		Patch patch = HanselCrashReporter.getPatch(CleartripBranchIOService.class,"onDestroy", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			super.onDestroy();
		}
	}

	private void startBranchInit() {
		Patch patch = HanselCrashReporter.getPatch(CleartripBranchIOService.class,"startBranchInit", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			// The listener runs whenever Branch reports the session. This method does not wait for
			// it, and stopSelf is called right after registration.
			Branch.getAutoInstance(getApplicationContext()).initSession(new Branch.BranchReferralInitListener() {


				@Override
				public void onInitFinished(JSONObject referringParams, BranchError error) {

					// getClass() here is the anonymous listener class, so the patch lookup is
					// keyed to that class and not to the service.
					Patch patch = HanselCrashReporter.getPatch(getClass(),"a",org.json.JSONObject.class,BranchError.class);
					if (patch != null) {
						patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referringParams,error}).toPatchJoinPoint());
					} else {
						try {
							HashMap<String, String> params = new HashMap<>();
							// lastReferring is the source for the referral fields and the is_ref
							// flag, while referringParams decides which branch runs.
							JSONObject lastReferring = Branch.getAutoInstance(getApplicationContext()).getLatestReferringParams();
							// A response without the +is_first_session key is skipped entirely,
							// and that includes the affiliate and deep-link handling.
							if(referringParams != null && referringParams.has("+is_first_session")){
								boolean isFirstInstall = false;
								// isFirstInstall can become true only for the Google app store.
								// For any other store a first session goes to the
								// non-first-install branch below.
								if(CleartripUtils.getAppStoreForLog().getAppStoreName().equals(CleartripUtils.AppStore.GOOGLE.getAppStoreName())){
									isFirstInstall = referringParams.optBoolean("+is_first_session");
								}
								boolean isDeepLink = referringParams.optBoolean("+clicked_branch_link");
								ReferralPreferenceManager mReferralPrefrence =  ReferralPreferenceManager.instance();

								//check is referral response
								PreferencesManager mPrefrence = PreferencesManager.instance();

								if(isFirstInstall){
									// All device lookups share one try, so a failing lookup skips
									// the remaining puts but the event is still logged.
									try{
										params.put("nwtyp",NetworkUtils.getNetworkState(getApplicationContext()));
										params.put("dtyp",Build.MODEL);
										params.put("osv",Build.VERSION.RELEASE);
										params.put("did", CleartripDeviceUtils.getDeviceId(CleartripBranchIOService.this.getApplicationContext()));
										params.put("dimei", CleartripDeviceUtils.getDeviceImei(CleartripBranchIOService.this.getApplicationContext()));
										params.put("dmac", 	CleartripDeviceUtils.getMacAddress(CleartripBranchIOService.this.getApplicationContext()));
										params.put("dgid", 	CleartripDeviceUtils.getGoogleId(CleartripBranchIOService.this.getApplicationContext()));
										params.put("ini", "true");
										params.put("gaid",mPrefrence.getAdvertisingId());
										params.put("dman",Build.MANUFACTURER);
									}catch (Exception ex){
										CleartripUtils.handleException(ex);
									}

									// t is set outside the try so that the event carries it even
									// if a lookup threw.
									params.put("t", "in");

									try{
										// This overwrites the dman put earlier. A virtual device
										// is checked before root, and the two cases are exclusive.
										// For example, a rooted device with manufacturer X and
										// device Y gets dman "SU-X-Y" and dmantyp "SU", and a
										// plain device gets X for both.
										if(CleartripDeviceUtils.isVirtualDevice()) {
											params.put("dman", "VD-" + Build.MANUFACTURER);
											params.put("dmantyp", "VD");
										}else{
											if(CleartripDeviceUtils.isRooted()){
												params.put("dman", "SU-" +Build.MANUFACTURER +"-"+Build.DEVICE);
												params.put("dmantyp", "SU");
											}else{
												params.put("dman", Build.MANUFACTURER);
												params.put("dmantyp",Build.MANUFACTURER);
											}
										}
									}catch (Exception ex){
										CleartripUtils.handleException(ex);
									}
									LogUtils.addEventsToLogs(LocalyticsConstants.APP_INSTALLED, params, "CleartripBranchIOService", false, CleartripApplication.getContext());

									// device registration updation
									if (!TextUtils.isEmpty(CleartripDeviceUtils.getGCMPreferences(CleartripBranchIOService.this.getApplicationContext()).getString("registration_id", ""))) {
										CleartripDeviceUtils.sendDeviceUpdateRequest(PreferencesManager.instance());
									}

								}else{
									try{
										// A non-first session is logged only when the service was
										// started with isAppInstall set to false. Otherwise params
										// stay empty in this branch.
										if(!isAppInstall){
											try{
												params.put("gaid", PreferencesManager.instance().getAdvertisingId());
												params.put("nwtyp",NetworkUtils.getNetworkState(CleartripBranchIOService.this.getApplicationContext()));
												params.put("dtyp",Build.MODEL);
												params.put("osv",Build.VERSION.RELEASE);
												params.put("appv", CleartripDeviceUtils.getAppVersionName(CleartripBranchIOService.this.getApplicationContext()));
												params.put("dtkn", CleartripDeviceUtils.getDeviceToken(CleartripBranchIOService.this.getApplicationContext()));

												// Because this try is nested, a failing lookup skips
												// the remaining keys here, but Localytics.upload
												// still runs.
												try{
													params.put("did", CleartripDeviceUtils.getDeviceId(CleartripBranchIOService.this.getApplicationContext()));
													params.put("dimei", CleartripDeviceUtils.getDeviceImei(CleartripBranchIOService.this.getApplicationContext()));
													params.put("dmac", CleartripDeviceUtils.getMacAddress(CleartripBranchIOService.this.getApplicationContext()));
													params.put("dgid", CleartripDeviceUtils.getGoogleId(CleartripBranchIOService.this.getApplicationContext()));
													params.put("ini", "true");
													params.put("gaid",mPrefrence.getAdvertisingId());

													// is_ref comes from lastReferring, not from
													// referringParams.
													if(lastReferring != null && lastReferring.has("referrer_id")){

														params.put("is_ref","true");
													}else{

														params.put("is_ref","false");
													}
												}catch (Exception ex){
													CleartripUtils.handleException(ex);
												}
												// The upload happens before the "rin" event below is
												// logged.
												Localytics.upload();
											}catch (Exception ex){
												CleartripUtils.handleException(ex);
											}
											params.put("t", "rin");
											try{
												if(CleartripDeviceUtils.isVirtualDevice()){
													params.put("dman", "VD-" +Build.MANUFACTURER);
													params.put("dmantyp", "VD");
												}else{
													if(CleartripDeviceUtils.isRooted()){
														params.put("dman", "SU-" +Build.MANUFACTURER +"-"+Build.DEVICE);
														params.put("dmantyp", "SU");
													}else{
														params.put("dman", Build.MANUFACTURER);
														params.put("dmantyp",Build.MANUFACTURER);
													}
												}
											}catch (Exception ex){
												CleartripUtils.handleException(ex);
											}
											LogUtils.addEventsToLogs(LocalyticsConstants.APP_INSTALLED, params, "CleartripBranchIOService", false, CleartripBranchIOService.this.getApplicationContext());
										}
									}catch (Exception ex){
										CleartripUtils.handleException(ex);
									}
								}
								// This sets t again from the raw +is_first_session value, without
								// the app store check, for the all-parameters event. For example,
								// a first session from a non-Google store logs "in" here even
								// though the earlier branch took the reinstall path.
								if(referringParams.optBoolean("+is_first_session")){
									params.put("t", "in");
								}else{
									params.put("t", "rin");
								}

								// APPIN_ALL_PARAM is logged for every response that reaches this
								// point. It carries whatever keys the branches above filled, plus
								// the install date.
								String installedDate = CleartripDeviceUtils.getInstalledDate(CleartripApplication.getContext()).toString();
								params.put("install_date", installedDate);
								LogUtils.addEventsToLogs(LocalyticsConstants.APPIN_ALL_PARAM, params, "CleartripBranchIOService", false, CleartripApplication.getContext());

								try {

									// With referral enabled, a clicked link carrying referrer_id
									// is treated as a referral. Any other response gets the same
									// affiliate and deep-link handling used when referral is
									// disabled.
									if(PropertyUtil.isReferralEnabled(getApplicationContext())){

										if(isDeepLink && referringParams.has("referrer_id") ) {

											// The flag is set before any getString below can
											// throw, so onStartCommand can still resend the
											// install request after a partial failure.
											mReferralPrefrence.setIsNewInstallTriggered(true);
											HashMap<String, String> referralParams = new HashMap<>();
											if(isFirstInstall){
												referralParams.put("instype","n");// new ref install
											}else{
												referralParams.put("instype","o");// old reff install
											}
											LogUtils.addEventsToLogs(LocalyticsConstants.REFERRAL_BRANCH_RESPONSE, referralParams, "CleartripBranchIOService", false, CleartripBranchIOService.this.getApplicationContext());

											mReferralPrefrence.setInstallParam(lastReferring);
											// getString throws JSONException when a key is absent.
											// A missing campaign_id, reward_amount, currency,
											// referrer, welcomeText or ~referring_link therefore
											// skips the rest of this block, including the
											// broadcast, and goes to the catch. The optional keys
											// below are read only after a has check, and they
											// default to empty.
											mReferralPrefrence.setRefCampaignId(lastReferring.getString("campaign_id"));

											mReferralPrefrence.setRewardAmount(lastReferring.getString("reward_amount"));
											mReferralPrefrence.setRewardCurrency(lastReferring.getString("currency"));
											mReferralPrefrence.setReferrer(lastReferring.getString("referrer"));
											mReferralPrefrence.setReferredDialogWelcomeText(lastReferring.getString("welcomeText"));
											mReferralPrefrence.setReceivedUrl(lastReferring.getString("~referring_link"));
											String referrerPhone = "";
											String referrerId = "";
											String referrerEmail = "";
											String referrerDeviceId = "";
											String campainId = "";
											if(lastReferring.has("referrer_phone")){
												referrerPhone = lastReferring.getString("referrer_phone");
											}
											if(lastReferring.has("referrer_id")){
												referrerId = lastReferring.getString("referrer_id");
											}

											if(lastReferring.has("referrer_email")){
												referrerEmail = lastReferring.getString("referrer_email");
											}

											if(lastReferring.has("referrer_device_id")){
												referrerDeviceId = lastReferring.getString("referrer_device_id");
											}

											if(lastReferring.has("campaign_id")){
												campainId = lastReferring.getString("campaign_id");
											}

											mReferralPrefrence.setReferrerPhoneNumber(referrerPhone);
											mReferralPrefrence.setReferrerDeviceId(referrerDeviceId);

											mReferralPrefrence.setReferrerEmail(referrerEmail);
											mReferralPrefrence.setReferrerId(referrerId);

											mReferralPrefrence.setReferredCampaignId(campainId);

											if(lastReferring.has("start_date_time")){
												mReferralPrefrence.setReferredCampaignStartTime(lastReferring.getString("start_date_time"));
											}

											if(lastReferring.has("end_date_time")){
												mReferralPrefrence.setReferredCampaignEndTime(lastReferring.getString("end_date_time"));
											}

											// Only true is written here. When isFirstInstall is
											// false, nothing is written.
											if(isFirstInstall)
												mReferralPrefrence.setFirstInstall(true);

											// The broadcast carries an empty bundle, so a receiver
											// can only find the referral data in the preferences
											// saved above.
											Intent newInstall = new Intent("NEW_INSTALL");
											Bundle extras = new Bundle();
											newInstall.putExtras(extras);
											sendBroadcast(newInstall);

											// This is recorded only after the broadcast has been
											// sent.
											mReferralPrefrence.setIsReferralBroadcastCalled(true);

										}else{
											// Affiliate data comes first: when both affiliate_id
											// and pub_id are present, no deep link is opened.
											if (referringParams.has("affiliate_id") && referringParams.has("pub_id")) {

												BranchAffiliate b = new BranchAffiliate();
												b.setAffiliateID(referringParams.getString("affiliate_id"));
												b.setPubID(referringParams.getString("pub_id"));
												// The click time is the time of this callback, in
												// epoch milliseconds.
												b.setLinkClickedTime(Calendar.getInstance().getTimeInMillis());
												String mystring = CleartripSerializer.serialize(b, "onInitFinished", "NewBaseActivity");
												mPrefrence.setBranchAffiliateValue(mystring);
											} else if(referringParams.has("+clicked_branch_link") && referringParams.getBoolean("+clicked_branch_link") && referringParams.has("$deeplink_path")){
												// A link with neither pah_email key opens directly.
												// If either key is present, the link opens only for
												// a logged-in user whose login name matches that
												// email, ignoring case. Otherwise trip details are
												// shown for the trip id taken from $deeplink_path,
												// together with that email.
												if((!referringParams.has("$pah_email")) && (!referringParams.has("pah_email"))) {
													callDeepLinkingURL(referringParams);
												}else{
													if (PreferencesManager.instance().getUserLoggedStatus() && ((referringParams.has("$pah_email") && referringParams.get("$pah_email").toString().equalsIgnoreCase(PreferencesManager.instance().getUserNameLogin())) || (referringParams.has("pah_email") && referringParams.get("pah_email").toString().equalsIgnoreCase(PreferencesManager.instance().getUserNameLogin())))) {
														callDeepLinkingURL(referringParams);
													} else {
														String tripID = CleartripUtils.getDeepLinkTripID(referringParams.getString("$deeplink_path"));
														String email = "";
														// When both keys exist, pah_email wins over
														// $pah_email.
														if (referringParams.has("pah_email")) {
															email = referringParams.getString("pah_email");
														} else if (referringParams.has("$pah_email")) {
															email = referringParams.getString("$pah_email");
														}
														TripUtils.showTripDetailwithEmailId(tripID, CleartripBranchIOService.this.getApplicationContext(), email);
													}
												}
											}

										}
									}else{
										// Same affiliate and deep-link handling as in the
										// referral-enabled branch, used here when referral is
										// disabled.
										if (referringParams.has("affiliate_id") && referringParams.has("pub_id")) {

											BranchAffiliate b = new BranchAffiliate();
											b.setAffiliateID(referringParams.getString("affiliate_id"));
											b.setPubID(referringParams.getString("pub_id"));
											b.setLinkClickedTime(Calendar.getInstance().getTimeInMillis());
											String mystring = CleartripSerializer.serialize(b, "onInitFinished", "NewBaseActivity");
											mPrefrence.setBranchAffiliateValue(mystring);
										} else if(referringParams.has("+clicked_branch_link") && referringParams.getBoolean("+clicked_branch_link") && referringParams.has("$deeplink_path")){
											if((!referringParams.has("$pah_email")) && (!referringParams.has("pah_email"))) {
												callDeepLinkingURL(referringParams);
											}else{
												if (PreferencesManager.instance().getUserLoggedStatus() && ((referringParams.has("$pah_email") && referringParams.get("$pah_email").toString().equalsIgnoreCase(PreferencesManager.instance().getUserNameLogin())) || (referringParams.has("pah_email") && referringParams.get("pah_email").toString().equalsIgnoreCase(PreferencesManager.instance().getUserNameLogin())))) {
													callDeepLinkingURL(referringParams);
												} else {
													String tripID = CleartripUtils.getDeepLinkTripID(referringParams.getString("$deeplink_path"));
													String email = "";
													if (referringParams.has("pah_email")) {
														email = referringParams.getString("pah_email");
													} else if (referringParams.has("$pah_email")) {
														email = referringParams.getString("$pah_email");
													}
													TripUtils.showTripDetailwithEmailId(tripID, CleartripBranchIOService.this.getApplicationContext(), email);
												}
											}
										}

									}

								} catch (JSONException e) {
									if(referringParams != null){
										// The raw parameters are logged to Crashlytics before the
										// exception is reported, so the payload that failed can be
										// inspected.
										Crashlytics.log(Log.ERROR,"json", String.valueOf(referringParams));
									}
									CleartripUtils.handleException(e);
								}finally{
									//request for install API
									if(PropertyUtil.isReferralEnabled(getApplicationContext())) {

										// This runs even after a JSONException, so a referral link
										// still triggers the install request when its fields were
										// only partly stored.
										if (isDeepLink && referringParams.has("referrer_id") ) {

											sendAppInstallRequest();
										}
									}
								}

							}


						} catch (Exception ex) {
							// Catches anything else thrown, including from the finally block, so
							// no exception leaves the Branch callback.
							if(referringParams != null){
								Crashlytics.log(Log.ERROR,"res", String.valueOf(referringParams));
							}
							CleartripUtils.handleException(ex);
						}

					}

				}
			});

			// The stop is requested as soon as the session has been started, and the callback is
			// not awaited.
			stopSelf();
		}
	}

	private void callDeepLinkingURL(JSONObject referringParams) {
		Patch patch = HanselCrashReporter.getPatch(CleartripBranchIOService.class,"callDeepLinkingURL",org.json.JSONObject.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referringParams}).toPatchJoinPoint());
		} else {
			try {
				String deepLinkURL = referringParams.getString("$deeplink_path").replace("http://","").replace("https://","");
				if (deepLinkURL.contains("cleartrip://")) {
					Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkURL));
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
					// Service context, which has no task of its own.
					deepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(deepLink);
				} else {
					Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("cleartrip://" + deepLinkURL));
					deepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(deepLink);
				}
			} catch (Exception ex) {
				CleartripUtils.handleException(ex);
			}
		}
	}

	/**
	 * The request is sent only when all of these hold: the referrer is not this device, the device
	 * is not virtual, referral is enabled, install params are stored, no install API call has
	 * succeeded yet, the device is online and the retry count is under 3.
	 */
	protected void sendAppInstallRequest() {

		Patch patch = HanselCrashReporter.getPatch(CleartripBranchIOService.class,"sendAppInstallRequest", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			ReferralPreferenceManager mReferralPrefrence = ReferralPreferenceManager.instance();
			boolean shouldSend = true;
			try{
				// the referrer is this very device, so no install request is sent
				final String androidId = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				// The comparison ignores case. When it matches, the trigger flag is also cleared,
				// so later onStartCommand calls stop trying.
				if(mReferralPrefrence.getReferrerId() != null &&androidId!=null && mReferralPrefrence.getReferrerId().equalsIgnoreCase(androidId)){
					shouldSend = false;
					mReferralPrefrence.setIsNewInstallTriggered(false);

				}
			}catch (Exception ex){
				CleartripUtils.handleException(ex);
			}

			// A failure in the referrer check leaves shouldSend true, so that check alone does not
			// block the request.
			if(!CleartripDeviceUtils.isVirtualDevice() && shouldSend){


				try{
					if(PropertyUtil.isReferralEnabled(getApplicationContext())) {

						if(!TextUtils.isEmpty(mReferralPrefrence.getInstallParam()) && !mReferralPrefrence.isFirstInstallApiSuccess() && CleartripUtils.CheckInternetConnection(this)){

							// For example, retry counts 0, 1 and 2 send a request, and 3 or more
							// do not. The count is only read here, not incremented.
							if(mReferralPrefrence.getReferralRetryCount() < 3){
								CleartripReferralUtils.newDeviceInstallRequest(this);
							}
						}


					}
				}catch (Exception ex){
					CleartripUtils.handleException(ex);
				}
			}
		}
	}
}
