/*
 * Column and table name constants for two shortlist tables, one for hotels and one for activities.
 * The nested entry classes share the base column keys by inheritance, and the hotel entry adds its
 * own extra columns; all members are static strings with no behaviour.
 */
package com.quanetia.android.model.common;

import android.provider.BaseColumns;

public final class ShortListContract {
	public ShortListContract(){};
	
	/**
	 * BaseColumns also declares _ID as "_id", the same text as KEY_ID, so both constants name one
	 * column.
	 */
	public static abstract class ShortListEntry implements BaseColumns
	{
		public static final String KEY_GROUP_NAME = "short_list_group";
		public static final String KEY_SUB_GROUP_NAME = "short_list_sub_group";
		public static final String KEY_ID = "_id";
		public static final String KEY_TITLE = "title";
		public static final String KEY_STATE = "state";
		public static final String KEY_CITY = "city";
	}
	
	/**
	 * Inherits every ShortListEntry key, so hotel rows use the group, sub-group, id, title, state
	 * and city columns plus the keys declared here.
	 */
	public static abstract class HotelEntry extends ShortListEntry  implements BaseColumns
	{
		public static final String TABLE_NAME = "short_listed_hotel";

		public static final String KEY_LAT_LONG = "latlong";
		public static final String KEY_MAX = "max";
		public static final String KEY_MIN = "min";
		public static final String KEY_SR = "sr";
		public static final String KEY_TC = "tc";
		public static final String KEY_OI = "oi";
		public static final String KEY_TAR = "tar";
		public static final String KEY_OC = "oc";
		public static final String KEY_SB = "sb";
		public static final String KEY_LOW_PRICE = "low_price";
		public static final String KEY_RATES = "rates";
		public static final String KEY_RANK = "rank";
		public static final String KEY_STATIC_DATA = "static_data";
		public static final String KEY_IS_LAST_VISITED_HOTEL = "key_is_last_visited_hotel";
		public static final String KEY_IS_LAST_BOOKED_HOTEL = "key_is_last_booked_hotel";
		public static final String KEY_DISTANCE = "distance";
	}
	
	/**
	 * Adds only a table name; its columns are the shared keys inherited from ShortListEntry.
	 */
	public static abstract class ActivityEntry extends ShortListEntry  implements BaseColumns
	{
		public static final String TABLE_NAME = "short_listed_activity";
	}
	
}
