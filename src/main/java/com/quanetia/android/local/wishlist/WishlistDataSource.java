/*
 * Stores wishlist entries as rows of the wishlist_local table and reads them back as models, ids,
 * counts and group-to-city maps. Models go in through createWishlistContentValue and come out
 * through createWishlist, with the address kept as a serialized string column and the city kept in
 * lower case. The soft-delete methods never remove rows; they only set the state to SOFT_DELETE.
 * Most reads and counts keep only rows whose state is ADDED, UPLOADING, UPLOAD_SUCCESS or
 * UPLOAD_FAILED, so soft-deleted rows drop out of them. Each method that touches the database gets
 * it from the shared WishlistDBController and closes it when done.
 */
package com.quanetia.android.local.wishlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.listing.LclListingAddress;
import com.quanetia.android.local.wishlist.WishlistDBController.State;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Description :
 * WishlistDataSource class provides methods to perform CRUD operations like adding/returning and deleting data in database when used inside Wishlist.
 *
 */
@HanselInclude
public class WishlistDataSource {

	/**
	 * createWishlistContentValue writes this group on every row it builds. So the group-filtered
	 * reads, getWishlistCollection and removeAll all select exactly the rows this class inserted.
	 */
	public static final String GROUP_NAME = "My Collections";
	/**
	 * Creates an instance of {@link WishlistDataSource}
	 * @param context of activity being called
	 */
	public WishlistDataSource(Context context) {
	}
	/**
	 * This is set when the object is built, from the controller's shared instance with the
	 * application context. Every instance therefore works on the same helper, whatever context the
	 * constructor receives.
	 */
	WishlistDBController dbHelper = WishlistDBController.getInstance(CleartripApplication.getContext());

	public void addActivity(WishListModel wishlist){
	}

	/**
	 * adds a {@link WishListModel} to wishlist_local table
	 * @param wishModel a {@link WishListModel} object
	 */
	public void addWishlist(WishListModel wishModel)
	{
		
		// A null model is ignored without any database access.
		if(null != wishModel)
		{
			try
			{
				// This returns null when the model cannot be converted, for example when it has no
				// address or city. In that case nothing is inserted and no error reaches the
				// caller.
				ContentValues wishValue = createWishlistContentValue(wishModel);
				if(null != wishValue)
				{
					SQLiteDatabase database = dbHelper.getWritableDatabase();
					// With CONFLICT_REPLACE, an insert that breaks a uniqueness constraint of the
					// table deletes the clashing row and stores this one. It does not fail.
					database.insertWithOnConflict("wishlist_local", null,wishValue, SQLiteDatabase.CONFLICT_REPLACE);
					database.close();
				}
			}
			catch(Exception e)
			{
				// Any failure here, including failure to open the database, is passed to
				// handleException and not rethrown. The caller cannot tell whether the row was
				// written.
				CleartripUtils.handleException(e);
			}
		}
	}
	
