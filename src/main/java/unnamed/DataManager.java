/*
 * Keeps the push library's events, in-app messages and inbox in one SQLite database, reached
 * through a lazily created singleton. Click and app-open handlers build JSON details and append an
 * event row through trackEvent. Rows count as pending while their batched column is 0, until
 * batchPendingEvents flags them all. In-app rows carry a shown count against a maximum: getInApps
 * and getInAppForEvent return only rows with shows left, recordInAppShown raises the count, and
 * clearInApp deletes rows that reached it. Inbox rows are written from notification extras and
 * later marked clicked by row id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.InAppMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage of the push library: tracked events, in-app messages and the notification inbox.
 */
public class DataManager {

    /**
     * Action names stored in the event table for the three events this class records itself.
     */
    private static final String EVENT_NOTIFICATION_CLICKED = "NOTIFICATION_CLICKED";
    private static final String EVENT_INAPP_CLICKED = "INAPP_CLICKED";
    private static final String EVENT_APP_OPEN = "EVENT_ACTION_APP_OPEN";

    private static DataManager instance;

    private final DbHelper dbHelper;

    private DataManager(Context context) {
        dbHelper = new DbHelper(context.getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls create one instance; PrefsManager is initialized
     * once, before the database helper exists.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            PrefsManager.getInstance().init(context);
            instance = new DataManager(context);
        }
        return instance;
    }

    /**
     * The context is not read, so callers may pass null; the batched column is not set here.
     */
    public void trackEvent(Event event, Context context) {
        ContentValues values = new ContentValues();
        values.put(DbContract.EventEntry.COLUMN_ACTION, event.action);
        values.put(DbContract.EventEntry.COLUMN_DETAILS, event.details);
        values.put(DbContract.EventEntry.COLUMN_TIME, event.time);
        dbHelper.getWritableDatabase().insert(DbContract.EventEntry.TABLE_NAME, null, values);
    }

    /**
     * Records that the app came to the foreground, noting whether a notification click opened it.
     */
    public void onActivityStart(Context context) {
        JSONObject details = new JSONObject();
        try {
            // The flag is read before it is reset below; swapping the two steps would always
            // record false.
            details.put("from_push", PushHelper.getInstance(context).isFromPushClick());
        } catch (JSONException e) {
            Log.e(MoEUtils.TAG, "DataManager: onActivityStart", e);
        }
        trackEvent(new Event(EVENT_APP_OPEN, details), context);
        // Reset so that a later start not caused by a notification is not counted as one.
        PushHelper.getInstance(context).setFromPushClick(false);
    }

