package com.quanetia.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Helper class to provide SQLite database services
 */
@HanselInclude
public class CleartripSQLiteHelper extends SQLiteOpenHelper {
	public static final String HOTEL_STATIC_DATA_TABLE_NAME = "HotelStaticContent";
	private static final String DATABASE_NAME = "Cleartrip.db";
	/**
	 * Raising this runs onUpgrade, which drops the table and discards all cached content.
	 */
	private static final int DATABASE_VERSION = 1;
	private static CleartripSQLiteHelper instance = null;

	/**
	 * Column for storing Input search criteria
	 */
	public static final String SEARCH_CRITERIA_KEY = "search_criteria_key";
	/**
	 * Column which stores hotel static response.
	 */
	public static final String HOTEL_STATIC_CONTENT = "hotel_content";
	/**
	 * Column which stores the time stamp of the hotel static response.
	 */
	public static final String HOTEL_STATIC_CONTENT_TIMESTAMP = "hotel_content_timestamp";

	/**
	 * The search key is the primary key, so each search criteria has at most one row.
	 */
	private static final String TABLE_STATIC_CONTENT_CREATE = "create table "
			+ HOTEL_STATIC_DATA_TABLE_NAME + "("
			+ SEARCH_CRITERIA_KEY + " text primary key, "
			+ HOTEL_STATIC_CONTENT_TIMESTAMP + " text ," + HOTEL_STATIC_CONTENT
			+ " text not null);";

	/**
	 * Constructor
	 * 
	 * @param context
	 *            context of the calling class
	 */
	private CleartripSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Returns an instance of this class
	 * 
	 * @param context
	 *            context of the calling class
	 * 
	 * @return returns an instance of the class
	 */
	public static CleartripSQLiteHelper getInstance(Context context) {
		// One helper is shared by all callers, and the context passed on the first call is the one
		// kept.
		if (null == instance) {
			instance = new CleartripSQLiteHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer query = new StringBuffer(TABLE_STATIC_CONTENT_CREATE);
		db.execSQL(query.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration; the cache starts empty after an upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + HOTEL_STATIC_DATA_TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Inserts Hotel static content
	 * 
	 * @param search_criteria_key
	 *            Input search criteria
	 * @param hotelStaticContent
	 *            Response from backend
	 * @param hotelStaticDataLastUpdatedTime
	 *            Time stamp of the response
	 */
	public void insertContent(String search_criteria_key,
			String hotelStaticContent, String hotelStaticDataLastUpdatedTime) {
		try {
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SEARCH_CRITERIA_KEY, search_criteria_key);
			values.put(HOTEL_STATIC_CONTENT, hotelStaticContent);
			values.put(HOTEL_STATIC_CONTENT_TIMESTAMP,
					hotelStaticDataLastUpdatedTime);
			// A key already present is not replaced. The primary-key conflict makes insert return
			// -1 instead of throwing.
			database.insert(HOTEL_STATIC_DATA_TABLE_NAME, null, values);
			database.close();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Extracts Hotel Static response for the given search criteria
	 * 
	 * @param search_criteria_key
	 *            Input search criteria
	 * @return Hotel static response
	 */
	public String getContent(String search_criteria_key) {

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(HOTEL_STATIC_DATA_TABLE_NAME, new String[] {
				HOTEL_STATIC_CONTENT, }, SEARCH_CRITERIA_KEY + "=?",
				new String[] { search_criteria_key }, null, null, null, null);
		// Returns an empty string, not null, when no row matches the key.
		String staticData = "";
		if (null != cursor) {
			cursor.moveToFirst();
			// moveToFirst on an empty cursor returns false, so the count check guards the read.
			if (cursor.getCount() > 0) {
				staticData = cursor.getString(0);
			}
		}
		cursor.close();
		db.close();
		return staticData;
	}

	/**
	 * Extracts Time stamp of last update from backend.
	 * 
	 * @param search_criteria_key
	 *            Input search criteria
	 * @return time stamp of last update from backend
	 */
	public String getContentTimestamp(String search_criteria_key) {

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(HOTEL_STATIC_DATA_TABLE_NAME,
				new String[] { HOTEL_STATIC_CONTENT_TIMESTAMP,
				}, SEARCH_CRITERIA_KEY + "=?",
				new String[] { search_criteria_key }, null, null, null, null);
		// Follows the same empty-string rule as getContent.
		String staticData = "";
		if (null != cursor) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				staticData = cursor.getString(0);
			}
		}
		cursor.close();
		db.close();
		return staticData;
	}

	/**
	 * Deletes hotel static content for the given search criteria.
	 * 
	 * @param search_criteria_key
	 *            Input search criteria
	 */
	public void deleteContent(String search_criteria_key) {

		SQLiteDatabase db = this.getWritableDatabase();
		// Deleting a key that has no row changes nothing.
		db.delete(HOTEL_STATIC_DATA_TABLE_NAME, SEARCH_CRITERIA_KEY + " = ?",
				new String[] { search_criteria_key });
		db.close();
	}

	/**
	 * Return the count of hotel static content.
	 * 
	 * @return the count of hotel static content
	 */
	public int getContentCount() {
		// Counts rows by fetching them all through a cursor.
		String countQuery = "SELECT * FROM " + HOTEL_STATIC_DATA_TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
