/*
 * Chooses which single dialog to show when the app opens, by walking a fixed list of conditions
 * and returning the name of the first one that holds. getHighestPriorityDialog is the only public
 * entry point. Each private is* check reads app state through other utilities, such as referral
 * preferences, runtime permissions, and the update and rating helpers, and is consulted only until
 * one returns true. Every method first asks HanselCrashReporter for a patch registered under the
 * class, the method name and its parameter types. When a patch exists, the method returns the
 * patch's result instead of running its own body.
 */
package com.quanetia.android.common.utils;

import android.app.Activity;
import android.content.Context;

import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.utils.RateTheAppUtils;
import com.quanetia.android.utils.ReferralPreferenceManager;
import com.quanetia.android.utils.RuntimePermissionUtils;
import com.quanetia.android.utils.UpdateAppService;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripDialogBox {
    /**
     * Returns the name of a DialogPriority constant as a String, or null when nothing applies, so
     * callers compare against DialogPriority names rather than receiving the enum.
     */
    public static String getHighestPriorityDialog(Activity activity, DialogState state) {
        // The lookup key must match this method's name and parameter types exactly; renaming the
        // method or changing its parameters changes which patch, if any, is found.
        Patch patch = HanselCrashReporter.getPatch(CleartripDialogBox.class, "getHighestPriorityDialog", new Class[]{Activity.class, DialogState.class});
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripDialogBox.class).setArguments(new Object[]{activity, state}).toPatchJoinPoint());
        }
        String result = null;
        // Any state other than APP_OPEN, including null, skips every check and yields null.
        if (state == DialogState.APP_OPEN) {
            // The order of this chain, not the order of the enum, sets priority, and it
            // short-circuits. When a referral is pending, for example, no permission check runs
            // and no UpdateAppService is created, so later checks run only when every earlier one
            // is false.
            if (isReferral()) {
                result = DialogPriority.REFERRAL.name();
            } else if (isLocalRatingDialogNeeded()) {
                result = DialogPriority.LOCAL_RATING.name();
            } else if (isErrorMessage()) {
                result = DialogPriority.ERROR.name();
            } else if (isLocationPermission(activity)) {
                result = DialogPriority.LOCATION.name();
            } else if (isUberConnect()) {
                result = DialogPriority.UBER_CONNECT.name();
            } else if (isAppUpdate(activity)) {
                result = DialogPriority.APP_UPDATE.name();
            } else if (isRateTheApp(activity)) {
                result = DialogPriority.RATE_THE_APP.name();
            }
        }
        return result;
    }

    private static boolean isReferral() {
        Patch patch = HanselCrashReporter.getPatch(CleartripDialogBox.class, "isReferral", (Class[]) null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripDialogBox.class).setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // True only for a new install whose referral dialog has not been shown yet; once
        // isReferralDialogShown reports true, the referral never wins again.
        return ReferralPreferenceManager.instance().isNewInstallTrigerred() && !ReferralPreferenceManager.instance().isReferralDialogShown();
    }

    private static boolean isUberConnect() {
        Patch patch = HanselCrashReporter.getPatch(CleartripDialogBox.class, "isUberConnect", (Class[]) null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripDialogBox.class).setArguments(new Object[0]).toPatchJoinPoint()));
        }
        return CleartripHomeActivity.IsUbetConnectPopUpShowen();
    }

    private static boolean isErrorMessage() {
        Patch patch = HanselCrashReporter.getPatch(CleartripDialogBox.class, "isErrorMessage", (Class[]) null);
        // Without a patch this always returns false, so ERROR can be chosen only when a patch
        // supplies true.
        return patch != null ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripDialogBox.class).setArguments(new Object[0]).toPatchJoinPoint())) : false;
    }

    private static boolean isLocationPermission(Context context) {
        Patch patch = HanselCrashReporter.getPatch(CleartripDialogBox.class, "isLocationPermission", new Class[]{Context.class});
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripDialogBox.class).setArguments(new Object[]{context}).toPatchJoinPoint()));
        }
        // Returns true when either the fine or the coarse location permission is not granted, and
        // false only when both are; the coarse check is skipped if the fine one fails.
        return (RuntimePermissionUtils.checkSelfPermissions(context, "android.permission.ACCESS_FINE_LOCATION") && RuntimePermissionUtils.checkSelfPermissions(context, "android.permission.ACCESS_COARSE_LOCATION")) ? false : true;
    }

    private static boolean isAppUpdate(Activity activity) {
        Patch patch = HanselCrashReporter.getPatch(CleartripDialogBox.class, "isAppUpdate", new Class[]{Activity.class});
        // A new UpdateAppService is built on every call that reaches this check, using the
        // activity passed to getHighestPriorityDialog.
        return patch != null ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripDialogBox.class).setArguments(new Object[]{activity}).toPatchJoinPoint())) : new UpdateAppService(activity).isUpdateAvailable();
    }

    private static boolean isRateTheApp(Activity activity) {
        Patch patch = HanselCrashReporter.getPatch(CleartripDialogBox.class, "isRateTheApp", new Class[]{Activity.class});
        return patch != null ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripDialogBox.class).setArguments(new Object[]{activity}).toPatchJoinPoint())) : RateTheAppUtils.CanShowRateTheAppDialog(activity);
    }

    private static boolean isLocalRatingDialogNeeded() {
        Patch patch = HanselCrashReporter.getPatch(CleartripDialogBox.class, "isLocalRatingDialogNeeded", (Class[]) null);
        return patch != null ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripDialogBox.class).setArguments(new Object[0]).toPatchJoinPoint())) : LclCmnUtils.isLocalRatingDialogNeeded();
    }

    /**
     * Declaration order here differs from the check order in getHighestPriorityDialog, where
     * LOCAL_RATING is second rather than last. Ordinals are never used, so reordering these
     * constants does not change which dialog wins.
     */
    @HanselInclude
    public enum DialogPriority {
        REFERRAL,
        ERROR,
        UBER_CONNECT,
        LOCATION,
        APP_UPDATE,
        RATE_THE_APP,
        LOCAL_RATING
    }

    @HanselInclude
    public enum DialogState {
        APP_OPEN
    }
}
