package com.quanetia.android.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.SyncResult;
import android.os.Bundle;
import com.quanetia.android.AppDriver;
import com.quanetia.android.syncadapter.CleartripSyncService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ScratchSyncTest {
    @Test
    public void scratch() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        Account account = AccountManager.get(home).getAccountsByType("com.quanetia.android.account")[0];
        System.out.println("ENABLED " + com.quanetia.android.utils.PropertyUtil.isAccountSyncEnabled(home) + " hrs=" + com.quanetia.android.utils.PropertyUtil.getAccountSyncIntervalTimeInHrs(home) + " syncs=" + android.content.ContentResolver.getPeriodicSyncs(account, "com.quanetia.android.datasync.provider"));
        com.quanetia.android.utils.UserProfileManager.getInstance().setUserJson("{\"user\":{\"id\":\"41001\",\"username\":\"asha.rao@example.com\"}}");
        System.out.println("CARDS BEFORE " + com.quanetia.android.utils.PreferencesManager.instance().getUserProfileManager().getCards());
        org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(CleartripSyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter")));
        AtomicReference<SyncResult> done = new AtomicReference<>();
        adapter.startSync(new ISyncContext.Stub() {
            @Override public void sendHeartbeat() {}
            @Override public void onFinished(SyncResult result) { System.out.println("FINISHED " + result); done.set(result); }
        }, "com.quanetia.android.datasync.provider", account, new Bundle());
        for (int i = 0; i < 40 && done.get() == null; i++) { AppDriver.idle(Duration.ofMillis(300)); Thread.sleep(200); }
        System.out.println("DONE " + done.get());
        Thread.sleep(3000); AppDriver.idle(Duration.ofSeconds(1));
        System.out.println("CARDS AFTER " + com.quanetia.android.utils.PreferencesManager.instance().getUserProfileManager().getCards() + " " + com.quanetia.android.utils.UserProfileManager.getInstance().getCards());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().contains("Sync") || e.getKey().getName().contains("sync")) {
                System.out.println("THREAD " + e.getKey().getName() + " " + e.getKey().getState());
                for (StackTraceElement s : e.getValue()) System.out.println("   " + s);
            }
        }
    }
}
