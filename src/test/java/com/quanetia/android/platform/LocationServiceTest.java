package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.quanetia.android.AppDriver;
import com.quanetia.android.service.common.CurrentLocationService;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * N6: on a fresh install, before a country was fixed, the first location fix sets the country and
 * currency (the service is started as the country chooser starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /** The platform's geocoder: the fix near Dubai is in the United Arab Emirates. */
    @Implements(Geocoder.class)
    public static class DubaiGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address dubai = new Address(Locale.US);
            dubai.setCountryCode(Math.abs(latitude - 25.2) < 0.5 && Math.abs(longitude - 55.3) < 0.5 ? "AE" : "IN");
            dubai.setLocality("Dubai");
            return Collections.singletonList(dubai);
        }
    }

    /** The preferences outlive the test (one instance per process): leave the start's country and currency. */
    @After
    public void restoreCountry() {
        PreferencesManager.instance().setCountryPreference("IN");
        PreferencesManager.instance().setCurrencyPreference("INR");
        PreferencesManager.instance().setSellCurrency("INR");
    }

    @Test
    @Config(shadows = DubaiGeocoder.class)
    public void firstFixStoresCountryAndCurrency() throws Exception {
        Intent request = new Intent(RuntimeEnvironment.getApplication(), CurrentLocationService.class)
                .putExtra("isAppOpening", true);
        CurrentLocationService service = Robolectric.buildService(CurrentLocationService.class, request)
                .create().startCommand(0, 1).get();
        Field listenerField = CurrentLocationService.class.getDeclaredField("locationListener");
        listenerField.setAccessible(true);
        LocationListener listener = null;
        for (int i = 0; i < 50 && listener == null; i++) {
            Thread.sleep(50);
            listener = (LocationListener) listenerField.get(service);
        }
        assertNotNull(listener);

        // the fused location provider's part: it hands the fix to the listener the service asked with
        Location fix = new Location("fused");
        fix.setLatitude(25.2048);
        fix.setLongitude(55.2708);
        listener.onLocationChanged(fix);
        AppDriver.idle(Duration.ofSeconds(1));

        PreferencesManager prefs = PreferencesManager.instance();
        assertEquals("AE", prefs.getCountryPreference());
        assertEquals("AED", prefs.getCurrencyPreference());
        Intent picked = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("LOCATION_PICKER".equals(sent.getAction())) {
                picked = sent;
            }
        }
        assertEquals("Dubai", picked.getStringExtra("city"));
        assertEquals(true, picked.getBooleanExtra("country_fetched", false));
    }
}
