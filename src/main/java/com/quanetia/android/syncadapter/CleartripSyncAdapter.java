/*
 * Sync adapter that first makes the account's periodic sync schedule match the configured interval
 * and then triggers the user account sync. onPerformSync removes periodic syncs whose period
 * differs from the configured interval and adds one when none remain. It then calls
 * CleartripUtils.syncUserAccount only when exactly one periodic sync exists at that period and
 * account sync is enabled. PropertyUtil gives the interval in hours, and it is converted to
 * seconds for every comparison. The fields syncSize and syncTime carry values between these steps
 * and persist across calls on the same instance.
 */
package com.quanetia.android.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.os.Bundle;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripSyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * syncTime is a period in seconds. When a later call finds no matching sync and adds none, it
     * keeps the value from an earlier call.
     */
    private long syncSize = 0, syncTime;
    private Context context;
    /**
     * The context is kept for the PropertyUtil and syncUserAccount calls made during each sync.
     */
    public CleartripSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.context = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
      Patch patch = HanselCrashReporter.getPatch(CleartripSyncAdapter.class, "onPerformSync", Account.class, Bundle.class, String.class, ContentProviderClient.class, SyncResult.class);
      if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
            .setClassOfMethod(patch.getClassForPatch())
            .setMethod(patch.getMethodForPatch())
            .setTarget(this)
            .setArguments(new Object[]{account, extras, authority, provider, syncResult})
            .toPatchJoinPoint());
      } else {
        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
    /**
     * if already sync is scheduled and if sync rate is changed , we will remove the old one
     */
    for (PeriodicSync temporary : ContentResolver.getPeriodicSyncs(account, authority)) {
      // Hours are converted to seconds, the unit of PeriodicSync.period. For example, 6 hours
      // gives 21600, so a sync scheduled every 43200 seconds is removed and one at 21600 is kept.
      if (temporary.period != (PropertyUtil.getAccountSyncIntervalTimeInHrs(CleartripApplication.getContext())) * 60 * 60) {
                ContentResolver.removePeriodicSync(temporary.account, temporary.authority, temporary.extras);
            } else {
      syncTime = temporary.period;
      }
    }

       // The syncs are counted again after the removals, so the count reflects only syncs at the
       // configured period.
       syncSize = ContentResolver.getPeriodicSyncs(account, authority).size();
        if (syncSize == 0) {
            // Every standard extra is set to false, plus a "force" key, so the scheduled sync runs
            // without an expedited, manual or settings-ignoring override.
            Bundle syncBundle = new Bundle();
            syncBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, false);
            syncBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false);
            syncBundle.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, false);
            syncBundle.putBoolean(ContentResolver.SYNC_EXTRAS_IGNORE_BACKOFF, false);
            syncBundle.putBoolean(ContentResolver.SYNC_EXTRAS_IGNORE_SETTINGS, false);
            syncBundle.putBoolean(ContentResolver.SYNC_EXTRAS_INITIALIZE, false);
            syncBundle.putBoolean("force", false);
            syncTime = (PropertyUtil.getAccountSyncIntervalTimeInHrs(CleartripApplication.getContext())) * 60 * 60;
            // The period passed here is syncTime in seconds, which also makes the check below
            // match on this same call.
            ContentResolver.addPeriodicSync(account, SyncContentProvider.AUTHORITY, syncBundle, syncTime);
        }
        syncSize = ContentResolver.getPeriodicSyncs(account, authority).size();
        // The account sync runs only when exactly one schedule exists, its period equals the
        // configured interval and account sync is enabled in PropertyUtil. Otherwise the call ends
        // after adjusting the schedule.
        if ((syncSize == 1) && (syncTime == (PropertyUtil.getAccountSyncIntervalTimeInHrs(CleartripApplication.getContext())) * 60 * 60) && PropertyUtil.isAccountSyncEnabled(context))
        CleartripUtils.syncUserAccount(client,context,null);

      }
    }
}
