package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.more.activities.SettingsActivity;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** U6: settings, opened from the You tab, change the country, the currency and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsChangeCountryCurrencyAndNotifications() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.tap(home, "Settings");
        Activity settings = AppDriver.follow(home);
        assertEquals(SettingsActivity.class, settings.getClass());
        PreferencesManager prefs = PreferencesManager.instance();
        String country = prefs.getCountryPreference();
        String currency = prefs.getCurrencyPreference();
        String countryName = ((TextView) settings.findViewById(R.id.txtCountry)).getText().toString();

        Spinner countries = settings.findViewById(R.id.countrySpinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < countries.getCount(); i++) {
            names.add(String.valueOf(countries.getItemAtPosition(i)));
        }
        // Another country than the one set: its code and its first currency are stored.
        boolean inUae = "AE".equals(country);
        String target = inUae ? "Saudi Arabia" : "United Arab Emirates";
        int position = names.indexOf(target);
        assertTrue(names.toString(), position > 0);
        settings.findViewById(R.id.countryLayout).performClick();
        countries.setSelection(position);
        AppDriver.idle(Duration.ofSeconds(1));
        assertNotEquals(country, prefs.getCountryPreference());
        assertEquals(inUae ? "SA" : "AE", prefs.getCountryPreference());
        assertEquals(inUae ? "SAR" : "AED", prefs.getCurrencyPreference());
        assertEquals(target, ((TextView) settings.findViewById(R.id.txtCountry)).getText().toString());

        Spinner currencies = settings.findViewById(R.id.currencySpinner);
        int usd = -1;
        for (int i = 0; i < currencies.getCount(); i++) {
            if ("USD".equals(currencies.getItemAtPosition(i))) {
                usd = i;
            }
        }
        assertTrue(usd >= 0);
        settings.findViewById(R.id.currencyLayout).performClick();
        currencies.setSelection(usd);
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals("USD", prefs.getCurrencyPreference());
        assertEquals(inUae ? "SA" : "AE", prefs.getCountryPreference());
        assertEquals("USD", ((TextView) settings.findViewById(R.id.txtCurrency)).getText().toString());

        boolean promotions = prefs.isPromotionNotificationsEnabled();
        boolean trips = prefs.isTripNotificationsEnabled();
        settings.findViewById(R.id.lytPromotionsWhole).performClick();
        settings.findViewById(R.id.lytAccountsWhole).performClick();
        assertEquals(!promotions, prefs.isPromotionNotificationsEnabled());
        assertEquals(!trips, prefs.isTripNotificationsEnabled());
        settings.findViewById(R.id.lytPromotionsWhole).performClick();
        settings.findViewById(R.id.lytAccountsWhole).performClick();
        assertEquals(promotions, prefs.isPromotionNotificationsEnabled());
        assertEquals(trips, prefs.isTripNotificationsEnabled());
        assertFalse(settings.isFinishing());

        // Back to the country and currency the test found.
        countries.setSelection(names.indexOf(countryName));
        AppDriver.idle(Duration.ofSeconds(1));
        for (int i = 0; i < currencies.getCount(); i++) {
            if (currency.equals(currencies.getItemAtPosition(i))) {
                currencies.setSelection(i);
            }
        }
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(country, prefs.getCountryPreference());
        assertEquals(currency, prefs.getCurrencyPreference());
    }
}
