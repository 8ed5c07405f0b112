/*
 * Fans an install-referrer broadcast out to the receivers of several analytics and attribution
 * libraries, then records where the install came from. Each library receiver is created fresh and
 * called inside its own try, so one library throwing does not stop the rest. The first four
 * swallow errors silently, and the later ones report them through handleException. After that, the
 * referrer is read from the referrer string extra or, failing that, from the intent's data Uri.
 * Source, campaign and referrer values are written to the GCM shared preferences and collected
 * into a local attribute map.
 */
package com.quanetia.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.clevertap.android.sdk.InstallReferrerBroadcastReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.localytics.android.ReferralReceiver;
import com.mxpresso.mfilterit.MFilterIt;

import io.branch.referral.InstallListener;
import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class AnalyticsBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// When a patch is registered, it replaces the entire fan-out and the referrer parsing.
		Patch patch = HanselCrashReporter.getPatch(AnalyticsBroadcastReceiver.class, "onReceive", Context.class, Intent.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, intent}).toPatchJoinPoint());
			return;
		}
		try {
			CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
			receiver.onReceive(context, intent); // CampaignTrackingReceiver
		} catch (Exception e) {

		}

		try {
			com.google.ads.conversiontracking.InstallReceiver reciever = new com.google.ads.conversiontracking.InstallReceiver();
			reciever.onReceive(context, intent); // Google Adwords Campaign Tracking

		} catch (Exception e) {

		}

		try {
			ReferralReceiver mLocalyticsReceiver = new ReferralReceiver();
			mLocalyticsReceiver.onReceive(context, intent);
		} catch (Exception e) {
		}

		try {
			InstallReferrerReceiver tmObject = new InstallReferrerReceiver();
			tmObject.onReceive(context, intent);      		// Google TagManager Campaign Tracking
		} catch (Exception e) {
		}


		try {
			InstallListener mbranchInstallListner = new InstallListener();
			mbranchInstallListner.onReceive(context, intent);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		try {
			com.moe.pushlibrary.InstallReceiver moeReceiver = new com.moe.pushlibrary.InstallReceiver();
			moeReceiver.onReceive(context, intent);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		try {
			// getExtras can return null when the intent has no extras. The resulting
			// NullPointerException lands in this catch, and the remaining receivers still run.
			Bundle bundle = intent.getExtras();
			MFilterIt.trackInstallReferrer(context.getApplicationContext(),
					bundle.getString("referrer"));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		try {
			InstallReferrerBroadcastReceiver mCtInstallReceiver = new InstallReferrerBroadcastReceiver();
			mCtInstallReceiver.onReceive(context, intent); // Clevertap Install Receiver for Campaign Tracking
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		HashMap<String, String> attributeMap = new HashMap<String, String>();
		PreferencesManager preferencesManager = null;
		try {
			preferencesManager = PreferencesManager.instance();
			Uri referringUri = intent.getData();
			String ref = intent.getStringExtra("referrer");
			SharedPreferences sharedPrefs = CleartripDeviceUtils.getGCMPreferences(context);
			HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
			// The string extra takes precedence: the data Uri is examined only when the extra is
			// null, empty or whitespace.
			if(ref != null && ref.trim().length()>0){
				// The separator is a regular expression matching either & or =, so the query-style
				// referrer is split at both the pair boundaries and the key-value boundaries.
				Map<String,String> referrsalMap = CleartripUtils.splitToMap(ref, "&|=");
				String source = referrsalMap.get("utm_source");
				String campaign = referrsalMap.get("utm_campaign");

				// A key missing from the referrer yields null, and putString with null removes
				// that preference. Each commit is a separate synchronous write.
				sharedPrefs.edit().putString("app_source", source).commit();
				sharedPrefs.edit().putString("app_campaign", campaign).commit();
				sharedPrefs.edit().putString("app_referrer", ref).commit();

				attributeMap.put("app_source", source);
				attributeMap.put("app_campaign", campaign);
				attributeMap.put("app_referrer", ref);
				// A nested try means a failure to get the device id keeps the source, campaign and
				// referrer entries already put.
				try {
					attributeMap.put("did", CleartripDeviceUtils.getDeviceId(context));
					attributeMap.put("app_medium", referrsalMap.get("utm_medium"));
					attributeMap.put("app_term", referrsalMap.get("utm_term"));
					attributeMap.put("app_content", referrsalMap.get("utm_content"));
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}

			} else if (referringUri != null) {
				// Within the Uri, the checks run in this order: utm_source, then a referrer query
				// parameter, then any authority. Only the first match is handled. The campaign
				// here comes from the Uri path, not from a utm_campaign parameter.
				if (referringUri.getQueryParameter("utm_source") != null) {
					eventBuilder.setCampaignParamsFromUrl(referringUri.toString());
					String app_campaign = referringUri.getPath();
					String app_source = referringUri.getQueryParameter("utm_source");
					// preferencesManager is null only if instance() returned null, since a throw
					// would already have jumped to the outer catch.
					if (preferencesManager != null){
						preferencesManager.setAppReferralCampaign(app_campaign);
						preferencesManager.setAppReferralSource(app_source);
					}

					sharedPrefs.edit()
								.putString("app_source", app_source).commit();

					sharedPrefs.edit()
								.putString("app_campaign",app_campaign).commit();

					attributeMap.put("app_source", app_source);
					attributeMap.put("app_campaign",app_campaign);
					try {
						attributeMap.put("did", CleartripDeviceUtils.getDeviceId(context));
						attributeMap.put("app_referrer", referringUri.getQueryParameter("referrer"));
						attributeMap.put("app_medium", referringUri.getQueryParameter("utm_medium"));
						attributeMap.put("app_term", referringUri.getQueryParameter("utm_term"));
						attributeMap.put("app_content", referringUri.getQueryParameter("utm_content"));
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}

				} else if (referringUri.getQueryParameter("referrer") != null) {
					eventBuilder.set("utm_medium", "referral");
					String app_referrer = referringUri.getQueryParameter("referrer");
					if (preferencesManager != null)
						preferencesManager.setAppReferrer(app_referrer);

					sharedPrefs.edit().
								putString("app_referrer", app_referrer).commit();

					// HashMap accepts null values, so source and campaign are recorded as present
					// but null for this case, where only a referrer is known.
					attributeMap.put("app_source", null);
					try {
						attributeMap.put("did",
								CleartripDeviceUtils.getDeviceId(context));
						attributeMap.put("app_campaign", null);
						attributeMap.put("app_referrer",
								app_referrer);

						attributeMap.put("app_medium",
								referringUri.getQueryParameter("utm_medium"));
						attributeMap.put("app_term",
								referringUri.getQueryParameter("utm_term"));
						attributeMap.put("app_content",
								referringUri.getQueryParameter("utm_content"));
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}

				} else if (referringUri.getAuthority() != null) {
					eventBuilder.set("utm_medium", "referral");
					eventBuilder.set("utm_source", referringUri.getAuthority());
					try {
						attributeMap.put("did",
								CleartripDeviceUtils.getDeviceId(context));
						attributeMap.put("app_source", referringUri.getAuthority());
						attributeMap.put("app_medium", "referral");
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}

				if ((eventBuilder.build() != null) && (eventBuilder.build().size() > 0)) {
					new HitBuilders.EventBuilder().setAll(eventBuilder.build());
				}

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}
}
