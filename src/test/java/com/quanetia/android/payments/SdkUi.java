package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.payment.MobikwikWalletResponse;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the bundled payment SDK the way the app's wallet handler does, and follows its screens. */
final class SdkUi {

    static final String MID = "TRVLMERCH01";

    private SdkUi() {
    }

    /**
     * The app's call for the SDK (MobikwikHandler, its intent flow): action "MobikwikSDK" in the
     * app's package, type text/plain, with the order and the merchant's settings of the booking's
     * payment answer; the result goes to MobikwikWalletResponse.
     */
    static Intent hostIntent(Activity home, String email, String debitWallet, String paymentOption) {
        String server = "https://" + System.getProperty("app.domain") + "/api/";
        Intent intent = new Intent("MobikwikSDK");
        intent.setPackage(home.getPackageName());
        intent.setType("text/plain");
        intent.putExtra("orderid", "HTL-ORD-5521");
        intent.putExtra("debitWallet", debitWallet);
        intent.putExtra("amount", "2450");
        intent.putExtra("extraParamString", "hotels");
        intent.putExtra("cell", "9845012345");
        intent.putExtra("email", email);
        if (paymentOption != null) {
            intent.putExtra("paymentOption", paymentOption);
        }
        intent.putExtra("mid", MID);
        intent.putExtra("merchantname", "TravelBooking");
        intent.putExtra("mode", "0");
        intent.putExtra("sdksign", "a81c3f0e");
        intent.putExtra("redirecturl", MobikwikWalletResponse.class.getName());
        intent.putExtra("checksumUrl", server + "wallet_checksum");
        intent.putExtra("pgResponseUrl", server + "wallet_return");
        return intent;
    }

    /** Resolves the call as the app does (one activity must answer it) and starts that activity. */
    static Activity start(Activity home, Intent intent) throws Exception {
        List<ResolveInfo> answering = home.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, answering.size());
        Class<? extends Activity> type = Class.forName(answering.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent.setClassName(home, type.getName())).setup().get();
    }

    /** Lets the main thread and the stand-in's answers run until the condition holds. */
    static void until(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
            AppDriver.idle(Duration.ofMillis(100));
        }
        throw new AssertionError("never: " + what);
    }

    /** Waits for the next activity the screen starts and returns its intent. */
    static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        until("a screen started from " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen of the intent. */
    static Activity open(Intent intent) throws Exception {
        assertNotNull(intent.getComponent());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The merchant's result of the SDK: the intent to the redirect activity (statuscode, statusmessage). */
    static Intent merchantResult(Activity activity) throws Exception {
        Intent result = nextStarted(activity);
        assertEquals(MobikwikWalletResponse.class.getName(), result.getComponent().getClassName());
        return result;
    }

    /** Plays the browser: posts the form to the gateway and hands the page it sends on to the web view. */
    static Intent gatewayAnswer(Intent pay) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(pay.getStringExtra("postUrl")).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(pay.getStringExtra("postData").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(303, post.getResponseCode());
        Activity page = SdkUi.open(pay);
        WebView view = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, post.getHeaderField("Location")));
        Activity routing = SdkUi.open(SdkUi.nextStarted(page));
        return SdkUi.merchantResult(SdkUi.open(SdkUi.nextStarted(routing)));
    }
}
