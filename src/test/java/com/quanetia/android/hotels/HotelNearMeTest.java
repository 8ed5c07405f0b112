/*
 * Drives the hotels tab's near-me search from the tap to the results list under Robolectric. The
 * device is first given both location permissions and an enabled network provider, then the
 * near-me control is tapped, and the location service the tap started is found among the recorded
 * service intents. The service's reply is played back as a CURRENT_LOC broadcast to the home
 * activity, and the results screen that follows must list the hotels in order of distance from the
 * fix. The PlayServicesPresent shadow, attached through the test's Config, makes the Play services
 * check report success, so near-me is not stopped by it.
 */
package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import android.location.LocationManager;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.service.common.CurrentLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/** H2: near me asks the location service for a fix, finds its city and searches it for tonight. */
@RunWith(RobolectricTestRunner.class)
public class HotelNearMeTest {

    /** The device has Google Play services. */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesPresent {
        /**
         * The Implementation annotation puts this static method in place of
         * GooglePlayServicesUtil's method of the same name, so while the shadow is active the
         * check returns SUCCESS whatever context it is given.
         */
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void nearMeSearchesTheCityOfTheFix() throws Exception {
        // The device: location allowed and on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only the network provider is switched on, so the test relies on that provider being
        // enough for the near-me path to go on to the location service.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        Activity home = HotelsUi.hotelsTab();
        com.quanetia.android.AppDriver.tap(home.findViewById(R.id.nearbySearchLyt));
        Intent service = shadowOf(home).getNextStartedService();
        // The tap can start other services before the location one, so the loop keeps taking the
        // next recorded service intent, skipping any without a component, until its component
        // class is CurrentLocationService.
        while (service != null && (service.getComponent() == null
                || !CurrentLocationService.class.getName().equals(service.getComponent().getClassName()))) {
            service = shadowOf(home).getNextStartedService();
        }
        // The service is told in its receivingActivity extra which activity should get its answer.
        // The broadcast below carries status, latitude and longitude as string extras, not
        // numbers, under the CURRENT_LOC action.
        assertEquals("CleartripHomeActivity", service.getStringExtra("receivingActivity"));
        // The service's answer: a fix in Panjim, Goa.
        home.sendBroadcast(new Intent("CURRENT_LOC").putExtra("status", "success")
                .putExtra("latitude", "15.49").putExtra("longitude", "73.82"));
        // The broadcast is what moves home on to the results, so the results activity is awaited
        // from home.
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);
        // The city's hotels, nearest to the fix first (the cheaper one is farther).
        assertEquals(Arrays.asList("Palm Grove Inn", "Sea Breeze Resort"), HotelsUi.listedHotels(results));
    }
}
