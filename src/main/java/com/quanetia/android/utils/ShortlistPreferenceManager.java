/*
 * Keeps shortlist sync bookkeeping in a private SharedPreferences file: the times of the last add
 * upload, delete upload and fetch, plus an "mhash" string. A lazily created singleton opens the
 * file once and holds one editor, which every setter reuses. Each setter commits at once, so the
 * value is written before the call returns. Until a setter has run, its getter returns 0, or "0"
 * for mhash.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class ShortlistPreferenceManager {

	private final static String KEY_LAST_UPLOAD_DELETE_SYNC_TIME_STAMP = "last_upload_delete_time_stamp";

	private final static String KEY_LAST_UPLOAD_ADD_SYNC_TIME_STAMP = "last_upload_add_time_stamp";

	private final static String KEY_LAST_FETCH_SYNC_TIME_STAMP = "last_fetch_time_stamp";

	private final static String USER_PREF_FILE_NAME = "UserShortlistPrefs";

	private static ShortlistPreferenceManager sInstance;

	private SharedPreferences mPreferences;

	private SharedPreferences.Editor mEditor;

	private final static String KEY_MHASH = "mhash";

	private ShortlistPreferenceManager(Context context) {
		mPreferences = context.getSharedPreferences(USER_PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}

	/**
	 * The instance is built on the first call from the application context, and later calls reuse
	 * the same preferences and editor.
	 */
	public static ShortlistPreferenceManager instance() {
		if (sInstance == null) {
			sInstance = new ShortlistPreferenceManager(
					CleartripApplication.getContext());
		}
		return sInstance;
	}

	public long getLastUploadAddSyncTimeStamp() {
		return mPreferences.getLong(KEY_LAST_UPLOAD_ADD_SYNC_TIME_STAMP, 0);
	}

	/**
	 * The stored value is always the current wall-clock time in milliseconds, not a
	 * caller-supplied value, so this should run only after the add upload it records.
	 */
	public void setLastUploadAddSyncTimeStamp() {
		mEditor.putLong(KEY_LAST_UPLOAD_ADD_SYNC_TIME_STAMP,
				System.currentTimeMillis()).commit();
	}

	public long getLastUploadDeleteSyncTimeStamp() {
		return mPreferences.getLong(KEY_LAST_UPLOAD_DELETE_SYNC_TIME_STAMP, 0);
	}

	public void setLastUploadDelteSyncTimeStamp() {
		mEditor.putLong(KEY_LAST_UPLOAD_DELETE_SYNC_TIME_STAMP,
				System.currentTimeMillis()).commit();
	}

	public long getLastFetchSyncTimeStamp() {
		return mPreferences.getLong(KEY_LAST_FETCH_SYNC_TIME_STAMP, 0);
	}

	public void setLastFetchSyncTimeStamp() {
		mEditor.putLong(KEY_LAST_FETCH_SYNC_TIME_STAMP,
				System.currentTimeMillis()).commit();
	}

	public String getMhash() {
		// A missing value reads as the string "0", never null.
		return mPreferences.getString(KEY_MHASH, "0");
	}

	public void setMhash(String value) {
		mEditor.putString(KEY_MHASH, value).commit();
	}
}