	/**
	 * wishlist model object is transformed to ContentValue compatible for database insertion 
	 * @param wishModel a wishlist model object
	 * @return return a ContentValue object, or null if the model is null or cannot be converted
	 */
	private ContentValues createWishlistContentValue(WishListModel wishModel){
		ContentValues wishValue = null;
		try
		{
			// The object is created before the null check. The null branch then resets it, so
			// callers only ever see a filled object or null.
			wishValue = new ContentValues();
			if(null != wishModel)
			{
				wishValue.put("name", wishModel.getTitle());
				wishValue.put("price", wishModel.getPrice());
				wishValue.put("wish_list_group", GROUP_NAME);
				// The city is stored in lower case, for example "Mumbai" becomes "mumbai". SQLite
				// compares text with = case-sensitively by default, so callers of the city filters
				// below must pass lower-case names to match. A missing address or city throws
				// here, and the catch below turns that into a null result.
				wishValue.put("city", wishModel.getAddress().getCity().toLowerCase());
				wishValue.put("image_url", wishModel.getImage());
				wishValue.put("marked_price", wishModel.getMrp());
				wishValue.put("subtitle", wishModel.getSubtitle());
				wishValue.put("callback", wishModel.getCallback());
				// The whole address object is serialized into one text column. createWishlist
				// reverses this with the same class and the same "db" argument, so the two calls
				// must stay in step.
				wishValue.put("address", CleartripSerializer.serialize(wishModel.getAddress(), LclListingAddress.class,"db"));
				// A model without a state throws here. That leads to a null result, and no row is
				// written.
				wishValue.put("state", wishModel.getState().toString());
				wishValue.put("product", wishModel.getProduct());
				wishValue.put("currency", wishModel.getCurrency());
			}
			else
			{
				wishValue = null;
			}
		}
		catch(Exception e)
		{
			CleartripUtils.handleException(e);
			// Any failure during conversion yields null rather than a half-filled object. Callers
			// treat null as "skip the write".
			wishValue = null;
		}
		return wishValue;
	}
	/**
	 * Updates the {@link WishListModel} row in wishlist_local whose _id matches the model's callback
	 * @param wishModel a wishlist model object
	 */
	public void updateWishlist(WishListModel wishModel)
	{
		try{
			
		String whereClause = "_id = ?";
		// String.valueOf turns a null callback into the text "null", not a null argument. The
		// bound value is never null.
		String callBackId = String.valueOf(wishModel.getCallback());
		ContentValues wishValue = createWishlistContentValue(wishModel);
		if(null != wishValue)
		{
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			// Only rows matching the where clause are changed. If none match, update changes
			// nothing and no row is inserted.
			database.update("wishlist_local",wishValue,whereClause,new String[]{callBackId});
			database.close();
		}
		}catch(Exception e){
			// Failures are reported through handleException and swallowed, as in addWishlist.
			CleartripUtils.handleException(e);
		}
	}
	
	/**
	 * Change wishlist item status to SOFT_DELETE
	 * @param callBackId intended wishlist callback id 
	 */
	public void softDelete(String callBackId){
		// Unlike addWishlist and updateWishlist, this has no try block. Database errors propagate
		// to the caller.
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues wishValue = new ContentValues();
		wishValue.put("state", State.SOFT_DELETE.toString());
		// Rows are matched on the callback column. Every row with that callback is marked
		// SOFT_DELETE and stays in the table.
		database.update("wishlist_local",wishValue,"callback = ?",new String[]{callBackId});
		database.close();
	}
	
	/**
	 * returns the wishlist group name of the first row of the given table
	 * @param tableName name of database table
	 * @return list holding the group name, empty if the table has no rows
	 */
	public ArrayList<String> getGroupsName(String tableName){
		ArrayList<String> groupsName = new ArrayList<String>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// The query is distinct on the group column, but only the first row is read below. The
		// list holds at most one name even if the table has several groups.
		Cursor groupName = database.query(true,tableName,new String[]{"wish_list_group"},null,null,null,null,null,null);
		if(null!=groupName)
		{
			groupName.moveToFirst();
			// moveToFirst on an empty cursor returns false, and the count check guards the read in
			// that case. An empty table yields an empty list.
			if (groupName.getCount()>0)
			{
				groupsName.add(groupName.getString(groupName.getColumnIndex("wish_list_group")));
			}
		}
		groupName.close();
		database.close();
		return groupsName;
	}
	
	/**
	 * fetch the group name and corresponding count of item in database from the given table if its state is in 'ADDED','UPLOADING','UPLOAD_SUCCESS', 'UPLOAD_FAILED' state
	 * @param tableName name of database table
	 * @return return a hashmap with group name and corresponding count
	 */
	public HashMap<String,Long> getGroupsNameAndCount(String tableName){
		HashMap<String,Long> groupsNameAndCount = new HashMap<String,Long>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// The distinct query gives each group name that has at least one live row once. The
		// per-group count is then taken with a separate query inside the loop.
		Cursor groupName = database.query(true,tableName,new String[]{"wish_list_group"}
			,"state  IN ( ? ,?,?, ?)",new String[]{State.ADDED.toString(),State.UPLOADING.toString(),State.UPLOAD_SUCCESS.toString(),State.UPLOAD_FAILED.toString()},null,null,null,null);
		if(null != groupName && groupName.moveToFirst())
		{
			do
			{
				try
				{
					if (groupName.getCount()>0)
					{
						String listGroup = groupName.getString(groupName.getColumnIndex("wish_list_group"));
						// This counts rows in this group whose state is one of the four live
						// states. For example, a group with three ADDED rows and one SOFT_DELETE
						// row maps to 3.
						long count = DatabaseUtils.queryNumEntries(database,tableName,
							"wish_list_group = ? AND state  IN ( ? ,?,?, ?)",
							new String[]{listGroup,State.ADDED.toString(),State.UPLOADING.toString(),State.UPLOAD_SUCCESS.toString(),State.UPLOAD_FAILED.toString()});
						groupsNameAndCount.put(listGroup, count);
					}
				}
				catch(Exception e)
				{
					// A failure for one group is reported and the loop moves on. That group is
					// then absent from the map, and the other groups are unaffected.
					CleartripUtils.handleException(e);
				}
			}while(groupName.moveToNext());
		}
		groupName.close();
		database.close();
		return groupsNameAndCount;
	}
	
