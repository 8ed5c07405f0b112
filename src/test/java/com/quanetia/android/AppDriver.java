package com.quanetia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import com.moe.pushlibrary.internal.MoEService;
import com.quanetia.android.utils.date.UrlExpiryChecker;

/**
 * Plays the host's part: starts the backend stand-in, boots the app from the manifest's launcher
 * and follows the activities that the app itself starts.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Boots the launcher and follows started activities until none is started any more. */
    public static Activity start() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Boots the activity that the manifest gives the intent (a link: VIEW, BROWSABLE), as the system does. */
    public static Activity start(Intent launch) throws Exception {
        BackendStandIn.start(0);
        bindServices();
        launch.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        String launcher = launchers.get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
                launch.setClassName(RuntimeEnvironment.getApplication(), launcher)).setup().get();
        // A device shows the splash for seconds, long enough for the settings its start fetches to arrive; a
        // busy machine may take longer, and until they come the app reads the last test's (its settings are static).
        for (int i = 0; i < 600 && !(UrlExpiryChecker.isValid(activity, UrlExpiryChecker.KEYS.PROPERTY_UPDATE_DATE, 60000)
                && UrlExpiryChecker.isValid(activity, UrlExpiryChecker.KEYS.LOCAL_PROPERTY_UPDATE_DATE, 60000)); i++) {
            Thread.sleep(100);
        }
        return follow(activity);
    }

    /**
     * Plays the system's part for the app's bound services: a bind to one of them gets the binder
     * that the service itself returns.
     */
    private static void bindServices() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoEService.class);
        IBinder binder = Robolectric.buildService(MoEService.class, intent).create().get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(RuntimeEnvironment.getApplication(), MoEService.class), binder);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MoEService.class), binder);
    }

    /** Lets time pass on the main thread, then moves to each activity that was started. */
    public static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 20; i++) {
            idle(Duration.ofSeconds(10));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                return activity;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        return activity;
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The texts that a user can read, in layout order: of the TextViews that are shown with a width and
     * height above 0, on the screen or inside a scrolling parent that reaches them.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && reachable(view)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the view as a user would: refuses one that is not shown, has no size, lies outside the screen
     * and every scrolling parent, is disabled, or shows neither a word nor an image. The touch goes to the
     * view or its nearest clickable parent; a row of a list that doesn't take the touch itself is tapped
     * through its list.
     */
    public static void tap(View view) {
        usable(view);
        View target = view;
        while (!target.isClickable() && !(target.getParent() instanceof AdapterView) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isClickable() && target.getParent() instanceof AdapterView && !(target.getParent() instanceof Spinner)) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            shadowOf(target.isClickable() ? target : view).checkedPerformClick();
        }
    }

    /**
     * Picks a choice of a drop-down as a user does: taps it, scrolls its list to the choice and taps
     * the choice's row.
     */
    public static void choose(Spinner spinner, int position) throws Exception {
        tap(spinner);
        idle(Duration.ofMillis(500));
        tap(row(dropDownList(spinner), position));
        idle(Duration.ofMillis(500));
        org.junit.Assert.assertEquals(position, spinner.getSelectedItemPosition());
    }

    /** The list of the drop-down that the spinner opened (its own popup, as the platform's or appcompat's). */
    private static AbsListView dropDownList(Spinner spinner) throws Exception {
        for (Class<?> type = spinner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField("mPopup");
                field.setAccessible(true);
                java.lang.reflect.Method list = field.get(spinner).getClass().getMethod("getListView");
                list.setAccessible(true);
                return (AbsListView) list.invoke(field.get(spinner));
            } catch (NoSuchFieldException e) {
                // the field is the superclass's
            }
        }
        throw new AssertionError("no drop-down");
    }

    /** The row of the list at the position, scrolled into view as a user scrolls to it. */
    public static View row(AbsListView list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle(Duration.ofMillis(200));
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        org.junit.Assert.assertNotNull("row " + position, row);
        return row;
    }

    /**
     * Turns a number wheel as a user does, by tapping its lower part (one up) or its upper part (one
     * down) until it shows the value.
     */
    public static void spin(NumberPicker wheel, int value) {
        for (int i = 0; i < 100 && wheel.getValue() != value; i++) {
            drawn(wheel, name(wheel));
            float y = wheel.getValue() < value ? wheel.getHeight() * 5 / 6f : wheel.getHeight() / 6f;
            long now = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
            idle(Duration.ofMillis(500));
            // The wheel turns as it is drawn; the screen draws a frame of it here, which the test's looper does not.
            View parent = (View) wheel.getParent();
            parent.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    parent.getWidth(), parent.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
        org.junit.Assert.assertEquals(value, wheel.getValue());
    }

    /** The text of a view as a user reads it: refused when the view is not drawn where a user can reach it. */
    public static String text(View view) {
        drawn(view, name(view));
        return ((TextView) view).getText().toString();
    }

    /** Types the text into a field that a user can see and reach, and that shows its word (hint or text). */
    public static void type(TextView field, CharSequence text) {
        usable(field);
        field.requestFocus();
        field.setText(text);
    }

    private static void usable(View view) {
        String name = name(view);
        drawn(view, name);
        if (!view.isEnabled()) {
            throw new AssertionError(name + " is disabled");
        }
        if (!showsWordOrImage(view)) {
            throw new AssertionError(name + " shows neither a word nor an image");
        }
    }

    /** The view's id name, or its own description where the app sets its id in code or gives none. */
    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noResource) {
            return view.toString();
        }
    }

    private static void drawn(View view, String name) {
        if (!reachable(view)) {
            throw new AssertionError(name + " is not drawn where a user can reach it: shown " + view.isShown()
                    + ", " + view.getWidth() + "x" + view.getHeight() + " px");
        }
    }

    /** Shown, with a size, and on the screen or inside a scrolling parent that reaches it. */
    private static boolean reachable(View view) {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        View child = view;
        while (child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            rect.offset(child.getLeft() - parent.getScrollX(), child.getTop() - parent.getScrollY());
            if (!rect.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
                if (!(parent.canScrollVertically(1) || parent.canScrollVertically(-1)
                        || parent.canScrollHorizontally(1) || parent.canScrollHorizontally(-1))) {
                    return false;
                }
                // The user scrolls it into view.
                rect.set(0, 0, parent.getWidth(), parent.getHeight());
            }
            child = parent;
        }
        return true;
    }

    private static boolean showsWordOrImage(View view) {
        if (!reachable(view)) {
            return false;
        }
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || shows(((TextView) view).getHint()))) {
            return true;
        }
        // A text-input field's hint floats above it as its label.
        for (ViewParent parent = view.getParent(); view instanceof TextView && parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout && shows(((TextInputLayout) parent).getHint())) {
                return true;
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        // A text view's icon beside its text, as an action bar's menu item draws its icon.
        for (int i = 0; view instanceof TextView && i < 4; i++) {
            if (((TextView) view).getCompoundDrawables()[i] != null) {
                return true;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsWordOrImage(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(CharSequence word) {
        return word != null && word.length() > 0;
    }

    public static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Plays a payment page's part in the web view, which loads no page here: posts the fields of the
     * app's pre-payment reply to its form action, as the page's form does, and hands the gateway's
     * redirect to the web view's client, as the browser would.
     */
    public static void postToGateway(android.webkit.WebView view, org.json.JSONObject reply) throws Exception {
        StringBuilder form = new StringBuilder();
        org.json.JSONObject fields = reply.optJSONObject("redirectionParams");
        for (java.util.Iterator<String> names = fields == null ? java.util.Collections.<String>emptyIterator() : fields.keys(); names.hasNext(); ) {
            String name = names.next();
            form.append(form.length() == 0 ? "" : "&").append(name).append('=')
                    .append(java.net.URLEncoder.encode(fields.getString(name), "UTF-8"));
        }
        java.net.HttpURLConnection gateway = (java.net.HttpURLConnection) new java.net.URL(reply.getString("formAction")).openConnection();
        gateway.setInstanceFollowRedirects(false);
        gateway.setDoOutput(true);
        gateway.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = gateway.getOutputStream()) {
            out.write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        org.junit.Assert.assertEquals(303, gateway.getResponseCode());
        shadowOf(view).getWebViewClient().onPageStarted(view, gateway.getHeaderField("Location"), null);
    }
}
