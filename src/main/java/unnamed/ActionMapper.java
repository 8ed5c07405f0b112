/*
 * Runs one Android action for an action tag and its JSON payload: opening a URL or activity, a
 * share chooser, the dialer, the clipboard, or an event handed to MoEUtils. Callers take the
 * single instance from getInstance and call performAction. A missing activity, tag or payload, or
 * an empty required payload value, makes the call do nothing, and unknown tags are only logged in
 * debug builds. navigate turns an m_nav payload into an Intent and copies the caller's extras into
 * it.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.InAppMessage;

import org.json.JSONObject;

/**
 * Runs the action named by an action tag, from a notification button or an in-app message.
 * Tags and their payload keys:
 * m_nav (type "url" or "screen", value), m_share (content), m_call (number), m_copy (text),
 * m_track (name, attributes).
 */
public class ActionMapper {

    public static final String ACTION_NAVIGATE = "m_nav";
    public static final String ACTION_SHARE = "m_share";
    public static final String ACTION_CALL = "m_call";
    public static final String ACTION_COPY = "m_copy";
    public static final String ACTION_TRACK = "m_track";

    /**
     * Eager singleton; the class has no instance state, so one instance serves all callers.
     */
    private static final ActionMapper INSTANCE = new ActionMapper();

    private ActionMapper() {
    }

    public static ActionMapper getInstance() {
        return INSTANCE;
    }

    /**
     * @param extras    notification extras handed to an opened screen, or null
     * @param inAppMessage the in-app the action came from, or null
     */
    public void performAction(Activity activity, String actionTag, JSONObject payload, Bundle extras,
                              InAppMessage inAppMessage) {
        // A null activity, tag or payload drops the action without any log line.
        if (activity == null || actionTag == null || payload == null) {
            return;
        }
        // Runtime failures, such as an ActivityNotFoundException when no app handles an intent,
        // are logged instead of reaching the caller.
        try {
            switch (actionTag) {
                case ACTION_NAVIGATE:
                    navigate(activity, payload, extras);
                    break;
                case ACTION_SHARE: {
                    // optString gives "" for a missing key, so the isEmpty check skips both absent
                    // and empty content.
                    String content = payload.optString("content");
                    if (!TextUtils.isEmpty(content)) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, content);
                        activity.startActivity(Intent.createChooser(share, null));
                    }
                    break;
                }
                case ACTION_CALL: {
                    String number = payload.optString("number");
                    if (!TextUtils.isEmpty(number)) {
                        // ACTION_DIAL only fills the dialer, so "12345" becomes tel:12345 and the
                        // user still places the call.
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                    }
                    break;
                }
                case ACTION_COPY: {
                    String text = payload.optString("text");
                    // The copy is skipped when the clipboard service is unavailable or the text is
                    // empty.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null && !TextUtils.isEmpty(text)) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                    }
                    break;
                }
                case ACTION_TRACK: {
                    String name = payload.optString("name");
                    if (!TextUtils.isEmpty(name)) {
                        // optJSONObject yields null when attributes are missing or not an object,
                        // so the event may carry no attributes.
                        MoEUtils.sendToService(activity, 3, new Event(name, payload.optJSONObject("attributes")), 0);
                    }
                    break;
                }
                default:
                    if (LogConfig.isDebug()) {
                        Log.d(MoEUtils.TAG, "ActionMapper: unknown action " + actionTag);
                    }
            }
        } catch (RuntimeException e) {
            Log.e(MoEUtils.TAG, "ActionMapper: could not perform " + actionTag, e);
        }
    }

    /**
     * For type "screen", value is used as an activity class name in this app's package. Any other
     * type, including a missing one, parses value as a URI for ACTION_VIEW.
     */
    private void navigate(Activity activity, JSONObject payload, Bundle extras) {
        String type = payload.optString("type");
        String value = payload.optString("value");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Intent intent;
        if ("screen".equals(type)) {
            intent = new Intent();
            intent.setClassName(activity, value);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        }
        // Extras are passed along so the opened screen receives them.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // If no activity matches, this throws, and performAction's catch logs it.
        activity.startActivity(intent);
    }
}
