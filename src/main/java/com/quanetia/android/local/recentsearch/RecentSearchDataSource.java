/*
 * Keeps per-city recent searches in the helper's table. addRecentSearch serializes a model to JSON
 * and upserts it by callback, stamped with the current time. getRecentSearchesByCity reads rows
 * newest first up to a limit and deserializes each one. deleteFirstRowForCity removes the single
 * oldest row for a city, and getRecentSearchCountForCity counts a city's rows. Most failures go to
 * the shared exception handler and become a no-op or an empty result.
 */
package com.quanetia.android.local.recentsearch;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;

@HanselInclude
public class RecentSearchDataSource {

	/**
	 * Points at the shared singleton helper, so every data source instance works on the same
	 * database.
	 */
	RecentSearchDBController dbHelper;

	public RecentSearchDataSource() {
		dbHelper = RecentSearchDBController.getInstance(CleartripApplication
				.getContext());
	}

	public void addRecentSearch(WishListModel recentModel) {
		SQLiteDatabase database=null;
		try {

			if (recentModel != null) {

				ContentValues values = createRecentSearchContentValue(recentModel);
				// Values are null when the model cannot be serialized or has no city, and then
				// nothing is written.
				if (values != null) {
					database = dbHelper.getWritableDatabase();
					// Replacing on conflict means searching the same callback again overwrites its
					// row with a fresh timestamp, which moves it to the top of the newest-first
					// list.
					database.insertWithOnConflict(RecentSearchDBController.TABLE_NAME,
							null, values, SQLiteDatabase.CONFLICT_REPLACE);
					database.close();
				}
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * This matches the city exactly and lets exceptions propagate. Stored cities are lowercase, so
	 * a mixed-case name such as "Pune" counts zero.
	 */
	public long getRecentSearchCountForCity(String cityName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		long noOfRows = DatabaseUtils.queryNumEntries(db, RecentSearchDBController.TABLE_NAME, "city =?",
				new String[] { cityName });

		db.close();

		return noOfRows;
	}
	private ContentValues createRecentSearchContentValue(WishListModel model) {
		ContentValues recentValue = null;
		try {
			recentValue = new ContentValues();

			if (model != null) {
				// Serialize the wishlist object
				String jsonDbString = CleartripSerializer.serialize(model,
						WishListModel.class, "createRecentSearchContentValue");
				// store in the content value.
				recentValue.put(RecentSearchDBController.KEY_CALLBACK, model.getCallback());
				// The city is lowercased so lookups see one form. A null address or city throws
				// here and is caught below, which turns the whole result into null.
				recentValue.put(RecentSearchDBController.KEY_CITY, model.getAddress().getCity().toLowerCase());
				recentValue.put(RecentSearchDBController.KEY_JSON, jsonDbString);
				// This millisecond time orders rows for both the newest-first listing and the
				// oldest-row deletion.
				recentValue.put(RecentSearchDBController.KEY_DATE_TIME,System.currentTimeMillis());
			} else {
				recentValue = null;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			recentValue = null;
		}
		return recentValue;
	}

	/**
	 * Only the JSON column is used. Errors are rethrown so the caller can skip one bad row without
	 * losing the rest.
	 */
	private WishListModel createRecentlist(Cursor cursor) throws Exception {
		WishListModel recent = null;
		try {
			String wishListJson = cursor.getString(cursor
					.getColumnIndex(RecentSearchDBController.KEY_JSON));

			// deserialize the wishlist object
			recent = CleartripSerializer.deserialize(wishListJson,
					WishListModel.class, "createWishlist");
		} catch (Exception e) {
			throw e;
		}
		return recent;
	}

	public void deleteFirstRowForCity(String city){
		SQLiteDatabase database=null;
		Cursor cursor = null;
		try{

			database = dbHelper.getWritableDatabase();

			// oldest entry for the city comes first
			cursor = database.query(RecentSearchDBController.TABLE_NAME,
					new String[] { RecentSearchDBController.KEY_CALLBACK,
							RecentSearchDBController.KEY_CITY,
							RecentSearchDBController.KEY_JSON,
							RecentSearchDBController.KEY_DATE_TIME }, "city =?",
					new String[] { city }, null, null,RecentSearchDBController.KEY_DATE_TIME + " ASC");
			// A city with no rows gives an empty cursor, and nothing is deleted. Otherwise, with
			// timestamps 100 and 200, the row at 100 is found first and removed through its
			// callback primary key.
			if (cursor.moveToFirst()) {
				database.delete(RecentSearchDBController.TABLE_NAME,
						RecentSearchDBController.KEY_CALLBACK + "=?",
						new String[] { cursor.getString(cursor
								.getColumnIndex(RecentSearchDBController.KEY_CALLBACK)) });
			}

			database.close();


		}catch(Exception e){
			CleartripUtils.handleException(e);
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	}



	/**
	 * The limit is passed as the SQL LIMIT text, for example "5"; null applies no limit.
	 */
	public ArrayList<WishListModel> getRecentSearchesByCity(String city,String limit) {
		Cursor cursor = null;
		SQLiteDatabase database=null;
		ArrayList<WishListModel> recents = new ArrayList<>();

		try {

			database = dbHelper.getReadableDatabase();

			cursor = database.query(RecentSearchDBController.TABLE_NAME,
					new String[] { RecentSearchDBController.KEY_CALLBACK,
							RecentSearchDBController.KEY_CITY,
							RecentSearchDBController.KEY_JSON,
							RecentSearchDBController.KEY_DATE_TIME }, "city =?",
					new String[] { city }, null, null,RecentSearchDBController.KEY_DATE_TIME + " DESC",limit);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Decoding each row inside its own try means an undecodable row is skipped
					// while the other rows are still returned.
					try {
						WishListModel recent = createRecentlist(cursor);
						if (recent != null) {
							recents.add(recent);
						}
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
			if(database!=null){
				database.close();
			}

		}
		// The list is never null. It is empty when the city has no rows or the query fails.
		return recents;
	}
}
