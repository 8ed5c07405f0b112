/*
 * Checks the signed-out You tab rows, then goes through sign-in form checks, a wrong password, a
 * good sign-in, a sign-out and two registrations. After each step it reads the logged status from
 * PreferencesManager and the home screen's texts. The form checks run on a form built from the
 * intent that home started for a result, because those refusals come before any request. The
 * signIn and register helpers return their form activity, and whether that form is finishing shows
 * whether the service accepted the attempt.
 */
package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** U1 the You tab, U2 sign in (bad input and a wrong password refused), sign out and registration. */
@RunWith(RobolectricTestRunner.class)
public class YouTabSignInTest {

    @Test
    public void youTabRefusesBadSignInsThenSignsInAndOutAndRegisters() throws Exception {
        Activity home = AccountUi.youTab();
        List<String> texts = AppDriver.visibleTexts(home);
        // Each of the five rows must be shown while signed out; on failure the message lists all
        // texts.
        for (String row : new String[]{"Sign in", "Expressway", "Settings", "Support", "Privacy policy"}) {
            assertTrue(row + " in " + texts, texts.contains(row));
        }

        // An invalid e-mail or an empty password is refused on the form, before any request.
        AppDriver.tap(home.findViewById(R.id.signin_btn));
        Activity form = Robolectric.buildActivity(CleartripSigninOrRegisterActivity.class,
                AccountUi.startedForResult(home).intent).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        EditText email = form.findViewById(R.id.username_field);
        EditText password = form.findViewById(R.id.password_field);
        AppDriver.type(email, "asha.rao");
        AppDriver.type(password, AccountUi.PASSWORD);
        AppDriver.tap(form.findViewById(R.id.signin_button));
        // String.valueOf turns an unset error into "null", so the assertion fails with a message
        // instead of throwing.
        assertEquals(home.getString(R.string.email_address_is_not_valid), String.valueOf(email.getError()));
        AppDriver.type(email, AccountUi.EMAIL);
        AppDriver.type(password, "");
        AppDriver.tap(form.findViewById(R.id.signin_button));
        assertEquals(home.getString(R.string.enter_a_password), String.valueOf(password.getError()));
        // Both refusals leave the form open.
        assertFalse(form.isFinishing());

        // A wrong password keeps the form open, shows the mismatch toast and leaves the user
        // signed out.
        Activity refused = AccountUi.signIn(home, AccountUi.EMAIL, "not-the-password");
        assertFalse(refused.isFinishing());
        assertEquals(home.getString(R.string.username_password_don_t_match_please_try_again_),
                AccountUi.toastText());
        assertFalse(PreferencesManager.instance().getUserLoggedStatus());

        Activity signedIn = AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        // A good sign-in finishes the form, and home then shows the e-mail and the first name
        // instead of Sign in.
        assertTrue(signedIn.isFinishing());
        assertTrue(PreferencesManager.instance().getUserLoggedStatus());
        texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains(AccountUi.EMAIL));
        assertTrue(texts.toString(), texts.contains("Asha"));
        assertFalse(texts.toString(), texts.contains("Sign in"));

        AccountUi.tap(home, "Sign out");
        // The idle lets sign-out complete before the logged status and the toast are read.
        AppDriver.idle(Duration.ofSeconds(1));
        assertFalse(PreferencesManager.instance().getUserLoggedStatus());
        assertEquals(home.getString(R.string.signed_out_successfully), AccountUi.toastText());
        texts = AppDriver.visibleTexts(home);
        assertFalse(texts.toString(), texts.contains(AccountUi.EMAIL));
        assertTrue(texts.toString(), texts.contains("Sign in"));

        // Registering an e-mail that has an account is refused with the service's reason; a new one signs in.
        Activity taken = AccountUi.register(home, "Asha", "Rao", AccountUi.EMAIL, "another-pass");
        assertFalse(taken.isFinishing());
        // The toast carries the service's refusal text, which names the e-mail.
        assertEquals("An account already exists for " + AccountUi.EMAIL, AccountUi.toastText());
        assertFalse(PreferencesManager.instance().getUserLoggedStatus());
        // A new e-mail both registers and signs in, which the finishing form and the logged status
        // show.
        Activity registered = AccountUi.register(home, "Meera", "Iyer", "meera.iyer@example.com", "monsoon-21");
        assertTrue(registered.isFinishing());
        assertTrue(PreferencesManager.instance().getUserLoggedStatus());
        texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("meera.iyer@example.com"));
        assertTrue(texts.toString(), texts.contains("Meera"));
        // Signs the new account out, so the session ends signed out.
        AccountUi.signOut(home);
    }
}