	/**
	 * This returns the distinct cities stored under the given group, with no state filter. Cities
	 * whose rows are all soft-deleted are still listed.
	 */
	public ArrayList<String> getCityName(String tableName, String wish_group_name){
		ArrayList<String> city = new ArrayList<String>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cityName = database.query(true,tableName,new String[]{"city"},"wish_list_group=?",
			new String[]{wish_group_name},null,null,null,null);
		if(null != cityName)
		{
			if(cityName.moveToFirst()){
				do{
					city.add(cityName.getString(cityName.getColumnIndex("city")));
				}while(cityName.moveToNext());
			}
		}
		cityName.close();
		database.close();
		return city;
	}
	
	public HashMap<String,Long> getSubGroupNameAndCount(String tableName, String listGroupName){
		HashMap<String,Long> subGroupNameAndCount = new HashMap<String,Long>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// This is the city-level version of getGroupsNameAndCount. Distinct cities within one
		// group become the keys, and each value is the count of live rows for that group and city.
		Cursor subGroupName = database.query(true,tableName,new String[]{"city"},
			"wish_list_group =? AND state  IN ( ? ,?,?, ?)",
			new String[]{listGroupName,State.ADDED.toString(),State.UPLOADING.toString(),State.UPLOAD_SUCCESS.toString(),State.UPLOAD_FAILED.toString()},null,null,null,null);
		if(null != subGroupName && subGroupName.moveToFirst())
		{
			do
			{
				if (subGroupName.getCount()>0)
				{
					String subGroup = subGroupName.getString(subGroupName.getColumnIndex("city"));
					// The count runs on wishlist_local, whatever tableName was passed for the
					// distinct city query above.
					long count = DatabaseUtils.queryNumEntries(database,"wishlist_local",
						"wish_list_group = ? AND city =? AND state  IN ( ? ,?,?, ?)",
						new String[]{listGroupName,subGroup,State.ADDED.toString(),State.UPLOADING.toString(),State.UPLOAD_SUCCESS.toString(),State.UPLOAD_FAILED.toString()});
					subGroupNameAndCount.put(subGroup, count);
				}
			}while(subGroupName.moveToNext());
		}
		subGroupName.close();
		database.close();
		return subGroupNameAndCount;
	}
	
	/**
	 * fetch the callBack id of wishlist item in database from wishlist table if its state is in 'ADDED','UPLOADING','UPLOAD_SUCCESS', 'UPLOAD_FAILED' state
	 * @return Array of callback id
	 */
	public ArrayList<String> getValidIds(){
		ArrayList<String> validIds = new ArrayList<String>();
		String query = "state IN (?, ?, ?, ?)";
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// This is a distinct query on callback, so a callback shared by several live rows appears
		// once in the result.
		Cursor validIdsCursor = database.query(true,"wishlist_local",new String[]{"callback"},query,
			new String[]{ State.ADDED.toString(), State.UPLOADING.toString(), State.UPLOAD_SUCCESS.toString(), State.UPLOAD_FAILED.toString()},
			null,null,null,null);
		if(null != validIdsCursor && validIdsCursor.moveToFirst())
		{
			do
			{
				String str = validIdsCursor.getString(validIdsCursor.getColumnIndex("callback"));
				validIds.add(str);
			}while(validIdsCursor.moveToNext());
		}
		validIdsCursor.close();
		database.close();
		return validIds;
	}
	
