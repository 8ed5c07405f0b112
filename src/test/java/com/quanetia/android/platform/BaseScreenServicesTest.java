/*
 * Checks services of the base screen on two screens of the running app. The first test denies both
 * location permissions, then taps the nearby search twice: the first tap shows the app's own
 * dialog, whose positive button requests the permissions from the system, and after a reported
 * denial the second tap shows a different dialog that opens the app-details settings page. The
 * second test saves a picker screen's state, clears the StoreData singleton by reflection,
 * recreates the screen from the saved bundle and expects the store's contents back, then calls
 * goToActivity on it and inspects the started intent.
 */
package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.MoreInfoActivity;
import com.quanetia.android.activity.trains.TrainsTravellersPickActivity;
import com.quanetia.android.utils.StoreData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** A6: the base screen's location-permission dialogs, goToActivity, and its store kept across a recreated screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenServicesTest {

    @Test
    public void locationPermissionAskedThenSentToSettingsAfterADenial() throws Exception {
        // The home opens on the hotel search, whose nearby search needs the device's location.
        Activity home = AppDriver.start();
        // Denied on the application shadow, so the nearby-search tap finds neither permission
        // granted.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // First ask: the app's own dialog, whose Allow asks the system for both permissions.
        AppDriver.tap(home.findViewById(R.id.nearbySearchLyt));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.location_permission), shadowOf(ask).getMessage().toString());
        AppDriver.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle(Duration.ofSeconds(1));
        // The system request lists fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // The user denies for good: the next ask offers the app's settings page instead.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.tap(home.findViewById(R.id.nearbySearchLyt));
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        // A distinct dialog object shows the denial switched the flow rather than showing the
        // first dialog again.
        assertNotSame(ask, settings);
        AppDriver.tap(settings.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle(Duration.ofSeconds(1));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        // The data is a package: URI naming this app, which is how the app-details settings action
        // picks its target.
        assertEquals("package:" + home.getPackageName(), open.getDataString());
    }

    @Test
    public void storeDataComesBackInARecreatedScreenAndGoToActivityPassesParams() throws Exception {
        AppDriver.start();
        StoreData.getInstance().recentCities.add(0, "Kochi");
        ActivityController<TrainsTravellersPickActivity> picker = Robolectric.buildActivity(TrainsTravellersPickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainsTravellersPickActivity.class)).setup();
        Bundle saved = new Bundle();
        // Follows the platform order when a screen goes to the background: pause, save state into
        // the bundle, stop.
        picker.pause().saveInstanceState(saved).stop();
        assertTrue(saved.getBoolean("restoreStoreData"));
        Thread.sleep(500);
        AppDriver.idle(Duration.ofSeconds(1));

        // The system kills the process in the background: the in-memory store is gone.
        ReflectionHelpers.setStaticField(StoreData.class, "instance", null);
        // setup(saved) passes the bundle to onCreate as saved state; the singleton was cleared
        // just before, so the store must be rebuilt for Kochi to be back at index 0.
        TrainsTravellersPickActivity again = Robolectric.buildActivity(TrainsTravellersPickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainsTravellersPickActivity.class)).setup(saved).get();
        assertEquals("Kochi", again.storeData.recentCities.get(0));

        Map<String, String> params = new HashMap<>();
        params.put("header", "Baggage policy");
        again.goToActivity(MoreInfoActivity.class, params, true);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MoreInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Baggage policy", next.getStringExtra("header"));
        // Reading with a default of true means a false result can only come from an extra that
        // goToActivity set to false.
        assertFalse(next.getBooleanExtra("paintNavigationDrawer", true));
        // Masks out the other flags so only the clear-top bit is compared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(again.isFinishing());
    }
}
