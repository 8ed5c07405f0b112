package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.settings.AddAnotherCard;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * U4/U5: the saved cards and the primary traveller listed on Expressway, a card added and deleted;
 * a user's first card, with no primary traveller yet, asks for one before the screen closes, and
 * Expressway shows his mobile number, as saved and as edited there; a traveller's name edited
 * there shows once saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpresswayCardsTest {

    @Test
    public void expresswayListsCardsAddsOneAndDeletesOne() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        AccountUi.tap(home, "Expressway");
        Activity expressway = AppDriver.follow(home);
        AccountUi.waitUntil(expressway, "the stored cards", () -> AppDriver.visibleTexts(expressway).contains("4111 XXXX XXXX 1111"));
        List<String> texts = AppDriver.visibleTexts(expressway);
        assertTrue(texts.toString(), texts.contains("5555 XXXX XXXX 4444"));
        assertTrue(texts.toString(), texts.contains("Asha Rao, First Bank"));
        // One title bar, the screen's own: the cards' block draws none of its own.
        assertFalse(expressway.findViewById(R.id.aea_fragment_parent).findViewById(R.id.ctActionBar).isShown());

        AppDriver.tap(expressway.findViewById(R.id.lytAddAnotherCard));
        Activity addCard = AppDriver.follow(expressway);
        assertEquals(AddAnotherCard.class, addCard.getClass());
        TextView number = addCard.findViewById(R.id.card_number_field);
        AppDriver.type(addCard.findViewById(R.id.name_on_card_field), "Asha Rao");
        pickExpiry(addCard, 10, Calendar.getInstance().get(Calendar.YEAR) + 3);

        // Too short: refused on the form.
        AppDriver.type(number, "4012 8888 8888");
        AppDriver.tap(addCard.findViewById(R.id.add_card_securely_btn));
        assertEquals(addCard.getString(R.string.card_details_can_t_be_left_blank), AccountUi.toastText());
        // Sixteen digits whose check digit is wrong: the card service refuses it.
        AppDriver.type(number, "4012 8888 8888 1882");
        AppDriver.tap(addCard.findViewById(R.id.add_card_securely_btn));
        AccountUi.waitUntil(addCard, "the refusal", () -> AppDriver.visibleTexts(addCard).contains("Please enter a valid card number"));
        assertFalse(addCard.isFinishing());

        AppDriver.type(number, "4012 8888 8888 1881");
        AppDriver.tap(addCard.findViewById(R.id.add_card_securely_btn));
        AccountUi.waitUntil("the stored card", addCard::isFinishing);
        assertEquals(3, PreferencesManager.instance().getUserProfileManager().getCards().size());

        AccountUi.tap(expressway, "5555 XXXX XXXX 4444");
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // The service answers the remaining cards, the one added above among them.
        AccountUi.waitUntil(expressway, "the card deleted", () -> !AppDriver.visibleTexts(expressway).contains("5555 XXXX XXXX 4444"));
        texts = AppDriver.visibleTexts(expressway);
        assertTrue(texts.toString(), texts.contains("4111 XXXX XXXX 1111"));
        assertTrue(texts.toString(), texts.contains("4012 XXXX XXXX 1881"));
        assertEquals(2, PreferencesManager.instance().getUserProfileManager().getCards().size());
        AccountUi.signOut(home);
    }

    @Test
    public void aMaestroCardIsAddedWithItsOptionalExpiryLeftBlank() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        AccountUi.tap(home, "Expressway");
        Activity expressway = AppDriver.follow(home);
        AccountUi.waitUntil(expressway, "the stored cards", () -> AppDriver.visibleTexts(expressway).contains("4111 XXXX XXXX 1111"));
        AppDriver.tap(expressway.findViewById(R.id.lytAddAnotherCard));
        Activity addCard = AppDriver.follow(expressway);
        AppDriver.type(addCard.findViewById(R.id.card_number_field), "6220 1800 0000 0001");
        AppDriver.type(addCard.findViewById(R.id.name_on_card_field), "Asha Rao");
        // The form tells her a Maestro card's expiry is optional; she leaves it blank.
        assertTrue(addCard.findViewById(R.id.expiryMsg).isShown());
        AppDriver.tap(addCard.findViewById(R.id.add_card_securely_btn));
        AccountUi.waitUntil("the stored card", addCard::isFinishing);
        assertEquals("6220XXXXXXXX0001", PreferencesManager.instance().getUserProfileManager().getCards().get(2).getNumber());
        AccountUi.signOut(home);
    }

    @Test
    public void firstCardOfAUserWithoutPrimaryTravellerAsksForOneThenCloses() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, "dev.mehta@example.com", "blue-sky-7");
        AccountUi.tap(home, "Expressway");
        Activity expressway = AppDriver.follow(home);
        AppDriver.tap(expressway.findViewById(R.id.btnAddingCard));
        Activity addCard = AppDriver.follow(expressway);
        AppDriver.type(addCard.findViewById(R.id.card_number_field), "5105 1051 0510 5100");
        AppDriver.type(addCard.findViewById(R.id.name_on_card_field), "Dev Mehta");
        pickExpiry(addCard, 4, Calendar.getInstance().get(Calendar.YEAR) + 2);
        AppDriver.tap(addCard.findViewById(R.id.add_card_securely_btn));

        // The card is stored and the screen turns from the card form to the primary traveller step.
        AccountUi.waitUntil(addCard, "the primary traveller step", () -> addCard.findViewById(R.id.priTravellerFname).isShown());
        assertFalse(addCard.findViewById(R.id.card_number_field).isShown());
        assertEquals(1, PreferencesManager.instance().getUserProfileManager().getCards().size());
        AppDriver.type(addCard.findViewById(R.id.priTravellerFname), "Dev");
        AppDriver.type(addCard.findViewById(R.id.priTravellerLname), "Mehta");
        AppDriver.type(addCard.findViewById(R.id.priTravellerMobile), "9820012345");
        // The title list opens on its hint, Title, which the form refuses: Mr is picked from it.
        AppDriver.choose(addCard.findViewById(R.id.titleSpinner), 1);
        AppDriver.tap(addCard.findViewById(R.id.btnContinue));
        AccountUi.waitUntil(addCard, "the screen closed", addCard::isFinishing);
        assertEquals("5105XXXXXXXX5100", PreferencesManager.instance().getUserProfileManager().getCards().get(0).getNumber());
        assertNotNull(PreferencesManager.instance().getUserProfileManager().getPrimaryTravellerId());
        // The profile keeps the mobile number saved with him.
        assertEquals("9820012345", PreferencesManager.instance().getUserProfileManager().primaryTravellerContactData()
                .getPhone_numbers().get(0).getPhone_number_value());

        // Reopened, Expressway's traveller row shows the mobile number saved with him; edited
        // there, it shows the new one.
        expressway.onBackPressed();
        AccountUi.tap(home, "Expressway");
        Activity reopened = AppDriver.follow(home);
        AccountUi.waitUntil(reopened, "the saved number", () -> AppDriver.visibleTexts(reopened).contains("9820012345"));
        AppDriver.tap(reopened.findViewById(R.id.primaryTraveller_number));
        AppDriver.type(reopened.findViewById(R.id.priTravellerMobile), "9820099999");
        AppDriver.tap(reopened.findViewById(R.id.btnContinue));
        AccountUi.waitUntil(reopened, "the edited number",
                () -> "9820099999".equals(AppDriver.text(reopened.findViewById(R.id.user_phone_number))));
        AccountUi.signOut(home);
    }

    /** The primary traveller's first name, edited on Expressway, shows in his row once saved. */
    @Test
    public void expresswayShowsTheEditedTravellerNameOnceSaved() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        AccountUi.tap(home, "Expressway");
        Activity expressway = AppDriver.follow(home);
        AccountUi.waitUntil(expressway, "the stored cards", () -> AppDriver.visibleTexts(expressway).contains("4111 XXXX XXXX 1111"));
        AppDriver.tap(expressway.findViewById(R.id.primaryTraveller_name));
        AppDriver.type(expressway.findViewById(R.id.priTravellerFname), "Anita");
        AppDriver.tap(expressway.findViewById(R.id.btnContinue));
        AccountUi.waitUntil(expressway, "the edited name",
                () -> "Ms Anita Rao".equals(AppDriver.text(expressway.findViewById(R.id.user_name))));
        AccountUi.signOut(home);
    }

    /** Taps the expiry field and picks the month (1-12) and year in its dialog. */
    private static void pickExpiry(Activity addCard, int month, int year) {
        AppDriver.tap(addCard.findViewById(R.id.expiry_month_year));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), pickers);
        AppDriver.spin(pickers.get(0), month - 1);
        AppDriver.spin(pickers.get(1), year);
        AppDriver.tap(dialog.findViewById(android.R.id.button1));
        AppDriver.idle(Duration.ofMillis(100));
    }

    private static void collect(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }
}
