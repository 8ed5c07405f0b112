/*
 * Reports whether device location providers are switched on by querying LocationManager.
 * isGPSEnabled checks only the GPS provider, while isLocationServiceAvailable's answer comes down
 * to the network provider. Both swallow provider errors and answer false, and both defer to a
 * Hansel patch when one is registered.
 */
package com.quanetia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class MyLocation {

    public static boolean isGPSEnabled(Context context) {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(MyLocation.class, "isGPSEnabled", Context.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(MyLocation.class).setArguments(new Object[]{context, }).toPatchJoinPoint()));
        } else {
            // An Activity is swapped for its application context before the service lookup; any
            // other context is used as passed.
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A missing service or a provider error both fall through to false; the error is first
            // passed to CleartripUtils.handleException.
            if (manager != null) {

                try {
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        return true;
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            }
            return false;
        }

    }

    public static boolean isLocationServiceAvailable(Context mcontext) {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(MyLocation.class, "isLocationServiceAvailable", Context.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(MyLocation.class).setArguments(new Object[]{mcontext, }).toPatchJoinPoint()));
        } else {
            if (mcontext instanceof Activity) {
                mcontext = mcontext.getApplicationContext();
            }
            // There is no null check here, but a null manager makes isProviderEnabled throw
            // NullPointerException inside the try, where it is caught, so the method returns
            // false.
            LocationManager locationManager =
                    (LocationManager) mcontext.getSystemService(Context.LOCATION_SERVICE);
            // getting GPS and network status
            try {
                // Whenever this check passes, the network check below passes too, so the result
                // depends only on the network provider: GPS on with network off yields false.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                    return true;

            } catch (Exception e) {
            }
            // getting network status
            try {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                    return true;
            } catch (Exception e) {
            }

            return false;
        }

    }
}
