/*
 * Signs in through AccountUi on the home's You tab, then checks the one device account and the
 * periodic sync that the sign-in leaves. The same test binds the authenticator service and calls
 * the authenticator directly. It then binds the sync service as the system uid, starts a sync
 * through the adapter's binder, and waits on the ISyncContext callback for its result. It ends by
 * signing out, since the app's kept preferences carry over into later tests.
 */
package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;

import com.quanetia.android.accounts.CleartripAuthenticator;
import com.quanetia.android.accounts.CleartripAuthenticatorService;
import com.quanetia.android.syncadapter.CleartripSyncService;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.UserProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** U14/U15: signing in adds the device account and its periodic sync; a sync run refreshes the profile and keeps exactly one. */
@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorSyncTest {

    /**
     * These are the account type and sync authority that getAccountsByType and getPeriodicSyncs
     * are queried with.
     */
    private static final String TYPE = "com.quanetia.android.account";
    private static final String AUTHORITY = "com.quanetia.android.datasync.provider";

    @Test
    public void signingInAddsTheAccountWithOnePeriodicSync() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        Account[] accounts = AccountManager.get(home).getAccountsByType(TYPE);
        assertEquals(1, accounts.length);
        Account account = accounts[0];
        assertEquals(AccountUi.EMAIL, account.name);
        // The app's interval is in hours, while PeriodicSync.period is in seconds, so an interval
        // of 1 gives 3600.
        long period = PropertyUtil.getAccountSyncIntervalTimeInHrs(home) * 3600L;
        List<PeriodicSync> syncs = ContentResolver.getPeriodicSyncs(account, AUTHORITY);
        assertEquals(1, syncs.size());
        assertEquals(period, syncs.get(0).period);

        // The system binds the authenticator's service; with the account there, adding offers no sign-in.
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT);
        assertNotNull(Robolectric.buildService(CleartripAuthenticatorService.class, bind).create().get().onBind(bind));
        CleartripAuthenticator authenticator = new CleartripAuthenticator(home);
        assertFalse(authenticator.addAccount(null, TYPE, null, null, new Bundle()).containsKey(AccountManager.KEY_INTENT));
        // updateCredentials returns an intent whose "username" extra carries the signed-in
        // account's name.
        Intent update = authenticator.updateCredentials(null, account, null, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AccountUi.EMAIL, update.getStringExtra("username"));

        // The sync manager (the system's uid) starts a sync through the adapter's binder: it runs to its
        // end, refreshing the device's out-of-date copy of the profile, and keeps the one periodic sync.
        UserProfileManager.getInstance().getUser().setCard_details(new ArrayList<>());
        // Binder calls made after this report the system uid as their caller.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(CleartripSyncService.class)
                .create().get().onBind(new Intent("android.content.SyncAdapter")));
        // onFinished may be called from a thread other than the test's, so its result is handed
        // over through an AtomicReference.
        AtomicReference<SyncResult> finished = new AtomicReference<>();
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.set(result);
            }
        }, AUTHORITY, account, new Bundle());
        // The wait ends only once the sync has reported its end and the card list, emptied just
        // before, holds two cards again.
        AccountUi.waitUntil("the sync's end", () -> finished.get() != null
                && UserProfileManager.getInstance().getCards().size() == 2);
        assertFalse(finished.get().hasError());
        syncs = ContentResolver.getPeriodicSyncs(account, AUTHORITY);
        assertEquals(1, syncs.size());
        // A sync run must leave a single periodic sync, and it must keep the interval that the
        // sign-in set.
        assertTrue(syncs.get(0).period == period);
        AccountUi.signOut(home);
    }
}
