/*
 * Hosts one CleartripSyncAdapter per process and returns its binder to the system sync framework
 * when the service is bound. onCreate builds the adapter lazily under a static lock, so several
 * service instances share one adapter, and onBind hands out that shared adapter's binder.
 */
package com.quanetia.android.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripSyncService extends Service {
    /**
     * The static lock guards the check-and-create of the shared adapter so that concurrent
     * onCreate calls cannot build two instances.
     */
    private static final Object syncAdapterLock = new Object();
    private static CleartripSyncAdapter cleartripSyncAdapter = null;
    @Override
    public void onCreate() {
      Patch patch = HanselCrashReporter.getPatch(CleartripSyncService.class, "onCreate", null);
      if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
            .setClassOfMethod(patch.getClassForPatch())
            .setMethod(patch.getMethodForPatch())
            .setTarget(this)
            .setArguments(new Object[]{})
            .toPatchJoinPoint());
      } else {
        synchronized (syncAdapterLock) {
    // The adapter is created only once per process, with the application context and
    // autoInitialize set to true.
    if (cleartripSyncAdapter == null) {
        cleartripSyncAdapter = new CleartripSyncAdapter(getApplicationContext(), true);
        }
      }
      }
    }
    @Override
    public IBinder onBind(Intent intent) {
      Patch patch = HanselCrashReporter.getPatch(CleartripSyncService.class, "onBind", Intent.class);
      if (patch != null) {
        return (IBinder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
            .setClassOfMethod(patch.getClassForPatch())
            .setMethod(patch.getMethodForPatch())
            .setTarget(this)
            .setArguments(new Object[]{intent})
            .toPatchJoinPoint());
      }
        // Returns the binder of the adapter created in onCreate, so onCreate must have run its
        // unpatched body first.
        return cleartripSyncAdapter.getSyncAdapterBinder();
    }
}
