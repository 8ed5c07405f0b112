/*
 * Stores shortlisted hotels and other shortlist entries in SQLite tables, and reads them back as
 * ids, group and sub-group names, counts and Hotel objects. Each method other than the constructor
 * first asks HanselCrashReporter for a patch registered under its name and parameter types. If one
 * exists, the method runs that patch instead of its own body. Otherwise it takes a database from
 * the ShortListDBController helper, runs its query or write, and closes that database when done,
 * so no connection is held between calls. Rows carry a state column: ADDED, UPLOADING,
 * UPLOAD_SUCCESS and UPLOAD_FAILED count as valid, SOFT_DELETE marks a row as removed without
 * deleting it, and many reads filter on the four valid states. Hotels go in through
 * createHotelContentValue and come out through createHotel, with nested objects kept as serialized
 * strings.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.common.ShortlistSubGroup;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelRoomRate;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import com.quanetia.android.model.hotels.search.SocialBadge;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@HanselInclude
public class ShortListDataSource {
	
	/**
	 * Source of every database handle used in this class; each method opens a readable or writable
	 * database from it and closes that database at the end of its work.
	 */
	ShortListDBController dbHelper;
	
	public ShortListDataSource(Context context) {
		// The context argument is not used: the helper is always obtained with the application
		// context, so the caller's context is not passed to the helper by this constructor.
		dbHelper = ShortListDBController.getInstance(CleartripApplication.getContext());
	}
	
	public void addActivity(ShortListModel activityModel){
		// When a patch is registered for addActivity, that patch is applied; otherwise the method
		// returns without touching the database.
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"addActivity",ShortListModel.class);if(patch!=null){ patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{activityModel} ).toPatchJoinPoint());return;} 
	}
	
	public void addHotel(ShortListModel shortListModel) {
		// If a patch is registered for this method and signature, it runs with this instance and
		// the argument, and the method returns without running the body below.
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"addHotel",ShortListModel.class);if(patch!=null){ patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{shortListModel} ).toPatchJoinPoint());return;} 
		// A null model, or a model without a hotel, is ignored, since the whole row is built from
		// the hotel.
		if(null == shortListModel || null == shortListModel.getHotel())
			return;
		try {
			// A null result means the hotel could not be converted, and in that case nothing is
			// written.
			ContentValues contentValue = createHotelContentValue(shortListModel.getHotel());
			if (null != contentValue) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// The group and sub-group columns are only added when non-empty, so an empty name
				// leaves those columns out of the insert altogether.
				if (!TextUtils.isEmpty(shortListModel.getGroupName()))
					contentValue.put("short_list_group", shortListModel.getGroupName());
				if (!TextUtils.isEmpty(shortListModel.getSubGroupName()))
					contentValue.put("short_list_sub_group", shortListModel.getSubGroupName());
				contentValue.put("city", shortListModel.getCity());
				// getState() must be non-null; a null state throws here, the catch below handles
				// it, and no row is inserted.
				contentValue.put("state", shortListModel.getState().toString());
				// With CONFLICT_REPLACE, re-adding a hotel that collides with an existing row on a
				// unique column replaces that row instead of failing, so the latest data and state
				// win.
				db.insertWithOnConflict("short_listed_hotel", null, contentValue,SQLiteDatabase.CONFLICT_REPLACE);
				// Each call closes the database it opened; later calls reopen it through dbHelper.
				db.close(); // Closing database connection
			}
		} catch (Exception e) {
			// Any failure, such as a null state or a database error, goes to the shared handler
			// and is not rethrown, so callers get no signal that the insert failed.
			CleartripUtils.handleException(e);
		}
	}
	
	/**
	 * Maps a Hotel onto short_listed_hotel columns. Scalar fields go in directly, while rates,
	 * social badge and static data are stored as serialized strings that createHotel reverses.
	 * Returns null for a null hotel or when any step throws.
	 */
	private ContentValues createHotelContentValue(Hotel hotel) {
		// A registered patch replaces this method, and its result is returned cast to
		// ContentValues.
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"createHotelContentValue",Hotel.class);if(patch!=null){return (ContentValues)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{hotel} ).toPatchJoinPoint());} 
		ContentValues contentValue = null;
		try {
			contentValue = new ContentValues();
			if (null != hotel) {
				// _id comes from the static data id and is only set when that id is present;
				// updateHotel later matches rows on this same id.
				if(hotel.getStaticData()!=null&&hotel.getStaticData().getId()!=null)
				contentValue.put("_id",hotel.getStaticData().getId());
				contentValue.put("title", hotel.getTitle());
				contentValue.put("distance", hotel.getDistanceFromCurrentLocation());
				contentValue.put("key_is_last_booked_hotel", hotel.isLastbookedHotel());
				contentValue.put("key_is_last_visited_hotel", hotel.isLastVisitedHotel());
				// Coordinates are stored as "lat:lng", for example a latlng pair {12.97, 77.59}
				// gives "12.97:77.59". Missing static data or coordinates store "0:0", and only
				// the first two entries are read.
				if(null!=hotel.getStaticData() && null != hotel.getStaticData().getLatlng())
					contentValue.put("latlong", hotel.getStaticData().getLatlng()[0]+":"+hotel.getStaticData().getLatlng()[1]);
				else
					contentValue.put("latlong", "0:0");
				contentValue.put("low_price", hotel.getLowPrice());
				contentValue.put("min", hotel.getMin());
				contentValue.put("max", hotel.getMax());
				contentValue.put("oc", hotel.getOc());
				contentValue.put("oi", hotel.getOi());
				contentValue.put("rank", hotel.getRank());
				
				// The TypeToken captures the generic list type, so the serializer handles
				// ArrayList<HotelRoomRate> rather than a raw list; createHotel builds the same
				// type to read it back.
				Type tempInput = new TypeToken<ArrayList<HotelRoomRate>>() {}.getType();
				contentValue.put("rates", CleartripSerializer.serialize(hotel.getRates(), tempInput, ShortListDataSource.class.getName()));
				contentValue.put("sb", CleartripSerializer.serialize(hotel.getSb(),SocialBadge.class, ShortListDataSource.class.getName()));
				contentValue.put("sr", hotel.getSr());
				// Static data is only serialized when present; otherwise the column is left out of
				// the map.
				if(null!=hotel.getStaticData())
					contentValue.put("static_data", CleartripSerializer.serialize(hotel.getStaticData(), HotelStaticData.class, ShortListDataSource.class.getName()));
				contentValue.put("tar", hotel.getTar());
				
			} else {
				// A null hotel yields null rather than an empty map, and callers treat null as
				// nothing to write.
				contentValue = null;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			// On failure the partly filled map is discarded, so no incomplete row is written.
			contentValue = null;
		}
		return contentValue;
	}

	/**
	 * Rewrites an existing hotel row, matched by the hotel's static-data id, with the columns from
	 * createHotelContentValue. Group, sub-group, city and state are not in that map, so they stay
	 * unchanged.
	 */
	public void updateHotel(Hotel hotel) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"updateHotel",Hotel.class);if(patch!=null){ patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{hotel} ).toPatchJoinPoint());return;} 
		try {
			// A hotel without static data throws here; the catch handles it and nothing is
			// updated.
			String hotelId = hotel.getStaticData().getId();
			ContentValues contentValue = createHotelContentValue(hotel);
			if(null != contentValue){
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// Zero matching rows is not an error: the update then changes nothing, and no new
				// row is inserted.
				db.update("short_listed_hotel", contentValue, "_id = ?", new String[] { hotelId });
				db.close();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Marks one row as SOFT_DELETE instead of removing it. The valid-state queries stop returning
	 * it, while the row stays visible to queries by state such as getShortlistIdsByState.
	 */
	public void softDelete(String tableName, String id){
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"softDelete",String.class,String.class);if(patch!=null){ patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,id} ).toPatchJoinPoint());return;} 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues modifiedState = new ContentValues();
		modifiedState.put("state", ShortListDBController.State.SOFT_DELETE.toString());
		db.update(tableName, modifiedState, "_id = ?", new String[] { id });
		db.close();
	}
	
	/**
	 * Lists the distinct group names in the table with no state filter. Groups whose rows are all
	 * soft deleted are still returned, and a null group appears as a null entry.
	 */
	public ArrayList<String> getGroupsName(String tableName) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getGroupsName",String.class);if(patch!=null){return (ArrayList<String>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName} ).toPatchJoinPoint());} 
		ArrayList<String> groupNames = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Passing distinct=true collapses repeated group names to one entry each.
		Cursor cursor = db.query(true, tableName, new String[]{"short_list_group"},  null,null, null,null, null, null);
		if (null != cursor) {
			while (cursor.moveToNext())
				groupNames.add(cursor.getString(cursor.getColumnIndex("short_list_group")));
		}
		cursor.close();
		db.close();
		return groupNames;
	}
	
	/**
	 * Maps each group that has at least one valid row to its count of valid rows. The distinct
	 * query supplies the group names, and one count query per group supplies the numbers; for
	 * example, group A with 3 valid rows and group B with 1 give {A=3, B=1}.
	 */
	public HashMap<String, Long> getGroupsNameAndCount(String tableName) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getGroupsNameAndCount",String.class);if(patch!=null){return (HashMap<String, Long>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName} ).toPatchJoinPoint());} 
		HashMap<String, Long> groupNames = new HashMap<String, Long>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Only rows in the four valid states contribute a group name, so a group made entirely of
		// soft-deleted rows is absent from the map.
		Cursor cursor = db.query(true, tableName, new String[]{"short_list_group"},  "state  IN ( ? ,?,?, ?)", new String[] {
				ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOADING.toString(),ShortListDBController.State.UPLOAD_SUCCESS.toString(),
				ShortListDBController.State.UPLOAD_FAILED.toString()}, null,null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			do {
				try {
					if (cursor.getCount() > 0) {
						String groupName = cursor.getString(cursor.getColumnIndex("short_list_group"));
						// The count repeats the same state filter, so it counts exactly the kind
						// of rows that put the group in the list. It runs on the same open
						// database while the cursor is still being read.
						long count = DatabaseUtils.queryNumEntries(db, tableName, "short_list_group = ? AND state  IN ( ? ,?,?, ?)", new String[] { groupName,
								ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOADING.toString(),
								ShortListDBController.State.UPLOAD_SUCCESS.toString(), ShortListDBController.State.UPLOAD_FAILED.toString() });
						groupNames.put(groupName, count);
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return groupNames;
	}

	/**
	 * Returns the distinct sub-group names under one group with no state filter, so sub-groups
	 * whose rows are all soft deleted are included.
	 */
	public ArrayList<String> getSubGroupName(String tableName, String groupName) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getSubGroupName",String.class,String.class);if(patch!=null){return (ArrayList<String>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,groupName} ).toPatchJoinPoint());} 
		ArrayList<String> subGroups = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(true, tableName, new String[]{"short_list_sub_group"}, "short_list_group=?", new String[]{groupName}, null, null, null, null);
		// On an empty result moveToFirst returns false, and the list stays empty.
		if (null != cursor && cursor.moveToFirst()) {
			do {
				subGroups.add(cursor.getString(cursor.getColumnIndex("short_list_sub_group")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return subGroups;
	}
	
	/*
	 * Returns the sub-group names of the given group with the count of valid entries in each
	 */
	public HashMap<String, Long> getSubGroupNameAndCount(String tableName,String group) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getSubGroupNameAndCount",String.class,String.class);if(patch!=null){return (HashMap<String, Long>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,group} ).toPatchJoinPoint());} 
		HashMap<String, Long> groupsActivityName = new HashMap<String, Long>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Sub-group names come from the given table and group, limited to rows in the four valid
		// states; distinct=true returns each name once.
		Cursor cursor = db.query(true, tableName, new String[]{"short_list_sub_group"}, "short_list_group =? AND state  IN ( ? ,?,?, ?)", new String[]{group, ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOADING.toString(),ShortListDBController.State.UPLOAD_SUCCESS.toString(), ShortListDBController.State.UPLOAD_FAILED.toString()}, null, null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			do {
				if(cursor.getCount() > 0){
					String subgroupName = cursor.getString(cursor.getColumnIndex("short_list_sub_group"));
					long count = DatabaseUtils.queryNumEntries(db, "short_listed_activity", "short_list_group = ? AND short_list_sub_group =? AND state  IN ( ? ,?,?, ?)" , 
							new String[]{group, subgroupName, ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOADING.toString(),ShortListDBController.State.UPLOAD_SUCCESS.toString(), ShortListDBController.State.UPLOAD_FAILED.toString()});
					// Each sub-group name maps to its count; since the query is distinct, no name
					// is put twice.
					groupsActivityName.put(subgroupName, count);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return groupsActivityName;
	}

	/*
	 * This can be used to any type of Shortlist data (Activity & Hotel) depending on the table name received as argument
	 * returns Only valid data (not soft deleted)
	 */
	public ArrayList<String> getValidIds(String tableName) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getValidIds",String.class);if(patch!=null){return (ArrayList<String>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName} ).toPatchJoinPoint());} 
		ArrayList<String> hashIds = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Passing distinct=true returns each id once. No ORDER BY is given, so the order is
		// whatever SQLite returns.
		Cursor cursor = db.query(true, tableName, new String[]{"_id"}, "state IN (?, ?, ?, ?)", new String[]{
				ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOADING.toString(),ShortListDBController.State.UPLOAD_SUCCESS.toString(), ShortListDBController.State.UPLOAD_FAILED.toString()
				}, null, null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			do {
				hashIds.add(cursor.getString(cursor.getColumnIndex("_id")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return hashIds;
	}
	
	/**
	 * Works like getValidIds but also requires the city column to equal the given city exactly;
	 * rows stored with any other city text are not matched.
	 */
	public ArrayList<String> getAllIdsByCity(String tableName,String city) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getAllIdsByCity",String.class,String.class);if(patch!=null){return (ArrayList<String>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,city} ).toPatchJoinPoint());} 
		ArrayList<String> hashIds = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(true, tableName, new String[]{"_id"}, "state IN (?, ?, ?, ?) AND city = ?", new String[]{
				ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOADING.toString(),ShortListDBController.State.UPLOAD_SUCCESS.toString(), ShortListDBController.State.UPLOAD_FAILED.toString(), city
				}, null, null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			do {
				hashIds.add(cursor.getString(cursor.getColumnIndex("_id")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return hashIds;
	}

	public ArrayList<Hotel> getHotelsByGroupAndSubgroup(String groupName,String subGroup) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getHotelsByGroupAndSubgroup",String.class,String.class);if(patch!=null){return (ArrayList<Hotel>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{groupName,subGroup} ).toPatchJoinPoint());} 
		// Delegates with a null limit, which the query treats as no limit, so every matching hotel
		// is returned.
		return getHotelsByGroupAndSubgroup(groupName, subGroup, null);
	}
	
	/**
	 * Loads the hotels of one group and sub-group whose state is valid, building each with
	 * createHotel. The limit is passed as SQL LIMIT text, for example "5" for at most five rows.
	 * Any failure is handled, and the hotels collected so far are returned.
	 */
	public ArrayList<Hotel> getHotelsByGroupAndSubgroup(String groupName,String subGroup, String limit) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getHotelsByGroupAndSubgroup",String.class,String.class,String.class);if(patch!=null){return (ArrayList<Hotel>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{groupName,subGroup,limit} ).toPatchJoinPoint());} 
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<Hotel> shortListHotels = new ArrayList<Hotel>();
		try {
			 db = dbHelper.getReadableDatabase();
			 // The column list must include every column createHotel reads. getColumnIndex returns
			 // -1 for a missing column, the read then fails, and the catch below deletes the row.
			 cursor = db.query("short_listed_hotel", 
						new String[]{"_id","title","static_data","rank","rates","sb",
									 "min","max","oi","oc","latlong",
									 "tc","distance","tar",
									 "sr","low_price","key_is_last_visited_hotel",
									 "key_is_last_booked_hotel","state" },
						"short_list_group =? AND short_list_sub_group =? AND state IN (?,?,?,?)",
						new String[] {groupName, subGroup,
								ShortListDBController.State.UPLOAD_SUCCESS.toString(),
	    		    			ShortListDBController.State.UPLOAD_FAILED.toString(),
	    		    			ShortListDBController.State.ADDED.toString(),
	    		    			ShortListDBController.State.UPLOADING.toString()
						}, null, null, null, limit);
	
				if (null != cursor && cursor.moveToFirst()) {
					do {
						try {
							String state = cursor.getString(cursor.getColumnIndex("state"));
							if(ShortListDBController.State.ADDED.toString().equals(state) ||
									ShortListDBController.State.UPLOAD_SUCCESS.toString().equals(state)||
									ShortListDBController.State.UPLOADING.toString().equals(state)||
									ShortListDBController.State.UPLOAD_FAILED.toString().equals(state)){
								// A null result is skipped before adding, so the list holds only
								// built hotels.
								Hotel hotel = createHotel(cursor);
								if(null!=hotel)
									shortListHotels.add(hotel);
							}
						} catch (Exception e) {
							CleartripUtils.handleException(e);
							// A row that cannot be turned into a Hotel, for example because a
							// serialized column no longer parses, is deleted by its id, so later
							// reads do not meet it again. The loop then continues with the next
							// row.
							db.delete("short_listed_hotel", "_id=?", new String[] { cursor.getString(cursor.getColumnIndex("_id")) });
						}
				} while (cursor.moveToNext());
			}
			
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		finally{
			// The finally block closes the cursor and the database on every path, including after
			// an exception.
			if(null != cursor)
				cursor.close();
			if(null != db)
				db.close();
		}
		return shortListHotels;
	}

	/**
	 * Builds a Hotel from the current cursor row, reversing createHotelContentValue. Serialized
	 * columns are deserialized with the same types, and the two flags are true only when the
	 * stored integer is 1. Any exception is rethrown so the caller can drop the row.
	 */
	private Hotel createHotel(Cursor cursor) throws Exception {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"createHotel",Cursor.class);if(patch!=null){return (Hotel)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{cursor} ).toPatchJoinPoint());} 
		try {
			Hotel hotel = new Hotel();
			hotel.setTitle(cursor.getString(cursor.getColumnIndex("title")));	
			hotel.setStaticData(CleartripSerializer.deserialize(cursor.getString(cursor.getColumnIndex("static_data")), HotelStaticData.class,"createHotel"));
			hotel.setDistanceFromCurrentLocation(cursor.getDouble(cursor.getColumnIndex("distance")));
			// ContentValues stored the booleans as integers, so 1 means true and any other value,
			// including 0, means false.
			hotel.setIsLastbookedHotel(cursor.getInt(cursor.getColumnIndex("key_is_last_booked_hotel")) == 1);
			hotel.setIsLastVisitedHotel(cursor.getInt(cursor.getColumnIndex("key_is_last_visited_hotel")) == 1);
			hotel.setLowPrice(cursor.getString(cursor.getColumnIndex("low_price")));
			hotel.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
			hotel.setOc(cursor.getString(cursor.getColumnIndex("oc")));
			hotel.setOi(cursor.getString(cursor.getColumnIndex("oi")));
			hotel.setMin(cursor.getString(cursor.getColumnIndex("min")));
			hotel.setMax(cursor.getString(cursor.getColumnIndex("max")));
			hotel.setSb(CleartripSerializer.deserialize(cursor.getString(cursor.getColumnIndex("sb")),SocialBadge.class,"createHotel"));
			hotel.setSr(cursor.getInt(cursor.getColumnIndex("sr")));
			hotel.setTar(cursor.getDouble(cursor.getColumnIndex("tar")));
			hotel.setTc(cursor.getString(cursor.getColumnIndex("tc")));
			// This must be the same generic list type used when writing rates, or the stored
			// string will not map back to HotelRoomRate entries.
			Type tempOutput = new TypeToken<ArrayList<HotelRoomRate>>() {}.getType();
			hotel.setRates((List<HotelRoomRate>) CleartripSerializer.deserialize(cursor.getString(cursor.getColumnIndex("rates")),tempOutput,"createHotel"));
			return hotel;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the distinct ids whose state is one of the given strings. A placeholder list is
	 * built with one ? per state; for example, three states give " IN ( ?,?,? )", and the states
	 * array is bound as the arguments.
	 */
	public ArrayList<String> getShortlistIdsByState(String tableName, String [] states){
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getShortlistIdsByState",String.class,String[].class);if(patch!=null){return (ArrayList<String>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,states} ).toPatchJoinPoint());} 
		StringBuffer valuesStr = new StringBuffer(" IN ( ");
		for (int i = 0; i < states.length; i++) {
			valuesStr.append("?");
			// A comma follows every ? except the last, which keeps the list well formed.
			if (i < states.length - 1) {
				valuesStr.append(",");
			}
		}
		valuesStr.append(" )");
		
		ArrayList<String> ids = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The states are bound as arguments rather than pasted in, so their text never becomes
		// part of the SQL.
		Cursor cursor = db.query(true, tableName, new String[]{"_id"}, "state" + valuesStr.toString(), states, null, null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			do {
				ids.add(cursor.getString(cursor.getColumnIndex("_id")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return ids;
	}
	
	/**
	 * Groups the matching ids by group name. For example, rows (h1, Goa), (h2, Goa) and (h3, null)
	 * give {Goa=[h1, h2], null=[h3]}, since HashMap accepts a null key. The query is distinct over
	 * (id, group) pairs.
	 */
	public HashMap<String, ArrayList<String>> getShortlistGroupAndIdByState(String tableName, String [] states){
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getShortlistGroupAndIdByState",String.class,String[].class);if(patch!=null){return (HashMap<String, ArrayList<String>>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,states} ).toPatchJoinPoint());} 
		
		StringBuffer valuesStr = new StringBuffer(" IN ( ");
		for (int i = 0; i < states.length; i++) {
			valuesStr.append("?");
			if (i < states.length - 1) {
				valuesStr.append(",");
			}
		}
		valuesStr.append(" )");
		
		HashMap<String, ArrayList<String>> groupIdsMap = new HashMap<String, ArrayList<String>>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(true, tableName, new String[]{"_id","short_list_group"}, "state" + valuesStr.toString(), states, null, null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			String id = null;
			String group = null;
			do {
				id  = cursor.getString(cursor.getColumnIndex("_id"));
				group = cursor.getString(cursor.getColumnIndex("short_list_group"));
				// The first id of a group creates that group's list, and later ids append to it.
				if(groupIdsMap.containsKey(group)){
					groupIdsMap.get(group).add(id);
				}else{
					ArrayList<String> ids = new ArrayList<String>();
					ids.add(id);
					groupIdsMap.put(group, ids);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return groupIdsMap;
	}
	
	/**
	 * Nests ids by group and then by sub-group for rows whose state is in the given list, for
	 * example {Goa={Beach=[h1, h2]}}. This query is not distinct, so a duplicated row would repeat
	 * its id in a list.
	 */
	public HashMap<String, HashMap<String, ArrayList<String>>> getShortlistIdSubGroupMapByState(String tableName, String [] states){
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getShortlistIdSubGroupMapByState",String.class,String[].class);if(patch!=null){return (HashMap<String, HashMap<String, ArrayList<String>>>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,states} ).toPatchJoinPoint());} 
		
		StringBuffer valuesStr = new StringBuffer(" IN ( ");
		for (int i = 0; i < states.length; i++) {
			valuesStr.append("?");
			if (i < states.length - 1) {
				valuesStr.append(",");
			}
		}
		valuesStr.append(" )");
		
		HashMap<String, HashMap<String, ArrayList<String>>> subGroupIdsMap = new HashMap<String, HashMap<String, ArrayList<String>>>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[]{"_id","short_list_group","short_list_sub_group"},
				"state" + valuesStr.toString(), states,
				null, null, 
				null, null);
		
		if (null != cursor && cursor.moveToFirst()) {
			String id = null;
			String group = null;
			String subGroup = null;
			do {
				id  = cursor.getString(cursor.getColumnIndex("_id"));
				group = cursor.getString(cursor.getColumnIndex("short_list_group"));
				subGroup = cursor.getString(cursor.getColumnIndex("short_list_sub_group"));
				// Missing levels are created on first sight: a new group gets a new inner map, and
				// a new sub-group within a known group gets a new list.
				if(subGroupIdsMap.containsKey(group)){
					HashMap<String, ArrayList<String>> interalMap = subGroupIdsMap.get(group);
					if(interalMap.containsKey(subGroup)){
						ArrayList<String> idsList = interalMap.get(subGroup);
						idsList.add(id);
					}else{
						ArrayList<String> idsList = new ArrayList<String>();
						idsList.add(id);
						interalMap.put(subGroup, idsList);
					}
				} else {
					HashMap<String, ArrayList<String>> interalMap = new HashMap<String, ArrayList<String>>();
					ArrayList<String> idsList = new ArrayList<String>();
					idsList.add(id);
					interalMap.put(subGroup, idsList);
					subGroupIdsMap.put(group, interalMap);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return subGroupIdsMap;
	}
	
	/**
	 * Sets the given state on every listed id in one transaction, reusing one compiled UPDATE per
	 * id, so either all rows change or, if any step throws, none do. Ids with no row are skipped
	 * silently, and an empty list commits no change.
	 */
	public void updateState(String tableName, ArrayList<String> ids, ShortListDBController.State state){
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"updateState",String.class,ArrayList.class,ShortListDBController.State.class);if(patch!=null){ patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,ids,state} ).toPatchJoinPoint());return;} 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues modifiedState = new ContentValues();
		modifiedState.put("state", state.toString());
		db.beginTransaction();
		try {
			// The state text is written into the SQL itself while the id is bound, so only the id
			// varies between executions.
			String sql = "UPDATE "+tableName+" SET state = \""+state.toString()+"\" WHERE _id=?";
			SQLiteStatement updateStatement = db.compileStatement(sql);
			try {
				for (int i = 0; i <ids.size(); i++) {
					// Rebinding index 1 replaces the previous id before each execute.
					updateStatement.bindString(1, ids.get(i));
					updateStatement.execute();
				}
			} finally {
				updateStatement.close();
			}
			// This line is reached only when every execute succeeded; endTransaction then commits,
			// and otherwise it rolls back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The database is closed after the transaction ends, whether it committed or not.
			db.close();
		}
	}
	
	/**
	 * Uses the same transaction pattern as updateState, but a row changes only when both its id
	 * and its group match the map entry, so an id listed under another group is left alone. The
	 * map has the shape returned by getShortlistGroupAndIdByState.
	 */
	public void updateStateByGroup(String tableName, HashMap<String, ArrayList<String>> idsMap, ShortListDBController.State state) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"updateStateByGroup",String.class,HashMap.class,ShortListDBController.State.class);if(patch!=null){ patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,idsMap,state} ).toPatchJoinPoint());return;} 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues modifiedState = new ContentValues();
		modifiedState.put("state", state.toString());
		db.beginTransaction();
		try {
			String sql = "UPDATE "+tableName+" SET state = \""+state.toString()+"\" WHERE _id=? AND short_list_group =?";
			SQLiteStatement updateStatement = db.compileStatement(sql);
			try {
				Set<?> set = idsMap.entrySet();
				Iterator<?> iterator = set.iterator();
				while (iterator.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, ArrayList<String>> group = (Map.Entry<String, ArrayList<String>>) iterator.next();
					String groupName = group.getKey();
					ArrayList<String> ids = group.getValue();
					for(String id : ids){
						updateStatement.bindString(1, id);
						// Both parameters are rebound for each id; the group name stays the same
						// across all ids of one entry.
						updateStatement.bindString(2, groupName);
						updateStatement.execute();
					}
				}
			} finally {
				updateStatement.close();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		
	}
	
	/**
	 * Deletes rows matched by both id and group, using a map shaped like the result of
	 * getShortlistGroupAndIdByState. Each delete runs on its own with no transaction, so a failure
	 * part-way leaves the earlier deletes in place.
	 */
	public void deleteShortListModelsByGroup(String tableName, HashMap<String, ArrayList<String>> idsMap){
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"deleteShortListModelsByGroup",String.class,HashMap.class);if(patch!=null){ patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,idsMap} ).toPatchJoinPoint());return;} 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		Set<?> set = idsMap.entrySet();
		Iterator<?> iterator = set.iterator();
		while (iterator.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, ArrayList<String>> group = (Map.Entry<String, ArrayList<String>>) iterator.next();
			String groupName = group.getKey();
			ArrayList<String> ids = group.getValue();
			for(String id : ids)
				db.delete(tableName, "_id=? AND short_list_group =? ", new String[]{id, groupName});
		}
		db.close();
	}
	
	/**
	 * Removes the row outright, unlike softDelete, so it no longer appears in any query, including
	 * queries by state.
	 */
	public void deleteShortListModel(String tableName, String id){
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"deleteShortListModel",String.class,String.class);if(patch!=null){ patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,id} ).toPatchJoinPoint());return;} 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(tableName, "_id=?", new String[] { id });
		db.close();
	}
	
	/**
	 * Counts the rows in the four valid states; when ids are unique, this equals the number of ids
	 * getValidIds returns.
	 */
	public long getValidShortlistCount(String tableName) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getValidShortlistCount",String.class);if(patch!=null){return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName} ).toPatchJoinPoint()));} 
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		long count = DatabaseUtils.queryNumEntries(db, tableName, "state  IN ( ? ,? ,?, ?)", new String[] {
				ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOADING.toString(), ShortListDBController.State.UPLOAD_SUCCESS.toString(), ShortListDBController.State.UPLOAD_FAILED.toString()});
		db.close();
		return count;
	}
	
	public long getValidCountByCity(String tableName,String city) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getValidCountByCity",String.class,String.class);if(patch!=null){return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,city} ).toPatchJoinPoint()));} 
		// The count starts at 0, so a failed query returns 0 after the handler runs instead of
		// throwing.
		long count = 0;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			 count = DatabaseUtils.queryNumEntries(db, tableName, "state  IN ( ? ,? ,?, ?) AND city =?" 
					, new String[] {
					ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOADING.toString(),
					ShortListDBController.State.UPLOAD_SUCCESS.toString(), ShortListDBController.State.UPLOAD_FAILED.toString(), city});
			db.close();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return count;
	}
	
	/**
	 * Counts the valid rows in one group and sub-group; when ids are unique, this equals the
	 * number of ids getIdsForSubGroup returns for the same arguments.
	 */
	public long getCountForSubGroup(String tableName, String groupName,String subGroup) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getCountForSubGroup",String.class,String.class,String.class);if(patch!=null){return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,groupName,subGroup} ).toPatchJoinPoint()));} 
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		long count = DatabaseUtils.queryNumEntries(db, tableName, "short_list_group = ? AND short_list_sub_group = ? AND state" + 
				"  IN ( ? ,?,?, ?)", new String[] {groupName, subGroup,
				ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOADING.toString(), 
				ShortListDBController.State.UPLOAD_SUCCESS.toString(), ShortListDBController.State.UPLOAD_FAILED.toString()});
		db.close();
		return count;
	}
	
	/**
	 * Returns the distinct ids of valid rows in one group and sub-group, or an empty list when
	 * there are none.
	 */
	public ArrayList<String> getIdsForSubGroup(String tableName, String groupName, String subGroup) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getIdsForSubGroup",String.class,String.class,String.class);if(patch!=null){return (ArrayList<String>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,groupName,subGroup} ).toPatchJoinPoint());} 
		ArrayList<String> ids = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(true, tableName, new String[] { "_id" },
				"short_list_group = ? AND short_list_sub_group = ? AND state IN (?, ?, ?, ?)",
				new String[] {groupName, subGroup,
						ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOADING.toString(), 
						ShortListDBController.State.UPLOAD_SUCCESS.toString(), ShortListDBController.State.UPLOAD_FAILED.toString()},
				null, null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			do {
				ids.add(cursor.getString(cursor.getColumnIndex("_id")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return ids;

	}
	
	public void softDeleteSubGroup(String tableName, String groupName, String subgroupName){
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"softDeleteSubGroup",String.class,String.class,String.class);if(patch!=null){ patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{tableName,groupName,subgroupName} ).toPatchJoinPoint());return;} 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues modifiedState = new ContentValues();
		modifiedState.put("state", ShortListDBController.State.SOFT_DELETE.toString());
		db.update(tableName, modifiedState, "short_list_group = ? AND short_list_sub_group IN (?, ?)", new String[] { groupName, subgroupName});
		db.close();
	}
	
	/**
	 * Builds a summary for each valid sub-group of a hotel group: its name, its count of valid
	 * hotels, the names of up to five hotels and one thumbnail image. Counts are taken while the
	 * first cursor is open, and the per-sub-group hotel lookups run only after that database is
	 * closed.
	 */
	public ArrayList<ShortlistSubGroup> getHotelSubGroup(String groupName) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDataSource.class,"getHotelSubGroup",String.class);if(patch!=null){return (ArrayList<ShortlistSubGroup>)patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments( new Object[]{groupName} ).toPatchJoinPoint());} 
		ArrayList<ShortlistSubGroup> subGroups = new ArrayList<ShortlistSubGroup>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Passing distinct=true gives each sub-group once, and each one is then counted with the
		// same group and state filter.
		Cursor cursor = db.query(true, "short_listed_hotel", new String[]{"short_list_sub_group"},
				"short_list_group=? AND state IN (?, ?, ?,?)", new String[] { groupName, ShortListDBController.State.ADDED.toString(),
				ShortListDBController.State.UPLOAD_FAILED.toString(), ShortListDBController.State.UPLOAD_SUCCESS.toString(),
				ShortListDBController.State.UPLOADING.toString()}, null, null, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			do {
				ShortlistSubGroup subGroup = new ShortlistSubGroup();
				long itemInSubgroup = 0;
				String name = cursor.getString(cursor.getColumnIndex("short_list_sub_group"));
				itemInSubgroup = DatabaseUtils.queryNumEntries(db, "short_listed_hotel",
						"short_list_group=? AND state IN (?, ?, ?,?) AND short_list_sub_group =?", new String[] { groupName,
						ShortListDBController.State.ADDED.toString(),ShortListDBController.State.UPLOAD_FAILED.toString(),
						ShortListDBController.State.UPLOAD_SUCCESS.toString(), ShortListDBController.State.UPLOADING.toString(), name });
				subGroup.setName(name);
				subGroup.setCount(itemInSubgroup);
				subGroups.add(subGroup);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Closing happens before the loop, whose calls to getHotelsByGroupAndSubgroup each open
		// and close their own database through dbHelper.
		db.close();
		for(ShortlistSubGroup subGroup :subGroups ){
			// A limit of "5" reads at most five hotels, in the order the query returns them.
			ArrayList<Hotel> fiveHeadHotel = getHotelsByGroupAndSubgroup(groupName, subGroup.getName(), "5");
			ArrayList<String> fiveHotelsName = new ArrayList<String>();
			for(Hotel hotel : fiveHeadHotel){
				if(null != hotel.getStaticData()){
					if(null!=hotel.getStaticData().getNm()){
						fiveHotelsName.add(hotel.getStaticData().getNm());
					}if(TextUtils.isEmpty(subGroup.getImage()) && !TextUtils.isEmpty(hotel.getStaticData().getIm())){
						subGroup.setImage(CleartripHotelUtils.getHotelThumbnailImageUrlById(hotel.getStaticData().getId(), hotel.getStaticData().getIm()));
					}
				}
			}
			// The name list can hold fewer than five names when hotels lack static data or a name.
			subGroup.setFiveHotels(fiveHotelsName);
		}
		
		return subGroups;
	}
	
}
