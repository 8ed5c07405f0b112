/*
 * Signs the shared test user in from the You tab and waits until PreferencesManager holds wallet
 * data with a balance of "1250.0". It then opens the Wallets, Referrals and Expressway rows in
 * turn from the same home activity and checks the class and visible texts of each screen it
 * starts. It signs out at the end.
 */
package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.activities.ExpressWayActivity;
import com.quanetia.android.account.activities.ReferralActivity;
import com.quanetia.android.account.activities.WalletActivity;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** U3: the signed-in user's wallet, referral and Expressway screens, opened from the You tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletReferralExpresswayTest {

    @Test
    public void youTabOpensWalletReferralAndExpressway() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        // The null check comes first so that the balance is read only once wallet data exists.
        AccountUi.waitUntil("the wallet of the signed-in user", () -> PreferencesManager.instance().getUserWalletData() != null
                && "1250.0".equals(PreferencesManager.instance().getUserWalletData().getWalletBalance()));

        AccountUi.tap(home, "Wallets");
        Activity wallet = AppDriver.follow(home);
        assertEquals(WalletActivity.class, wallet.getClass());
        // The stand-in's balance, in the wallet's currency, shown in the user's sell currency.
        String balance = String.valueOf(CleartripUtils.convertFare(wallet, "1250.0", "INR",
                PreferencesManager.instance().getSellCurrency()));
        // The expected text is the converted fare turned into a string, so it has to match a shown
        // text exactly; on failure the message lists every visible text.
        assertTrue(AppDriver.visibleTexts(wallet).toString(), AppDriver.visibleTexts(wallet).contains(balance));

        AccountUi.tap(home, "Referrals");
        Activity referral = AppDriver.follow(home);
        assertEquals(ReferralActivity.class, referral.getClass());
        // A signed-in user whose phone is not verified gets the verify form, with the profile's mobile.
        AccountUi.waitUntil(referral, "the referral campaign", () -> AppDriver.visibleTexts(referral).contains("9845012345"));

        AccountUi.tap(home, "Expressway");
        Activity expressway = AppDriver.follow(home);
        assertEquals(ExpressWayActivity.class, expressway.getClass());
        // Waits on the Expressway activity until the first masked card shows, then checks the
        // second card from a single snapshot.
        AccountUi.waitUntil(expressway, "the stored cards", () -> AppDriver.visibleTexts(expressway).contains("4111 XXXX XXXX 1111"));
        List<String> texts = AppDriver.visibleTexts(expressway);
        assertTrue(texts.toString(), texts.contains("5555 XXXX XXXX 4444"));
        AccountUi.signOut(home);
    }
}
