package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.multicity.FlightsMulticityJsonV2ResultsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** F1 and F10: a multicity search lists each leg's flights of its day and totals the picks. */
@RunWith(RobolectricTestRunner.class)
public class FlightsMulticityTest {

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void aTwoLegSearchListsEachLegAndTotalsTheCheapestPicks() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        home.findViewById(R.id.fhf_multicity).performClick();
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        ViewGroup legs = (ViewGroup) home.findViewById(R.id.fhf_container);
        assertEquals(2, legs.getChildCount());
        Date first = FlightsFlow.next(Calendar.TUESDAY);
        leg(home, legs.getChildAt(0), "BLR", "DEL", first);
        leg(home, legs.getChildAt(1), "DEL", "BLR", FlightsFlow.after(first, 1, Calendar.THURSDAY));

        Activity results = FlightsFlow.search(home);
        assertEquals(FlightsMulticityJsonV2ResultsActivity.class, results.getClass());
        // Leg 1 (a Tuesday): both BLR-DEL flights, Z8-455 for 3900 + 600 the cheaper; leg 2 (a
        // Thursday): only Q9-102, 4400 + 650. The cheapest of each leg is picked.
        List<String> texts = AppDriver.visibleTexts(results);
        assertTrue(texts.toString(), texts.containsAll(List.of("BLR \u2192 DEL", "DEL \u2192 BLR")));
        assertTrue(texts.toString(), texts.get(texts.size() - 1).endsWith("9,550"));
        List<RecyclerView> lists = lists(results.getWindow().getDecorView());
        assertEquals(2, lists.get(0).getAdapter().getItemCount());
        assertEquals(1, lists.get(1).getAdapter().getItemCount());
    }

    /** The flight lists the screen fills, one a leg. */
    private static List<RecyclerView> lists(View view) {
        List<RecyclerView> lists = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            lists.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return lists;
    }

    private static void leg(Activity home, View leg, String from, String to, Date date) throws Exception {
        FlightsFlow.pickAirport(home, leg.findViewById(R.id.flight_lyt_from), from);
        FlightsFlow.pickAirport(home, leg.findViewById(R.id.flight_lyt_to), to);
        FlightsFlow.pickDates(home, leg.findViewById(R.id.flight_lyt_depart_date), date);
    }
}
