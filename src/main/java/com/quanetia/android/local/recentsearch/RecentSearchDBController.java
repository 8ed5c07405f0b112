/*
 * Opens the recent-search SQLite database through Android's SQLiteOpenHelper and hands out one
 * lazily created instance. The database holds a single table: one row per callback value, with a
 * city, a serialized JSON copy of the search and a millisecond timestamp.
 */
package com.quanetia.android.local.recentsearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class RecentSearchDBController extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "recent_search_local";
	public static final String KEY_CALLBACK = "callback";
	public static final String KEY_CITY = "city";
	public static final String KEY_JSON = "recent_json";
	public static final String KEY_DATE_TIME = "dt";

	/**
	 * Built once when the class loads. Because callback is the primary key, inserting an existing
	 * callback conflicts with the stored row instead of adding a second one.
	 */
	private static final StringBuffer TABLE_RECENT_CREATE = (new StringBuffer()
	).append("create table ")
	 	.append(TABLE_NAME).append("(")
		.append(KEY_CALLBACK).append(" text primary key, ")
		.append(KEY_CITY).append(" text, ")
		.append(KEY_JSON).append(" text, ")
		.append(KEY_DATE_TIME).append(" INTEGER ")
		.append(");");

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "cleartrip_local_recent.db";

	private static RecentSearchDBController instance = null;

	/**
	 * After the first call every caller gets the same helper, and the context passed on later
	 * calls is ignored.
	 */
	public static RecentSearchDBController getInstance(Context context) {
		if (instance == null) {
			instance = new RecentSearchDBController(context);
		}
		return instance;
	}

	public RecentSearchDBController(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(TABLE_RECENT_CREATE.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change throws away all stored searches and recreates an empty table; no data
		// is migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