    public void trackNotificationClick(long id, Context context) {
        String campaignId = null;
        Cursor cursor = dbHelper.getReadableDatabase().query(DbContract.InboxEntry.TABLE_NAME,
                new String[]{DbContract.InboxEntry.COLUMN_CAMPAIGN_ID}, DbContract.InboxEntry._ID + " = ?",
                new String[]{Long.toString(id)}, null, null, null);
        try {
            // When no inbox row has this id, campaignId stays null; JSONObject.put with a null
            // value removes the key, so the event details are then empty.
            if (cursor.moveToFirst()) {
                campaignId = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        // The inbox row is marked clicked before the event is recorded, even when the lookup found
        // nothing.
        markInboxItemClicked(id, context);
        JSONObject details = new JSONObject();
        try {
            details.put("gcm_campaign_id", campaignId);
        } catch (JSONException e) {
            Log.e(MoEUtils.TAG, "DataManager: trackNotificationClick", e);
        }
        trackEvent(new Event(EVENT_NOTIFICATION_CLICKED, details), context);
    }

    public void markInboxItemClicked(long id, Context context) {
        ContentValues values = new ContentValues();
        values.put(DbContract.InboxEntry.COLUMN_CLICKED, 1);
        dbHelper.getWritableDatabase().update(DbContract.InboxEntry.TABLE_NAME, values,
                DbContract.InboxEntry._ID + " = ?", new String[]{Long.toString(id)});
    }

    /**
     * Stores a received notification in the inbox and returns its row id (-1 on failure).
     */
    public long saveInboxMessage(Bundle extras) {
        JSONObject message = new JSONObject();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            try {
                // Every extra is stored as its string form, so numbers and booleans come back as
                // strings; null values become JSON null.
                message.put(key, value == null ? JSONObject.NULL : value.toString());
            } catch (JSONException e) {
                Log.e(MoEUtils.TAG, "DataManager: saveInboxMessage", e);
            }
        }
        ContentValues values = new ContentValues();
        // This campaign id column is what trackNotificationClick reads back for the click event.
        values.put(DbContract.InboxEntry.COLUMN_CAMPAIGN_ID, extras.getString("gcm_campaign_id"));
        values.put(DbContract.InboxEntry.COLUMN_MESSAGE, message.toString());
        values.put(DbContract.InboxEntry.COLUMN_TIME, System.currentTimeMillis());
        // SQLiteDatabase.insert returns -1 when the row could not be inserted.
        return dbHelper.getWritableDatabase().insert(DbContract.InboxEntry.TABLE_NAME, null, values);
    }

    public void recordInAppShown(String campaignId, long time) {
        // Raises the count inside SQL, so the old value is never read into Java first; a campaign
        // id with no row changes nothing.
        dbHelper.getWritableDatabase().execSQL("UPDATE " + DbContract.InAppEntry.TABLE_NAME + " SET "
                + DbContract.InAppEntry.COLUMN_SHOWN_COUNT + " = " + DbContract.InAppEntry.COLUMN_SHOWN_COUNT + " + 1, "
                + DbContract.InAppEntry.COLUMN_LAST_SHOWN + " = ? WHERE " + DbContract.InAppEntry.COLUMN_CAMPAIGN_ID + " = ?",
                new Object[]{time, campaignId});
    }

    /**
     * Removes the in-app once it has been shown as many times as allowed.
     */
    public void clearInApp(String campaignId) {
        // Deletes a row only once its shown count has reached the maximum: with a maximum of 3, a
        // row shown twice stays, and it is removed after recordInAppShown runs a third time.
        dbHelper.getWritableDatabase().delete(DbContract.InAppEntry.TABLE_NAME,
                DbContract.InAppEntry.COLUMN_CAMPAIGN_ID + " = ? AND " + DbContract.InAppEntry.COLUMN_SHOWN_COUNT
                        + " >= " + DbContract.InAppEntry.COLUMN_MAX_TIMES, new String[]{campaignId});
    }

    public void markInAppClicked(String campaignId) {
        ContentValues values = new ContentValues();
        values.put(DbContract.InAppEntry.COLUMN_CLICKED, 1);
        dbHelper.getWritableDatabase().update(DbContract.InAppEntry.TABLE_NAME, values,
                DbContract.InAppEntry.COLUMN_CAMPAIGN_ID + " = ?", new String[]{campaignId});
        JSONObject details = new JSONObject();
        try {
            details.put("campaign_id", campaignId);
        } catch (JSONException e) {
            Log.e(MoEUtils.TAG, "DataManager: markInAppClicked", e);
        }
        // Passing null works only because trackEvent ignores its context.
        trackEvent(new Event(EVENT_INAPP_CLICKED, details), null);
    }

    /**
     * In-apps of the given type that have shows left and no trigger event, limited to the screen
     * when one is given, oldest first.
     */
    public List<InAppMessage> getInApps(InAppMessage.TYPE type, String screen) {
        String selection = DbContract.InAppEntry.COLUMN_TYPE + " = ? AND " + DbContract.InAppEntry.COLUMN_SHOWN_COUNT
                + " < " + DbContract.InAppEntry.COLUMN_MAX_TIMES + " AND " + DbContract.InAppEntry.COLUMN_TRIGGER_EVENT
                + " IS NULL";
        List<String> args = new ArrayList<>();
        args.add(type.name());
        // With type GENERAL and screen Home the args are GENERAL and Home, and rows with no screen
        // match as well; a null screen applies no screen filter.
        if (screen != null) {
            selection += " AND (" + DbContract.InAppEntry.COLUMN_SCREEN + " IS NULL OR "
                    + DbContract.InAppEntry.COLUMN_SCREEN + " = ?)";
            args.add(screen);
        }
        return queryInApps(selection, args.toArray(new String[0]));
    }

    public InAppMessage getInAppForEvent(String eventName) {
        List<InAppMessage> list = queryInApps(DbContract.InAppEntry.COLUMN_TRIGGER_EVENT + " = ? AND "
                + DbContract.InAppEntry.COLUMN_SHOWN_COUNT + " < " + DbContract.InAppEntry.COLUMN_MAX_TIMES,
                new String[]{eventName});
        // Rows are ordered by _id ascending, so when several share the event, the first in
        // insertion order wins.
        return list.isEmpty() ? null : list.get(0);
    }

    public InAppMessage getInApp(String campaignId) {
        // Unlike the other lookups, this one has no shown-count filter, so exhausted in-apps are
        // returned too.
        List<InAppMessage> list = queryInApps(DbContract.InAppEntry.COLUMN_CAMPAIGN_ID + " = ?",
                new String[]{campaignId});
        return list.isEmpty() ? null : list.get(0);
    }

    private List<InAppMessage> queryInApps(String selection, String[] args) {
        List<InAppMessage> result = new ArrayList<>();
        // Passing null for the columns selects every column; getColumnIndexOrThrow then throws if
        // the schema lacks one of the names read below.
        Cursor c = dbHelper.getReadableDatabase().query(DbContract.InAppEntry.TABLE_NAME, null, selection, args,
                null, null, DbContract.InAppEntry._ID + " ASC");
        try {
            while (c.moveToNext()) {
                InAppMessage m = new InAppMessage();
                m.rules.campaignId = c.getString(c.getColumnIndexOrThrow(DbContract.InAppEntry.COLUMN_CAMPAIGN_ID));
                try {
                    // An unknown or null type makes valueOf throw, and the row falls back to
                    // GENERAL instead of aborting the query.
                    m.rules.type = InAppMessage.TYPE.valueOf(c.getString(c.getColumnIndexOrThrow(DbContract.InAppEntry.COLUMN_TYPE)));
                } catch (RuntimeException e) {
                    m.rules.type = InAppMessage.TYPE.GENERAL;
                }
                m.rules.triggerEvent = c.getString(c.getColumnIndexOrThrow(DbContract.InAppEntry.COLUMN_TRIGGER_EVENT));
                m.rules.screen = c.getString(c.getColumnIndexOrThrow(DbContract.InAppEntry.COLUMN_SCREEN));
                m.rules.maxTimes = c.getInt(c.getColumnIndexOrThrow(DbContract.InAppEntry.COLUMN_MAX_TIMES));
                String align = c.getString(c.getColumnIndexOrThrow(DbContract.InAppEntry.COLUMN_ALIGN));
                // A null alignment keeps the default that InAppMessage sets.
                if (align != null) {
                    m.alignType = align;
                }
                m.content = c.getString(c.getColumnIndexOrThrow(DbContract.InAppEntry.COLUMN_CONTENT));
                m.actionTag = c.getString(c.getColumnIndexOrThrow(DbContract.InAppEntry.COLUMN_ACTION_TAG));
                m.actionPayload = c.getString(c.getColumnIndexOrThrow(DbContract.InAppEntry.COLUMN_ACTION_PAYLOAD));
                result.add(m);
            }
        } finally {
            // Closed in finally, so an exception while reading rows does not leak the cursor.
            c.close();
        }
        return result;
    }

    public long getPendingEventCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), DbContract.EventEntry.TABLE_NAME,
                DbContract.EventEntry.COLUMN_BATCHED + " = 0");
    }

    /**
     * Closes the current batch: every event not yet batched is marked as batched.
     */
    public int batchPendingEvents() {
        ContentValues values = new ContentValues();
        values.put(DbContract.EventEntry.COLUMN_BATCHED, 1);
        // Returns the number of rows flagged, which is 0 when nothing was pending.
        return dbHelper.getWritableDatabase().update(DbContract.EventEntry.TABLE_NAME, values,
                DbContract.EventEntry.COLUMN_BATCHED + " = 0", null);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DbContract.DATABASE_NAME, null, DbContract.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs only when the database file does not yet exist, and it creates the
            // three tables in one pass.
            db.execSQL(DbContract.EventEntry.CREATE);
            db.execSQL(DbContract.InAppEntry.CREATE);
            db.execSQL(DbContract.InboxEntry.CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
