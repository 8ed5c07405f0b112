/*
 * Adjusts how the MoEngage SDK handles push messages through its PushMessageListener callbacks,
 * and each callback first runs any HanselCrashReporter patch registered for it. Two extra keys
 * steer the SDK. A payload containing "ex_self_silent_update" never gets a MoEngage notification,
 * and one containing "ex_self_notify" gets an empty builder with its extras marked as
 * self-handled. Payloads without these keys, and non-MoEngage messages, keep the superclass
 * behaviour.
 */
package com.quanetia.android.receiver;

import android.content.Context;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.moengage.config.ConfigurationProvider;
import com.moengage.pushbase.push.MoEngageNotificationUtils;
import com.moengage.pushbase.push.PushMessageListener;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CustomPushListener extends PushMessageListener {
    /**
     * Its presence alone, whatever its value, makes onCreateNotification return a bare builder.
     */
    private static final String EXTRA_MY_NOTIFICATION = "ex_self_notify";
    /**
     * Its presence alone, whatever its value, makes isNotificationRequired return false.
     */
    private static final String EXTRA_CUSTOM_PAYLOAD = "ex_self_silent_update";

    /*
    MoEngage SDK checks this function before creating a message. If the function
    returns 'true', we should show a MoEngage notification else not
     */
    @Override
    public boolean isNotificationRequired(Context context, Bundle extras) {
        Patch patch = HanselCrashReporter.getPatch(CustomPushListener.class, "isNotificationRequired", Context.class, android.os.Bundle.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, extras}).toPatchJoinPoint()));
        } else {
            // The superclass result is computed first but is discarded whenever the silent-update
            // key is present.
            boolean defaultBehaviour = super.isNotificationRequired(context, extras);
            if (!extras.containsKey(EXTRA_CUSTOM_PAYLOAD)) {
                return defaultBehaviour;
            } else {
                return false;
            }
        }
    }

    /*
    Called when MoEngage SDK is creating the notification.
     */
    @Override
    public NotificationCompat.Builder onCreateNotification(final Context context, Bundle extras, ConfigurationProvider moeNotification) {
        Patch patch = HanselCrashReporter.getPatch(CustomPushListener.class, "onCreateNotification", Context.class, android.os.Bundle.class, ConfigurationProvider.class);
        if (patch != null) {
            return (NotificationCompat.Builder) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, extras, moeNotification}).toPatchJoinPoint());
        } else {
            // The returned builder has no icon, title or text set; the extras are passed to
            // setNotificationSelfHandled before it is returned.
            if (extras.containsKey(EXTRA_MY_NOTIFICATION)) {
                //Custom payload: return a plain builder
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                MoEngageNotificationUtils.setNotificationSelfHandled(extras);

                return builder;
            } else {
                //Let MoEngage build the notification
                return super.onCreateNotification(context, extras, moeNotification);
            }
        }
    }

    @Override
    public void onNonMoEngageMessageReceived(Context context, Bundle bundle) {
        Patch patch = HanselCrashReporter.getPatch(CustomPushListener.class, "onNonMoEngageMessageReceived", Context.class, android.os.Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, bundle}).toPatchJoinPoint());
        } else {
            // Apart from the patch check, non-MoEngage messages keep the superclass handling.
            super.onNonMoEngageMessageReceived(context, bundle);
        }
    }
}
