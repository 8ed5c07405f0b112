package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.FlightsTravellers;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * U8: the traveller entry view of a flight booking, for an adult, a child and an infant: each row
 * is filled in its own sheet, and the names, titles and ages are checked as the view checks them.
 */
@RunWith(RobolectricTestRunner.class)
public class TravellerEntryTest {

    private static String yearsAgo(int years) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -years);
        day.add(Calendar.DATE, -10);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
    }

    /** Taps the row, fills its sheet (a null title taps none) and taps the sheet's button; returns the row's texts. */
    private static String fill(Activity screen, int row, Integer title, String first, String last, String dob) {
        ViewGroup rows = screen.findViewById(R.id.trvellerListLayout);
        AppDriver.tap(rows.getChildAt(row));
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (title != null) {
            AppDriver.tap(sheet.findViewById(title));
        }
        AppDriver.type(sheet.findViewById(R.id.firstnameTxt), first);
        AppDriver.type(sheet.findViewById(R.id.lastnameTxt), last);
        if (dob != null) {
            AppDriver.type(sheet.findViewById(R.id.dobTxt), dob);
        }
        AppDriver.tap(sheet.findViewById(R.id.fab));
        // An adult's row, with no birth date or visa asked, hides its second line.
        View second = rows.getChildAt(row).findViewById(R.id.travellersubTxt);
        return AppDriver.text(rows.getChildAt(row).findViewById(R.id.travellerTxt)) + " / "
                + (second.isShown() ? AppDriver.text(second) : "");
    }

    private static String continueBooking(Activity screen) {
        ShadowToast.reset();
        AppDriver.tap(screen.findViewById(R.id.btnTravellerBooking));
        return AccountUi.toastText();
    }

    @Test
    public void travellersAreCheckedForTitleNamesAndAgeOfTheirType() throws Exception {
        AppDriver.start();
        // The search the booking is for, as the flights form keeps it: one adult, one child, one infant.
        Calendar depart = Calendar.getInstance();
        depart.add(Calendar.DATE, 10);
        SearchCriteria criteria = new SearchCriteria();
        criteria.setFrom("BLR");
        criteria.setTo("DEL");
        criteria.setDepartDate(depart.getTime());
        criteria.setTripType("O");
        criteria.setTravellClass("Economy");
        criteria.setAdults(1);
        criteria.setChildren(1);
        criteria.setInfants(1);
        PreferencesManager.instance().setSearchCriteria(criteria);
        Activity screen = Robolectric.buildActivity(FlightsTravellers.class,
                new Intent(RuntimeEnvironment.getApplication(), FlightsTravellers.class)).setup().get();
        assertTrue(AppDriver.visibleTexts(screen).contains(screen.getString(R.string.traveller_details_)));
        AppDriver.type(screen.findViewById(R.id.edtTravellerEmail), "asha.rao@example.com");
        AppDriver.type(screen.findViewById(R.id.edtTravellerMobile), "9845012345");

        // No title picked: the form keeps nothing, not even the names typed.
        assertEquals("Adult 1 / Add first name details", fill(screen, 0, null, "Ravi", "Rao", null));
        assertEquals("Mr Ravi Rao / ", fill(screen, 0, R.id.mrRb, "Ravi", "Rao", null));
        // A child of 12 and an infant of 2 are too old for their type: their birth dates are refused.
        assertEquals("Mstr Kabir Rao / Add Date of birth details", fill(screen, 1, R.id.mrRb, "Kabir", "Rao", yearsAgo(12)));
        assertEquals("Miss Tara Rao / Add Date of birth details", fill(screen, 2, R.id.msRb, "Tara", "Rao", yearsAgo(2)));
        assertEquals("Please add details for all travellers", continueBooking(screen));
        fill(screen, 2, R.id.msRb, "Tara", "Rao", yearsAgo(1));
        assertEquals("Please add all the details of CHILD 2", continueBooking(screen));
        fill(screen, 1, R.id.mrRb, "Kabir", "Rao", yearsAgo(5));

        assertTrue(String.valueOf(continueBooking(screen)), !String.valueOf(AccountUi.toastText()).startsWith("Please add"));
        // What the booking sends for them.
        HashMap<String, String> params = ((TravellerLayout) screen.findViewById(R.id.magicTravellertLayout)).getFlightParams();
        assertEquals("Mr", params.get("AdultTitle1"));
        assertEquals("Kabir", params.get("ChildFname1"));
        assertEquals("Mstr", params.get("ChildTitle1"));
        assertEquals("Miss", params.get("InfantTitle1"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 5), params.get("ChildDobYear1"));
    }
}
