package com.quanetia.android.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.activity.trains.IRCTCSyncActivity;
import com.quanetia.android.activity.trains.TrainsItineraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * T6 and T7: a guest who books the found train signs in, links a rail account on the link page
 * and gets the itinerary priced for the stretch and the travellers.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainItineraryTest {

    /** From the search to the itinerary of the first train, through sign-in and the account link. */
    static Activity itinerary() throws Exception {
        Activity results = TrainsSearchTest.searchBangaloreToDelhiTomorrow();
        ListView trains = results.findViewById(R.id.trains_results_list);
        AppDriver.tap(trains.getChildAt(0));
        Activity availability = TrainsUi.await(results);
        AppDriver.tap(availability.findViewById(R.id.lyt_AvailCurrentDate));
        Activity stations = AppDriver.follow(availability);
        AppDriver.tap(stations.findViewById(R.id.pickStationBtnBooking));
        Activity signIn = AppDriver.follow(stations);
        assertEquals(CleartripSigninOrRegisterActivity.class, signIn.getClass());
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        AppDriver.type((TextView) signIn.findViewById(R.id.username_field), "asha.rao@example.com");
        AppDriver.type((TextView) signIn.findViewById(R.id.password_field), "trip2go");
        AppDriver.tap(signIn.findViewById(R.id.signin_button));
        Activity link = TrainsUi.await(signIn);
        assertEquals(IRCTCSyncActivity.class, link.getClass());
        linkRailAccount(link, "asha_rail");
        return TrainsUi.await(link);
    }

    /**
     * Plays the link page in the web view, which does not load pages here: the user sends the
     * page's form with the rail user id, and the answer's script tells the app through its bridge.
     */
    private static void linkRailAccount(Activity link, String railUser) throws Exception {
        ShadowWebView web = shadowOf((WebView) link.findViewById(R.id.payment_view));
        String page = web.getLastLoadedUrl();
        assertTrue(page, page.contains("/api/trn_irctc_sync?src=app&usermail=asha.rao@example.com"));
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setDoOutput(true);
        form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = form.getOutputStream()) {
            out.write(("irctc_user=" + railUser).getBytes(StandardCharsets.UTF_8));
        }
        String answer;
        try (InputStream in = form.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            answer = bytes.toString("UTF-8");
        }
        assertTrue(answer, answer.contains("CleartripSync.processIrctcSync('success')"));
        ((IRCTCSyncActivity.JavaScriptInterface) web.getJavascriptInterface("CleartripSync")).processIrctcSync("success");
    }

    @Test
    public void aGuestSignsInLinksTheRailAccountAndSeesTheFare() throws Exception {
        Activity itinerary = itinerary();
        assertEquals(TrainsItineraryActivity.class, itinerary.getClass());
        String texts = String.join(" | ", AppDriver.visibleTexts(itinerary));
        // One adult in sleeper, 2400 km at 0.45 a km; 20 reservation, 20 service and 10
        // transaction fee: 1,130.
        assertTrue(texts, texts.contains("KARNATAKA EXPRESS (12627)"));
        assertTrue(texts, texts.contains("1,080"));
        assertTrue(texts, texts.contains("1,130"));
    }
}
