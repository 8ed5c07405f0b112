/*
 * Table and column names shared by the cache schema and its queries. The main table is keyed by
 * entry id and holds the value, expiry, update time and chunking fields; the sub table holds the
 * ordered chunks of large values.
 */
package com.quanetia.android.component.cachehelper;

public class CacheContract {
    //Cache Table
    public static final String TABLE = "cache_table";

    public static final String KEY_ID = "id";
    public static final String KEY_VALUE = "value";
    public static final String KEY_EXPIRY_DURATION_MILLISECONDS = "expiry_duration_milliseconds";
    public static final String KEY_LAST_UPDATED_AT = "updated_at";

    public static final String IS_BIG_DATA = "is_big_data";
    public static final String DIVISION_COUNT = "division_count";

    //Cache Sub Table
    public static final String CACHE_SUB_TABLE = "cache_sub_table";
    public static final String SUB_KEY_ID = "id";
    public static final String SUB_VALUE = "value";
    public static final String SUB_ORDER = "sub_order";
}
