/*
 * Column names for the metadata table, read by AnalyticsDBhelper to build its schema; the private
 * constructor prevents instances.
 */
package com.quanetia.android.db;

import android.provider.BaseColumns;

public class AnalyticsMetaData implements BaseColumns {
    private AnalyticsMetaData() {
    }

    public static final String HASH_KEY = "hash_key";
    public static final String METADATA = "metadata";
    public static final String STATUS = "status";

    // default sort order for metadata table
    public static final String DEFAULT_SORT_ORDER = BaseColumns._ID + " COLLATE NOCASE ASC";

}
