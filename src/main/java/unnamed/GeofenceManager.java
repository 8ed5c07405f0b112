package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the geofence handler. Geofencing needs the device's location services, which the library
 * does not carry; the app installs a handler built on them with setHandler. Without one, geofence
 * work is skipped.
 */
public class GeofenceManager {

    public interface Handler {
        /** Handles a geofence transition delivered to GeofenceIntentService. */
        void handleTransition(Context context, Intent intent);

        /** Registers the geofences around the stored location. */
        void fetchGeofences(Context context);
    }

    private static final GeofenceManager INSTANCE = new GeofenceManager();

    private volatile Handler handler;

    private GeofenceManager() {
    }

    public static GeofenceManager getInstance() {
        return INSTANCE;
    }

    public Handler getHandler(Context context) {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
