/*
 * Opens two flights screens straight from hand-built intents with Robolectric.buildActivity and
 * drives them with AppDriver taps and typing. The top deals screen's city pick is a manual round
 * trip. Its queued intent builds the city search, the search's result goes back with
 * receiveResult, and the deals list is then polled until it fills. pickCity packs that round trip
 * for reuse. The traveller edit test stores a SearchCriteria in PreferencesManager before building
 * the screen, then reads the result intent the screen finishes with.
 */
package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.SearchLocationPriceDiscoveryActivity;
import com.quanetia.android.activity.flights.domestic.FlightsTravellersEdit;
import com.quanetia.android.priceDiscovery.PriceDiscoveryTopSalesActivity;
import com.quanetia.android.priceDiscovery.model.Sector;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The flights screens that nothing in the app opens, each opened from the intent its own code
 * reads: the top deals (F18) with their city search, and the traveller edit (F13).
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideScreensTest {

    @After
    public void release() throws Exception {
        // There is no @Before here, so each test calls AppDriver.start itself before building its
        // screen.
        FlightsFlow.releaseApp();
    }

    @Test
    public void topDealsListTheCheapestFareOfEachRouteFromThePickedCity() throws Exception {
        AppDriver.start();
        Activity deals = Robolectric.buildActivity(PriceDiscoveryTopSalesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PriceDiscoveryTopSalesActivity.class)).setup().get();
        AppDriver.tap(deals.findViewById(R.id.sourceCity));
        // Tapping the source city only queues the city search intent; it is taken here and built
        // into the search activity below.
        Intent started = shadowOf(deals).getNextStartedActivity();
        assertEquals(SearchLocationPriceDiscoveryActivity.class.getName(), started.getComponent().getClassName());

        // The city search lists the bundled config's cities and keeps those the typed text names.
        Activity cities = Robolectric.buildActivity(SearchLocationPriceDiscoveryActivity.class, started).setup().get();
        RecyclerView list = (RecyclerView) cities.findViewById(R.id.selectLocation);
        // Unfiltered, the search lists 8 cities; typing "banga" narrows the list to 1.
        assertEquals(8, list.getAdapter().getItemCount());
        AppDriver.type((TextView) cities.findViewById(R.id.filter_edittext), "banga");
        // The filter's work is posted, so the count is read only after idling.
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppDriver.visibleTexts(cities).toString(),
                AppDriver.visibleTexts(cities).contains("Bangalore, IN - Kempegowda International Airport (BLR)"));
        // After filtering, child 0 is the only row. Tapping it finishes the search with the picked
        // Sector under "extraModel".
        AppDriver.tap(list.getChildAt(0));
        assertTrue(cities.isFinishing());
        assertEquals("BLR", ((Sector) shadowOf(cities).getResultIntent().getSerializableExtra("extraModel")).getCode());
        // Handing the search's result to the deals screen is what starts its load for Bangalore.
        shadowOf(deals).receiveResult(started, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        RecyclerView found = (RecyclerView) deals.findViewById(R.id.priceDiscoveryTopSalesRecycler);
        // Up to 50 rounds of a 200 ms sleep and a 500 ms idle, until the deals list shows its
        // first row.
        for (int i = 0; i < 50 && found.getChildCount() == 0; i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        // The first tab, Anytime, shows each route's cheapest deal of the three months: BLR-DEL's
        // is Z8-455 (3900 + 600 tax) on the first Tuesday, Thursday or Saturday from today, under
        // the month's dearest fare of the route (Q9-101, 4200 + 650).
        Calendar day = Calendar.getInstance();
        // Steps forward from today until the US short weekday is Tue, Thu or Sat. On a Wednesday
        // it moves one day to Thursday; on a Tuesday it stays on today.
        while (!"TueThuSat".contains(new SimpleDateFormat("EEE", Locale.US).format(day.getTime()))) {
            day.add(Calendar.DATE, 1);
        }
        List<String> texts = AppDriver.visibleTexts(deals);
        assertTrue(texts.toString(), texts.contains("From Bangalore"));
        assertTrue(texts.toString(), texts.contains("Anytime"));
        // The current month's US short name, such as "Mar", is one of the tab labels.
        assertTrue(texts.toString(), texts.contains(new SimpleDateFormat("MMM", Locale.US).format(Calendar.getInstance().getTime())));
        // The row's texts follow its city name in order: the date, the deal's price and the dearer
        // fare. row > 0 because the header texts come before it.
        int row = texts.indexOf("New Delhi");
        assertTrue(texts.toString(), row > 0);
        // The date is in the form "Thu, 05 Mar".
        assertEquals(new SimpleDateFormat("EEE, dd MMM", Locale.US).format(day.getTime()), texts.get(row + 1));
        // \D* allows a non-digit prefix such as a currency sign. 4,500 is 3900 + 600 and 4,850 is
        // 4200 + 650.
        assertTrue(texts.toString(), texts.get(row + 2).matches("\\D*4,500") && texts.get(row + 3).matches("\\D*4,850"));
    }

    @Test
    public void anotherCityAfterALaterMonthShowsTheNewCitysAnytimeDeals() throws Exception {
        AppDriver.start();
        Activity deals = Robolectric.buildActivity(PriceDiscoveryTopSalesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PriceDiscoveryTopSalesActivity.class)).setup().get();
        // First the deals are from Bangalore, waiting until the New Delhi row appears.
        pickCity(deals, "banga", "New Delhi");
        Calendar later = Calendar.getInstance();
        // A month two ahead of now; Calendar.add carries into the next year, so November gives
        // January.
        later.add(Calendar.MONTH, 2);
        // Taps the tab labelled with that month's US short name, leaving a later month selected
        // before the city changes.
        AppDriver.tap(FlightsFlow.find(deals.getWindow().getDecorView(), new SimpleDateFormat("MMM", Locale.US).format(later.getTime())));
        AppDriver.idle(Duration.ofSeconds(1));

        // DEL-BLR's deals, on the first tab (Anytime), as that tab shows them when tapped.
        pickCity(deals, "delhi", "Bangalore");
        // The texts shown right after the new pick are kept. Tapping Anytime must leave them
        // unchanged, so the new city's deals already show as the Anytime tab does, not the later
        // month picked before.
        List<String> shown = AppDriver.visibleTexts(deals);
        AppDriver.tap(FlightsFlow.find(deals.getWindow().getDecorView(), "Anytime"));
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(AppDriver.visibleTexts(deals), shown);
    }

    /** Picks, in the city search, the city that the typed text names and waits for its deals, which list the city to. */
    private static void pickCity(Activity deals, String typed, String to) throws Exception {
        AppDriver.tap(deals.findViewById(R.id.sourceCity));
        Intent started = shadowOf(deals).getNextStartedActivity();
        Activity cities = Robolectric.buildActivity(SearchLocationPriceDiscoveryActivity.class, started).setup().get();
        AppDriver.type((TextView) cities.findViewById(R.id.filter_edittext), typed);
        AppDriver.idle(Duration.ofSeconds(1));
        // Takes the first row, so the typed text must narrow the list to the wanted city first.
        AppDriver.tap(((RecyclerView) cities.findViewById(R.id.selectLocation)).getChildAt(0));
        shadowOf(deals).receiveResult(started, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // Up to 50 rounds of a 200 ms sleep and a 500 ms idle. The assertion after the loop
        // reports the screen's texts if the city never appeared.
        for (int i = 0; i < 50 && !AppDriver.visibleTexts(deals).contains(to); i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        assertTrue(AppDriver.visibleTexts(deals).toString(), AppDriver.visibleTexts(deals).contains(to));
    }

    @Test
    public void travellerEditShowsTheHandedTravellerAndReturnsItOnlyWhenComplete() throws Exception {
        AppDriver.start();
        // A one-way ("O") BLR to DEL search for one adult and one child on the next Tuesday. It is
        // stored before the screen is built, so it is in place when the screen starts.
        SearchCriteria search = new SearchCriteria();
        search.setFrom("BLR");
        search.setTo("DEL");
        search.setTripType("O");
        search.setDepartDate(FlightsFlow.next(Calendar.TUESDAY));
        search.setAdults(1);
        search.setChildren(1);
        PreferencesManager.instance().setSearchCriteria(search);
        // Each extra is handed under the key the edit screen reads; the nationality is handed
        // empty.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlightsTravellersEdit.class)
                .putExtra("EditHeader", "Miss Asha Rao").putExtra("clickedTraveller", "1")
                .putExtra("EditHeaderFname", "Asha").putExtra("EditHeaderLname", "Rao")
                .putExtra("EditHeaderTitle", "Miss").putExtra("EditHeaderDob", "12 Mar, 2018")
                .putExtra("EditHeaderNationality", "");
        Activity edit = Robolectric.buildActivity(FlightsTravellersEdit.class, open).setup().get();
        List<String> texts = AppDriver.visibleTexts(edit);
        assertTrue(texts.toString(), texts.containsAll(List.of("Asha", "Rao", "Miss", "12 Mar, 2018")));

        // The date of birth picker opens on the date shown; OK keeps it.
        AppDriver.tap(edit.findViewById(R.id.edt_dob));
        AppDriver.idle(Duration.ofSeconds(1));
        // android.R.id.button1 is the dialog's positive button, which is OK here.
        AppDriver.tap(((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1));
        assertEquals("12 Mar, 2018", AppDriver.text(edit.findViewById(R.id.edt_dob)));

        TextView firstName = (TextView) edit.findViewById(R.id.edt_first_name);
        // A blank first name sets an error on the field itself, and the screen does not finish.
        AppDriver.type(firstName, "");
        AppDriver.tap(edit.findViewById(R.id.save_traveller_info));
        assertEquals("Firstname can't be left blank", firstName.getError().toString());
        assertFalse(edit.isFinishing());

        AppDriver.type(firstName, "Asha Devi");
        AppDriver.tap(edit.findViewById(R.id.save_traveller_info));
        assertTrue(edit.isFinishing());
        Intent result = shadowOf(edit).getResultIntent();
        // The screen finishes with result code 500. Fields that were not retyped come back as
        // handed in, and clickedTraveller returns as "1".
        assertEquals(500, shadowOf(edit).getResultCode());
        assertEquals("Asha Devi", result.getStringExtra("first_name"));
        assertEquals("Rao", result.getStringExtra("last_name"));
        assertEquals("Miss", result.getStringExtra("title"));
        assertEquals("12 Mar, 2018", result.getStringExtra("dob"));
        assertEquals("1", result.getStringExtra("clickedTraveller"));
    }
}
