/*
 * getUserLocation must run first, because it stores the application context and the listener that
 * every later step reads. With permission, it calls fetchLocation at once; without it, a
 * permission request is made, and the screen's onRequestPermissionsResult or onActivityResult
 * restarts fetchLocation. fetchLocation takes the newest last known fix from the enabled providers
 * and reports it if it is no more than ten minutes old. Otherwise it asks the network provider, or
 * failing that GPS, for one update. If the chosen provider is off, it reports the stale fix, or
 * nothing when there is none.
 */
package com.quanetia.android.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Finds the user's position once and hands it to a LocationInterface. Asks for the location
 * permission first when it is missing; the screen passes the permission result (and the result of
 * a settings screen opened with MY_PERMISSIONS_REQUEST_LOCATION) back here, and the look-up then
 * resumes.
 */
public class LocationUtils {

    /**
     * One request code serves both the permission request and the settings screen's result.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /** A last known position older than this is not used; a fresh one is requested instead. */
    private static final long MAX_LOCATION_AGE_MILLIS = 10 * 60 * 1000;

    /**
     * Both permissions are requested, but either one alone is enough for hasPermission.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private Context context;
    private LocationInterface locationInterface;

    public void getUserLocation(Context context, Activity activity, LocationInterface locationInterface) {
        // Keeping the application context avoids holding on to the activity after its screen
        // closes.
        this.context = context.getApplicationContext();
        this.locationInterface = locationInterface;
        if (hasPermission(context)) {
            fetchLocation();
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode != MY_PERMISSIONS_REQUEST_LOCATION || grantResults == null) {
            return;
        }
        // A single granted result is enough, since coarse location alone suffices.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                fetchLocation();
                return;
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null context means getUserLocation never ran. Permission is checked again because the
        // user may have left settings without granting it.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && context != null && hasPermission(context)) {
            fetchLocation();
        }
    }

    private static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    private void fetchLocation() {
        // This guard covers calls that arrive before getUserLocation, or after permission has been
        // withdrawn.
        if (context == null || locationInterface == null || !hasPermission(context)) {
            return;
        }
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            Location best = null;
            // Only enabled providers are checked, and the fix with the latest timestamp wins.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // Example: a fix 5 minutes old (300000 ms, within 600000) is reported at once, while
            // one 15 minutes old leads to a fresh request.
            if (best != null && System.currentTimeMillis() - best.getTime() <= MAX_LOCATION_AGE_MILLIS) {
                locationInterface.onLocationChange(best.getLatitude(), best.getLongitude());
                return;
            }
            // GPS is chosen whenever the network provider is off, even if GPS is off too; the next
            // check handles that case.
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (!locationManager.isProviderEnabled(provider)) {
                // A stale fix is better than none; with no fix at all, the listener is never
                // called.
                if (best != null) {
                    locationInterface.onLocationChange(best.getLatitude(), best.getLongitude());
                }
                return;
            }
            // The local copy lets the callback reach the listener that was current when the
            // request was made.
            final LocationInterface listener = locationInterface;
            // The update is delivered once, on the main thread's looper.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChange(location.getLatitude(), location.getLongitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (Exception e) {
            // Any failure here, such as permission withdrawn mid-call, goes to handleException,
            // and the listener is not called.
            CleartripUtils.handleException(e);
        }
    }
}
