// Stand-in for the MoEngage SDK's PushMessageListener (com.moengage.pushbase.push), which no
// registry here serves: the hooks an app overrides while a push is handled. The default builder
// carries the payload's title and text (gcm_title, gcm_alert).
package com.moengage.pushbase.push;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.moengage.config.ConfigurationProvider;

public class PushMessageListener {

    /** @return whether the SDK should show a notification for the payload */
    public boolean isNotificationRequired(Context context, Bundle extras) {
        return extras != null && extras.containsKey("gcm_campaign_id");
    }

    public NotificationCompat.Builder onCreateNotification(Context context, Bundle extras, ConfigurationProvider provider) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(extras.getString("gcm_title"))
                .setContentText(extras.getString("gcm_alert"))
                .setAutoCancel(true);
    }

    /** A payload that is not from MoEngage: nothing to do by default. */
    public void onNonMoEngageMessageReceived(Context context, Bundle extras) {
    }
}
