/*
 * Derives client identification from the installed package: the app store it came from, user-agent
 * strings built from the store and version name, and the store's market URL prefix. Every lookup
 * goes through the context held by CleartripCoreApplication, so init must have run first. Store
 * detection maps the installer package name onto the AppStore enum.
 */
package com.quanetia.android.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quanetia.android.core.CleartripCoreApplication;
import com.quanetia.android.core.log.Timber;

import java.util.Locale;

public class APIUtils {

	public static String UserAgentAppName = "TravelApp" + "/";


	/**
	 * The prefix is Amazon or Nokia AOSP for those stores and Android for any other result,
	 * followed by App Version and the name from DeviceUtils, e.g. Amazon App Version plus that
	 * name.
	 */
	public static String getUserAgent(){
		AppStore appStore = getAppStore();
		StringBuffer agentPrefix = new StringBuffer();
		if (appStore == AppStore.AMAZON) {
			agentPrefix.append("Amazon");
		} else if (appStore == AppStore.NOKIA) {
			agentPrefix.append("Nokia AOSP");
		} else {
			agentPrefix.append("Android");
		}
		return agentPrefix.toString() + " App Version " + DeviceUtils.getAppVersionName();
	}

	/**
	 * Format: TravelApp/name (Android release; Build/code; Android App Version name), with name
	 * and code from DeviceUtils and release from the OS.
	 */
	public static String getUserAgentForBot(){
		StringBuffer userAgent = new StringBuffer();
		userAgent.append(UserAgentAppName + DeviceUtils.getAppVersionName() + " ")
				.append("(Android " + android.os.Build.VERSION.RELEASE + "; Build/" + DeviceUtils.getAppVersion(CleartripCoreApplication.getContext()) + "; Android App Version " + DeviceUtils.getAppVersionName() + ")");
		return userAgent.toString();
	}

	/**
	 * Never returns null. An unmatched or null installer falls back to NOKIA when the manufacturer
	 * contains nokia, otherwise GOOGLE, and any exception gives UNKNOWN.
	 */
	public static AppStore getAppStore() {
		AppStore appStore = null;
		String packageName = "";
		try {
			Context context = CleartripCoreApplication.getContext();
			packageName = context.getPackageName();
			String installerPackageName = context.getPackageManager().getInstallerPackageName(packageName);
			appStore = AppStore.getAppStore(installerPackageName);
			if (appStore == null) {
				String maufacturer = Build.MANUFACTURER;
				// Locale.ENGLISH keeps lowercasing independent of the device locale.
				if (maufacturer.toLowerCase(Locale.ENGLISH).contains("nokia")) {
					appStore = AppStore.NOKIA;
				} else {
					appStore = AppStore.GOOGLE;
				}
			}
		} catch (Exception e) {
			appStore = AppStore.UNKNOWN;
			Timber.e("packageName", packageName);
			Timber.e(e);
		}
		return appStore;
	}

	/**
	 * Unlike getAppStore, there is no manufacturer fallback here: an unmatched installer gives
	 * OTHERS and a failure gives UNKNOWN.
	 */
	public static AppStore getAppStoreForLog() {
		AppStore appStore = null;
		String packageName = "";
		try {
			Context context = CleartripCoreApplication.getContext();
			packageName = context.getPackageName();
			String installerPackageName = context.getPackageManager().getInstallerPackageName(packageName);
			appStore = AppStore.getAppStore(installerPackageName);
		} catch (Exception e) {
			Timber.e(e, packageName);
			appStore = AppStore.UNKNOWN;
		}
		if (appStore == null) {
			return AppStore.OTHERS;
		}

		return appStore;
	}

	public static String getAppStoreMarketUrl(Context context) {
		AppStore appStore = APIUtils.getAppStore();
		if (appStore != null) {
			return appStore.getMarketUrl();
		}
		return null;
	}

	public enum AppStore {
		GOOGLE("com.android.vending", "market://details?id=", "Google"),
		AMAZON("com.amazon.venezia", "amzn://apps/android?p=", "Amazon"),
		NOKIA("490161", "market://store.nokia.com/content/", "Nokia"),
		OTHERS("", "", "Others"),
		UNKNOWN("", "", "Unknown ");
		private String packageName;
		private String marketUrl;
		private String appStoreName;

		AppStore(String packageName, String marketUrl, String appStoreName) {
			this.packageName = packageName;
			this.marketUrl = marketUrl;
			this.appStoreName = appStoreName;
		}

		/**
		 * Case-insensitive match against GOOGLE, AMAZON and NOKIA in that order; anything else,
		 * including null, returns null, so OTHERS and UNKNOWN are never matched.
		 */
		public static AppStore getAppStore(String installerPackageName) {
			if (GOOGLE.packageName.equalsIgnoreCase(installerPackageName)) {
				return GOOGLE;
			}
			if (AMAZON.packageName.equalsIgnoreCase(installerPackageName)) {
				return AMAZON;
			}
			if (NOKIA.packageName.equalsIgnoreCase(installerPackageName)) {
				return NOKIA;
			}
			return null;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getMarketUrl() {
			return marketUrl;
		}

		public String getAppStoreName() {
			return appStoreName;
		}
	}

	public static String getAppVersionName(){
		try {
			PackageInfo appPackageInfo = CleartripCoreApplication.getContext()
					.getPackageManager().getPackageInfo(CleartripCoreApplication.getContext().getPackageName(), 0);

			return appPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
