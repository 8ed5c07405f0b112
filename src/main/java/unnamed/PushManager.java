/*
 * Hands out one lazily created, process-wide PushMessageListener. The Context argument is unused,
 * and every caller receives the same listener instance.
 */
package unnamed;

import android.content.Context;

/**
 * Gives the listener that builds notifications and handles their clicks.
 */
public class PushManager {

    private static PushManager instance;

    private final PushMessageListener messageListener = new PushMessageListener();

    private PushManager() {
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public PushMessageListener getMessageListener() {
        return messageListener;
    }
}
