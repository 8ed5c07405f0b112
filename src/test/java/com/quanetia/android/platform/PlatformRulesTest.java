/*
 * Checks shared rules the rest of the suite relies on: URLs built from the app's config on the
 * site host, cookies from the web kept for the site's origin only, date and fare formatting with
 * currency conversion, and JSON serialization that returns null on broken or blank text. The tests
 * use the application context and the PreferencesManager singleton, which keeps state across
 * tests, so the currency values they change are reset after each one.
 */
package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quanetia.android.common.utils.CleartripCookieUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.date.DateUtils;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.network.constants.NetworkConstants;
import com.quanetia.android.network.cookie.CTCookieJar;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** The platform rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {

    /** The preferences outlive the test (one instance per process): leave the start's country and currency. */
    @After
    public void restoreCountry() {
        // Only the two currency values the fare test changes are reset here.
        PreferencesManager.instance().setCurrencyPreference("INR");
        PreferencesManager.instance().setSellCurrency("INR");
    }

    @Test
    public void apiUrlsComeFromTheConfigOnTheSiteHost() {
        Context context = RuntimeEnvironment.getApplication();
        // The host comes from the app.domain system property, with a default when it is unset.
        String host = System.getProperty("app.domain", "www.travelbooking.example");
        assertEquals("https://" + host + "/api/device_register", CleartripUtils.buildUrl("device_register", context));
        assertEquals("https://" + host + "/", CleartripUtils.getRetrofitDomainUrl("trp_list", context));
        // Domain and query split the same endpoint: the domain ends in a slash and the query is
        // relative, so they join to the full address.
        assertEquals("api/trp_list", CleartripUtils.getRetrofitQueryUrl("trp_list", context));
        assertEquals("https://" + host, NetworkConstants.ORIGIN_URL);
        // No colon means the cookie domain carries no port.
        assertFalse(NetworkConstants.COOKIE_DOMAIN.contains(":"));
    }

    @Test
    public void cookiesFromTheWebAreSentBackToTheSiteOnly() {
        CleartripUtils.getDynamicUrl("IN");
        CTCookieJar jar = CleartripCookieUtils.createCookieFromStringRN("usermisc=SIGNED_IN; ct-auth=abc123; path=/");
        HttpUrl site = HttpUrl.get(NetworkConstants.ORIGIN_URL + "/api/usr_fetch");
        List<Cookie> sent = jar.loadForRequest(site);
        // Two name-value pairs come back; the path attribute is not a cookie of its own, and a
        // different host gets none.
        assertEquals(2, sent.size());
        assertTrue(CleartripCookieUtils.getStoredCookies().contains("ct-auth=abc123"));
        assertTrue(jar.loadForRequest(HttpUrl.get("https://pages.example/")).isEmpty());
    }

    @Test
    public void datesAndFaresAreShownAsTheScreensShowThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Fri, 25 Dec", DateUtils.humanizeString("25/12/2026"));
        assertTrue(DateUtils.isWeekend(DateUtils.ddMMyyyySlashSeparated.parse("26/12/2026")));
        assertFalse(DateUtils.isWeekend(DateUtils.ddMMyyyySlashSeparated.parse("28/12/2026")));

        PreferencesManager prefs = PreferencesManager.instance();
        prefs.setCurrencyJSONString("{\"all\":[{\"code\":\"INR\",\"rate\":1,\"symbol\":\"\u20B9\"},"
                + "{\"code\":\"AED\",\"rate\":0.044,\"symbol\":\"AED \"}],\"top\":[]}");
        prefs.setSellCurrency("INR");
        prefs.setCurrencyPreference("INR");
        // In INR the rate is 1, so the fare keeps its digits, shown with the INR symbol from the
        // currency JSON and a thousands separator.
        assertEquals("\u20B94,500", CleartripUtils.getFareWithCurrencySymbol(context, "4500"));
        prefs.setCurrencyPreference("AED");
        // In AED: 4500 × 0.044 = 198, shown with the symbol "AED " from the currency JSON.
        assertEquals("AED 198", CleartripUtils.getFareWithCurrencySymbol(context, "4500"));
        // Text that is not a number comes back unchanged.
        assertEquals("NA", CleartripUtils.getFareWithCurrencySymbol(context, "NA"));
    }

    @Test
    public void serializerReadsServerJsonAndRefusesBrokenText() {
        // Surrounding spaces do not stop the parse.
        TripDetailsInfo trip = CleartripSerializer.deserialize(
                " {\"trip_ref\":\"Q1907150001\",\"booking_status\":\"Confirmed\",\"checkin_status\":\"n\"} ",
                TripDetailsInfo.class, "test");
        assertEquals("Confirmed", trip.getBooking_status());
        // Truncated JSON and blank text both give null instead of an exception.
        assertNull(CleartripSerializer.deserialize("{\"trip_ref\":", TripDetailsInfo.class, "test"));
        assertNull(CleartripSerializer.deserialize("  ", TripDetailsInfo.class, "test"));
        assertTrue(CleartripSerializer.serialize(trip, "trip", "test").contains("\"trip_ref\":\"Q1907150001\""));
    }
}
