package unnamed;

import android.content.Context;

/**
 * Decides when the tracked interactions of a session are closed into a batch.
 */
public class SessionManager {

    /** A batch is due once this many events are waiting. */
    private static final long MAX_PENDING_EVENTS = 30;
    /** or once this long has passed since the last flush with any event waiting. */
    private static final long FLUSH_INTERVAL_MS = 60L * 60L * 1000L;

    public static boolean isSyncRequired(Context context) {
        long pending = DataManager.getInstance(context).getPendingEventCount();
        if (pending == 0) {
            return false;
        }
        if (pending >= MAX_PENDING_EVENTS) {
            return true;
        }
        long lastFlush = PrefsManager.getInstance().getLastFlushTime(context);
        return System.currentTimeMillis() - lastFlush >= FLUSH_INTERVAL_MS;
    }

    public static void flushSession(Context context) {
        DataManager.getInstance(context).batchPendingEvents();
        PrefsManager.getInstance().setLastFlushTime(context, System.currentTimeMillis());
    }
}
