/*
 * Singleton that keeps one near-by response JSON string in its own SharedPreferences file and
 * exposes a get/set pair for it.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * SharedPreference Management class
 */
@HanselInclude
public class ActivityNearByPreferenceManager {

    private static ActivityNearByPreferenceManager sInstance;
    private static final String USER_PREF_FILE_NAME = "UserDataPrefsActNearBy";
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private String NEAR_ME_RESPONSE="near_by_response";
    private ActivityNearByPreferenceManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        mPreferences = context.getSharedPreferences(USER_PREF_FILE_NAME, 0);
        mEditor = mPreferences.edit();
    }
    /**
     * Creates the single instance lazily; the passed context is ignored and the application
     * context is used instead.
     */
    public static ActivityNearByPreferenceManager instance( Context context) {
        if (sInstance == null) {
            sInstance = new ActivityNearByPreferenceManager(CleartripApplication.getContext());
        }
        return sInstance;
    }


    public String getNaerByJson() {
        String nearByResponse = null;
        // Returns null when nothing has been stored yet.
        nearByResponse = mPreferences.getString(NEAR_ME_RESPONSE, null);
        return nearByResponse;
    }
    public void setNaerByJson(String nearByJson) {
        // apply() writes to disk asynchronously, but later reads through these preferences see the
        // new value at once.
        mEditor.putString(NEAR_ME_RESPONSE,nearByJson).apply();
    }

}
