/*
 * Drives the Settings screen, reached from the You tab, through a country change, a currency
 * change and two notification toggles, and checks PreferencesManager after each step. The test
 * first reads the stored country, the stored currency and the country name the screen shows. It
 * picks a different country so that the change can be seen, and at the end it picks the saved name
 * and currency back so the preferences end as it found them. The pick helper opens a row's list in
 * the latest dialog and taps the entry whose text matches.
 */
package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.more.activities.SettingsActivity;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** U6: settings, opened from the You tab, change the country, the currency and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the row, which opens its spinner's list, scrolls the list to the item and taps it. */
    private static void pick(Activity settings, int layout, String item) {
        // Tapping the row opens a dialog, and the short idle lets it show before the latest dialog
        // is read.
        AppDriver.tap(settings.findViewById(layout));
        AppDriver.idle(Duration.ofMillis(100));
        // The dialog must hold a ListView, because list() returns null when it finds none.
        ListView list = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Items are compared by their String.valueOf text, and setSelection scrolls each match
        // into view so that its row gets laid out; if two items match, the later one wins.
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.setSelection(i);
            }
        }
        // The idle lets the scroll lay out rows before AccountUi.find searches them.
        AppDriver.idle(Duration.ofMillis(100));
        View row = AccountUi.find(list, item);
        assertNotNull(item + " in the list", row);
        AppDriver.tap(AccountUi.clickable(row));
        AppDriver.idle(Duration.ofSeconds(1));
    }

    /**
     * Searches depth-first and returns the view itself or the first ListView among its children,
     * in child order; a view that isn't a ViewGroup ends the loop at once, and null means no list
     * was found.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void settingsChangeCountryCurrencyAndNotifications() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.tap(home, "Settings");
        Activity settings = AppDriver.follow(home);
        assertEquals(SettingsActivity.class, settings.getClass());
        PreferencesManager prefs = PreferencesManager.instance();
        String country = prefs.getCountryPreference();
        String currency = prefs.getCurrencyPreference();
        // The shown name is kept because pick matches list text, not country codes.
        String countryName = AppDriver.text(settings.findViewById(R.id.txtCountry));

        // Another country than the one set: its code and its first currency are stored.
        boolean inUae = "AE".equals(country);
        // For a stored "AE", the target is Saudi Arabia, with "SA" and "SAR" expected; for any
        // other code it is the UAE, with "AE" and "AED".
        String target = inUae ? "Saudi Arabia" : "United Arab Emirates";
        pick(settings, R.id.countryLayout, target);
        assertNotEquals(country, prefs.getCountryPreference());
        assertEquals(inUae ? "SA" : "AE", prefs.getCountryPreference());
        assertEquals(inUae ? "SAR" : "AED", prefs.getCurrencyPreference());
        assertTrue(AppDriver.visibleTexts(settings).contains(target));

        // Changing only the currency must leave the new country in place, which the next assertion
        // but one checks.
        pick(settings, R.id.currencyLayout, "USD");
        assertEquals("USD", prefs.getCurrencyPreference());
        assertEquals(inUae ? "SA" : "AE", prefs.getCountryPreference());
        assertTrue(AppDriver.visibleTexts(settings).contains("USD"));

        boolean promotions = prefs.isPromotionNotificationsEnabled();
        boolean trips = prefs.isTripNotificationsEnabled();
        // Each tap flips one flag; the assertions tie lytAccountsWhole to trip notifications.
        AppDriver.tap(settings.findViewById(R.id.lytPromotionsWhole));
        AppDriver.tap(settings.findViewById(R.id.lytAccountsWhole));
        assertEquals(!promotions, prefs.isPromotionNotificationsEnabled());
        assertEquals(!trips, prefs.isTripNotificationsEnabled());
        // A second tap on each row restores the flags read before.
        AppDriver.tap(settings.findViewById(R.id.lytPromotionsWhole));
        AppDriver.tap(settings.findViewById(R.id.lytAccountsWhole));
        assertEquals(promotions, prefs.isPromotionNotificationsEnabled());
        assertEquals(trips, prefs.isTripNotificationsEnabled());
        assertFalse(settings.isFinishing());

        // Back to the country and currency the test found.
        pick(settings, R.id.countryLayout, countryName);
        // The currency is restored after the country, because picking a country also stores that
        // country's currency.
        pick(settings, R.id.currencyLayout, currency);
        assertEquals(country, prefs.getCountryPreference());
        assertEquals(currency, prefs.getCurrencyPreference());
    }
}
