/*
 * Drives the app's push handling under Robolectric. After AppDriver.start, most tests hand a
 * Bundle of string extras to a CleartripAndroidBroadcastReceiver service. They then poll the
 * shadow NotificationManager for the notification posted under the message's id and read the
 * intent its tap would send; push builds the Bundle and waits, waitFor polls, and tapped reads the
 * content PendingIntent. The remaining tests send a Messenger message to MoEService and read the
 * location it stores, or call onTokenRefresh and poll the backend for the device record. All tests
 * share the process-wide preferences and notification manager, and each message uses its own id,
 * from 11 to 19.
 */
package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceID;
import com.moe.pushlibrary.internal.MoEService;
import com.moe.pushlibrary.models.GeoLocation;
import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.common.SplashActivity;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.receiver.CleartripAndroidBroadcastReceiver;
import com.quanetia.android.service.common.CleartripRegistrationIntentService;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.Reference;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import backend.PlatformRoutes;
import unnamed.PrefsManager;

/** A1, N1, N2: the notification channels, push messages become notifications that open their screens; a new token registers the device. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Polls value up to 100 times: each attempt first runs AppDriver.idle for 100 ms, then returns
     * the value if it is non-null, or sleeps 50 ms of real time before the next attempt. If all
     * 100 attempts give null it returns null, which is how assertNull checks that nothing was
     * posted.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            AppDriver.idle(Duration.ofMillis(100));
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Hands a message to the push service as the platform does and returns the notification posted under its id. */
    private static Notification push(int id, String... extras) throws InterruptedException {
        // A new service is built and created on every call, so nothing it holds carries over from
        // an earlier message; tests that need that share one instance through the overload below.
        return push(Robolectric.buildService(CleartripAndroidBroadcastReceiver.class).create().get(), id, extras);
    }

    /**
     * extras are read as key/value pairs: for 11, "pt", "ru", "msg", "Fares have changed" the
     * bundle becomes id=11, pt=ru, msg=Fares have changed. An odd count makes extras[i + 1] throw
     * ArrayIndexOutOfBoundsException. The id extra is also the notification id looked up
     * afterwards.
     */
    private static Notification push(CleartripAndroidBroadcastReceiver service, int id, String... extras) throws InterruptedException {
        Bundle data = new Bundle();
        data.putString("id", String.valueOf(id));
        for (int i = 0; i < extras.length; i += 2) {
            data.putString(extras[i], extras[i + 1]);
        }
        // onMessageReceived is called directly with a sender string; the notification is then
        // polled for rather than read at once.
        service.onMessageReceived("sender", data);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return waitFor(() -> shadowOf(manager).getNotification(id));
    }

    /**
     * A content PendingIntent can hold several intents; the last in the saved array is the
     * activity that ends on top, so it is the screen the tap shows. An empty array would throw.
     */
    private static Intent tapped(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void eachKindOfMessageOpensItsScreen() throws Exception {
        AppDriver.start();
        // The start sets up the channels the messages are posted in (A1), through CleverTap.
        NotificationManager channels = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Each channel id is polled rather than read once, so channels created by work the start
        // left queued still count; a failure is labelled with the missing id.
        for (String channel : new String[]{"offers", "bookings", "cleartrip_sale"}) {
            assertNotNull(channel, waitFor(() -> channels.getNotificationChannel(channel)));
        }
        Notification relaunch = push(11, "pt", "ru", "msg", "Fares have changed");
        assertEquals(SplashActivity.class.getName(), tapped(relaunch).getComponent().getClassName());

        Notification upgrade = push(12, "pt", "au", "msg", "A new version is out");
        assertEquals("market://details?id=com.quanetia.android", tapped(upgrade).getDataString());

        // The lp extra is JSON whose p field names the product; the tapped intent must carry it as
        // the product extra.
        Notification offer = push(13, "pt", "msg", "msg", "20% off hotels in Goa",
                "lp", "{\"p\":\"Hotels\",\"u\":\"https://www.travelbooking.example/hotels\"}");
        Intent open = tapped(offer);
        assertEquals("Hotels", open.getStringExtra("product"));
        // setup runs create, start and resume, so visibleTexts reads the laid-out home built from
        // the tapped intent.
        Activity home = Robolectric.buildActivity(CleartripHomeActivity.class, open).setup().get();
        assertTrue(AppDriver.visibleTexts(home).contains("Hotels"));

        // a message for another country than the user's is not shown
        String other = "AE".equals(PreferencesManager.instance().getCountryPreference()) ? "IN" : "AE";
        // other always differs from the stored country: with AE it is IN, with anything else, null
        // included, it is AE. A message tagged with it must post nothing, so push returns null
        // only after waitFor's full set of attempts.
        assertNull(push(14, "pt", "msg", "msg", "Offers elsewhere", "ct", other,
                "lp", "{\"p\":\"Hotels\",\"u\":\"https://www.travelbooking.example/hotels\"}"));
    }

    @Test
    public void aMessageOfAnUnknownTypeOpensTheSplash() throws Exception {
        AppDriver.start();
        Notification promo = push(15, "pt", "promo", "msg", "Monsoon sale is on");
        assertEquals(SplashActivity.class.getName(), tapped(promo).getComponent().getClassName());
    }

    @Test
    public void aMessageForOtherAppVersionsDoesNotHideTheNextOne() throws Exception {
        AppDriver.start();
        CleartripAndroidBroadcastReceiver service = Robolectric.buildService(CleartripAndroidBroadcastReceiver.class).create().get();
        // Both messages go to one service instance, so whatever it kept after dropping message 16
        // (mnv 2, mxv 9) is still there when 17 arrives; 17 must still be posted.
        assertNull(push(service, 16, "pt", "ru", "msg", "Only for versions 2 to 9", "mnv", "2", "mxv", "9"));
        assertNotNull(push(service, 17, "pt", "ru", "msg", "Fares have changed"));
    }

    /** A message that arrives while the picture of the one before still loads leaves that one its own id and screen. */
    @Test
    public void aSecondMessageDoesNotTakeOverTheFirstWhilePicturesLoad() throws Exception {
        AppDriver.start();
        // The backend answers push_goa.png with the file local_event_image.png as image/png, so
        // promoImgUrl below resolves to a picture.
        backend.BackendStandIn.register("push_goa.png", request -> backend.BackendStandIn.Response.file("image/png", "local_event_image.png"));
        // The host is read from the app.domain system property.
        String picture = "https://" + System.getProperty("app.domain") + "/api/push_goa.png";
        CleartripAndroidBroadcastReceiver service = Robolectric.buildService(CleartripAndroidBroadcastReceiver.class).create().get();
        Bundle offer = new Bundle();
        offer.putString("id", "18");
        offer.putString("pt", "msg");
        offer.putString("msg", "20% off hotels in Goa");
        offer.putString("promoImgUrl", picture);
        offer.putString("lp", "{\"p\":\"Hotels\",\"u\":\"https://www.travelbooking.example/hotels\"}");
        // Message 18 is handed over without waiting, so 19 arrives while 18's picture may still be
        // loading. 19 is awaited through push, then 18 is looked up under its own id and must
        // still open the Hotels product.
        service.onMessageReceived("sender", offer);
        assertNotNull(push(service, 19, "pt", "ru", "msg", "Fares have changed", "promoImgUrl", picture));
        Notification first = waitFor(() -> shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(18));
        assertNotNull(first);
        assertEquals("Hotels", tapped(first).getStringExtra("product"));
    }

    @Test
    public void aGeoLocationRequestSetsTheGeofencesAroundItsPlace() throws Exception {
        AppDriver.start();
        Context app = RuntimeEnvironment.getApplication();
        // A first location is stored so the poll below can tell the new one apart: it waits for
        // latitude 12.9716, which the earlier 19.076 does not match.
        PrefsManager.getInstance().setGeoLocation(app, new GeoLocation(19.076, 72.8777));
        // A client bound to the push library's service asks for the geofences around a place.
        MoEService service = Robolectric.buildService(MoEService.class).create().get();
        // onBind's IBinder is wrapped in a Messenger, which sends a message with what 12 and the
        // new GeoLocation as obj, as a bound client would.
        new Messenger(service.onBind(new Intent(app, MoEService.class)))
                .send(Message.obtain(null, 12, new GeoLocation(12.9716, 77.5946)));
        GeoLocation set = waitFor(() -> {
            GeoLocation stored = PrefsManager.getInstance().getStoredLocation(app);
            // The latitude is compared exactly with the literal that was sent; any other stored
            // value counts as not yet set.
            return stored != null && stored.latitude == 12.9716 ? stored : null;
        });
        // The system holds a running service; the service's handler holds it only weakly.
        Reference.reachabilityFence(service);
        assertNotNull(set);
        // A delta of 0 requires the longitude exactly as sent.
        assertEquals(77.5946, set.longitude, 0);
    }

    @Test
    public void tokenRefreshRegistersTheDevice() throws Exception {
        AppDriver.start();
        // ANDROID_ID is set to a known value so the device record can be looked up under it
        // afterwards.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // The token is fixed before onTokenRefresh runs, so the record's token field can be
        // compared with it.
        InstanceID.issueToken("push-token-42");
        Robolectric.buildService(CleartripRegistrationIntentService.class).create().get().onTokenRefresh();
        // PlatformRoutes.device gives null until the backend holds a record for that id, which is
        // what waitFor polls on.
        Map<String, String> device = waitFor(() -> PlatformRoutes.device("a1b2c3d4"));
        assertNotNull(device);
        assertEquals("push-token-42", device.get("token"));
        assertEquals(PreferencesManager.instance().getCountryPreference(), device.get("country"));
        assertEquals("android", device.get("os"));
    }
}
