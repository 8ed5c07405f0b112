/*
 * Holds the names and CREATE statements of three tables of one SQLite database: tracked events,
 * in-app messages and inbox notifications. It also builds the inbox content URI. Column constants
 * are public so that queries can share them. Each CREATE string is package-private, so only
 * classes in this package can run it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Tables of the push library's database.
 */
public final class DbContract {

    public static final String DATABASE_NAME = "pushlibrary.db";
    public static final int DATABASE_VERSION = 1;

    private DbContract() {
    }

    public static String getAuthority(Context context) {
        // The authority comes from the app's package. For example, "com.example.app" gives
        // "com.example.app.pushlibrary.provider", so two apps that carry the library never claim
        // the same authority.
        return context.getPackageName() + ".pushlibrary.provider";
    }

    /** Tracked events; batched is 1 once the session that made them was flushed. */
    public static final class EventEntry implements BaseColumns {
        public static final String TABLE_NAME = "events";
        public static final String COLUMN_ACTION = "action";
        public static final String COLUMN_DETAILS = "details";
        /**
         * This column has the same name, gtime, as the inbox time column, and both are stored as
         * INTEGER; each lives in its own table.
         */
        public static final String COLUMN_TIME = "gtime";
        /**
         * This defaults to 0 in CREATE, so a new event row counts as not yet batched without
         * setting this column.
         */
        public static final String COLUMN_BATCHED = "batched";

        /**
         * _ID comes from BaseColumns and is AUTOINCREMENT, so the ids of deleted rows are not
         * handed out again.
         */
        static final String CREATE = "CREATE TABLE " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ACTION + " TEXT, " + COLUMN_DETAILS + " TEXT, " + COLUMN_TIME + " INTEGER, "
                + COLUMN_BATCHED + " INTEGER DEFAULT 0)";
    }

    /** In-app messages with their display record. */
    public static final class InAppEntry implements BaseColumns {
        public static final String TABLE_NAME = "inapps";
        public static final String COLUMN_CAMPAIGN_ID = "campaign_id";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_ALIGN = "align_type";
        public static final String COLUMN_CONTENT = "content";
        public static final String COLUMN_ACTION_TAG = "action_tag";
        public static final String COLUMN_ACTION_PAYLOAD = "action_payload";
        public static final String COLUMN_TRIGGER_EVENT = "trigger_event";
        public static final String COLUMN_SCREEN = "screen";
        /**
         * This defaults to 1 in CREATE, while shown_count, last_shown and clicked default to 0, so
         * a new row needs only its content columns.
         */
        public static final String COLUMN_MAX_TIMES = "max_times";
        public static final String COLUMN_SHOWN_COUNT = "shown_count";
        public static final String COLUMN_LAST_SHOWN = "last_shown";
        public static final String COLUMN_CLICKED = "clicked";

        /**
         * campaign_id is UNIQUE, so SQLite rejects a second row for the same campaign unless the
         * insert names a conflict strategy.
         */
        static final String CREATE = "CREATE TABLE " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_CAMPAIGN_ID + " TEXT UNIQUE, " + COLUMN_TYPE + " TEXT, " + COLUMN_ALIGN + " TEXT, "
                + COLUMN_CONTENT + " TEXT, " + COLUMN_ACTION_TAG + " TEXT, " + COLUMN_ACTION_PAYLOAD + " TEXT, "
                + COLUMN_TRIGGER_EVENT + " TEXT, " + COLUMN_SCREEN + " TEXT, " + COLUMN_MAX_TIMES + " INTEGER DEFAULT 1, "
                + COLUMN_SHOWN_COUNT + " INTEGER DEFAULT 0, " + COLUMN_LAST_SHOWN + " INTEGER DEFAULT 0, "
                + COLUMN_CLICKED + " INTEGER DEFAULT 0)";
    }

    /** Received notifications, listed in the inbox. */
    public static final class InboxEntry implements BaseColumns {
        public static final String TABLE_NAME = "inbox";
        /**
         * Unlike the in-app table, this column is not UNIQUE, so the same campaign can appear in
         * the inbox more than once.
         */
        public static final String COLUMN_CAMPAIGN_ID = "gcm_campaign_id";
        public static final String COLUMN_MESSAGE = "msg";
        public static final String COLUMN_CLICKED = "msgclicked";
        public static final String COLUMN_TIME = "gtime";

        static final String CREATE = "CREATE TABLE " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_CAMPAIGN_ID + " TEXT, " + COLUMN_MESSAGE + " TEXT, " + COLUMN_CLICKED + " INTEGER DEFAULT 0, "
                + COLUMN_TIME + " INTEGER)";

        public static Uri getContentUri(Context context) {
            return Uri.parse("content://" + getAuthority(context) + "/" + TABLE_NAME);
        }
    }
}
