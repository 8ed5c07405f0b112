/*
 * Keeps string values in a local SQLite cache with per-entry expiry. insertValue stores a value
 * inline in the main table or, when its UTF-8 form exceeds 800 KiB, splits it into numbered chunks
 * in the sub table and flags the main row. fetchValue reassembles chunked values and removes
 * expired entries as it reads them, while checkAndDeleteStaleData sweeps all expired entries at
 * once. Each public method opens the database, closes it before returning and catches every
 * exception, so failures show up only as a missing value or null.
 */
package com.quanetia.android.component.cachehelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CacheDbController extends SQLiteOpenHelper {
    private static final String LOG = "DatabaseHelper";
    private CacheDbController cacheDbController = null;

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "cleartripCacheManager";


    /**
     * Opens the database at version 1; SQLiteOpenHelper calls onCreate to build both tables the
     * first time it is opened.
     */
    public CacheDbController(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Both tables use a text id primary key, which is what lets the CONFLICT_REPLACE inserts
     * overwrite an existing entry or chunk that has the same id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Cache table create query
        StringBuffer CREATE_CACHE_TABLE = new StringBuffer("CREATE TABLE ");
        CREATE_CACHE_TABLE.append(CacheContract.TABLE).append("( ").append
                (CacheContract.KEY_ID).append(" TEXT PRIMARY KEY, ").append(CacheContract.KEY_VALUE)
                .append(" BLOB, ").append(CacheContract.KEY_EXPIRY_DURATION_MILLISECONDS)
                .append(" LONG , ").append(CacheContract.KEY_LAST_UPDATED_AT).append(" LONG , ")
                .append(CacheContract.IS_BIG_DATA).append(" INTEGER , ").append(CacheContract
                .DIVISION_COUNT).append(" INTEGER").append(")");

        StringBuffer CREATE_CACHE_SUB_TABLE = new StringBuffer("CREATE TABLE ");
        CREATE_CACHE_SUB_TABLE.append(CacheContract.CACHE_SUB_TABLE).append("( ").append
                (CacheContract.SUB_KEY_ID).append(" TEXT PRIMARY KEY, ").append(CacheContract
                .SUB_VALUE).append(" BLOB, ").append(CacheContract.SUB_ORDER).append(" INTEGER")
                .append(
                ")");

        //Create cache table
        db.execSQL(CREATE_CACHE_TABLE.toString());

        //Create subtable
        db.execSQL(CREATE_CACHE_SUB_TABLE.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * updated_at is set to the current time on every write, so re-inserting a key restarts its
     * expiry window. An expirationMillis of 0 marks an entry that neither fetchValue nor the stale
     * sweep ever expires.
     */
    public void insertValue(String key, String value, long expirationMillis) {
        // Any exception, for example from a null value or a failed write, is swallowed, and the
        // caller gets no error.
        try {
            SQLiteDatabase db = null;
            db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(CacheContract.KEY_ID, key);
            contentValues.put(CacheContract.KEY_LAST_UPDATED_AT, System.currentTimeMillis());
            contentValues.put(CacheContract.KEY_EXPIRY_DURATION_MILLISECONDS, expirationMillis);
            byte[] valueBytes = value.getBytes("UTF-8");
            // The size test compares the UTF-8 byte length against 800 × 1024 = 819,200 bytes; a
            // value of exactly that size stays inline.
            if (valueBytes.length >= 0 && valueBytes.length > 800L * 1024L) {
                contentValues.put(CacheContract.IS_BIG_DATA, 1);
                double divider = (double) valueBytes.length / (800L * 1024L);
                // The chunk count is the byte ratio rounded up: 2,000,000 bytes gives 2.44, so 3
                // chunks, while exactly 1,638,400 bytes gives 2.
                int divider_count = divider % 1 == 0 ? (int) divider : (int) (divider + 1);
                contentValues.put(CacheContract.DIVISION_COUNT, divider_count);
                // The main row keeps an empty value; the content lives only in the sub table.
                contentValues.put(CacheContract.KEY_VALUE, "");

                int count = 0;
                // Chunk length comes from the character count, not the byte count, rounded up:
                // 2,000,000 one-byte characters over 3 chunks gives 666,666.67, so 666,667.
                double divide_amount = (double) value.length() / divider_count;

                int divided_amount = divide_amount % 1 == 0 ? (int) divide_amount : (int) (divide_amount + 1);
                int start_count = count;
                int end_count = divided_amount;
                // Chunks are numbered from 1 and stored with id key plus that number and sub_order
                // equal to it. All but the last take fixed-length slices and the last takes the
                // rest, for example [0, 666667), [666667, 1333334) and [1333334, 2000000).
                for(int i = 1; i<=divider_count; i++){
                    ContentValues subContentValues = new ContentValues();
                    subContentValues.put(CacheContract.SUB_KEY_ID, key+i);
                    subContentValues.put(CacheContract.SUB_ORDER, i);
                    // True only when i equals the chunk count, that is, for the last chunk.
                    if((i+1)>divider_count) {
                        subContentValues.put(CacheContract.SUB_VALUE, value.substring(start_count));
                    } else {
                        subContentValues.put(CacheContract.SUB_VALUE, value.substring(start_count, end_count));
                        start_count = end_count;
                        end_count = end_count+divided_amount;
                    }
                    // Chunks are written before the main row that points to them.
                    db.insertWithOnConflict(CacheContract.CACHE_SUB_TABLE, null, subContentValues, SQLiteDatabase
                            .CONFLICT_REPLACE);
                }

            } else {
                contentValues.put(CacheContract.IS_BIG_DATA, 0);
                contentValues.put(CacheContract.DIVISION_COUNT, 0);
                contentValues.put(CacheContract.KEY_VALUE, value);
            }
            db.insertWithOnConflict(CacheContract.TABLE, null, contentValues, SQLiteDatabase
                    .CONFLICT_REPLACE);
            db.close();
        } catch (Exception e){
            //TO AVOID ANY ERROR BREAKING APP
        }
    }

    /**
     * Returns the cached string, or null when the key is absent, expired, or any step throws. An
     * expired entry is deleted during the call, chunks included.
     */
    public String fetchValue(String key){
        try {

            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(true, CacheContract.TABLE,
                    new String[]{CacheContract.KEY_ID, CacheContract.KEY_VALUE, CacheContract
                            .KEY_LAST_UPDATED_AT, CacheContract.KEY_EXPIRY_DURATION_MILLISECONDS, CacheContract
                            .IS_BIG_DATA, CacheContract.DIVISION_COUNT}, CacheContract.KEY_ID + " = ?", new
                            String[]{key}, null,
                    null, null, null);

            // An absent key skips straight to closing the cursor and returning null.
            if (cursor.moveToFirst()) {
                long lastUpdatedTimestamp = cursor.getLong(cursor.getColumnIndex(CacheContract
                        .KEY_LAST_UPDATED_AT));
                long expirationMillis = cursor.getLong(cursor.getColumnIndex(CacheContract
                        .KEY_EXPIRY_DURATION_MILLISECONDS));

                // true while the entry is still valid (no expiry set or not yet expired)
                boolean isExpired = expirationMillis == 0 || (lastUpdatedTimestamp+expirationMillis)>System
                        .currentTimeMillis();
                boolean isBigData = cursor.getInt(cursor.getColumnIndex(CacheContract.IS_BIG_DATA)) == 1;
                if(isBigData) { //fetch from sub table

                    int divider_count = cursor.getInt(cursor.getColumnIndex(CacheContract.DIVISION_COUNT));

                    if(isExpired) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Chunks are looked up one by one as key1 through keyN and appended in
                        // that order. A chunk that is not found is skipped, so the result comes
                        // back shorter rather than null.
                        for(int i=1; i<=divider_count; i++){
                            Cursor sub_cursor = db.query(true, CacheContract.CACHE_SUB_TABLE, new String[]{CacheContract
                                    .SUB_KEY_ID, CacheContract.SUB_VALUE}, CacheContract
                                    .SUB_KEY_ID + " = ?", new String[]{key+i}, null, null, null, null);
                            if(sub_cursor.moveToFirst()){
                                stringBuffer.append(sub_cursor.getString(sub_cursor.getColumnIndex(CacheContract.SUB_VALUE)));
                            }
                            sub_cursor.close();
                        }
                        cursor.close();
                        db.close();
                        return stringBuffer.toString();
                    } else {
                        // An expired chunked entry loses its main row and all N chunks; the method
                        // then falls through and returns null.
                        deleteValue(key, divider_count);
                        //remove values of sub table
                    }
                } else {
                    if(isExpired){
                        String value = cursor.getString(cursor.getColumnIndex(CacheContract.KEY_VALUE));
                        cursor.close();
                        db.close();
                        return value;
                    } else {
                        // An expired inline entry has only its main row removed, and the method
                        // then returns null.
                        deleteValue(key);
                    }
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e){
            //TO AVOID ANY ERROR BREAKING APP
        }

        return null;
    }

    /**
     * Removes only the main row, which covers inline entries; chunk rows are left untouched.
     */
    public void deleteValue(String key){
        try{
            SQLiteDatabase db = null;
            db = getWritableDatabase();
            db.delete(CacheContract.TABLE, CacheContract.KEY_ID + " = ?",
                    new String[] { key });
            db.close();
        } catch (Exception e){
            //TO AVOID ANY ERROR BREAKING APP
        }
    }

    /**
     * Removes the main row and the chunk rows key1 through key plus division_count; a count of 0
     * removes the main row only.
     */
    public void deleteValue(String key, int division_count){
        try{
            SQLiteDatabase db = null;
            db = getWritableDatabase();
            db.delete(CacheContract.TABLE, CacheContract.KEY_ID + " = ?",
                    new String[] { key });

            if(division_count > 0) {
                for(int i = 1; i<=division_count; i++){
                    db.delete(CacheContract.CACHE_SUB_TABLE, CacheContract.SUB_KEY_ID + " = ?", new String[] { key+i });
                }
            }

            db.close();
        } catch (Exception e){
            //TO AVOID ANY ERROR BREAKING APP
        }
    }

    /**
     * For callers that do not know how an entry was stored: reads its big-data flag and chunk
     * count, then calls the matching deleteValue. An absent key deletes nothing.
     */
    public void checkDivisionAndDelete(String key){
        try{

            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(true, CacheContract.TABLE,
                    new String[]{CacheContract.KEY_ID, CacheContract.KEY_VALUE, CacheContract
                            .KEY_LAST_UPDATED_AT, CacheContract.KEY_EXPIRY_DURATION_MILLISECONDS, CacheContract
                            .IS_BIG_DATA, CacheContract.DIVISION_COUNT}, CacheContract.KEY_ID + " = ?", new
                            String[]{key}, null,
                    null, null, null);


            if (cursor.moveToFirst()) {
                boolean isBigData = cursor.getInt(cursor.getColumnIndex(CacheContract.IS_BIG_DATA)) == 1;
                if(isBigData) { //delete in both table
                    deleteValue(key, cursor.getInt(cursor.getColumnIndex(CacheContract.DIVISION_COUNT)));
                } else {
                    deleteValue(key);
                }
            }

            cursor.close();
            db.close();
        } catch (Exception e){
            //TO AVOID ANY ERROR BREAKING APP
        }
    }

    /**
     * Scans every main row and deletes those whose updated_at plus duration is earlier than now,
     * along with their chunks. Rows stored with an expiration of 0 never expire and are kept.
     */
    public void checkAndDeleteStaleData(){

        try {
            SQLiteDatabase db = null;
            db = this.getWritableDatabase();

            String selectQuery = "SELECT  * FROM " + CacheContract.TABLE;

            // Keys and chunk counts are gathered in two parallel lists during the scan. Rows are
            // deleted only after the cursor is closed, so nothing is removed while the cursor is
            // still walking the table.
            Cursor cursor = db.rawQuery(selectQuery, null);
            List<String> staleKeys = new ArrayList<String>();
            List<Integer> staleCounts = new ArrayList<Integer>();

            if (cursor.moveToFirst()) {
                do {
                    boolean isExpired = true;
                    long lastUpdatedTimestamp = cursor.getLong(cursor.getColumnIndex(CacheContract
                            .KEY_LAST_UPDATED_AT));
                    long expirationMillis = cursor.getLong(cursor.getColumnIndex(CacheContract
                            .KEY_EXPIRY_DURATION_MILLISECONDS));

                    // An entry whose updated_at plus expiry exactly equals the current time is
                    // kept here, whereas fetchValue already treats it as expired.
                    isExpired = expirationMillis != 0 && (lastUpdatedTimestamp+expirationMillis)<System.currentTimeMillis();

                    if(isExpired) {//DELETE EXPIRED VALUES
                        if(cursor.getInt(cursor.getColumnIndex(CacheContract.IS_BIG_DATA)) == 1) {
                            int division_count = cursor.getInt(cursor.getColumnIndex(CacheContract.DIVISION_COUNT));
                            staleKeys.add(cursor.getString(cursor.getColumnIndex(CacheContract.KEY_ID)));
                            staleCounts.add(division_count);
                        } else {
                            staleKeys.add(cursor.getString(cursor.getColumnIndex(CacheContract.KEY_ID)));
                            // Inline entries get a count of 0, so deleteValue removes only their
                            // main row.
                            staleCounts.add(0);
                        }
                    }



                } while (cursor.moveToNext());
            }
            cursor.close();
            for (int i = 0; i < staleKeys.size(); i++) {
                // Each deleteValue call opens and closes its own database handle.
                deleteValue(staleKeys.get(i), staleCounts.get(i));
            }
            db.close();
        } catch (Exception e){
            //TO AVOID ANY ERROR BREAKING APP
        }
    }


}
