package com.quanetia.android.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanetia.android.AppDriver;
import com.quanetia.android.common.fragments.CleartripHomePwa;
import com.quanetia.android.common.fragments.PwaCommunicationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.braneren.book.trainmanbookingsdk.WebActivity;
import in.braneren.book.trainmanbookingsdk.WebBridgeCommand;

/** T13/T15: the web home starts the partner SDK's booking flow and trips page; the SDK's calls reach the app. */
@RunWith(RobolectricTestRunner.class)
public class PartnerBookingSdkTest {

    @Test
    public void webHomeStartsTheBookingFlowAndTheSdkCallsBack() throws Exception {
        Activity home = AppDriver.start();
        // The web page calls the bridge that the web home adds to its WebView.
        CleartripHomePwa.WebAppInterface bridge = new CleartripHomePwa.WebAppInterface(home,
                new PwaCommunicationListener(new CleartripHomePwa(), (FragmentActivity) home));
        bridge.onStartBranerenSdk("user-token-7");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("user-token-7", started.getStringExtra("CLIENT_TOKEN"));

        // The SDK's page asks for the help desk: the app dials it.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("SDK_TO_PARTNER_COMMUNICATION")
                .putExtra(Intent.ACTION_VIEW, WebBridgeCommand.CONTACT_US).putExtra("contact_no", "18001234"));
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18001234", dial.getDataString());

        // The web home's "my trips" opens the SDK's trips page.
        bridge.openBraneRenMyTrips("user-token-7");
        Intent myTrips = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), myTrips.getComponent().getClassName());
        assertTrue(myTrips.getBooleanExtra("OPEN_MY_TRIPS", false));
    }
}
