/*
 * Holds one connection-failure flag and pushes each change to java.util.Observable observers. Both
 * methods first ask HanselCrashReporter for a patch registered under their own name; when one
 * exists, it runs in place of the body, so getValue returns the patch's result and setValue
 * neither stores the flag nor notifies.
 */
package com.quanetia.android.notifires;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Observable;

@HanselInclude
public class FlightsPriceDiscoveryNotifier extends Observable {
    private String name = "FlightsPriceDiscoveryNotifier";
    private Boolean isConnectionFailed = false;
    private Boolean isAbort = false;


    public Boolean getValue() {
        Patch patch = HanselCrashReporter.getPatch(FlightsPriceDiscoveryNotifier.class, "getValue", null);
        if (patch != null) {
            return (Boolean) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{}).toPatchJoinPoint());
        }
        // Starts as false, so a read before any setValue gives false.
        return isConnectionFailed;
    }

    public void setValue(Boolean isConnectionFailed) {

        Patch patch = HanselCrashReporter.getPatch(FlightsPriceDiscoveryNotifier.class, "setValue", Boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{isConnectionFailed}).toPatchJoinPoint());
        } else {
            this.isConnectionFailed = isConnectionFailed;
            // notifyObservers does nothing unless the changed flag is set, so this call must come
            // first; observers get a null argument and read the flag through getValue.
            setChanged();
            notifyObservers();
        }
    }

}
