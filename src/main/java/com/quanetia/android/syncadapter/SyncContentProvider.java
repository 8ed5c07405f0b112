/*
 * Minimal content provider whose authority string is the one this app uses for periodic account
 * sync. getType maps the trips and single-trip URIs to MIME types and rejects any other URI.
 * query, insert, delete and update store nothing and return null or zero unless a patch supplies a
 * result.
 */
package com.quanetia.android.syncadapter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class SyncContentProvider extends ContentProvider {

    /**
     * SyncCleartripAdapter's periodic sync is registered under this authority, so it must match
     * the provider declaration.
     */
    public static final String AUTHORITY = "com.quanetia.android.datasync.provider";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cleartrip.trips";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.cleartrip.trip";
    /**
     * The matcher returns NO_MATCH (-1) for any URI that was not registered, and getType treats
     * that as an error.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public static final int TRIPS = 1;
    public static final int TRIPS_ID = 2;

    static {
        sUriMatcher.addURI(AUTHORITY, "trips", TRIPS);
        sUriMatcher.addURI(AUTHORITY, "trips/*", TRIPS_ID);
    }

    @Override
    public boolean onCreate() {
      // Returning true reports that the provider loaded; there is no storage to open.
      Patch patch = HanselCrashReporter.getPatch(SyncContentProvider.class, "onCreate", null);
      if (patch != null) {
        return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
            .setClassOfMethod(patch.getClassForPatch())
            .setMethod(patch.getMethodForPatch())
            .setTarget(this)
            .setArguments(new Object[]{})
            .toPatchJoinPoint()));
      } else 
        return true;
    }

    @Override
    public String getType(Uri uri) {
      Patch patch = HanselCrashReporter.getPatch(SyncContentProvider.class, "getType", Uri.class);
      if (patch != null) {
        return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
            .setClassOfMethod(patch.getClassForPatch())
            .setMethod(patch.getMethodForPatch())
            .setTarget(this)
            .setArguments(new Object[]{uri})
            .toPatchJoinPoint());
      }
        // The switch maps the matcher's code to a MIME type: the directory type for the whole list
        // and the item type for one trip.
        switch (sUriMatcher.match(uri)) {
            case TRIPS:
                return CONTENT_TYPE;
            case TRIPS_ID:
                return CONTENT_ITEM_TYPE;
            default:
                // Any unregistered URI, including one with a different authority, ends up here and
                // throws instead of returning null.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
      Patch patch = HanselCrashReporter.getPatch(SyncContentProvider.class, "query", Uri.class, String[].class, String.class, String[].class, String.class);
      if (patch != null) {
        return (Cursor) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
            .setClassOfMethod(patch.getClassForPatch())
            .setMethod(patch.getMethodForPatch())
            .setTarget(this)
            .setArguments(new Object[]{uri, projection, selection, selectionArgs, sortOrder})
            .toPatchJoinPoint());
      }
        // With no patch, the provider holds no data, so there is never a cursor to return.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      Patch patch = HanselCrashReporter.getPatch(SyncContentProvider.class, "insert", Uri.class, ContentValues.class);
      if (patch != null) {
        return (Uri) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
            .setClassOfMethod(patch.getClassForPatch())
            .setMethod(patch.getMethodForPatch())
            .setTarget(this)
            .setArguments(new Object[]{uri, values})
            .toPatchJoinPoint());
      }
        // Nothing is stored, so no URI for a new row is returned.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
      Patch patch = HanselCrashReporter.getPatch(SyncContentProvider.class, "delete", Uri.class, String.class, String[].class);
      if (patch != null) {
        return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
            .setClassOfMethod(patch.getClassForPatch())
            .setMethod(patch.getMethodForPatch())
            .setTarget(this)
            .setArguments(new Object[]{uri, selection, selectionArgs})
            .toPatchJoinPoint()));
      }
        // The unpatched path reports zero rows deleted.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
      Patch patch = HanselCrashReporter.getPatch(SyncContentProvider.class, "update", Uri.class, ContentValues.class, String.class, String[].class);
      if (patch != null) {
        return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
            .setClassOfMethod(patch.getClassForPatch())
            .setMethod(patch.getMethodForPatch())
            .setTarget(this)
            .setArguments(new Object[]{uri, values, selection, selectionArgs})
            .toPatchJoinPoint()));
      }
        // The unpatched path reports zero rows updated.
        return 0;
    }
}
