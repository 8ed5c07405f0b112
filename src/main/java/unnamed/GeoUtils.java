package unnamed;

import android.content.Context;
import android.location.LocationManager;

import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.GeoLocation;
import com.moe.pushlibrary.models.InAppMessage;

/**
 * Location checks and geofence set-up, and the look-up of in-apps triggered by an event.
 */
public class GeoUtils {

    /**
     * True when the app holds a location permission and a location provider is on.
     */
    public static boolean isGeoEnabled(Context context) {
        if (!Utils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                && !Utils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        try {
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Saves the location the geofences are built around and asks the handler, if any, to set
     * them up. A null location does nothing.
     */
    public static void setGeoFences(Context context, GeoLocation location) {
        if (location == null) {
            return;
        }
        PrefsManager.getInstance().setGeoLocation(context, location);
        GeofenceManager.Handler handler = GeofenceManager.getInstance().getHandler(context);
        if (handler != null) {
            handler.fetchGeofences(context);
            PrefsManager.getInstance().setHasGeofences(context, true);
        }
    }

    /**
     * The stored in-app whose trigger is this event's action, or null.
     */
    public static InAppMessage getInAppFromEvent(Context context, Event event) {
        if (event == null || event.action == null) {
            return null;
        }
        return DataManager.getInstance(context).getInAppForEvent(event.action);
    }
}
