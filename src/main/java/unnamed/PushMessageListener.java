/*
 * Builds and posts a notification for each received push payload and provides the click-handling
 * steps: cancel the notification, report the click, and open the target. The id chosen on receipt
 * is written into the extras, travels inside the click intent to PushTracker, and is read back by
 * dismissNotificationAfterClick to cancel that same notification. Redirection prefers a web URL,
 * then a named activity, then the app's launch screen.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.moe.pushlibrary.activities.PushTracker;

/**
 * Shows the library's notifications and handles their clicks (through PushTracker).
 * Payload keys: gcm_title, gcm_alert (text), gcm_campaign_id, gcm_webUrl (open a web page),
 * gcm_activityName (open this screen); the library adds push_notification_id and push_inbox_id.
 */
public class PushMessageListener {

    public static final String EXTRA_TITLE = "gcm_title";
    public static final String EXTRA_MESSAGE = "gcm_alert";
    public static final String EXTRA_WEB_URL = "gcm_webUrl";
    public static final String EXTRA_ACTIVITY_NAME = "gcm_activityName";
    public static final String EXTRA_NOTIFICATION_ID = "push_notification_id";
    public static final String EXTRA_INBOX_ID = "push_inbox_id";

    private static final String CHANNEL_ID = "push_general";

    /**
     * Shows the notification for a received message.
     */
    public void onMessageReceived(Context context, Bundle extras) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        String campaignId = extras.getString(PushUtils.EXTRA_CAMPAIGN_ID);
        // Pushes that carry the same campaign share one id, so a newer one replaces the earlier
        // notification; two pushes for campaign "c1" both get "c1".hashCode(). Without a campaign,
        // the current milliseconds are truncated to an int.
        int notificationId = campaignId != null ? campaignId.hashCode() : (int) System.currentTimeMillis();
        // The id is put into the extras so that the click intent carries it back to
        // dismissNotificationAfterClick.
        extras.putInt(EXTRA_NOTIFICATION_ID, notificationId);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only once. On Android O and later, a notification posted to a
            // channel that does not exist is not shown.
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "General",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent click = new Intent(context, PushTracker.class);
        click.putExtras(extras);
        click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With FLAG_UPDATE_CURRENT, a repeat push with the same id replaces the extras of the
        // existing pending intent. FLAG_IMMUTABLE is added from Android M because newer platforms
        // reject pending intents that state no mutability.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Using the notification id as the request code gives each notification its own pending
        // intent, which keeps their extras apart.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, click, flags);

        String message = extras.getString(EXTRA_MESSAGE);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(extras.getString(EXTRA_TITLE))
                .setContentText(message)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        nm.notify(notificationId, builder.build());
    }

    public void dismissNotificationAfterClick(Context context, Bundle extras) {
        // An intent that was not built by onMessageReceived carries no id, so there is nothing to
        // cancel.
        if (!extras.containsKey(EXTRA_NOTIFICATION_ID)) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(extras.getInt(EXTRA_NOTIFICATION_ID));
        }
    }

    /**
     * Has the service record the click against the inbox entry of the notification.
     */
    public void logNotificationClicked(Context context, Intent intent) {
        // The value -1 marks a missing inbox id; only ids of zero or more are sent to the service.
        long inboxId = intent.getLongExtra(EXTRA_INBOX_ID, -1L);
        if (inboxId >= 0) {
            MoEUtils.sendToService(context, 9, Long.toString(inboxId), 0);
        }
    }

    /**
     * Opens the web page, the named screen, or else the app's launch screen, passing the
     * notification extras on.
     */
    public void onHandleRedirection(Activity activity, Bundle extras) {
        Intent intent = null;
        String webUrl = extras.getString(EXTRA_WEB_URL);
        String activityName = extras.getString(EXTRA_ACTIVITY_NAME);
        // A web URL takes precedence over an activity name. A web URL intent gets no extras, while
        // the other two targets receive all of them.
        if (!TextUtils.isEmpty(webUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        } else if (!TextUtils.isEmpty(activityName)) {
            intent = new Intent();
            intent.setClassName(activity, activityName);
            intent.putExtras(extras);
        } else {
            // This is null when the package has no launcher activity, and in that case nothing is
            // started.
            intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (intent != null) {
                intent.putExtras(extras);
            }
        }
        if (intent == null) {
            return;
        }
        // When no app handles the URL or the named class does not exist, startActivity throws a
        // RuntimeException, which is logged here instead of crashing the click handling.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(PushHelper.TAG, "PushMessageListener: could not open the notification target", e);
        }
    }
}
