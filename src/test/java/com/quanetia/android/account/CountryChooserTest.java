/*
 * Drives the first-run country chooser under Robolectric. The app is started, the chooser activity
 * is built with an explicit intent, its pick button opens an alert dialog listing countries, and
 * one entry is chosen by its visible text. The choice must then be stored as country code, display
 * currency and sell currency. The confirm button must then start the home activity and finish the
 * chooser.
 */
package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CountryChooserActivity;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** U9: the first-run country chooser sets the picked country and its currency, then opens the home. */
@RunWith(RobolectricTestRunner.class)
public class CountryChooserTest {

    @Test
    public void pickedCountrySetsCountryAndCurrencyThenOpensHome() throws Exception {
        AppDriver.start();
        // setup() runs the create, start and resume steps, so the chooser's views exist before
        // findViewById is called on them.
        Activity chooser = Robolectric.buildActivity(CountryChooserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CountryChooserActivity.class)).setup().get();

        AppDriver.tap(chooser.findViewById(R.id.pickCountry));
        // The most recently shown alert dialog is read right after the tap, so this relies on the
        // tap itself opening the list.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter countries = dialog.getListView().getAdapter();
        // the 12 countries and "Other", in alphabetical order
        assertEquals(13, countries.getCount());
        assertEquals("Australia", countries.getItem(0));
        // Holds the index of the matching entry and stays -1 if no entry matches; the loop scans
        // all 13 rows.
        int uae = -1;
        for (int i = 0; i < countries.getCount(); i++) {
            if ("United Arab Emirates".equals(countries.getItem(i))) {
                uae = i;
            }
        }
        // The user scrolls the list to the country and taps it.
        dialog.getListView().setSelection(uae);
        // Gives the list time to bring the selected row into view, since the row is then looked up
        // by its text rather than by its position.
        AppDriver.idle(Duration.ofMillis(100));
        AppDriver.tap(AccountUi.clickable(AccountUi.find(dialog.getListView(), "United Arab Emirates")));
        AppDriver.idle(Duration.ofSeconds(1));
        assertTrue(AppDriver.visibleTexts(chooser).contains("United Arab Emirates"));
        // AE and AED are the ISO 3166 country code and ISO 4217 currency code for the picked
        // entry; both the display and the sell currency follow it.
        assertEquals("AE", PreferencesManager.instance().getCountryPreference());
        assertEquals("AED", PreferencesManager.instance().getCurrencyPreference());
        assertEquals("AED", PreferencesManager.instance().getSellCurrency());

        AppDriver.tap(chooser.findViewById(R.id.selectedCountryBtn));
        Intent home = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CleartripHomeActivity.class.getName(), home.getComponent().getClassName());
        // isFinishing turns true once the chooser has called finish, so the chooser must close
        // itself when it hands over to the home screen.
        assertTrue(chooser.isFinishing());
    }
}
