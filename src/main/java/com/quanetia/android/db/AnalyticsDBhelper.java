/*
 * Creates the local SQLite database that holds two tables: a metadata table and an events table.
 * Each row in both tables has an autoincrement _ID and an integer status. Each lifecycle callback
 * first asks HanselCrashReporter for a patch registered under its own name and parameter types. If
 * one exists, it runs with this helper and the original arguments instead of the body. onCreate
 * builds both CREATE TABLE statements from the column constants in AnalyticsMetaData and
 * AnalyticsEventsData, so renaming a constant changes the schema.
 */
package com.quanetia.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class AnalyticsDBhelper extends SQLiteOpenHelper {

    /**
     * Changing this name makes the helper open a different file, which starts empty and runs
     * onCreate again.
     */
    static final String DB_NAME = "ctanalyticsdb";

    /**
     * Raising this makes the framework call onUpgrade, which changes no table unless a patch is
     * present.
     */
    static final int DB_VERSION = 1;

    public static final String META_DATA_TABLE_NAME = "metadata";
    public static final String EVENTS_TABLE_NAME = "events";

    public AnalyticsDBhelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // a hot patch, when present, replaces the method body
        Patch patch = HanselCrashReporter.getPatch(AnalyticsDBhelper.class, "onCreate", SQLiteDatabase.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{db})
                    .toPatchJoinPoint());
            // Without this return, the unpatched table creation would also run after the patch,
            // creating the tables twice.
            return;
        }

        // With these constants the statement reads CREATE TABLE metadata (_id INTEGER PRIMARY KEY
        // autoincrement,hash_key VARCHAR, metadata BLOB, status INTEGER).
        StringBuffer createMetaDataTableSql = new StringBuffer("CREATE TABLE ").append(META_DATA_TABLE_NAME).append(" (")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY autoincrement,")
                .append(AnalyticsMetaData.HASH_KEY).append(" VARCHAR, ")
                .append(AnalyticsMetaData.METADATA).append(" BLOB, ")
                .append(AnalyticsMetaData.STATUS).append(" INTEGER) ");

        StringBuffer createEventTableSql = new StringBuffer("CREATE TABLE ").append(EVENTS_TABLE_NAME).append(" (")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY autoincrement,")
                .append(AnalyticsEventsData.EVENT).append(" BLOB, ")
                .append(AnalyticsEventsData.EVENT_META_ID).append(" VARCHAR, ")
                .append(AnalyticsEventsData.STATUS).append(" INTEGER) ");

        // The metadata table is created first; if either statement throws, the exception leaves
        // onCreate.
        db.execSQL(createMetaDataTableSql.toString());
        db.execSQL(createEventTableSql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Patch patch = HanselCrashReporter.getPatch(AnalyticsDBhelper.class, "onUpgrade", SQLiteDatabase.class,
                int.class, int.class);
        if (patch != null) {
            // The int arguments are boxed because the join point takes them as an Object array.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)})
                    .toPatchJoinPoint());
        }
    }
}
