package unnamed;

import android.content.Context;

/**
 * Per-process push state: whether the app was opened from a notification click.
 */
public class PushHelper {

    public static final String TAG = LogConfig.TAG;

    private static PushHelper instance;

    private boolean fromPushClick;

    private PushHelper() {
    }

    public static synchronized PushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    public synchronized void setFromPushClick(boolean fromPushClick) {
        this.fromPushClick = fromPushClick;
    }

    public synchronized boolean isFromPushClick() {
        return fromPushClick;
    }

    /**
     * A web URL notification opens a browser, not the app, so the click does not start an app
     * visit.
     */
    public synchronized void onWebUrlPushHandled() {
        fromPushClick = false;
    }
}
