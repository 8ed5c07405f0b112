/*
 * Opens Local screens by the routes their callers use. One is reached through the UI from a trek's
 * details. One is started by an answer handler after an HTTP request is fired. One is built
 * directly from an Intent carrying a cached answer. Screen texts are read through
 * AppDriver.visibleTexts. Started activities are taken with AppDriver.follow, LocalUi.awaitNext or
 * the shadow's getNextStartedActivity.
 */
package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.local.common.LclCmnPickUpLocationsActivity;
import com.quanetia.android.local.events.LclEventDetails;
import com.quanetia.android.local.events.handlers.EventSearchApiHandler;
import com.quanetia.android.local.fitness.activity.LclFtnssCategoryDetailsActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssCategoryListActivity;
import com.quanetia.android.local.fitness.model.json.subscription.SubscriptionApiResponse;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.network.CleartripAsyncHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** The Local screens of other versions of the app, each opened as its callers would open it. */
@RunWith(RobolectricTestRunner.class)
public class LocalOutsideScreensTest {

    /** The pick-up row of a thing to do's details lists its pick-up points. */
    @Test
    public void pickUpRowListsThePickUpPoints() throws Exception {
        Activity details = LocalUi.thingDetails("Treks near the city", "Sunrise fort trek");
        AppDriver.tap(details.findViewById(R.id.ltda_pickup_parent));
        Activity pickUps = AppDriver.follow(details);
        assertEquals(LclCmnPickUpLocationsActivity.class, pickUps.getClass());
        List<String> texts = AppDriver.visibleTexts(pickUps);
        // The count line "3 locations" is checked alongside two of the points, so the screen shows
        // both the total and the names.
        assertTrue(texts.toString(), texts.containsAll(List.of("3 locations", "Swargate bus stand", "Shivajinagar station")));
    }

    /** An event's details answer, taken by the event search handler, opens the older details screen. */
    @Test
    public void eventSearchAnswerOpensTheEventDetails() throws Exception {
        Activity home = AppDriver.start();
        // The request carries LocalUtils' country and currency map with the event id added. The
        // handler gets the same id, 7001, with the event's name and category.
        HashMap<String, String> params = LocalUtils.getCountryCurrencyMap();
        params.put("id", "7001");
        // Nothing is tapped here: once the answer arrives, the handler starts the details screen
        // from home, and awaitNext waits for it and follows it.
        new CleartripAsyncHttpClient().get(home, "lcl_event_details", params,
                new EventSearchApiHandler(home, null, 7001, "Jazz by the lake", "Music"));
        Activity details = LocalUi.awaitNext(home);
        assertEquals(LclEventDetails.class, details.getClass());
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Jazz by the lake", "where • Lakeside Amphitheatre", "Blue Monsoon Trio")));
    }

    /** The fitness activities of a city's fitness answer, listed; a tap opens the activity's details. */
    @Test
    public void fitnessActivitiesAreListedAndOpen() throws Exception {
        Activity home = LocalFitnessTest.fitnessHome();
        SubscriptionApiResponse answer = CleartripSerializer.deserialize(
                new CacheDbController(home).fetchValue("lcl_ftns_srp_res_key"), SubscriptionApiResponse.class, "test");
        // The city id goes in as the String "3", not an int, next to the city name and the
        // categories.
        Intent intent = new Intent(home, LclFtnssCategoryListActivity.class).putExtra("fitness_act", answer.getFitCat())
                .putExtra("city_id", "3").putExtra("city_name", "Bangalore");
        // setup runs create, start and resume, so the list is built without any screen starting
        // it.
        Activity list = Robolectric.buildActivity(LclFtnssCategoryListActivity.class, intent).setup().get();
        // One more second of idling lets the list draw its rows before their texts are read.
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("Yoga", "Mind and body activity", "Zumba", "Dance activity")));
        LocalUi.tapText(list, "Zumba");
        // The tap only records the start and builds no details activity, so the intent's target
        // class and id extra are checked instead.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(LclFtnssCategoryDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("32", started.getStringExtra("id"));
    }
}
