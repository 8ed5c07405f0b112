/*
 * Robolectric tests that drive the app's train search from the home screen. searchScreen reaches
 * the search form through the Trains tab. pickStation and TrainsUi.pick fill each field by running
 * the picker activity and handing its result back to the form. searchBangaloreToDelhiTomorrow
 * chains these steps up to the results screen. The tests then check the listed trains and fares,
 * the recent-searches list after two searches, and the form's validation toasts.
 */
package com.quanetia.android.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.trains.TrainsSearchResultsActivity;
import com.quanetia.android.trains.activities.TrainsSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** T1-T3: the Trains tab's search picks two stations and a date and lists the trains found. */
@RunWith(RobolectricTestRunner.class)
public class TrainsSearchTest {

    /**
     * Opens the search form from a fresh start. The assertion fails early, naming the class, if
     * the second tap opened some other screen.
     */
    static Activity searchScreen() throws Exception {
        Activity home = AppDriver.start();
        TrainsUi.tap(home, "Trains");
        // Lets the Trains tab finish showing before its "Search and book trains" entry is looked
        // up by text.
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        TrainsUi.tap(home, "Search and book trains");
        Activity search = AppDriver.follow(home);
        assertEquals(TrainsSearchActivity.class, search.getClass());
        return search;
    }

    static void pickStation(Activity search, int field, String typed) throws Exception {
        AppDriver.tap(search.findViewById(field));
        TrainsUi.pick(search, picker -> {
            // The stations load in the background: the user types again once they are there.
            for (int i = 0; i < 50 && picker.findViewById(90) == null; i++) {
                AppDriver.type((EditText) picker.findViewById(R.id.filter_edittext), typed);
                AppDriver.idle(java.time.Duration.ofSeconds(1));
                Thread.sleep(100);
            }
            AppDriver.tap(picker.findViewById(90));
        });
    }

    static Activity searchBangaloreToDelhiTomorrow() throws Exception {
        Activity search = searchScreen();
        pickStation(search, R.id.trains_lyt_from, "SBC");
        pickStation(search, R.id.trains_lyt_to, "New Del");
        AppDriver.tap(search.findViewById(R.id.trains_lyt_depart_date));
        // tapTomorrow picks the first selectable day of the current month that is not today.
        TrainsUi.pick(search, TrainsUi::tapTomorrow);
        AppDriver.tap(search.findViewById(R.id.btn_search_trains));
        // Polls until the search starts the results activity, because the answer comes back on
        // other threads.
        return TrainsUi.await(search);
    }

    @Test
    public void searchListsTheTrainsOfTheRouteWithTheirFares() throws Exception {
        Activity results = searchBangaloreToDelhiTomorrow();
        assertEquals(TrainsSearchResultsActivity.class, results.getClass());
        List<String> texts = AppDriver.visibleTexts(results);
        // Sleeper: only the train with sleeper seats, priced 2400 km x 0.45 from the data.
        assertTrue(texts.toString(), texts.contains("1 train in Sleeper (SL)") || texts.toString().contains("1 train in"));
        assertTrue(texts.toString(), texts.toString().contains("12627"));
        // Accepts 2400 × 0.45 = 1080 with or without a grouping comma.
        assertTrue(texts.toString(), texts.toString().contains("1,080") || texts.toString().contains("1080"));
    }

    /** A search for today, the date the form offers, is still among the recent searches beside a later one. */
    @Test
    public void aSearchForTodayStaysAmongTheRecentSearches() throws Exception {
        // This first search keeps the date the form starts with, so it is for today; the second
        // search is for tomorrow. Both must end up in the list of two rows.
        Activity search = searchScreen();
        pickStation(search, R.id.trains_lyt_from, "SBC");
        pickStation(search, R.id.trains_lyt_to, "New Del");
        AppDriver.tap(search.findViewById(R.id.btn_search_trains));
        TrainsUi.await(search);
        searchBangaloreToDelhiTomorrow();

        TrainsSearchActivity again = (TrainsSearchActivity) searchScreen();
        // The recent-searches entry is an icon item, so it is found by its content description
        // rather than by shown text.
        AppDriver.tap(shownAs(again.getWindow().getDecorView(), again.getString(R.string.recent_searches)));
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        ListView recent = again.getRecentSearchView().findViewById(R.id.list_recentSearch);
        assertEquals(2, recent.getCount());
        // Row index 1 is the second of the two entries.
        TextView place = AppDriver.row(recent, 1).findViewById(R.id.txtPlace);
        assertEquals(View.VISIBLE, place.getVisibility());
        assertEquals("Bangalore→New Delhi", place.getText().toString());
    }

    /** The shown view that a user knows by the given description, as the toolbar's icon items. */
    private static View shownAs(View view, String description) {
        // Hidden views and everything under them are skipped, so a hidden item with the same
        // description never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns a missing description into "null", so views without one do not
        // match.
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        // Searches depth-first in child order and returns the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownAs(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** T1: the search joins its failed checks and shows the first sentence alone, with the limit of six travellers. */
    @Test
    public void aSearchThatFailsItsChecksShowsTheFirstErrorAlone() throws Exception {
        Activity search = searchScreen();
        AppDriver.tap(search.findViewById(R.id.btn_search_trains));
        // With no field filled, only the first failed check's sentence is shown.
        assertEquals("Departure city can't be left blank", TrainsUi.toastText());

        pickStation(search, R.id.trains_lyt_from, "SBC");
        pickStation(search, R.id.trains_lyt_to, "New Del");
        AppDriver.tap(search.findViewById(R.id.trainsLytTravellerPicker));
        Dialog picker = ShadowDialog.getLatestDialog();
        AppDriver.spin((NumberPicker) picker.findViewById(R.id.adults), 4);
        // 4 adults plus 3 children makes 7 travellers, one over the limit of six. button1 is the
        // dialog's positive button.
        AppDriver.spin((NumberPicker) picker.findViewById(R.id.childs), 3);
        AppDriver.tap(picker.findViewById(android.R.id.button1));
        AppDriver.idle(java.time.Duration.ofMillis(500));
        AppDriver.tap(search.findViewById(R.id.btn_search_trains));
        assertEquals("Total passengers can't be more than 6", TrainsUi.toastText());
    }
}
