/*
 * Checks the Local home from the app's start: a picked city shows only the product tabs it offers,
 * a home page that fails shows an error toast, and the city picker searches only once three
 * letters are typed. The failure test swaps the lcl_home_page route on BackendStandIn and restores
 * it in a finally block, so later tests get the real page.
 */
package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import backend.BackendStandIn;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.common.LclPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** L1, L2: the home's Local switch, a city picked, and the product tabs that city offers. */
@RunWith(RobolectricTestRunner.class)
public class LocalHomeTest {

    /** Each tab the picked city offers lists the city's items. */
    @Test
    public void pickedCityShowsTheProductTabsItOffers() throws Exception {
        Activity home = LocalUi.localHomeIn("Mum", "Mumbai");
        List<String> texts = AppDriver.visibleTexts(home);
        // The stored city name is lower case here, while the shown tab text is Mumbai.
        assertEquals("mumbai", LclPrefManager.instance().getCity().getCity());
        assertTrue(texts.toString(), texts.containsAll(List.of("Activities", "Eat out", "Events")));
        // Mumbai offers no Fitness tab, unlike Bangalore in LocalFitnessTest.
        assertFalse(texts.toString(), texts.contains("Fitness"));
        // Each pair is a tab label and an item that must show on that tab once it loads.
        String[][] tabs = {{"Activities", "Mumbai by the sea"}, {"Eat out", "Coastal thalis"}, {"Events", "Monsoon play reading"}};
        for (String[] tab : tabs) {
            LocalUi.tapText(home, tab[0]);
            LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), tab[1]) != null);
            assertTrue(tab[0] + ": " + AppDriver.visibleTexts(home), LocalUi.shows(home, tab[1]));
        }
    }

    /** A featured home that fails to load while the device is online says so. */
    @Test
    public void aFeaturedHomeThatFailsToLoadSaysSo() throws Exception {
        BackendStandIn.start(0);
        // The current route is kept before it is replaced, so it can be put back.
        BackendStandIn.Route served = BackendStandIn.route("lcl_home_page");
        // Every home page request now fails with status 500.
        BackendStandIn.register("lcl_home_page", request -> BackendStandIn.Response.error(500, "unavailable"));
        try {
            Activity home = LocalUi.localHomeIn("Hyd", "Hyderabad");
            LocalUi.settle(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(home.getString(R.string.oops_something_went_wrong_please), ShadowToast.getTextOfLatestToast());
        } finally {
            // the other tests get the home page again
            BackendStandIn.register("lcl_home_page", served);
        }
    }

    /** The picker asks the server only from the third letter typed on, and offers what it finds. */
    @Test
    public void pickerOffersCitiesFromTheThirdLetter() throws Exception {
        Activity home = LocalUi.localHome();
        Intent started = LocalUi.openCityPicker(home).intent;
        Activity picker = Robolectric.buildActivity(LocalCityPickActivity.class, started).setup().get();
        TextView field = picker.findViewById(R.id.filter_edittext);
        AppDriver.type(field, "Pu");
        // Waits the full settle time so that a late reply would have shown; after two letters,
        // Pune must still be absent.
        LocalUi.settle(() -> false);
        assertNull(LocalUi.scrollTo(picker.findViewById(R.id.lytSearchedCities), "Pune"));
        AppDriver.type(field, "Pun");
        LocalUi.settle(() -> LocalUi.scrollTo(picker.findViewById(R.id.lytSearchedCities), "Pune") != null);
        assertNotNull(LocalUi.scrollTo(picker.findViewById(R.id.lytSearchedCities), "Pune"));
        // The results follow what is typed: Pune is offered for "Pun" but Mumbai is not.
        assertNull(LocalUi.scrollTo(picker.findViewById(R.id.lytSearchedCities), "Mumbai"));
    }
}