	/**
	 * fetch id of wishlist item from table according to the State and city
	 * @param tableName name of database table
	 * @param city name of city selected in the spinner
	 * @return all ids satisfying the State and city condition
	 */
	public ArrayList<String> getAllIdsByCity(String tableName, String city) {
		ArrayList<String> idsInCity = new ArrayList<String>();
		String query = "state IN (?, ?, ?, ?) AND city = ?";
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Rows must match both a live state and the exact city text. Because stored cities are
		// lower case, a mixed-case argument finds nothing.
		Cursor cursor = database.query(true,tableName,new String[]{"_id"},
			query,new String[]{State.ADDED.toString(), State.UPLOADING.toString(), State.UPLOAD_SUCCESS.toString(), State.UPLOAD_FAILED.toString(),city},null,null,null,null);
		if(null != cursor && cursor.moveToFirst())
		{
				do
				{
					String str = cursor.getString(cursor.getColumnIndex("_id"));
					idsInCity.add(str);
				}while(cursor.moveToNext());	
		}
		cursor.close();
		database.close();
		
		return idsInCity;
	}
	
	/**
	 * return wishlist object for all wishlist in database for a City
	 * @param city name of city selected in the spinner
	 * @return a {@link WishListModel}
	 */
	public ArrayList<WishListModel> getWishlistByGroupAndCity(String city){
		// A null limit means no LIMIT clause, so every matching row is returned.
		return getWishlistByGroupAndCity(city,null);
	}
	
	
	/**
	 * return wishlist object for all wishlist in database for a particular group and city
	 * @param cityName the name of city selected in the spinner
	 * @param limit  limit for the no. of entries
	 * @return a list of {@link WishListModel}
	 */
	public ArrayList<WishListModel> getWishlistByGroupAndCity(String cityName , String limit )
	{
		ArrayList<WishListModel> wishList = new ArrayList<WishListModel>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try
		{
			database = dbHelper.getReadableDatabase();
			//Query to get all the records of particular group, city and of particular state(ADDED, UPLOAD_SUCCESS, UPLOAD_SUCCESS)
			cursor = database.query("wishlist_local",
				new String[]{"_id","name","address","city",
					"marked_price","image_url","price","product",
					"subtitle","product","callback","state","currency"},
				"wish_list_group =? AND city =? AND state IN (?,?,?,?)",
				new String[]{
					GROUP_NAME,cityName,State.UPLOAD_SUCCESS.toString(),State.UPLOAD_FAILED.toString(),State.ADDED.toString(),State.UPLOADING.toString()
				},null,null,"_id DESC",limit);
			if(null != cursor)
			{
				if(cursor.moveToFirst())
				{
					do
					{
						try {
							String state = cursor.getString(cursor.getColumnIndex("state"));
							// The query already keeps only these four states, so this check passes
							// for every row the cursor returns.
							if(State.ADDED.toString().equals(state) || State.UPLOADING.toString().equals(state) || State.UPLOAD_SUCCESS.toString().equals(state) || State.UPLOAD_FAILED.toString().equals(state))
							{
								WishListModel wishModel  = createWishlist(cursor);
								if(null != wishModel)
									wishList.add(wishModel);
							}
						}
						catch (Exception e) 
						{
							CleartripUtils.handleException(e);
							// A row that cannot be rebuilt, for example because its address no
							// longer deserializes, is deleted by _id. Later reads then skip it,
							// and the loop goes on with the next row.
							String id = cursor.getString(cursor.getColumnIndex("_id"));
							deleteWishListModel("wishlist_local", id);
						}
						
					}while(cursor.moveToNext());
				}
			}
		} 
		catch (Exception e) 
		{
			// Any other failure ends the read early. The list built so far is still returned, and
			// the finally block closes the cursor and database either way.
			CleartripUtils.handleException(e);
		}
		finally
		{
			if(null != cursor) cursor.close();
			if(null != database) database.close();
		}
		return wishList;
	}
	
