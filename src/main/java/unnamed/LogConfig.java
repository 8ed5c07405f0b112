package unnamed;

import android.util.Log;

/**
 * Debug logging of the push library is on when its log tag is set to DEBUG on the device
 * (setprop log.tag.PushLibrary DEBUG).
 */
public class LogConfig {

    public static final String TAG = "PushLibrary";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
