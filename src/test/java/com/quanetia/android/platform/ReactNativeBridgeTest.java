/*
 * Starts the app's React Native screens under Robolectric and calls their native modules directly,
 * as the script would. reactContext and field read private fields by reflection to reach each
 * screen's ReactContext and library internals, and Settled records what a module settles a Promise
 * with. The first test walks from a deep-linked web home through the YagamiFragment, a
 * YagamiActivity and back, checking the phone hint picker, crash keys, cookies and the one-time
 * deep link. The second checks that a planner MyReactActivity hands a NAVIGATE_URL request to the
 * home.
 */
package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.quanetia.android.AppDriver;
import com.quanetia.android.MyReactActivity;
import com.quanetia.android.RNActivityManagerModule;
import com.quanetia.android.ReactNativeCommunicationModuleV2;
import com.quanetia.android.ReactRavenCommunicationModule;
import com.quanetia.android.R;
import com.quanetia.android.YagamiActivity;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.fragments.CleartripHomePwa;
import com.quanetia.android.common.fragments.ReactFragment;
import com.quanetia.android.common.fragments.YagamiFragment;
import com.quanetia.android.module.CTConnectNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A5: the React Native screens start (the web home opens one) and their modules answer calls as the script makes them. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeBridgeTest {

    /**
     * getDeclaredField searches only the class it is given, not superclasses. For an activity that
     * is its runtime class, so the field must be declared there; for a fragment it is always
     * ReactFragment, so subclasses such as YagamiFragment resolve through it. The manager's
     * current context is read once, with no waiting.
     */
    private static ReactContext reactContext(Object screen) throws Exception {
        Field field = (screen instanceof Activity ? screen.getClass() : ReactFragment.class).getDeclaredField("mReactInstanceManager");
        field.setAccessible(true);
        return ((ReactInstanceManager) field.get(screen)).getCurrentReactContext();
    }

    /**
     * Reads a field declared on target's runtime class itself; a field that is only inherited
     * throws NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** What a promise was settled with. */
    private static final class Settled implements Promise {
        /**
         * Every settlement is kept in call order, so a test can check both what a promise was
         * settled with and how many times.
         */
        final List<Object> values = new ArrayList<>();

        @Override public void resolve(Object value) { values.add(value); }
        /**
         * A rejection is stored as an Exception whose message joins code and message with nothing
         * between: reject("E1", "bad") records "E1bad".
         */
        @Override public void reject(String code, String message) { values.add(new Exception(code + message)); }
    }

    @Test
    public void yagamiModulesOpenScreensAndKeepCookiesAndDeepLinks() throws Exception {
        // The app opened from a link: the splash keeps it for the script, the web home shows it.
        String link = "https://www.quanetia.com/flights/results?from=BLR&to=DEL";
        // The start intent is a browsable VIEW of the link, and the result is cast to
        // FragmentActivity, so the start must end on a fragment-hosting screen.
        FragmentActivity webHome = (FragmentActivity) AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE));
        ((CleartripHomePwa.WebAppInterface) shadowOf((WebView) webHome.findViewById(R.id.webViewPwa))
                .getJavascriptInterface("MobileApp")).openYagami();
        // openYagami is called on the object the page sees as MobileApp; a second of idling lets
        // the fragment reach home_container before it is looked up.
        AppDriver.idle(Duration.ofSeconds(1));
        Fragment yagami = webHome.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(String.valueOf(yagami), yagami instanceof YagamiFragment);
        assertNotNull(reactContext(yagami).getNativeModule(ReactRavenCommunicationModule.class));

        // The script on the web home asks for the user's phone number: the hint picker opens, and the
        // number the user picks settles the promise.
        Settled phone = new Settled();
        reactContext(yagami).getNativeModule(ReactNativeCommunicationModuleV2.class).openPhoneNoHintDialog(phone);
        // A one-element array lets the lambda keep the match for use after the wait.
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        AccountUi.waitUntil("the hint picker", () -> {
            // Each poll takes the next recorded start-for-result, so starts with other actions are
            // skipped until one with the credentials PICKER action appears.
            picker[0] = shadowOf(webHome).getNextStartedActivityForResult();
            return picker[0] != null && "com.google.android.gms.auth.api.credentials.PICKER".equals(picker[0].intent.getAction());
        });
        shadowOf(webHome).getNextStartedActivity();
        // The result is delivered for the picker's own intent, with a Credential whose id is the
        // number; the promise must then hold that number and nothing else.
        shadowOf(webHome).receiveResult(picker[0].intent, Activity.RESULT_OK,
                new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("+919845012345").build()));
        assertEquals(List.of("+919845012345"), phone.values);

        // The script opens the React Native screen, which asks for the web home again.
        reactContext(yagami).getNativeModule(RNActivityManagerModule.class).launchRNActivity("two");
        Activity screen = AppDriver.follow(webHome);
        assertEquals(YagamiActivity.class, screen.getClass());
        ReactContext context = reactContext(screen);
        context.getNativeModule(RNActivityManagerModule.class).launchRNActivity("pwa");
        // The home's intent is read from the screen's started activities, not run, and must carry
        // isFromRN set to true.
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(CleartripHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isFromRN", false));

        ReactNativeCommunicationModuleV2 v2 = context.getNativeModule(ReactNativeCommunicationModuleV2.class);
        // The script's crash properties are kept for crash reports, each value as its text.
        v2.setFirebaseCrashProperties("{\"userId\":42,\"tier\":\"gold\"}");
        // The custom keys are reached through the chain of private fields core, controller and
        // userMetadata, each read on its own runtime class; the wait is for both keys to be
        // present.
        com.google.firebase.crashlytics.internal.metadata.UserMetadata metadata = (com.google.firebase.crashlytics.internal.metadata.UserMetadata)
                field(field(field(FirebaseCrashlytics.getInstance(), "core"), "controller"), "userMetadata");
        AccountUi.waitUntil("the crash keys", () -> metadata.getCustomKeys().size() == 2);
        assertEquals("42", metadata.getCustomKeys().get("userId"));
        assertEquals("gold", metadata.getCustomKeys().get("tier"));
        v2.saveCookies("usermisc=SIGNED_IN; path=/");
        Settled cookies = new Settled();
        // getCookies settles with the cookie string, whose first value must contain the cookie
        // name just saved.
        v2.getCookies(cookies);
        assertTrue(String.valueOf(cookies.values), String.valueOf(cookies.values.get(0)).contains("usermisc"));

        Settled first = new Settled();
        Settled second = new Settled();
        // The deep link is handed out once: the first call gets the start link and the second gets
        // the empty string.
        v2.getDeepLinkURL(first);
        v2.getDeepLinkURL(second);
        assertEquals(link, first.values.get(0));
        assertEquals("", second.values.get(0));
    }

    @Test
    public void plannerScreenHandsNavigationBackToTheHome() throws Exception {
        AppDriver.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyReactActivity.class)
                .putExtra("is_gen_ai", true).putExtra("url", "https://www.quanetia.com/planner");
        Activity planner = Robolectric.buildActivity(MyReactActivity.class, open).setup().get();
        String url = "https://www.quanetia.com/hotels/results?city=Goa";
        reactContext(planner).getNativeModule(CTConnectNative.class)
                .loadNativeFromRn("{\"type\":\"NAVIGATE_URL\",\"params\":{\"url\":\"" + url + "\"}}");
        // follow opens the activity the planner started; the home must receive the requested URL
        // as its redirectionURL extra.
        Activity home = AppDriver.follow(planner);
        assertEquals(CleartripHomeActivity.class, home.getClass());
        assertEquals(url, home.getIntent().getStringExtra("redirectionURL"));
    }
}