	/**
	 * create a {@link WishListModel} from the cursor
	 * @param cursor isntance of Cursor
	 * @return WishListModel
	 * @throws Exception 
	 */
	private WishListModel createWishlist(Cursor cursor) throws Exception
	{
		
		WishListModel wishModel = null;
		try
		{
			wishModel = new WishListModel();
			wishModel.setTitle(cursor.getString(cursor.getColumnIndex("name")));
			wishModel.setImage(cursor.getString(cursor.getColumnIndex("image_url")));
			wishModel.setCallback(cursor.getString(cursor.getColumnIndex("callback")));
			wishModel.setPrice((cursor.getDouble(cursor.getColumnIndex("price"))));
			wishModel.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
			String address = cursor.getString(cursor.getColumnIndex("address"));
			// A null address column leaves the model's address unset instead of trying to
			// deserialize null.
			if(null != address)
				wishModel.setAddress(CleartripSerializer.deserialize(cursor.getString(cursor.getColumnIndex("address")),LclListingAddress.class,"db"));
			// The marked price is read with getInt, so any fractional part stored in that column
			// is dropped. Price is read with getDouble.
			wishModel.setMrp((cursor.getInt(cursor.getColumnIndex("marked_price"))));
			wishModel.setProduct(cursor.getString(cursor.getColumnIndex("product")));
			wishModel.setSubtitle(cursor.getString(cursor.getColumnIndex("subtitle")));
			
		}
		catch (Exception e)
		{
			// The exception is rethrown unchanged. getWishlistByGroupAndCity relies on this to
			// delete the bad row.
			throw e;
		}
		return wishModel;
	}
	
