/*
 * A singleton over a private SharedPreferences file keeps boolean debug toggles for HTTP, image
 * and event logging, HTTP and image monitoring, QA chat, mocking and interceptor warnings. It is
 * created lazily by instance(). Each getter reads its key with a fixed default, and each setter
 * writes through one shared Editor and commits at once. addDevWarning stores free-form strings in
 * the same file under prefixed keys.
 */
package com.quanetia.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.core.CleartripCoreApplication;

public class DebugPrefs {

    public static final String DEBUG_PREF_FILE_NAME = "debug_pref";

    /**
     * Set on the first instance() call and reused afterwards.
     */
    private static DebugPrefs sInstance;

    private SharedPreferences mPreferences;
    /**
     * One Editor is shared by every setter; each put is committed or applied right away, so no
     * edit is left pending between calls.
     */
    private SharedPreferences.Editor mEditor;

    private DebugPrefs(Context context) {
        mPreferences = context.getSharedPreferences(DEBUG_PREF_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public static DebugPrefs instance() {
        if (sInstance == null) {
            sInstance = new DebugPrefs(CleartripCoreApplication.getContext());
        }
        return sInstance;
    }

    public boolean isHttpLoggingEnabled() {
        // Defaults to true when never set, as do image logging and HTTP monitoring; the other
        // flags default to false.
        return mPreferences.getBoolean("isHttpLoggingEnabled", true);
    }

    public void setHttpLoggingEnabled(boolean httpLoggingEnabled) {
        // commit writes synchronously and returns whether it succeeded, unlike apply.
        mEditor.putBoolean("isHttpLoggingEnabled", httpLoggingEnabled).commit();
    }

    public boolean isImageLoggingEnabled() {
        return mPreferences.getBoolean("isImageLoggingEnabled", true);
    }

    public void setImageLoggingEnabled(boolean imageLoggingEnabled) {
        mEditor.putBoolean("isImageLoggingEnabled", imageLoggingEnabled).commit();
    }

    public boolean isEventLoggingEnabledInDebug() {
        return mPreferences.getBoolean("isEventLoggingEnabledInDebug", false);
    }

    public void setEventLoggingEnabledInDebug(boolean eventLoggingEnabled) {
        mEditor.putBoolean("isEventLoggingEnabledInDebug", eventLoggingEnabled).commit();
    }

    public boolean isQAChatEnabled() {
        return mPreferences.getBoolean("isQAChatEnabled", false);
    }

    public void setQAChatEnabled(boolean qaChatEnabled) {
        mEditor.putBoolean("isQAChatEnabled", qaChatEnabled).commit();
    }

    public boolean isCTMockEnabled() {
        return mPreferences.getBoolean("isCTMockEnabled", false);
    }

    public void setCTMockEnabled(boolean CTMockEnabled) {
        mEditor.putBoolean("isCTMockEnabled", CTMockEnabled).commit();
    }

    public boolean isDebugInterceptorWarningsEnabled() {
        return mPreferences.getBoolean("isDebugInterceptorWarningsEnabled", false);
    }

    public void setDebugInterceptorWarningsEnabled(boolean enabled) {
        mEditor.putBoolean("isDebugInterceptorWarningsEnabled", enabled).commit();
    }

    public boolean isHttpMonitoringEnabled() {
        return mPreferences.getBoolean("isHttpMonitoringEnabled", true);
    }

    public void setHttpMonitoringEnabled(boolean httpMonitoringEnabled) {
        mEditor.putBoolean("isHttpMonitoringEnabled", httpMonitoringEnabled).commit();
    }

    public boolean isImageMonitoringEnabled() {
        return mPreferences.getBoolean("isImageMonitoringEnabled", false);
    }

    public void setImageMonitoringEnabled(boolean imageMonitoringEnabled) {
        mEditor.putBoolean("isImageMonitoringEnabled", imageMonitoringEnabled).commit();
    }

    /**
     * Stores the value under key prefixed with "zzz_", so "timeout" becomes "zzz_timeout". It uses
     * apply, which writes asynchronously.
     */
    public void addDevWarning(String key, String value) {
        mEditor.putString("zzz_" + key, value).apply();
    }
}
