/*
 * Opens three screens the way their callers open them, sharing one You tab home. The three are the
 * baggage info screen from a classic itinerary, the rate prompt ending in a store link, and the
 * no-internet notice from sign-in once both network types are marked disconnected. A second test
 * takes the not-happy branch of the same prompt to the feedback form. There an over-long text must
 * be refused and a short one recorded by the test backend. Started activities are read from the
 * shadow and built by hand when follow is not used.
 */
package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.MoreInfoActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.common.RateTheAppActivity;
import com.quanetia.android.activity.feedback.GiveUsYourFeedbackActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.flights.FlightsFlow;

import backend.AccountRoutes;
import backend.StartRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** U10 rate the app, U11 the info screen, U12 the notice screen, each opened as its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class RateInfoNoticeScreensTest {

    @Test
    public void rateInfoAndNoticeScreensOpenAsTheirCallersOpenThem() throws Exception {
        // U11: an itinerary of the airline whose baggage rules run over three lines (Q9-101) links
        // to them on the classic itinerary; the link opens the info screen with the whole text.
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
        Activity itinerary = FlightsFlow.itinerary(1);
        // The link can appear only after the itinerary has loaded, so its text is waited for
        // before the tap.
        AccountUi.waitUntil(itinerary, "the baggage link",
                () -> AccountUi.find(itinerary.getWindow().getDecorView(), "More info") != null);
        AccountUi.tap(itinerary, "More info");
        Activity info = AppDriver.follow(itinerary);
        assertEquals(MoreInfoActivity.class, info.getClass());
        assertTrue(AppDriver.visibleTexts(info).toString(), AppDriver.visibleTexts(info).contains("Baggage info"));
        // Five newline-separated lines starting with the cabin rule show the whole baggage text,
        // not a shortened one.
        assertTrue(AppDriver.visibleTexts(info).toString(), AppDriver.visibleTexts(info).stream()
                .anyMatch(rules -> rules.startsWith("Cabin: one bag of up to 7 kg") && rules.split("\n").length == 5));

        Activity home = AccountUi.youTab();

        // U10: the You tab's rate row asks first; "love it" opens the thank-you screen.
        AccountUi.tap(home, "Rate and feedback");
        // The wait lets the prompt's dialog fragment be added before the fragment manager is asked
        // for it by its tag.
        AppDriver.idle(Duration.ofSeconds(1));
        // The casts require home to be a FragmentActivity and the tagged fragment a
        // DialogFragment; a missing fragment gives null and the next line fails.
        androidx.fragment.app.DialogFragment prompt = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("rmmFragment");
        AppDriver.tap(prompt.getDialog().findViewById(R.id.love_it));
        Intent thanks = shadowOf(home).getNextStartedActivity();
        assertEquals(RateTheAppActivity.class.getName(), thanks.getComponent().getClassName());
        Activity rate = Robolectric.buildActivity(RateTheAppActivity.class, thanks).setup().get();
        AppDriver.tap(rate.findViewById(R.id.rate_now));
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link only has to end with the app's package name; its scheme and host are not
        // checked.
        assertTrue(store.getDataString(), store.getDataString().endsWith(home.getPackageName()));

        // U12: the sign-in screen, finding the device offline, opens the no-internet notice.
        AppDriver.tap(home.findViewById(R.id.signin_btn));
        // The sign-in screen is started for a result, so its intent is taken from that record and
        // the activity is built from it.
        CleartripSigninOrRegisterActivity signIn = Robolectric.buildActivity(CleartripSigninOrRegisterActivity.class,
                AccountUi.startedForResult(home).intent).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both WiFi and mobile are marked disconnected, though still available, so neither reports
        // a connection.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // The check both returns false and, as the next line shows, starts the notice screen.
        assertFalse(signIn.checkGlobalInternetConnection());
        Intent notice = shadowOf(signIn).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), notice.getComponent().getClassName());
        Activity offline = Robolectric.buildActivity(NotificationActivity.class, notice).setup().get();
        List<String> texts = AppDriver.visibleTexts(offline);
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.seems_you_are_no_longer_connected_to_the_internet)));
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }

    /** U10: "not happy" on the rate prompt opens the feedback form; support takes the text, or the form says it failed. */
    @Test
    public void notHappyFeedbackIsSentToSupport() throws Exception {
        // No sign-in happens in this test, which is why the feedback received below carries the
        // guest prefix.
        Activity home = AccountUi.youTab();
        AccountUi.tap(home, "Rate and feedback");
        AppDriver.idle(Duration.ofSeconds(1));
        androidx.fragment.app.DialogFragment prompt = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("rmmFragment");
        AppDriver.tap(prompt.getDialog().findViewById(R.id.not_happy));
        Activity feedback = AppDriver.follow(home);
        assertEquals(GiveUsYourFeedbackActivity.class, feedback.getClass());

        // Longer than support takes: the form says it failed and stays open.
        ShadowToast.reset();
        // The sentence is 62 characters, so the loop stops after 33 copies at 2046 characters, the
        // first length above 2000.
        StringBuilder rant = new StringBuilder();
        while (rant.length() <= 2000) {
            rant.append("The hotel filter forgets my price range every time I go back. ");
        }
        AppDriver.type(feedback.findViewById(R.id.edtFeedback), rant);
        AppDriver.tap(feedback.findViewById(R.id.btnSubmitFeedback));
        // The toast record was reset before this submit, so only a toast shown for it can match
        // the failure text.
        AccountUi.waitUntil(feedback, "the failure", () -> home.getString(R.string.error_msg_beyond_home_screen).equals(AccountUi.toastText()));
        assertFalse(feedback.isFinishing());

        AppDriver.type(feedback.findViewById(R.id.edtFeedback), "The hotel filter forgets my price range.");
        AppDriver.tap(feedback.findViewById(R.id.btnSubmitFeedback));
        AccountUi.waitUntil(feedback, "the thanks", feedback::isFinishing);
        assertEquals(home.getString(R.string.thanks_for_your_feedback), AccountUi.toastText());
        List<String> received = AccountRoutes.feedbackReceived();
        // The last entry the backend route received must be this short text with the guest prefix,
        // not the refused one.
        assertEquals("guest: The hotel filter forgets my price range.", received.get(received.size() - 1));
    }
}
