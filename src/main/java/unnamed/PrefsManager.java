/*
 * Keeps the push library's settings in one private SharedPreferences file, reached through a
 * single process-wide instance. The file is opened lazily by the first call that passes a Context,
 * and the result is cached in a volatile field. Until that happens, the Context-less readers
 * (hasGeofences, hasGeoLocation, isOptedOut) return false. Every writer uses apply, so a read that
 * follows a write sees the new value in memory while the disk write finishes in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.moe.pushlibrary.models.GeoLocation;

/**
 * The push library's preferences. Methods without a Context read the preferences opened by the
 * first call that had one (init, or any method taking a Context); before that they answer as for
 * empty preferences.
 */
public class PrefsManager {

    /**
     * Every key below lives in this one file, so changing the name makes every getter read a
     * different, empty file.
     */
    private static final String PREF_NAME = "pushlibrary_prefs";

    private static final String KEY_GEO_ENABLED = "geo_enabled";
    private static final String KEY_LOCATION_STATUS = "location_status";
    private static final String KEY_HAS_GEOFENCES = "has_geofences";
    private static final String KEY_GEO_LAT = "geo_lat";
    private static final String KEY_GEO_LNG = "geo_lng";
    private static final String KEY_OPT_OUT_GAID = "opt_out_gaid";
    private static final String KEY_GAID = "gaid";
    /**
     * The key string names the limit-ad-tracking flag; getLat and setLat store it as an int, and
     * it reads as 0 when nothing has been stored.
     */
    private static final String KEY_LAT = "limit_ad_tracking";
    private static final String KEY_INSTALL_REFERRER = "install_referrer";
    private static final String KEY_LAST_CAMPAIGN = "last_campaign";
    private static final String KEY_DEVICE_ADDED = "device_added";
    private static final String KEY_LAST_FLUSH = "last_flush";

    private static final PrefsManager INSTANCE = new PrefsManager();

    /**
     * Volatile, so a file opened on one thread is visible to the Context-less getters running on
     * any other thread.
     */
    private volatile SharedPreferences prefs;

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs(context);
    }

    /**
     * Only the first successful call uses the context, and it must not be null then; later calls
     * ignore the argument. The application context is used because the cached object outlives
     * whatever activity was passed in.
     */
    private SharedPreferences prefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void setGeoEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_GEO_ENABLED, enabled).apply();
    }

    public void setLocationStatus(Context context, int status) {
        prefs(context).edit().putInt(KEY_LOCATION_STATUS, status).apply();
    }

    public boolean hasGeofences() {
        // Reads as false both when the flag was never set and when no Context-taking call has
        // opened the file yet.
        return prefs != null && prefs.getBoolean(KEY_HAS_GEOFENCES, false);
    }

    public void setHasGeofences(Context context, boolean hasGeofences) {
        prefs(context).edit().putBoolean(KEY_HAS_GEOFENCES, hasGeofences).apply();
    }

    public boolean hasGeoLocation() {
        // Both coordinates must be present; a file that holds only one of them counts as having no
        // location.
        return prefs != null && prefs.contains(KEY_GEO_LAT) && prefs.contains(KEY_GEO_LNG);
    }

    public void setGeoLocation(Context context, GeoLocation location) {
        // The coordinates are stored as Double.toString strings so that the full double value
        // survives, and getStoredLocation parses them back. The location argument must not be
        // null.
        prefs(context).edit()
                .putString(KEY_GEO_LAT, Double.toString(location.latitude))
                .putString(KEY_GEO_LNG, Double.toString(location.longitude))
                .apply();
    }

    /**
     * The saved geofence location, or else the device's last known location, or null.
     */
    public GeoLocation getStoredLocation(Context context) {
        SharedPreferences p = prefs(context);
        // The stored geofence location wins; the device's own last fix is consulted only when no
        // stored pair exists.
        if (p.contains(KEY_GEO_LAT) && p.contains(KEY_GEO_LNG)) {
            try {
                // The "0" defaults are never used, because both keys were checked just above. If a
                // stored value fails to parse, the method returns null instead of falling back to
                // the device location.
                return new GeoLocation(Double.parseDouble(p.getString(KEY_GEO_LAT, "0")),
                        Double.parseDouble(p.getString(KEY_GEO_LNG, "0")));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            // Only enabled providers are asked, and the newest fix wins. For example, a GPS fix
            // with time 1000 and a network fix with time 2000 give the network location.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // Reading the last known location throws SecurityException when the app lacks location
            // permission, and that case is reported as no location.
            return null;
        }
        return best == null ? null : new GeoLocation(best.getLatitude(), best.getLongitude());
    }

    public boolean isOptedOut() {
        return prefs != null && prefs.getBoolean(KEY_OPT_OUT_GAID, false);
    }

    public String getGaid(Context context) {
        // Returns an empty string, not null, when no ad id has been stored.
        return prefs(context).getString(KEY_GAID, "");
    }

    public void setGaid(Context context, String gaid) {
        prefs(context).edit().putString(KEY_GAID, gaid).apply();
    }

    public int getLat(Context context) {
        return prefs(context).getInt(KEY_LAT, 0);
    }

    public void setLat(Context context, int lat) {
        prefs(context).edit().putInt(KEY_LAT, lat).apply();
    }

    public String getInstallReferrer(Context context) {
        return prefs(context).getString(KEY_INSTALL_REFERRER, null);
    }

    public void setInstallReferrer(Context context, String referrer) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A null referrer removes the key, so getInstallReferrer returns null again afterwards.
        if (referrer == null) {
            editor.remove(KEY_INSTALL_REFERRER);
        } else {
            editor.putString(KEY_INSTALL_REFERRER, referrer);
        }
        editor.apply();
    }

    public void setLastCampaign(Context context, String campaignId) {
        prefs(context).edit().putString(KEY_LAST_CAMPAIGN, campaignId).apply();
    }

    public boolean isDeviceAdded(Context context) {
        return prefs(context).getBoolean(KEY_DEVICE_ADDED, false);
    }

    public void setDeviceAdded(Context context) {
        // Only ever writes true; nothing in this class sets the flag back to false.
        prefs(context).edit().putBoolean(KEY_DEVICE_ADDED, true).apply();
    }

    public long getLastFlushTime(Context context) {
        // Returns 0 when no flush has been recorded, so the time elapsed since it looks very
        // large.
        return prefs(context).getLong(KEY_LAST_FLUSH, 0L);
    }

    public void setLastFlushTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_FLUSH, time).apply();
    }
}
