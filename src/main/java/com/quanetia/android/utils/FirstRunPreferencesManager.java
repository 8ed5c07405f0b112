/*
 * Stores three splash and first-run values in a private preferences file reached through a lazily
 * created singleton. The local first-run flag defaults to true, the last launcher product defaults
 * to "Local", and the default-splash-shown flag defaults to false until a setter writes them. Each
 * setter commits at once through one shared editor.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class FirstRunPreferencesManager {
	private static final String SPLASE_PREF_FILE_NAME = "SplashDataPrefs";
	private static FirstRunPreferencesManager sInstance = null;
	private SharedPreferences mPreferences = null;
	private SharedPreferences.Editor mEditor;
	/**
	 * These key strings are package-visible instance fields; changing one orphans any value
	 * already saved under the old key.
	 */
	String LOCAL_FIRST_RUN = "localFirstRun";
	String LOCAL_COMMON_RUN = "localCommonRun";
	String LAST_LAUNCHER_PRODUCT = "last_launcher_product";


	/**
	 * The editor is made once here and reused by every setter.
	 */
	private FirstRunPreferencesManager(Context context) {
		mPreferences = context.getSharedPreferences(SPLASE_PREF_FILE_NAME,	Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}

	/**
	 * Created on first call; if the application context is not yet set, it is first set from the
	 * application instance.
	 */
	public static FirstRunPreferencesManager instance() {
		if (sInstance == null) {
		if (CleartripApplication.getContext() == null) {
				CleartripApplication.setContext(CleartripApplication.getInstance());
			}
			sInstance = new FirstRunPreferencesManager(CleartripApplication.getContext());
		}
		return sInstance;
	}


	public boolean isLocalFirstRun(){
		return mPreferences.getBoolean(LOCAL_FIRST_RUN, true);
	}


	public void setIsLocalFirstRun(boolean firstRunBoolean){
		// commit() writes before returning, and its success result is ignored.
		mEditor.putBoolean(LOCAL_FIRST_RUN, firstRunBoolean).commit();
	}



	public String getLastLauncherProduct(){
		return mPreferences.getString(LAST_LAUNCHER_PRODUCT, "Local");
	}


	public void setLastLauncherProduct(String product){
		mEditor.putString(LAST_LAUNCHER_PRODUCT, product).commit();
	}



	public boolean isDefaultSplashRunShown(){

		return mPreferences.getBoolean(LOCAL_COMMON_RUN, false );
	}


	public void setDefaultSplashRunShown(boolean didSplashRunOfLocal){

		mEditor.putBoolean(LOCAL_COMMON_RUN, didSplashRunOfLocal).commit();
	}





}
