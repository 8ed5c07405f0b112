// Stand-in for com.clevertap.android.pushtemplates.PushTemplateNotificationHandler (outside SDK,
// template add-on not served; the core SDK com.clevertap.android:clevertap-android-sdk:5.0.0 is).
// Messages of the analytics SDK are shown with the core SDK's standard rendering; template
// layouts are not available.
package com.clevertap.android.pushtemplates;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.interfaces.NotificationHandler;
import com.clevertap.android.sdk.pushnotification.NotificationInfo;

public class PushTemplateNotificationHandler implements NotificationHandler {

    @Override
    public boolean onMessageReceived(Context context, Bundle message, String pushType) {
        NotificationInfo info = CleverTapAPI.getNotificationInfo(message);
        if (info == null || !info.fromCleverTap) {
            return false;
        }
        CleverTapAPI.createNotification(context, message);
        return true;
    }

    @Override
    public boolean onNewToken(Context context, String token, String pushType) {
        return false;
    }
}
