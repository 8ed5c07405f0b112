package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.model.flights.farealerts.FareAlert;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.flights.FlightsFareAlertUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * F6: on the dynamic-loading results, which the app's settings from its start turn on, the fare
 * alert part sets an alert on the search; the app says so, keeps the alert the servers list and
 * finds it for the search. The round-trip results have the part too.
 */
@RunWith(RobolectricTestRunner.class)
// Texts are measured as drawn, so a prompt that can't stand whole beside its button shows.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlightsFareAlertTest {

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void aFareAlertSetOnTheResultsIsKeptForTheSearch() throws Exception {
        Activity results = FlightsFlow.results();
        assertEquals(FlightsSearchResultsActivity.class, results.getClass());
        openFareAlert(results, true);
        // The fare calendar part beside the open alert opens the fare calendar and closes the alert.
        AppDriver.tap(results.findViewById(R.id.leftSection));
        AppDriver.idle(Duration.ofSeconds(1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.gridView_fare_calendar) != null);
        sheet.onBackPressed();
        AppDriver.idle(Duration.ofSeconds(1));
        assertTrue(AppDriver.visibleTexts(results).toString(), AppDriver.visibleTexts(results).contains("Fare alert")
                && !AppDriver.visibleTexts(results).contains("Set"));
        setFareAlert(results, true);

        // After setting it, the app fetches the user's alerts: the search's alert is among them.
        List<FareAlert> alerts = null;
        for (int i = 0; i < 50 && (alerts = PreferencesManager.instance().getFlightFareAlrtList()) == null; i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        String search = "BLR|DEL|" + new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(FlightsFlow.next(Calendar.TUESDAY)) + "||1|0|0|Economy";
        assertTrue(alerts.toString(), alerts.stream().anyMatch(alert -> alert.toString().equals(search)));
        // and the app knows the search has its alert (the part then offers no second one)
        assertTrue(FlightsFareAlertUtils.isFareAlertSetForSearchCriteria(PreferencesManager.instance().getSearchCriteria()));
    }

    @Test
    public void theRoundTripResultsHaveTheirFareAlertPartToo() throws Exception {
        Activity home = FlightsFlow.roundTripForm("BLR", "DEL", Calendar.TUESDAY);
        Activity results = FlightsFlow.search(home);
        assertEquals(FlightsSearchResultsActivity.class, results.getClass());
        setFareAlert(results, false);
    }

    /** Where the view lies on the screen. */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Waits for the results' fare alert part and taps it: its prompt stands whole beside its Set button.
     * Beside a fare calendar part, the alert part reads "Fare alert" while no alert is set, and the
     * calendar part stays beside the open alert.
     */
    private static void openFareAlert(Activity results, boolean withCalendar) throws Exception {
        View alertPart = results.findViewById(R.id.rightSection);
        View calendarPart = results.findViewById(R.id.leftSection);
        for (int i = 0; i < 50 && !(alertPart.isShown() && (!withCalendar || calendarPart.isShown())); i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        assertTrue(AppDriver.visibleTexts(results).toString(), !withCalendar || AppDriver.visibleTexts(results).contains("Fare alert"));
        AppDriver.tap(alertPart);
        AppDriver.idle(Duration.ofMillis(500));
        assertTrue(AppDriver.visibleTexts(results).toString(), AppDriver.visibleTexts(results).contains("Get an alert when this fare drops"));
        // The prompt stands whole beside its Set button, not under it.
        TextView prompt = results.findViewById(R.id.fareAlertStatusTextView);
        Rect promptRect = onScreen(prompt);
        Rect setRect = onScreen(results.findViewById(R.id.fareAlertSetButton));
        assertTrue(promptRect + " " + setRect, !promptRect.isEmpty() && !setRect.isEmpty() && !Rect.intersects(promptRect, setRect));
        assertTrue(prompt.getLayout().getHeight() + " in " + prompt.getHeight(),
                prompt.getLayout().getHeight() <= prompt.getHeight() - prompt.getTotalPaddingTop() - prompt.getTotalPaddingBottom());
        assertTrue(onScreen(calendarPart).toString(), !withCalendar || calendarPart.isShown() && calendarPart.getWidth() > 0);
    }

    /**
     * Opens the results' fare alert part and taps its Set button: the app says the alert is set, and
     * the part offers no Set any more.
     */
    private static void setFareAlert(Activity results, boolean withCalendar) throws Exception {
        openFareAlert(results, withCalendar);
        AppDriver.tap(results.findViewById(R.id.fareAlertSetButton));

        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog); i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        Dialog set = ShadowDialog.getLatestDialog();
        assertTrue(set.isShowing());
        assertNotNull(FlightsFlow.find(set.getWindow().getDecorView(), "Fare alert is set for this search"));
        assertTrue(AppDriver.visibleTexts(results).toString(), !AppDriver.visibleTexts(results).contains("Set"));
    }
}
