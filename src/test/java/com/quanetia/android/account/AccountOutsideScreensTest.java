package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.fragments.AccountFragment;
import com.quanetia.android.account.fragments.UserHomeFragment;
import com.quanetia.android.activity.common.PushNotificationsActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.settings.ForgotPasswordActivity;
import com.quanetia.android.activity.settings.SettingsCardDetails;
import com.quanetia.android.more.fragments.MoreHomeFragment;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The account screens of other versions of the app, each opened where its code expects to be. */
@RunWith(RobolectricTestRunner.class)
public class AccountOutsideScreensTest {

    /** The fragment of this class among the activity's fragments and their children, or null. */
    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = type.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row of a fragment's view that shows this text. */
    private static void tap(android.view.View root, String text) {
        AppDriver.tap(AccountUi.clickable(AccountUi.find(root, text)));
    }

    /** Inside the You tab, for a signed-in user: the account rows; Sign out there turns it into the sign-in offer. */
    @Test
    public void accountRowsOfASignedInUserAndSigningOut() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        Fragment you = find(((FragmentActivity) home).getSupportFragmentManager(), UserHomeFragment.class);
        AccountFragment account = new AccountFragment();
        you.getChildFragmentManager().beginTransaction().add(R.id.acc_parent_lyt, account).commitNow();
        AppDriver.idle(Duration.ofSeconds(1));
        // Referrals are on for the user's country: their row shows, and the signed-out offer names them.
        assertTrue(AccountUi.find(account.getView(), home.getString(R.string.referrals)) != null);
        assertTrue(AccountUi.find(account.getView(), "Expressway") != null);
        tap(account.getView(), "Sign out");
        AppDriver.idle(Duration.ofSeconds(1));
        assertFalse(PreferencesManager.instance().getUserLoggedStatus());
        assertTrue(AppDriver.visibleTexts(home).contains(home.getString(R.string.acc_sub_txt_on)));
    }

    /** On the home: the older You tab lists its rows and the app's version; Terms of use opens its page. */
    @Test
    public void moreTabListsItsRowsAndOpensTheTerms() throws Exception {
        Activity home = AppDriver.start();
        MoreHomeFragment more = new MoreHomeFragment();
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        AppDriver.idle(Duration.ofSeconds(1));
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of(home.getString(R.string.settings), home.getString(R.string.support),
                home.getString(R.string.terms_of_use), home.getString(R.string.privacy_policy))));
        tap(more.getView(), home.getString(R.string.terms_of_use));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("terms", started.getStringExtra("webType"));
    }

    /** For a signed-in user: the saved cards and the primary traveller. */
    @Test
    public void cardDetailsListTheSavedCards() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        Activity cards = Robolectric.buildActivity(SettingsCardDetails.class).setup().get();
        List<String> texts = AppDriver.visibleTexts(cards);
        assertTrue(texts.toString(), texts.containsAll(List.of("4111 XXXX XXXX 1111", "5555 XXXX XXXX 4444")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Asha") && t.contains("Rao")));
        AccountUi.signOut(home);
    }

    /** For a signed-in user: the primary traveller, edited there, shows with the new name once saved. */
    @Test
    public void cardDetailsShowTheEditedPrimaryTravellerOnceSaved() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        Activity cards = Robolectric.buildActivity(SettingsCardDetails.class).setup().get();
        AppDriver.tap(cards.findViewById(R.id.primaryTraveller_name));
        AppDriver.type(cards.findViewById(R.id.priTravellerFname), "Anita");
        AppDriver.tap(cards.findViewById(R.id.btnContinue));
        AccountUi.waitUntil(cards, "the edited name", () -> "Ms Anita Rao".equals(AppDriver.text(cards.findViewById(R.id.user_name))));
        AccountUi.signOut(home);
    }

    /**
     * The forgot-password page of the app's server: the reset link goes to an e-mail that has an
     * account, and the page says so; an unknown e-mail is refused. The cross closes the screen.
     */
    @Test
    public void forgotPasswordPageSendsTheResetLinkOrRefuses() throws Exception {
        AppDriver.start();
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        String url = shadowOf((android.webkit.WebView) forgot.findViewById(R.id.web_view_forgot_pwd)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/api/usr_forgot_pwd"));

        // The web view's part, which loads no page here: the page asks for the e-mail, and its form
        // sends what the user types back to the page.
        String page = load("GET", url, null);
        assertTrue(page, page.contains("<form method=\"post\" action=\"/api/usr_forgot_pwd\">") && page.contains("name=\"email\""));
        assertEquals("200 <html><body><p>We have sent a link to reset your password to " + AccountUi.EMAIL + ".</p></body></html>",
                load("POST", url, "email=" + java.net.URLEncoder.encode(AccountUi.EMAIL, "UTF-8")));
        assertEquals("404 <html><body><p>There is no account for ravi.k@example.com.</p></body></html>",
                load("POST", url, "email=ravi.k%40example.com"));

        AppDriver.tap(forgot.findViewById(R.id.crossButtonLogin));
        assertTrue(forgot.isFinishing());
    }

    /** The status and page the browser gets for the request, as "status page". */
    private static String load(String method, String url, String form) throws Exception {
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        page.setRequestMethod(method);
        if (form != null) {
            page.setDoOutput(true);
            page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = page.getOutputStream()) {
                out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        int status = page.getResponseCode();
        try (java.io.InputStream in = status < 400 ? page.getInputStream() : page.getErrorStream()) {
            return status + " " + new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The push notification screen opens for its one notification and stays open. */
    @Test
    public void pushNotificationScreenOpens() throws Exception {
        AppDriver.start();
        Activity push = Robolectric.buildActivity(PushNotificationsActivity.class).setup().get();
        assertFalse(push.isFinishing());
    }
}
