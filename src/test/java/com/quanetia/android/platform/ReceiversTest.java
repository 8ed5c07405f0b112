/*
 * Checks the app's broadcast handling under Robolectric. A start from a referral link must start
 * CleartripBranchIOService, which stops itself once it has run. Install-referrer and
 * package-replaced broadcasts are limited to the app's own package and must leave their results in
 * shared preferences, static flags and the cache directory. Each test sets a state that the
 * broadcast must change, sends the broadcast, idles for a second and then checks the result.
 */
package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.service.common.CleartripBranchIOService;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.RateTheAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** N3, N4: the Branch session the start runs, the install referrer and upgrade broadcasts, as the system hands them to the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void installReferrerKeepsTheCampaign() throws Exception {
        // Opened from a referral link: the start runs the Branch session, which ends its service.
        AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("quanetia://referral?campaign=monsoon_sale"))
                .addCategory(Intent.CATEGORY_BROWSABLE));
        Context app = RuntimeEnvironment.getApplication();
        // Started services are drained one by one until CleartripBranchIOService's intent turns
        // up; services with other components are skipped, and null means the start never started
        // it.
        Intent branch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (branch != null && !CleartripBranchIOService.class.getName().equals(branch.getComponent().getClassName())) {
            branch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("the Branch service started", branch);
        // The recorded intent is replayed into a service instance with flags 0 and start id 1,
        // after which the service must have stopped itself.
        CleartripBranchIOService service = Robolectric.buildService(CleartripBranchIOService.class, branch)
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=newsletter&utm_medium=email&utm_campaign=monsoon_sale"));
        AppDriver.idle(Duration.ofSeconds(1));
        // The referrer is split into its parameters: utm_source newsletter is stored as
        // app_source, utm_campaign monsoon_sale as app_campaign, and the whole string as
        // app_referrer; utm_medium is not checked.
        SharedPreferences prefs = CleartripDeviceUtils.getGCMPreferences(app);
        assertEquals("newsletter", prefs.getString("app_source", null));
        assertEquals("monsoon_sale", prefs.getString("app_campaign", null));
        assertEquals("utm_source=newsletter&utm_medium=email&utm_campaign=monsoon_sale",
                prefs.getString("app_referrer", null));
    }

    @Test
    public void upgradeClearsTheCacheAndResetsTheRatingPrompt() throws Exception {
        AppDriver.start();
        Context app = RuntimeEnvironment.getApplication();
        // A file is written into picasso-cache under the cache directory, so the upgrade has
        // something to delete.
        File imageCache = new File(app.getCacheDir(), "picasso-cache");
        imageCache.mkdirs();
        File stale = new File(imageCache, "offer_banner.png");
        try (FileOutputStream out = new FileOutputStream(stale)) {
            out.write("{}".getBytes());
        }
        // The rating prompt and notification flag are first set to the opposite of what the
        // upgrade must leave, so the checks below can only pass if it changes them.
        RateTheAppUtils.setRTAShowChoice(app, false);
        CleartripApplication.enableToSendNotification = false;

        // The system tells the app's own receivers of its update.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        AppDriver.idle(Duration.ofSeconds(1));

        assertTrue(CleartripApplication.enableToSendNotification);
        assertTrue(app.getSharedPreferences(RateTheAppUtils.NAME, 0).getBoolean(RateTheAppUtils.KEEP_SHOWING, false));
        assertFalse(stale.exists());
    }
}
