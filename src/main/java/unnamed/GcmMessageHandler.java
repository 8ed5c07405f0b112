package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.moe.pushlibrary.models.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a received push message of this library (one carrying gcm_campaign_id): stores it in
 * the inbox, tracks its receipt and shows the notification. Other messages are left alone.
 */
public class GcmMessageHandler {

    private static final String EVENT_NOTIFICATION_RECEIVED = "NOTIFICATION_RECEIVED";

    /**
     * @return true when the message was this library's and was handled
     */
    public static boolean handleMessage(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(PushUtils.EXTRA_CAMPAIGN_ID)) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        DataManager dataManager = DataManager.getInstance(appContext);
        long inboxId = dataManager.saveInboxMessage(extras);
        if (inboxId >= 0) {
            extras.putLong(PushMessageListener.EXTRA_INBOX_ID, inboxId);
        }
        JSONObject details = new JSONObject();
        try {
            details.put(PushUtils.EXTRA_CAMPAIGN_ID, extras.getString(PushUtils.EXTRA_CAMPAIGN_ID));
        } catch (JSONException e) {
            Log.e(PushHelper.TAG, "GcmMessageHandler", e);
        }
        dataManager.trackEvent(new Event(EVENT_NOTIFICATION_RECEIVED, details), appContext);
        PushManager.getInstance(appContext).getMessageListener().onMessageReceived(appContext, extras);
        return true;
    }
}
