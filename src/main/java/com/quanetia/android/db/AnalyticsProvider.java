/*
 * Exposes the two analytics tables through a ContentProvider under one authority, routing each
 * content URI to a table with a UriMatcher. onCreate must run before the other methods, since it
 * builds the matcher and the AnalyticsDBhelper they share. Every public method first checks
 * HanselCrashReporter for a patch keyed by its own name and parameter types. If one is found, the
 * method returns the patch's result instead of running its body. query, insert, update and delete
 * accept only whole-table URIs; single-row URIs are recognised only by getType, and any other URI
 * throws IllegalArgumentException.
 */
package com.quanetia.android.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@HanselInclude
public class AnalyticsProvider extends ContentProvider {


    public static final int MODE_INSERT = 0;
    public static final int MODE_SYNC_SERVER = 1;
    public static final int MODE_SYNC_FAILED = 2;
    public static final int MODE_SYNC_SUCCESS = 3;

    /**
     * SOURCE retention means this annotation is dropped at compile time and only serves
     * source-level checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }


    /**
     * Both public URIs and every matcher pattern are built from this string, so a URI with any
     * other authority gets NO_MATCH and is rejected.
     */
    public static final String AUTHORITY = "com.quanetia.android.analytics.provider";

    // url path for metadata table
    public static final Uri METADATA_URI = Uri.parse("content://" + AUTHORITY + "/" + AnalyticsDBhelper.META_DATA_TABLE_NAME);

    // url path for events table
    public static final Uri EVENTS_URI = Uri.parse("content://" + AUTHORITY + "/" + AnalyticsDBhelper.EVENTS_TABLE_NAME);

    // uri matcher for all metadata rows
    private static final int METADATA = 1;

    // uri matcher for single metadata row
    private static final int METADATA_ID = 2;

    // uri matcher for all events rows
    private static final int EVENTS = 3;

    // uri matcher for single events row
    private static final int EVENTS_ID = 4;

    // uri match type for metadata
    private static final String METADATA_CONTENT_TYPE = "vnd.android.cursor.dir/metadata";

    // uri match type for single metadata row
    private static final String METADATA_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/metadata";

    // uri match type for events
    private static final String EVENTS_CONTENT_TYPE = "vnd.android.cursor.dir/events";

    // uri match type for single events row
    private static final String EVENTS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/events";

    /**
     * Set in onCreate; the database itself is opened lazily by the first getWritableDatabase or
     * getReadableDatabase call.
     */
    private AnalyticsDBhelper dbHelper;

    /**
     * Built once in onCreate and then only read, mapping paths to the codes 1 to 4 above.
     */
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        // a hot patch, when present, replaces the method body
        Patch patch = HanselCrashReporter.getPatch(AnalyticsProvider.class, "onCreate", null);
        if (patch != null) {
            // Conversions.booleanValue turns the patch's Object result into the boolean the
            // framework expects.
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }

        // NO_MATCH is returned for the root path and any path not added below, which every switch
        // sends to its default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, AnalyticsDBhelper.META_DATA_TABLE_NAME, METADATA);
        // The # wildcard matches only a numeric segment, so metadata/7 gives METADATA_ID (2) while
        // metadata/abc gives NO_MATCH.
        uriMatcher.addURI(AUTHORITY, AnalyticsDBhelper.META_DATA_TABLE_NAME + "/#", METADATA_ID);
        uriMatcher.addURI(AUTHORITY, AnalyticsDBhelper.EVENTS_TABLE_NAME, EVENTS);
        uriMatcher.addURI(AUTHORITY, AnalyticsDBhelper.EVENTS_TABLE_NAME + "/#", EVENTS_ID);
        dbHelper = new AnalyticsDBhelper(getContext());
        // Returning true reports a successful load; no database file is touched yet.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Patch patch = HanselCrashReporter.getPatch(AnalyticsProvider.class, "query", Uri.class, String[].class,
                String.class, String[].class, String.class);
        if (patch != null) {
            return (Cursor) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{uri, projection, selection, selectionArgs, sortOrder})
                    .toPatchJoinPoint());
        }

        // The result is discarded; the call makes the helper open the database, creating both
        // tables on first use, before the read below.
        dbHelper.getWritableDatabase();
        String tableName = null;
        // The case labels are the literal values of METADATA (1) and EVENTS (3); a single-row URI
        // such as events/5 matches 4 and falls to the default.
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = AnalyticsDBhelper.META_DATA_TABLE_NAME;
                break;

            case 3:
                tableName = AnalyticsDBhelper.EVENTS_TABLE_NAME;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // No grouping or having clause is applied, and sortOrder is passed as given;
        // DEFAULT_SORT_ORDER is not substituted when it is null.
        Cursor cursor = dbHelper.getReadableDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        // This lets the cursor learn of notifyChange calls that the write methods below make on
        // this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        Patch patch = HanselCrashReporter.getPatch(AnalyticsProvider.class, "getType", Uri.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{uri}).toPatchJoinPoint());
        }

        // Unlike the other methods, this switch also accepts single-row URIs, so events/5 reports
        // EVENTS_CONTENT_ITEM_TYPE even though query rejects that URI.
        switch (uriMatcher.match(uri)) {
            case 1:
                return METADATA_CONTENT_TYPE;

            case 2:
                return METADATA_CONTENT_ITEM_TYPE;

            case 3:
                return EVENTS_CONTENT_TYPE;

            case 4:
                return EVENTS_CONTENT_ITEM_TYPE;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Patch patch = HanselCrashReporter.getPatch(AnalyticsProvider.class, "insert", Uri.class, ContentValues.class);
        if (patch != null) {
            return (Uri) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{uri, values}).toPatchJoinPoint());
        }

        // The default branch throws, so okUri is always set before it is used for the
        // notification.
        Uri okUri = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id;
        switch (uriMatcher.match(uri)) {
            case 1:
                // insertOrThrow throws SQLException instead of returning -1, so id is a real row
                // id; the literal must stay equal to META_DATA_TABLE_NAME.
                id = db.insertOrThrow("metadata", null, values);
                okUri = ContentUris.withAppendedId(METADATA_URI, id);
                break;

            case 3:
                id = db.insertOrThrow("events", null, values);
                okUri = ContentUris.withAppendedId(EVENTS_URI, id);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are told about the new row's URI, not the table URI that was passed in.
        getContext().getContentResolver().notifyChange(okUri, null);
        return okUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Patch patch = HanselCrashReporter.getPatch(AnalyticsProvider.class, "delete", Uri.class, String.class,
                String[].class);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{uri, selection, selectionArgs}).toPatchJoinPoint()));
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rows = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                // A null selection removes every row in the table.
                rows = db.delete("metadata", selection, selectionArgs);
                break;

            case 3:
                rows = db.delete("events", selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The notification is sent on the incoming table URI even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Patch patch = HanselCrashReporter.getPatch(AnalyticsProvider.class, "update", Uri.class, ContentValues.class,
                String.class, String[].class);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{uri, values, selection, selectionArgs}).toPatchJoinPoint()));
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rows = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                // A null selection updates every row; the literal table name must stay equal to
                // META_DATA_TABLE_NAME.
                rows = db.update("metadata", values, selection, selectionArgs);
                break;

            case 3:
                rows = db.update("events", values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // As in delete, the notification is sent on the table URI whatever the row count.
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }
}
