/*
 * Keeps a Boolean flag that is read through getValue and written through setValue, and each write
 * wakes every registered Observer. Each method defers to a HanselCrashReporter patch found for its
 * name and class, and skips its own body when one is returned.
 */
package com.quanetia.android.notifires;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Observable;

@HanselInclude
public class HotelsDetailsNotifiers extends Observable {
    private String name = "HotelsDetailsNotifiers";
    private Boolean isConnectionFailed = false;
    private Boolean isAbort = false;

    public Boolean getValue() {
        Patch patch = HanselCrashReporter.getPatch(HotelsDetailsNotifiers.class, "getValue", null);
        if (patch != null) {
            return (Boolean) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{}).toPatchJoinPoint());
        }
        // Returns false until the first unpatched setValue.
        return isConnectionFailed;
    }
    
    public void setValue(Boolean isConnectionFailed) {

        Patch patch = HanselCrashReporter.getPatch(HotelsDetailsNotifiers.class, "setValue", Boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{isConnectionFailed}).toPatchJoinPoint());
        } else {
            // A null argument is stored as is and then returned by getValue.
            this.isConnectionFailed = isConnectionFailed;
            // Without setChanged first, the following notifyObservers would skip all observers;
            // after notifying, Observable clears the flag again.
            setChanged();
            notifyObservers();
        }
    }
}
