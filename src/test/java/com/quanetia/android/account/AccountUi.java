package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does on the You tab, shared by the account tests. */
public final class AccountUi {

    public static final String EMAIL = "asha.rao@example.com";
    public static final String PASSWORD = "trip2go";

    private AccountUi() {
    }

    /** Boots the app and taps the You tab of the Travel home. */
    public static Activity youTab() throws Exception {
        Activity home = AppDriver.start();
        // The tab is labelled with the signed-in user's first name, else "You".
        String firstName = com.quanetia.android.utils.PreferencesManager.instance().getUserLoggedStatus()
                ? com.quanetia.android.utils.PreferencesManager.instance().getUserProfileManager().getUserFirstName() : null;
        tap(home, firstName != null && find(home.getWindow().getDecorView(), "You") == null ? firstName : "You");
        AppDriver.idle(Duration.ofSeconds(1));
        // The app keeps its preferences: start from a signed-out user.
        if (com.quanetia.android.utils.PreferencesManager.instance().getUserLoggedStatus()) {
            tap(home, "Sign out");
            AppDriver.idle(Duration.ofSeconds(1));
        }
        return home;
    }

    /** On the home's You tab: taps Sign out, so that the next test finds the app signed out. */
    public static void signOut(Activity home) {
        if (com.quanetia.android.utils.PreferencesManager.instance().getUserLoggedStatus()) {
            tap(home, "Sign out");
            AppDriver.idle(Duration.ofSeconds(1));
        }
    }

    /** Taps the nearest clickable view (or list row) around the first shown text equal to the given one. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + AppDriver.visibleTexts(activity), view);
        AppDriver.tap(clickable(view));
    }

    /** The view itself or its nearest ancestor that takes a tap: one with a click listener, or a list's row. */
    public static View clickable(View view) {
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)
                && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast; the app's toasts carry it in their own view. */
    public static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.text) != null) {
            return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the main looper and the stand-in's answers run until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            AppDriver.idle(Duration.ofMillis(300));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(150);
        }
        throw new AssertionError(what);
    }

    /** As above; a failure names what the screen showed. */
    public static void waitUntil(Activity screen, String what, BooleanSupplier condition) throws Exception {
        try {
            waitUntil(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(what + " in " + AppDriver.visibleTexts(screen));
        }
    }

    /**
     * On the You tab: taps Sign in, types the e-mail and password and taps the sign-in button.
     * Returns the sign-in screen after the stand-in answered; a signed-in screen hands its result
     * back to the home, as the system does.
     */
    public static Activity signIn(Activity home, String email, String password) throws Exception {
        return submit(home, "the sign-in answer", form -> {
            AppDriver.type(form.findViewById(R.id.username_field), email);
            AppDriver.type(form.findViewById(R.id.password_field), password);
            AppDriver.tap(form.findViewById(R.id.signin_button));
        });
    }

    /** As signIn, on the sign-in screen's Register tab: types the new user's name, e-mail and password and taps Register. */
    public static Activity register(Activity home, String first, String last, String email, String password) throws Exception {
        return submit(home, "the registration answer", form -> {
            tap(form, "Register");
            AppDriver.idle(Duration.ofSeconds(1));
            AppDriver.type(form.findViewById(R.id.register_first_name), first);
            AppDriver.type(form.findViewById(R.id.register_last_name), last);
            AppDriver.type(form.findViewById(R.id.register_email), email);
            AppDriver.type(form.findViewById(R.id.register_password), password);
            AppDriver.tap(form.findViewById(R.id.register_button));
        });
    }

    private static Activity submit(Activity home, String answer, java.util.function.Consumer<Activity> fill) throws Exception {
        ShadowToast.reset();
        AppDriver.tap(home.findViewById(R.id.signin_btn));
        ShadowActivity.IntentForResult started = startedForResult(home);
        assertEquals(CleartripSigninOrRegisterActivity.class.getName(), started.intent.getComponent().getClassName());
        // The system pauses the home while the sign-in screen is in front, and resumes it after.
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performPause");
        Activity signIn = Robolectric.buildActivity(CleartripSigninOrRegisterActivity.class, started.intent).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        fill.accept(signIn);
        waitUntil(answer, () -> signIn.isFinishing() || ShadowToast.getLatestToast() != null);
        if (signIn.isFinishing()) {
            shadowOf(home).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        }
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "resume"));
        AppDriver.idle(Duration.ofSeconds(1));
        return signIn;
    }

    /** The activity last started for a result; the same start is also taken off the plain list. */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        return started;
    }
}
