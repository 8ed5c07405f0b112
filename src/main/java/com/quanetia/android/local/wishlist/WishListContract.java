/*
 * Holds the table and column names for the local wish-list SQLite table, which the database helper
 * uses to build its create statement.
 */
package com.quanetia.android.local.wishlist;

import android.provider.BaseColumns;

public class WishListContract {
	
	public WishListContract() {
	// empty
	}
	public static abstract class LocalEntry implements BaseColumns {
		public static final String TABLE_NAME = "wishlist_local";
		/**
		 * Matches the "_id" value of BaseColumns._ID that LocalEntry inherits, and it becomes the
		 * integer primary key in the create statement.
		 */
		public static final String KEY_ID = "_id";
		public static final String KEY_NAME = "name";
		public static final String KEY_SUBTITLE = "subtitle";
		public static final String KEY_ADDRESS = "address";
		public static final String KEY_IMAGE_URL = "image_url";
		public static final String KEY_MARKED_PRICE = "marked_price";
		public static final String KEY_PRICE = "price";
		public static final String KEY_PRODUCT = "product";
		public static final String KEY_GROUP_NAME = "wish_list_group";
		public static final String KEY_STATE = "state";
		public static final String KEY_CALLBACK = "callback";
		public static final String KEY_CURRENCY = "currency";
		public static final String KEY_CITY = "city";
	}

	
	
}