	/**
	 * gets an list of all shortlisted ids from wishlist table in the database which has particular state
	 * @param tableName name of database table
	 * @param states is name of State selected through the spinner
	 * @return an array list of shortlisted ids
	 */
	public ArrayList<String> getShortlistIdsByState(String tableName,String[] states){
		// The loop builds one placeholder per state, joined by commas. For three states the clause
		// becomes " IN ( ?,?,? )", and the states array itself is passed as the bound arguments.
		StringBuffer buffer = new StringBuffer(" IN ( ");
		for(int i=0; i<states.length; i++)
		{
			buffer.append("?");
			if(i<states.length-1)
				buffer.append(",");
		}
		buffer.append(" )");
		ArrayList<String> idsByState = new ArrayList<String>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(true,tableName,new String[]{"_id"},
			"state"+buffer.toString(),states,null,null,null,null);
		if(null != cursor && cursor.moveToFirst())
		{
			do
			{
				String state = cursor.getString(cursor.getColumnIndex("_id"));
				idsByState.add(state);
			}while(cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return idsByState;
	}
	
	/**
	 * This selects the same rows as getShortlistIdsByState but groups their ids by
	 * wish_list_group. For example, rows (1,"A"), (2,"A") and (3,"B") give {A:[1,2], B:[3]}.
	 */
	public HashMap<String, ArrayList<String>> getShortlistGroupAndIdByState(String tableName,String[] states){
		StringBuffer buffer = new StringBuffer(" IN ( ");
		for(int i=0; i<states.length; i++)
		{
			buffer.append("?");
			if(i<states.length-1)
				buffer.append(",");
		}
		buffer.append(" )");
		HashMap<String, ArrayList<String>> idsByState = new HashMap<String, ArrayList<String>>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(true,tableName,new String[]{"_id","wish_list_group"},
			"state"+buffer.toString(),states,null,null,null,null);
		if(null != cursor && cursor.moveToFirst())
		{
			do
			{
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String group = cursor.getString(cursor.getColumnIndex("wish_list_group"));
				// The first id seen for a group creates that group's list. Later ids are appended
				// to it, in cursor order.
				if(idsByState.containsKey(group))
					idsByState.get(group).add(id);
				else
				{
					ArrayList<String> ids = new ArrayList<String>();
					ids.add(id);
					idsByState.put(group, ids);
				}
				
			}while(cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return idsByState;
	}
	
	/**
	 * This builds a two-level map from group to city to ids for rows in the given states. It uses
	 * a plain query rather than a distinct one, but each row carries its own _id, so every
	 * matching row contributes one id.
	 */
	public HashMap<String,HashMap<String, ArrayList<String>>> getShortlistIdSubGroupMapByState(String tableName,String[] states){
		StringBuffer buffer = new StringBuffer(" IN ( ");
		for(int i=0; i<states.length; i++)
		{
			buffer.append("?");
			if(i<states.length-1)
				buffer.append(",");
		}
		buffer.append(" )");
		HashMap<String,HashMap<String, ArrayList<String>>> idsByState = new HashMap<String,HashMap<String, ArrayList<String>>>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(tableName,new String[]{"_id","wish_list_group",
			"city"},"state"+buffer.toString(),states,null,null,null,null);
		if(null != cursor && cursor.moveToFirst())
		{
			do
			{
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String listGroup = cursor.getString(cursor.getColumnIndex("wish_list_group"));
				String subGroup = cursor.getString(cursor.getColumnIndex("city"));
				// Known group: the id is added to that group's city list, and the list is created
				// if the city is new. Unknown group: a new city map with a one-element list is
				// created for it.
				if(idsByState.containsKey(listGroup))
				{
					HashMap<String, ArrayList<String>>subGroupMap = idsByState.get(listGroup);
					if(subGroupMap.containsKey(subGroup))
						subGroupMap.get(subGroup).add(id);
					else
					{
						ArrayList<String> ids = new ArrayList<String>();
						ids.add(id);
						subGroupMap.put(subGroup, ids);
					}
				}
				else
				{
					HashMap<String, ArrayList<String>> subGroupMapNew = new HashMap<String, ArrayList<String>>();
					ArrayList<String> ids = new ArrayList<String>();
					ids.add(id);
					subGroupMapNew.put(subGroup, ids);
					idsByState.put(listGroup, subGroupMapNew);
				}
			}while(cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return idsByState;
	}
	
	/**
	 * All ids are updated in one transaction with one compiled statement, rebinding only _id for
	 * each id. If any execute throws, setTransactionSuccessful is never reached, so endTransaction
	 * rolls back every update in the batch.
	 */
	public void updateState(String tableName, ArrayList<String> ids, State state){
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("state", state.toString());
		database.beginTransaction();
		SQLiteStatement statement = null;
		try {
		// The table name and the state text are joined into the SQL itself, and only the id is a
		// bound parameter.
		statement = database.compileStatement("UPDATE "+ tableName +" SET state = \""+ state.toString()+ "\" WHERE _id=?");
		for(int i=0; i<ids.size(); i++)
		{
			statement.bindString(1,ids.get(i));
			statement.execute();
		}
		database.setTransactionSuccessful();
		} finally {
			if(null != statement) statement.close();
			database.endTransaction();
		}
		database.close();
	}
	
	/**
	 * This works like updateState, but a row changes only when both its _id and its
	 * wish_list_group match the map entry. An id listed under the wrong group is left unchanged.
	 */
	public void updateStateByGroup(String tableName, HashMap<String,ArrayList<String>> listIdsByGroup,State state){
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("state", state.toString());
		database.beginTransaction();
		SQLiteStatement statement = null;
		try {
		statement = database.compileStatement("UPDATE "+ tableName +" SET state = \""+ state.toString()+ "\" WHERE _id=? AND wish_list_group =?");
		Set<?> entries =listIdsByGroup.entrySet();
		Entry<?,?> entry;
		Iterator<?> iterator = entries.iterator();
		while(iterator.hasNext())
		{
			entry = (Entry<?, ?>) iterator.next();
			String group = (String) entry.getKey();
			@SuppressWarnings("unchecked")
			ArrayList<String> ids = (ArrayList<String>) entry.getValue();
			Iterator<String> idIterator = ids.iterator();
			while(idIterator.hasNext()){
				String id = idIterator.next();
				statement.bindString(1, id);
				statement.bindString(2, group);
				statement.execute();
			}
		}
		
		database.setTransactionSuccessful();
		} finally {
			if(null != statement) statement.close();
			// endTransaction must run even on failure; without it the database stays inside an
			// open transaction. Closing the statement first releases its compiled form.
			database.endTransaction();
		}
		database.close();
	}
	
	/**
	 * Each id is deleted in its own statement with no surrounding transaction. A failure partway
	 * leaves the earlier deletions in place.
	 */
	public void deleteWishListModelsByGroup(String tableName, HashMap<String, ArrayList<String>> listIdsByGroup){
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Set<?> setGroup = listIdsByGroup.entrySet();
		Iterator<?> iteratorGroup = setGroup.iterator();
		while(iteratorGroup.hasNext()){
			Entry<?,?> group = (Entry<?, ?>) iteratorGroup.next();
			
			String listName = (String) group.getKey();
			@SuppressWarnings("unchecked")
			ArrayList<String> listIds = (ArrayList<String>) group.getValue();
			Iterator<String> idIterator = listIds.iterator();
			while(idIterator.hasNext()){
				String deleteId = idIterator.next();
				//deleting id's from database
				database.delete(tableName, "_id=? AND wish_list_group =? ", new String[]{deleteId,listName});
			}
		}
		database.close();
	}
	
	/**
	 * This is a hard delete by _id. It is also used to drop rows that createWishlist cannot
	 * rebuild.
	 */
	public void deleteWishListModel(String tableName,String deleteId){
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		//deleting id's from database
		database.delete(tableName, "_id=?", new String[]{deleteId});
		database.close();
	}
	
	/**
	 * number of entries in database table in state 'ADDED','UPLOADING','UPLOAD_SUCCESS' or 'UPLOAD_FAILED'
	 * @return number of such rows in wishlist_local
	 */
	public long getValidIdCount() {
		long wish_list_count;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// This counts live rows across every group and city, with no group filter.
		wish_list_count =DatabaseUtils.queryNumEntries(database,"wishlist_local","state  IN ( ? ,? ,?, ?)",
			new String[]{State.ADDED.toString(),State.UPLOADING.toString(),State.UPLOAD_SUCCESS.toString(),State.UPLOAD_FAILED.toString()});
		database.close();
		return wish_list_count;
	}
	
	/**
	 * This counts live rows for one product value, compared by exact text.
	 */
	public long getCountByProduct(String product) {
		long  productCount=0;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		productCount =DatabaseUtils.queryNumEntries(database,"wishlist_local","product =? AND state  IN ( ? ,? ,?, ?)",
			new String[]{product,State.ADDED.toString(),State.UPLOADING.toString(),State.UPLOAD_SUCCESS.toString(),State.UPLOAD_FAILED.toString()});
		database.close();
		return productCount;
	}
	
	/**
	 * This counts live rows in one city, with no group filter.
	 */
	public long getValidCountByCity(String cityName) {
		long  city_count;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		city_count =DatabaseUtils.queryNumEntries(database,"wishlist_local","state  IN ( ? ,? ,?, ?) AND city =?",
				new String[]{State.ADDED.toString(),State.UPLOADING.toString(),State.UPLOAD_SUCCESS.toString(),State.UPLOAD_FAILED.toString(),cityName});
		database.close();
		return city_count;
	}
	
	/**
	 * This counts live rows for a given group and city pair in the given table.
	 */
	public long getCountForSubGroup(String tableName, String listGroupName, String cityName) {
		long  subGroupCount;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		subGroupCount =DatabaseUtils.queryNumEntries(database,tableName,"wish_list_group = ? AND city = ? AND state  IN ( ? ,?,?, ?)",
			new String[]{listGroupName,cityName,State.ADDED.toString(),State.UPLOADING.toString(),State.UPLOAD_SUCCESS.toString(),State.UPLOAD_FAILED.toString()});
		database.close();
		return subGroupCount;
	}
	
	/**
	 * Search for Ids of shortlist for a particular city name and group
	 * @param tableName table name of shortlist
	 * @param wish_list_group name of a shortlist group
	 * @param city name of city selected by user  
	 * @return Array of shortlisted ids
	 */
	public ArrayList<String> getIdsForSubGroup(String tableName, String wish_list_group, String city) {
		// The result holds the distinct ids of live rows in one group and city. It selects the
		// same rows that getCountForSubGroup counts.
		ArrayList<String> idsForSubGroup = new ArrayList<String>();
		String query = "wish_list_group = ? AND city = ? AND state IN (?, ?, ?, ?)";
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query( true,tableName,new String[]{"_id"},query,new String[]{wish_list_group,city, 
			State.ADDED.toString(), State.UPLOADING.toString(), State.UPLOAD_SUCCESS.toString(), State.UPLOAD_FAILED.toString()}
			,null,null,null,null);
		if(null != cursor && cursor.moveToFirst())
		{
			do
			{
					String str = cursor.getString(cursor.getColumnIndex("_id"));
					idsForSubGroup.add(str);
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return idsForSubGroup;
	}
	
	/**
	 * Every row in the city, in any group and any state, is set to SOFT_DELETE. Rows stay in the
	 * table.
	 */
	public void softDeleteCity(String city){
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues wishValue = new ContentValues();
		wishValue.put("state", State.SOFT_DELETE.toString());
		database.update("wishlist_local",wishValue,"city = ?",new String[]{city});
		database.close();
	}
	
	/**
	 * This gives one entry per distinct city in the collection group that has live rows. Each
	 * entry carries that city's live row count and, through the loop below, the image of its
	 * newest item.
	 */
	public ArrayList<WishlistCollectionModel> getWishlistCollection(){
		ArrayList<WishlistCollectionModel> wishlists = new ArrayList<WishlistCollectionModel>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(true,"wishlist_local",new String[]{"city"},
			"wish_list_group=? AND state IN (?, ?, ?,?)",
			new String[]{GROUP_NAME,State.ADDED.toString(), State.UPLOAD_FAILED.toString(), State.UPLOAD_SUCCESS.toString(), State.UPLOADING.toString()},null,null,null,null);
		if( null != cursor && cursor.moveToFirst()){
			do{
				WishlistCollectionModel wishCollectionModel = new WishlistCollectionModel();
				String cityName = cursor.getString(cursor.getColumnIndex("city"));
				// The count runs while the distinct cursor is still open on the same database. The
				// cursor and database are closed only after the loop.
				long count = DatabaseUtils.queryNumEntries(database,"wishlist_local",
					"wish_list_group=? AND state IN (?, ?, ?,?) AND city =?",
					new String[]{GROUP_NAME,State.ADDED.toString(),State.UPLOAD_FAILED.toString(),State.UPLOAD_SUCCESS.toString(),State.UPLOADING.toString(),cityName});
				wishCollectionModel.setCityName(cityName);
				wishCollectionModel.setCount(count);
				wishlists.add(wishCollectionModel);
			}while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		for(WishlistCollectionModel model : wishlists){
			// This must come after the close above, because getWishlistByGroupAndCity opens and
			// closes its own database. Limit "1" with _id DESC picks the newest row; if that row
			// fails to rebuild, it is deleted, the list is empty and the image stays unset.
			ArrayList<WishListModel> arrayList = getWishlistByGroupAndCity(model.getCityName(),"1");
			if(!arrayList.isEmpty()) {
				WishListModel wishlist = arrayList.get(0);
				model.setImage(wishlist.getImage());
			}
		}
		
		return wishlists;
	}
	
	public boolean isAddedToWishList(String callBackId){
		boolean added = false;
		// A null callback returns false without touching the database.
		if(null != callBackId)
		{
			try 
			{ 
				String query = "callback = ? AND state  IN ( ? ,?,?, ?)";
				SQLiteDatabase database = dbHelper.getReadableDatabase();
				long count = DatabaseUtils.queryNumEntries(database,"wishlist_local",query,
					new String[]{callBackId,State.ADDED.toString(),State.UPLOADING.toString(),State.UPLOAD_SUCCESS.toString(),State.UPLOAD_FAILED.toString()});
				database.close();
				// A count of one or more gives true. If the count fails, the error is reported and
				// false is returned, the same answer as "not added".
				added = count<=0?Boolean.FALSE:Boolean.TRUE;
			} 
			catch (Exception e) 
			{
				CleartripUtils.handleException(e);
			}
		}
		return added;
	}
	
	/**
	 * Nothing is deleted. Every row in the collection group, in any state, is set to SOFT_DELETE,
	 * so the live-state reads and counts stop returning them.
	 */
	public void removeAll(){
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues wishValue = new ContentValues();
		wishValue.put("state", State.SOFT_DELETE.toString());
		database.update("wishlist_local",wishValue,"wish_list_group = ? ",new String[]{GROUP_NAME});
		
		database.close();
	}
	
	}
